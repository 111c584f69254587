/*
 * Resolves the on-disk locations of assets that were copied into the app's files directory, for
 * each numbered code event it receives, and hands them to the recording and media pipeline. Each
 * handled code reads a chosen variant name from AppPreferences (default "0") and builds a folder
 * path of the form filesDir/category/kind/variant. Where a JSON config sits in that folder, it
 * parses the config and joins the file names it lists onto the same folder. Results go into
 * RecordManager.instance, MediaConfig, SegmentHelper or the activity's record fragment, and codes
 * 7, 6 and 12 also post an AssetsPathEvent. Codes other than 7, 6, 5 and 12 fall through the when
 * and do nothing.
 */
package com.seltezo.hdcamera.gui.activity

import com.core.glcore.util.SegmentHelper
import com.google.gson.Gson
import com.seltezo.hdcamera.event.AssetsPathEvent
import com.seltezo.hdcamera.event.CodeEvent
import com.seltezo.hdcamera.foundation.dispatch.event.CopyAssetToAppSubscriber
import com.seltezo.hdcamera.foundation.api.beans.FinderConfig
import com.seltezo.hdcamera.foundation.api.beans.MakeupConfig
import com.seltezo.hdcamera.foundation.api.beans.WhiteningConfig
import com.seltezo.hdcamera.foundation.dispatch.event.EventMessage
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.MediaConfig
import com.seltezo.hdcamera.media.MediaConstants
import com.seltezo.hdcamera.media.RecordManager
import java.io.File

/**
 * The activity is kept only so that code 5 can pass face model paths to its recordFragment.
 */
