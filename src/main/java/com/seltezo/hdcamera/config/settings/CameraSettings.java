package com.seltezo.hdcamera.config.settings;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.seltezo.hdcamera.config.EffectConfig;
import com.seltezo.hdcamera.foundation.preference.AppPreferences;
import com.seltezo.hdcamera.foundation.util.CaptureMode;
import com.seltezo.hdcamera.media.MediaConstants;
import com.seltezo.hdcamera.media.utils.AspectRatio;

/** The camera's settings as the recorder and the screens read them; the chosen ones are kept in the app preferences. */
public class CameraSettings {
    public static final String FILTER_INDEX_KEY = "SETTING_FILTER_INDEX";
    public static final String EXPOSURE_LEVEL_KEY = "SETTING_EXPOSURE_LEVEL";
    public static final String VIDEO_QUALITY_KEY = "SETTING_VIDEO_QUALITY";
    public static final String PREVIEW_MODE_KEY = "SETTING_PREVIEW_MODE";
    public static final String ASPECT_RATIO_KEY = "SETTING_ASPECT_RATIO";
    public static final String FRONT_CAMERA_KEY = "SETTING_FRONT_CAMERA";
    public static final String CAPTURE_MODE_KEY = "SETTING_CAPTURE_MODE";
    public static final String BOKEH_INDEX_KEY = "SETTING_BOKEH_INDEX";
    public static final String EYE_SHADOW_INDEX_KEY = "SETTING_EYE_SHADOW_INDEX";

    private static final CameraSettings instance = new CameraSettings();

    private final Orientation orientation = new Orientation();
    private final Statistics statistics = new Statistics();
    private final FinderSettings finderSettings = new FinderSettings();
    private AspectRatio aspectRatio;
    private boolean enabled = true;
    private boolean faceDetectDisabled;
    private int videoLookupFilterIndex;
    private String defaultFilterName = "";

    private CameraSettings() {
    }

    public static CameraSettings getInstance() {
        return instance;
    }

    public CameraSettings getAppSetting() {
        return this;
    }

    public EffectConfig config() {
        return EffectConfig.getInstance();
    }

    public EffectConfig effectConfig() {
        return EffectConfig.getInstance();
    }

    /** The seek bar of the effect panel sets the intensity of the current effect. */
    public EffectConfig getSeekBarConfig() {
        return EffectConfig.getInstance();
    }

    /** The ratio of the preview and the pictures, as the screen scale last chose it. */
    public AspectRatio getAspectRatio() {
        if (aspectRatio == null) {
            String saved = AppPreferences.getString(ASPECT_RATIO_KEY, "");
            aspectRatio = saved.isEmpty() ? MediaConstants.INSTANCE.getDEFAULT_ASPECT_RATIO() : AspectRatio.Factory.parse(saved);
        }
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        AppPreferences.putString(ASPECT_RATIO_KEY, aspectRatio.toString());
    }

    /** The preview's size code (CaptureMode.ResumeTracker) for the aspect ratio. */
    public int getPreviewRatio() {
        AspectRatio ratio = getAspectRatio();
        if (ratio.equals(MediaConstants.INSTANCE.getASPECT_RATIO_1_1())) {
            return CaptureMode.ResumeTracker.getSize1_1();
        } else if (ratio.equals(MediaConstants.INSTANCE.getASPECT_RATIO_4_3())) {
            return CaptureMode.ResumeTracker.getSize4_3();
        }
        return CaptureMode.ResumeTracker.getSize16_9();
    }

    public int previewRatio() {
        return getPreviewRatio();
    }

    public int getFilterIndex() {
        return AppPreferences.getInt(FILTER_INDEX_KEY, 0);
    }

    public void setFilterIndex(int index) {
        AppPreferences.putInt(FILTER_INDEX_KEY, index);
    }

    public boolean isFrontCamera() {
        return AppPreferences.getBoolean(FRONT_CAMERA_KEY, true);
    }

    public void setFrontCamera(boolean frontCamera) {
        AppPreferences.putBoolean(FRONT_CAMERA_KEY, frontCamera);
    }

    public int getCaptureMode() {
        return AppPreferences.getInt(CAPTURE_MODE_KEY, CaptureMode.ResumeTracker.fullScreenMode());
    }

    public int getExposureLevel() {
        return AppPreferences.getInt(EXPOSURE_LEVEL_KEY, 0);
    }

    public void setExposureLevel(int level) {
        AppPreferences.putInt(EXPOSURE_LEVEL_KEY, level);
    }

    public int getVideoQuality() {
        return AppPreferences.getInt(VIDEO_QUALITY_KEY, 0);
    }

    public int getAspectMode() {
        return AppPreferences.getInt(AppPreferences.SCALE_TYPE_SETTING_KEY, 0);
    }

    public int getCropScaleType() {
        return getAspectMode();
    }

    public int getShapeScaleType() {
        return getAspectMode();
    }

    public int getPreviewMode() {
        return AppPreferences.getInt(PREVIEW_MODE_KEY, 0);
    }

    /** The effect gallery's mode: 0 shows the focused item enlarged to 16:9. */
    public int getMode() {
        return EffectConfig.getInstance().getEffectMode();
    }

    public String getEffectType() {
        return EffectConfig.getInstance().getEffectType();
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        EffectConfig.getInstance().setPreviewEnabled(previewEnabled);
    }

    public int getBokehIndex() {
        return AppPreferences.getInt(BOKEH_INDEX_KEY, 0);
    }

    public void setBokehIndex(int index) {
        AppPreferences.putInt(BOKEH_INDEX_KEY, index);
    }

    public int getEyeShadowIndex() {
        return AppPreferences.getInt(EYE_SHADOW_INDEX_KEY, 0);
    }

    public void setEyeShadowIndex(int index) {
        AppPreferences.putInt(EYE_SHADOW_INDEX_KEY, index);
    }

    public int getVideoLookupFilterIndex() {
        return videoLookupFilterIndex;
    }

    public String getDefaultFilterName() {
        return defaultFilterName;
    }

    /** Whether the record controls take taps (off during the count-down). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFaceDetectDisabled() {
        return faceDetectDisabled;
    }

    public Orientation orientation() {
        return orientation;
    }

    public FinderSettings getFinderSettings() {
        return finderSettings;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public String getRecordStartEvent() {
        return "recordStart";
    }

    public String getRecordStopEvent() {
        return "recordStop";
    }

    public String getRecordFailEvent() {
        return "recordFail";
    }

    public String getRecordStopFailEvent() {
        return "recordStopFail";
    }

    /** The screen's rotation in degrees, as the orientation listener last set it. */
    public static class Orientation {
        public int degree;

        public int degrees() {
            return degree;
        }

        public void setRotation(int degree) {
            this.degree = degree;
        }
    }

    /** The face finder's mask: translucent keeps part of the picture visible outside the circle. */
    public static class FinderSettings {
        private boolean translucentMask;

        public boolean isTranslucentMask() {
            return translucentMask;
        }
    }

    /** Sends an event to GrowingIO and to Answers, as StatsTracker does. */
    public static class Statistics {
        public void logEvent(String name) {
            GrowingIO.getInstance().track(name);
            Answers.getInstance().logCustom(new CustomEvent(name));
        }
    }
}
