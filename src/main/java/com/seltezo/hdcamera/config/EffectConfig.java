package com.seltezo.hdcamera.config;

import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.gui.style.FilterModes;

/** The special effect chosen last, kept in the preferences the effect filters write, and the effect panel's state. */
public class EffectConfig {
    public static final String EFFECT_DETAIL_INDEX_KEY = "last_effect_detail_index";

    private static final EffectConfig instance = new EffectConfig();

    private String lastEffectId = "";
    private String lastEffectDetail = "";
    private String effectId = "";
    private String effectType = "";
    private int effectMode;
    private float intensity;
    private boolean previewEnabled = true;

    private EffectConfig() {
    }

    public static EffectConfig getInstance() {
        return instance;
    }

    public void load() {
        lastEffectId = AppPreferences.getString(AppPreferences.LAST_EFFECT_ID_KEY, "");
        lastEffectDetail = AppPreferences.getString(AppPreferences.LAST_EFFECT_DETAIL_KEY, "");
    }

    public String getLastEffectId() {
        return lastEffectId;
    }

    public void setLastEffectId(String effectId) {
        lastEffectId = effectId;
        AppPreferences.putString(AppPreferences.LAST_EFFECT_ID_KEY, effectId);
    }

    public String getLastEffectDetail() {
        return lastEffectDetail;
    }

    public String currentEffect() {
        return AppPreferences.getString(AppPreferences.LAST_EFFECT_ID_KEY, "");
    }

    public void setCurrentEffect(String effect) {
        setLastEffectId(effect);
    }

    public int effectDetailIndex() {
        return AppPreferences.getInt(EFFECT_DETAIL_INDEX_KEY, 0);
    }

    public void setEffectDetailIndex(int index) {
        AppPreferences.putInt(EFFECT_DETAIL_INDEX_KEY, index);
    }

    public boolean isFirstLaunch() {
        return AppPreferences.getBoolean(AppPreferences.RECORD_FIRST_LAUNCH_KEY, true);
    }

    public String getEffectId() {
        return effectId;
    }

    /** The chosen effect's kind; heat death takes its photo as a set of pictures (the "special" type). */
    public void setEffectId(String effectId) {
        this.effectId = effectId;
        effectType = FilterModes.EffectType.heatDeath().equals(effectId) ? FilterModes.EffectType.specialType() : "";
    }

    public String getEffectType() {
        return effectType;
    }

    public int getEffectMode() {
        return effectMode;
    }

    /** The effect's strength from the panel's seek bar, 0..1. */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float headEnlargeLevel() {
        return intensity;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }
}
