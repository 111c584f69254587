/*
 * Sends analytics events for camera actions to GrowingIO and, for most events, to Answers as well.
 * Every method is static and keeps no state. Each one builds a JSONObject from its arguments using
 * key names from TrackingKeys.TrackingKey, then calls GrowingIO track with an event name. Where
 * Answers is used, it also logs a CustomEvent with the same name and a subset of the attributes. A
 * JSONException while building is printed and swallowed, so the event is still sent with whatever
 * keys were added before the failure.
 */
package com.seltezo.hdcamera.foundation.stats;

import com.crashlytics.android.a.ah;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.seltezo.hdcamera.foundation.api.beans.PhotoVideoInfo;
import com.seltezo.hdcamera.media.MakeupIds;
import com.seltezo.hdcamera.media.TrackingKeys;
import com.seltezo.hdcamera.media.entity.FaceParameter;
import com.seltezo.hdcamera.media.entity.MakeupLayer;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsTracker {

    /**
     * Plain action events carry no attributes; the same name goes to both services.
     */
    public static void trackTapShot() {
        GrowingIO.getInstance().track("tapShot");
        Answers.getInstance().logCustom(new CustomEvent("tapShot"));
    }

    public static void trackTapRecord() {

        GrowingIO.getInstance().track("tapRecord");
        Answers.getInstance().logCustom(new CustomEvent("tapRecord"));
    }

    /**
     * Save events mirror the tap events, one for each capture mode.
     */
    public static void trackSaveShot() {
        GrowingIO.getInstance().track("saveShot");
        Answers.getInstance().logCustom(new CustomEvent("saveShot"));
    }

    public static void trackSaveRecord() {
        GrowingIO.getInstance().track("saveRecord");
        Answers.getInstance().logCustom(new CustomEvent("saveRecord"));
    }

    /**
     * Sends all eight settings to GrowingIO but only effect name, aspect and filter name to
     * Answers.
     */
    public static void trackPhotoInfo(PhotoVideoInfo photoVideoInfo) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws JSONException for a NaN or infinite number, among other cases. If
        // the capture delay were NaN, blur amount stays in the payload and the six keys after it
        // are skipped.
        try {
            jsonObject.put(TrackingKeys.TrackingKey.blurAmountKey(), photoVideoInfo.getBlur_amount());
            jsonObject.put(TrackingKeys.TrackingKey.captureDelayKey(), photoVideoInfo.getCapture_delay());
            jsonObject.put(TrackingKeys.TrackingKey.cameraPositionKey(), photoVideoInfo.getCamera_position());
            jsonObject.put(TrackingKeys.TrackingKey.autoSaveEnabledKey(), photoVideoInfo.getIs_auto_save_enabled());
            jsonObject.put(TrackingKeys.TrackingKey.touchCaptureEnabledKey(), photoVideoInfo.getIs_touchsreen_capture_enabled());
            jsonObject.put(TrackingKeys.TrackingKey.effectNameKey(), photoVideoInfo.getEffectname());
            jsonObject.put(TrackingKeys.TrackingKey.aspectKey(), photoVideoInfo.getAspect());
            jsonObject.put(TrackingKeys.TrackingKey.filterNameKey(), photoVideoInfo.getFiltername());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowingIO.getInstance().track("photoInfo", jsonObject);
        Answers.getInstance().logCustom(new CustomEvent("photoInfo").putCustomAttribute(TrackingKeys.TrackingKey.effectNameKey(), photoVideoInfo.getEffectname())
                .putCustomAttribute(TrackingKeys.TrackingKey.aspectKey(), photoVideoInfo.getAspect())
                .putCustomAttribute(TrackingKeys.TrackingKey.filterNameKey(), photoVideoInfo.getFiltername())
        );
    }


    /**
     * Same payload and Answers subset as trackPhotoInfo, under the videoInfo event name.
     */
    public static void trackVideoInfo(PhotoVideoInfo photoVideoInfo) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(TrackingKeys.TrackingKey.blurAmountKey(), photoVideoInfo.getBlur_amount());
            jsonObject.put(TrackingKeys.TrackingKey.captureDelayKey(),photoVideoInfo.getCapture_delay());
            jsonObject.put(TrackingKeys.TrackingKey.cameraPositionKey(),photoVideoInfo.getCamera_position());
            jsonObject.put(TrackingKeys.TrackingKey.autoSaveEnabledKey(),photoVideoInfo.getIs_auto_save_enabled());
            jsonObject.put(TrackingKeys.TrackingKey.touchCaptureEnabledKey(),photoVideoInfo.getIs_touchsreen_capture_enabled());
            jsonObject.put(TrackingKeys.TrackingKey.effectNameKey(),photoVideoInfo.getEffectname());
            jsonObject.put(TrackingKeys.TrackingKey.aspectKey(),photoVideoInfo.getAspect());
            jsonObject.put(TrackingKeys.TrackingKey.filterNameKey(),photoVideoInfo.getFiltername());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowingIO.getInstance().track("videoInfo",jsonObject);
        Answers.getInstance().logCustom(new CustomEvent("videoInfo").putCustomAttribute(TrackingKeys.TrackingKey.effectNameKey(), photoVideoInfo.getEffectname())
                .putCustomAttribute(TrackingKeys.TrackingKey.aspectKey(), photoVideoInfo.getAspect())
                .putCustomAttribute(TrackingKeys.TrackingKey.filterNameKey(), photoVideoInfo.getFiltername())
        );
    }

    /**
     * The style name goes to both services under styleNameKey. A null name makes JSONObject.put
     * remove the key rather than throw, so GrowingIO then gets an empty payload.
     */
    public static void trackShotStyle(String styleName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TrackingKeys.TrackingKey.styleNameKey(), styleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowingIO.getInstance().track("shotStyle", jsonObject);
        Answers.getInstance().logCustom(new CustomEvent("shotStyle").putCustomAttribute(TrackingKeys.TrackingKey.styleNameKey(), styleName));

    }

    /**
     * Gender is passed as a raw int. This method and trackShotFaceGender differ only in event
     * name.
     */
    public static void trackFirstFaceGender(int gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TrackingKeys.TrackingKey.genderKey(), gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowingIO.getInstance().track("firstFaceGender", jsonObject);
        Answers.getInstance().logCustom(new CustomEvent("firstFaceGender").putCustomAttribute(TrackingKeys.TrackingKey.genderKey(), gender));

    }

    public static void trackShotFaceGender(int gender) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TrackingKeys.TrackingKey.genderKey(), gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowingIO.getInstance().track("shotFaceGender", jsonObject);
        Answers.getInstance().logCustom(new CustomEvent("shotFaceGender").putCustomAttribute(TrackingKeys.TrackingKey.genderKey(), gender));

    }

    /**
     * Stores one key/value pair as a GrowingIO people variable. It then hands the same pair to
     * Answers by calling a with an ah instance built through a(key, value).
     */
    public static void setPeopleVariable2(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingIO.getInstance().setPeopleVariable(jsonObject);
        Answers.getInstance().a(new ah().a(key, value));
    }

    /**
     * Only GrowingIO receives the user id; the nullable value is passed through as is.
     */
    public static void setUserId2(@Nullable String userId) {
        GrowingIO.getInstance().setUserId(userId);

    }

    /**
     * Sent to GrowingIO only. Makeup layer names are recorded only when the layer list is
     * non-empty and the layer at each id is non-null. The warp levels, gender and style name are
     * recorded in every case.
     */
    public static void trackCustomStyleShot(FaceParameter params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // params, its makeup and its layer list must be non-null. A NullPointerException here
            // is not caught by the JSONException handler and leaves the method.
            if (params.getMakeUp().getLayers().size() > 0)
            {
                // Each slot is read twice, once to test for null and once to fetch it. The element
                // is cast to MakeupLayer to read its name.
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.firstMakeupLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.firstMakeupKey(), ((MakeupLayer) params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.firstMakeupLayerId())).getName());
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.secondMakeupLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.secondMakeupKey(), ((MakeupLayer) params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.secondMakeupLayerId())).getName());
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.thirdMakeupLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.thirdMakeupKey(), ((MakeupLayer) params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.thirdMakeupLayerId())).getName());
                // Fifth is checked before fourth. JSONObject keys carry no order, so the payload
                // is the same either way.
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.fifthMakeupLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.fifthMakeupKey(), ((MakeupLayer) params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.fifthMakeupLayerId())).getName());
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.fourthMakeupLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.fourthMakeupKey(), ((MakeupLayer) params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.fourthMakeupLayerId())).getName());
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.sixthMakeupLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.sixthMakeupKey(), ((MakeupLayer) params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.sixthMakeupLayerId())).getName());
                // The short face entry depends on a makeup layer being present, but its value
                // comes from the warp level params, not from that layer.
                if (params.getMakeUp().getLayers().get(MakeupIds.MakeupResetIdProvider.INSTANCE.shortFaceLayerId()) != null)
                    jsonObject.put(TrackingKeys.TrackingKey.shortFaceKey(), params.getXCameraWarpLevelParams().short_face_);
            }
            // These puts come after the layer block. A JSONException among the layer puts
            // therefore skips every warp, gender and style entry as well.
            jsonObject.put(TrackingKeys.TrackingKey.skinWhiteningKey(), params.getXCameraWarpLevelParams().getSkin_whitening());
            jsonObject.put(TrackingKeys.TrackingKey.skinSmoothKey(), params.getXCameraWarpLevelParams().getSkin_smooth());
            jsonObject.put(TrackingKeys.TrackingKey.teethWhitenKey(), params.getXCameraWarpLevelParams().getTeeth_whiten());
            jsonObject.put(TrackingKeys.TrackingKey.lipSizeKey(), params.getXCameraWarpLevelParams().lip_size_);
            jsonObject.put(TrackingKeys.TrackingKey.lipThicknessKey(), params.getXCameraWarpLevelParams().lip_thickness_);
            jsonObject.put(TrackingKeys.TrackingKey.noseTipSizeKey(), params.getXCameraWarpLevelParams().nose_tip_size_);
            jsonObject.put(TrackingKeys.TrackingKey.noseRidgeWidthKey(), params.getXCameraWarpLevelParams().nose_ridge_width_);
            jsonObject.put(TrackingKeys.TrackingKey.noseWidthKey(), params.getXCameraWarpLevelParams().nose_width_);
            jsonObject.put(TrackingKeys.TrackingKey.noseSizeKey(), params.getXCameraWarpLevelParams().nose_size_);
            jsonObject.put(TrackingKeys.TrackingKey.noseLiftKey(), params.getXCameraWarpLevelParams().nose_lift_);
            jsonObject.put(TrackingKeys.TrackingKey.eyeLidsKey(), params.getXCameraWarpLevelParams().getEye_lids());
            jsonObject.put(TrackingKeys.TrackingKey.eyesAreaKey(), params.getXCameraWarpLevelParams().getEyesAreaAmount());
            jsonObject.put(TrackingKeys.TrackingKey.eyeDistanceKey(), params.getXCameraWarpLevelParams().eye_distance_);
            jsonObject.put(TrackingKeys.TrackingKey.eyeTiltRatioKey(), params.getXCameraWarpLevelParams().eye_tilt_ratio_);
            jsonObject.put(TrackingKeys.TrackingKey.foreheadKey(), params.getXCameraWarpLevelParams().forehead_ud_);
            jsonObject.put(TrackingKeys.TrackingKey.chinLengthKey(), params.getXCameraWarpLevelParams().chin_length_);
            jsonObject.put(TrackingKeys.TrackingKey.chinWidthKey(), params.getXCameraWarpLevelParams().chin_width_);
            jsonObject.put(TrackingKeys.TrackingKey.thinFaceKey(), params.getXCameraWarpLevelParams().mm_thin_face_);
            jsonObject.put(TrackingKeys.TrackingKey.genderKey(), params.getGender());
            jsonObject.put(TrackingKeys.TrackingKey.styleNameKey(), params.getStyleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowingIO.getInstance().track("customStyleShot", jsonObject);
    }

    /**
     * Sent to GrowingIO only. The modolepostion argument is stored under blurAmountKey, so in this
     * event that key holds the position value. Floats widen to double for put. If modolevalue were
     * NaN, the payload would keep only the model name.
     */
    public static void trackPreviewShot(String modolename,float modolevalue,float modolepostion,String effectName,String filterName) {
        JSONObject json = new JSONObject();

        try {
            json.put(TrackingKeys.TrackingKey.modelNameKey(), modolename);
            json.put(TrackingKeys.TrackingKey.modelValueKey(), modolevalue);
            json.put(TrackingKeys.TrackingKey.blurAmountKey(), modolepostion);
            json.put(TrackingKeys.TrackingKey.effectNameKey(), effectName);
            json.put(TrackingKeys.TrackingKey.filterNameKey(), filterName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event name is savePreviewShot, not the method's own name.
        GrowingIO.getInstance().track("savePreviewShot", json);
    }
}