class CopyAssetsSubscriber(private val activity: HomeActivity) : CopyAssetToAppSubscriber() {
  override fun onEventMainThread(paramEventMessage: CodeEvent?) {
    // The cast is unchecked against null, so a null message throws here instead of being skipped.
    val event = paramEventMessage as CodeEvent

    when (event.getCode()) {
      7 -> {
        // With no stored FINDER_NAME variant the default "0" is used, giving
        // filesDir/FACE_FINDER_NAME/FINDER_NAME/0/CONFIG_NAME.
        var imgPath = AppPreferences.getString(MediaConstants.FINDER_NAME, "0")
        var file =
            File(
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.FACE_FINDER_NAME +
                    File.separator +
                    MediaConstants.FINDER_NAME +
                    File.separator +
                    imgPath +
                    File.separator +
                    MediaConstants.CONFIG_NAME
            )
        // Kotlin's String(ByteArray) decodes as UTF-8 before ExtParser turns the JSON into a
        // FinderConfig.
        var result = FileUtils.readBytes(file)
        var findConfig = ExtParser.fromJson(String(result), FinderConfig::class.java)
        var paths = ArrayList<String>()
        // Each image name in the config becomes an absolute path in the same variant folder,
        // keeping the config's order.
        for (img in findConfig.images) {
          paths.add(
              FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                  File.separator +
                  MediaConstants.FACE_FINDER_NAME +
                  File.separator +
                  MediaConstants.FINDER_NAME +
                  File.separator +
                  imgPath +
                  File.separator +
                  img
          )
        }
        // The config's waterMark name is resolved against the finder folder, and the result is
        // stored below as skinQualityAnalyzerPath as well as sent in the event.
        var waterMarkPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.FACE_FINDER_NAME +
                File.separator +
                MediaConstants.FINDER_NAME +
                File.separator +
                imgPath +
                File.separator +
                findConfig.waterMark

        // paths and waterMarkPath have already captured the finder variant, so reusing imgPath and
        // file for the skin-analysis lookup leaves them unchanged.
        imgPath = AppPreferences.getString(MediaConstants.SKIN_ANALYZE_NAME, "0")
        file =
            File(
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.FACE_FINDER_NAME +
                    File.separator +
                    MediaConstants.SKIN_ANALYZE_NAME +
                    File.separator +
                    imgPath +
                    File.separator +
                    MediaConstants.CONFIG_NAME
            )
        result = FileUtils.readBytes(file)
        // This config is parsed as FinderConfig too, but only images[0] is used, so an empty
        // images list throws when rainbowPath is built.
        var skinAnalyzeConfig = ExtParser.fromJson(String(result), FinderConfig::class.java)
        var rainbowPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.FACE_FINDER_NAME +
                File.separator +
                MediaConstants.SKIN_ANALYZE_NAME +
                File.separator +
                imgPath +
                File.separator +
                skinAnalyzeConfig.images[0]
        // No config is read for facial recognition, and rainbowLookupPath ends at the variant
        // directory itself rather than at a file.
        imgPath = AppPreferences.getString(MediaConstants.FACIALRECOGNITION_NAME, "0")
        var rainbowLookupPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.FACE_FINDER_NAME +
                File.separator +
                MediaConstants.FACIALRECOGNITION_NAME +
                File.separator +
                imgPath
        // RecordManager is updated before the event is posted, so a receiver that reads
        // RecordManager sees the new values.
        RecordManager.instance.rainbowLookupPath = rainbowLookupPath
        RecordManager.instance.finderImgPaths = paths
        RecordManager.instance.skinQualityAnalyzerPath = waterMarkPath
        RecordManager.instance.rainbowPath = rainbowPath
        // The event carries paths, waterMarkPath and rainbowLookupPath but not rainbowPath, which
        // reaches other code only through RecordManager.
        EventPoster.postEvent(
            AssetsPathEvent(
                AssetsPathEvent.TYPE_FINDER_IMG_PATH,
                paths,
                waterMarkPath,
                rainbowLookupPath
            )
        )
      }

      6 -> {
        // Code 6 reads no config, because the mask image name is a fixed constant inside the
        // chosen variant folder.
        val model = AppPreferences.getString(MediaConstants.MAKEUP_SKIN_SMOOTHING_MASK_NAME, "0")
        val path =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.RESOURCE_TYPE_MAKEUP +
                File.separator +
                MediaConstants.MAKEUP_SKIN_SMOOTHING_MASK_NAME +
                File.separator +
                model +
                File.separator +
                MediaConstants.MAKEUP_SKIN_SMOOTHING_MASK_IMAGE_NAME
        // The value stored in faceDetectDirPath is the full path of the mask image, not a
        // directory.
        RecordManager.instance.faceDetectDirPath = path
        EventPoster.postEvent(AssetsPathEvent(path))
      }

      5 -> {
        // Code 5 resolves five model sets under MODEL_NAME: the main face models, face features,
        // age, gender and segmentation. Each set comes from its own preference key and config.
        val model = AppPreferences.getString(MediaConstants.MMCV_MODEL_NAME, "0")
        var file =
            File(
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.MODEL_NAME +
                    File.separator +
                    MediaConstants.MMCV_MODEL_NAME +
                    File.separator +
                    model +
                    File.separator +
                    MediaConstants.CONFIG_NAME
            )

        // One Gson instance parses every config in this case, and each config is read into
        // MakeupConfig even though each one only supplies a single field.
        val gson =
            Gson()
        var result = FileUtils.readBytes(file)
        val makeupConfig = gson.fromJson(String(result), MakeupConfig::class.java)
        val fdPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.MMCV_MODEL_NAME +
                File.separator +
                model +
                File.separator +
                makeupConfig.fd
        val faPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.MMCV_MODEL_NAME +
                File.separator +
                model +
                File.separator +
                makeupConfig.fa
        // The list holds fd first and fa second, and that same list goes both to the record
        // fragment and to MediaConfig.videoProcessModelPath.
        val faceModelPaths = ArrayList<String>()
        faceModelPaths.add(fdPath)
        faceModelPaths.add(faPath)

        // The features model has its own preference key, so its variant can differ from the main
        // model's variant.
        val model2 = AppPreferences.getString(MediaConstants.FACE_FEATURES_MODEL_NAME, "0")
        file =
            File(
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.MODEL_NAME +
                    File.separator +
                    MediaConstants.FACE_FEATURES_MODEL_NAME +
                    File.separator +
                    model2 +
                    File.separator +
                    MediaConstants.CONFIG_NAME
            )

        result = FileUtils.readBytes(file)
        // Only the features field of this config is used, and it is joined onto the features
        // variant folder.
        val featuresConfig = gson.fromJson(String(result), MakeupConfig::class.java)
        val featuresPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.FACE_FEATURES_MODEL_NAME +
                File.separator +
                model2 +
                File.separator +
                featuresConfig.features
        // Age and gender read separate preference keys, so, for example, age variant "0" and
        // gender variant "1" resolve to different folders.
        val model3 = AppPreferences.getString(MediaConstants.AGE_MODEL, "0")
        val model4 = AppPreferences.getString(MediaConstants.GENDER_MODEL, "0")


        // age and gender here are paths to config files, which are read next; they are not the
        // model files themselves.
        val age =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.AGE_MODEL +
                File.separator +
                model3 +
                File.separator +
                MediaConstants.CONFIG_NAME

        val gender =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.GENDER_MODEL +
                File.separator +
                model4 +
                File.separator +
                MediaConstants.CONFIG_NAME

        val ageStr =
            String(FileUtils.readBytes(File(age)))
        val genderStr =
            String(FileUtils.readBytes(File(gender)))

        val ageConfig = gson.fromJson(ageStr, MakeupConfig::class.java)
        val genderConfig = gson.fromJson(genderStr, MakeupConfig::class.java)
        // modelPaths is ordered with age first and gender second, and that order is what
        // MediaConfig.ageGenderPaths receives.
        val modelPaths = ArrayList<String>()
        modelPaths.add(
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.AGE_MODEL +
                File.separator +
                model3 +
                File.separator +
                ageConfig.age
        )
        modelPaths.add(
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.GENDER_MODEL +
                File.separator +
                model4 +
                File.separator +
                genderConfig.gender
        )

        // The segmentation model config is resolved the same way, and its sg_model field names the
        // model file.
        val model10 = AppPreferences.getString(MediaConstants.MMCV_SG_MODEL_NAME, "0")
        file =
            File(
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.MODEL_NAME +
                    File.separator +
                    MediaConstants.MMCV_SG_MODEL_NAME +
                    File.separator +
                    model10 +
                    File.separator +
                    MediaConstants.CONFIG_NAME
            )
        result = FileUtils.readBytes(file)
        val segConfig = gson.fromJson(String(result), MakeupConfig::class.java)
        val sgPath =
            FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                File.separator +
                MediaConstants.MODEL_NAME +
                File.separator +
                MediaConstants.MMCV_SG_MODEL_NAME +
                File.separator +
                model10 +
                File.separator +
                segConfig.sg_model

        // The same sgPath goes to both SegmentHelper and MediaConfig.segmentationModelPath.
        SegmentHelper.setModelPath(sgPath)
        // If recordFragment is null the fragment is skipped, but MediaConfig still receives the
        // face model paths on the lines below. Code 5 posts no event.
        activity.recordFragment?.setFinderImgPaths(faceModelPaths)
        MediaConfig.ageGenderPaths = modelPaths
        MediaConfig.featureModelPath = featuresPath
        MediaConfig.segmentationModelPath = sgPath
        MediaConfig.videoProcessModelPath = faceModelPaths
      }

      12 -> {
        // Code 12 parses the whitening config as WhiteningConfig and resolves each listed image
        // inside the chosen whitening variant folder.
        val gson = Gson()
        val whitening = AppPreferences.getString(MediaConstants.WHITENING_NAME, "0")
        val file =
            File(
                FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                    File.separator +
                    MediaConstants.BEAUTIFUL_NAME +
                    File.separator +
                    MediaConstants.WHITENING_NAME +
                    File.separator +
                    whitening +
                    File.separator +
                    MediaConstants.CONFIG_NAME
            )
        val result = FileUtils.readBytes(file)
        val whiteningConfig = gson.fromJson(String(result), WhiteningConfig::class.java)
        val whiteningImgPaths = ArrayList<String>()
        // The image order from the config is kept in whiteningImgPaths, and an empty images list
        // gives an empty list rather than an error.
        for (img in whiteningConfig.images) {
          whiteningImgPaths.add(
              FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath +
                  File.separator +
                  MediaConstants.BEAUTIFUL_NAME +
                  File.separator +
                  MediaConstants.WHITENING_NAME +
                  File.separator +
                  whitening +
                  File.separator +
                  img
          )
        }
        // The paths are stored on RecordManager before the event is posted, the same order used in
        // code 7.
        RecordManager.instance.whiteningImgPaths = whiteningImgPaths

        EventPoster.postEvent(
            AssetsPathEvent(AssetsPathEvent.TYPE_WHITENING_IMG_PATH, whiteningImgPaths)
        )
      }
    }
  }
}
