/*
 * Wraps a camera and recording engine (VideoClient, or VideoClient2 below API 19) behind a
 * setter-based API. Many setters store their value in a field and forward it at once if an engine
 * exists; initialize replays the stored values into a newly created engine, so settings made
 * before or after initialize both reach it. The expected order is initialize (build the engine,
 * apply settings, prepare the camera), then a surface via setSurfaceHolder, attachSurface or
 * setSharedContext to start preview, then startRecording and getOutputInfo around a recording, and
 * release at the end. The engine reports surface sizes back through onSizeChanged, which resizes
 * the held SurfaceHolder on the main thread.
 */
package com.talvetra.moment.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.core.glcore.cv.ObjectDetector;
import com.core.glcore.util.BodyLandHelper;
import com.core.glcore.util.Log4Cam;
import com.core.glcore.util.SegmentHelper;
import com.talvetra.moment.VideoClient;
import com.talvetra.moment.VideoClient2;
import com.talvetra.moment.callback.RecorderCallbacks;
import com.talvetra.moment.model.RecorderStatus;
import project.android.imageprocessing.b.a_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements SizeListener so the engine, once registered in initialize, can report sizes back
 * through onSizeChanged.
 */
public class BaseRecorder implements VideoClient.SizeListener{
    private final String tag = "MomoRecorder";
    private RecorderCallbacks.FrameCallback previewCallback = null;
    private RecorderCallbacks.StatusCallback statusCallback = null;

    private RecorderCallbacks.RecordListener recordListener;

    private RecorderCallbacks.EventListener eventListener = null;
    private RecorderCallbacks.EffectListener effectListener = null;
    private RecorderCallbacks.FilterCallback filterCallback = null;
    private RecorderCallbacks.AudioListener audioListener = null;
    private RecorderCallbacks.RenderListener renderListener = null;
    private RecorderCallbacks.FaceListener faceListener;

    /**
     * Unlike the other listeners, this one is handed to the engine's removeListener, both in
     * setFrameListener and when initialize replays settings.
     */
    private RecorderCallbacks.AudioListener frameListener = null;
    ICamera.ICameraDataCallback dataCallback;


    private boolean beautyEnabled = false;
    private boolean muted = false;
    /**
     * Forwarded by initialize only when true, so a false value never reaches a new engine there.
     */
    boolean lowMemoryMode;

    private ICamera.onCameraSetListener cameraSetListener;

    /**
     * Holds the value from setFaceDetectMode, which reaches the engine through setCameraFacing;
     * starts at 0.
     */
    private int encodeMode = 0;
    /**
     * These three map to setWarpLevel2, setWarpLevel1 and setWarpType on the engine;
     * filterStrength starts at 1 and setFilterEnabled(false) sets it to 0.
     */
    private float zoomRatio;
    private float skinSmoothLevel = 0f;
    private int filterStrength = 1;
    private OutputCallbacks.OutputListener outputListener;

    /**
     * Context and holder are held weakly so the recorder does not keep them alive; a cleared
     * reference makes setSurfaceSize and attachSurface stop early.
     */
    WeakReference<Context> contextRef;
    WeakReference<SurfaceHolder> holderRef;
    /**
     * Last size reported by the engine; read by the posted runnable in setSurfaceSize when it
     * runs, not when it is posted.
     */
    int surfaceWidth = 0;
    int surfaceHeight = 0;

    // Config for Video
    MRConfig config;
    //engine
    VideoClient engine;

    /**
     * Null means initialize skips setFlashMode and leaves the engine's own default.
     */
    String objectModelPath = null;
    String segmentModelPath;

    boolean flipHorizontal;
    private boolean flipVertical;

    String bodyModelPath;

    List<String> resourcePaths;

    /**
     * Guards engine creation, preview start and teardown, and listener swaps; TextureRecorder
     * synchronizes on the same object.
     */
    final Object lock = new Object();

    // RecorderCoreParameters
    MRCoreParameters params = new MRCoreParameters();
    /**
     * Set to null by release and recreated by initialize.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseRecorder() {
    }

    /**
     * Not under lock, unlike most engine-touching setters; the stored value is replayed by
     * initialize.
     */
    public void setDataCallback(ICamera.ICameraDataCallback dataCallback) {
        this.dataCallback = dataCallback;
        if (this.engine != null) {
            engine.setDataCallback(dataCallback);
        }
    }

    /**
     * The stored flag is passed unchanged to setAudioEnabled, both here and when initialize
     * replays it.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (engine != null)
            engine.setAudioEnabled(this.muted);

    }

    /**
     * Not stored: the id goes to the engine's setFaceDetectInterval only when an engine exists, so
     * calls before initialize are lost.
     */
    public void setCameraId(int id) {
        if (this.engine != null) {
            engine.setFaceDetectInterval(id);
        }
    }

    /**
     * Builds an engine only when none exists, so a second initialize without release keeps the old
     * one; release nulls the field so the next initialize builds a new one.
     */
    public void createEngine(MRCoreParameters params) {
        if (engine == null) {
            if (android.os.Build.VERSION.SDK_INT < 19)
                engine = new VideoClient2(params);
            else
                engine = new VideoClient(params);
        }
    }

    /**
     * Returns what the engine's prepareCamera reports; everything else here only wires settings
     * into the engine.
     */
    public boolean initialize(Context context, int frontOrBackCam, MRConfig config) {

        synchronized (lock) {
            contextRef = new WeakReference<>(context);
            this.config = config;
            // Needed after release, which nulls the handler that setSurfaceSize posts to.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            // Must come before createEngine because the engine receives params when it is
            // constructed.
            applyConfig(config);
            //create engine
            createEngine(params);
            // Registering this is what routes engine size reports to setSurfaceSize.
            engine.setSizeListener(this);

            // init Parameter
            engine.setRecordListener(previewCallback);
            engine.setStatusListener(statusCallback);
            engine.setCameraSetListener(this.cameraSetListener);
            engine.setErrorListener(eventListener);

            engine.setBeautyEnabled(beautyEnabled);
            engine.setCameraFacing(encodeMode);

            // zoom
            engine.setWarpLevel2(zoomRatio);
            engine.setWarpLevel1(skinSmoothLevel);
            engine.setWarpType(filterStrength);
            engine.setAudioEnabled(muted);
            engine.addListener(new MomoCallback.SurfaceCallback(config) {
                @Deprecated
                public void onSurfaceCreated(ICamera camera, SurfaceTexture st) {
                }
            });
            engine.setFaceListener(this.effectListener);
            engine.setSnapshotListener(this.filterCallback);
            engine.addListener(this.audioListener);
            engine.addEffect(renderListener);
            engine.removeListener(frameListener);


            // The path settings below are applied only when set, so a null leaves the engine's
            // defaults in place.
            if (objectModelPath != null) {
                engine.setFlashMode(objectModelPath);
            }
            engine.setRecordingEnabled(flipHorizontal);

            engine.setRenderListener(faceListener);

            engine.setExpressionEnabled(flipVertical);
            engine.setFrameCallback(outputListener);
            engine.setAudioListener(recordListener);
            if (segmentModelPath != null) {
                engine.setWatermarkName(segmentModelPath);
            }

            if (bodyModelPath != null) {
                engine.setFilterPath(bodyModelPath);
            }

            if (resourcePaths != null) {
                engine.setModelPaths(resourcePaths);
            }

            if (lowMemoryMode) {
                engine.setEyeClassifyEnabled(lowMemoryMode);
            }

            engine.setDataCallback(dataCallback);

            // Runs last so that listeners and settings are in place before the camera is prepared.
            return engine.prepareCamera(frontOrBackCam, config);
        }
    }

    /**
     * The object is handed straight to the engine's startPreview; with no engine the call does
     * nothing and nothing is kept.
     */
    public void setSharedContext(Object sharedContext) {
        synchronized (lock) {
            if (engine != null) {
                engine.startPreview(sharedContext);
            }
        }
    }

    /**
     * The holder is stored even without an engine, so a later attachSurface can use it; with an
     * engine, preview starts at once on its Surface, so the holder must not be null then.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        synchronized (lock) {
            holderRef = new WeakReference<>(surfaceHolder);
            if (engine != null) {
                engine.startPreview(surfaceHolder.getSurface());
            }
        }
    }

    /**
     * Stops silently if no holder was ever set or the weak reference was cleared, for example
     * after release.
     */
    protected void setSurfaceSize(final int width, final int height) {
        if (holderRef == null)
            return;
        final SurfaceHolder holder = holderRef.get();
        if (holder == null)
            return;

        surfaceHeight = height;
        surfaceWidth = width;
        // Posted to the main looper so setFixedSize runs on the UI thread whatever thread reported
        // the size.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the fields when the runnable runs: reports of 1280x720 then 1920x1080
                // before it runs make both posted runnables apply 1920x1080.
                holder.setFixedSize(surfaceWidth, surfaceHeight);
            }
        });
    }

    public int getCameraRotation() {
        // 90 is returned when there is no engine, before initialize or after release.
        return engine == null ? 90 : engine.getCameraRotation();
    }

    public int getDisplayRotation() {
        return engine == null ? 90 : engine.getDisplayRotation();
    }

    public void stopPreview() {
        synchronized (lock) {
            if (engine != null) {
                engine.stopRecordingPreview();
            }
            // SegmentHelper is released even when there is no engine.
            SegmentHelper.release();
        }
    }

    public void setOutputFile(String path) {
        synchronized (lock) {
            if (engine != null) {
                engine.setOutputPath(path);
            }
        }
    }

    public void startRecording(@Nullable String out) {
        synchronized (lock) {
            if (engine != null) {
                // Rotation is refreshed from the config set in initialize, so initialize must have
                // run before recording starts.
                params.videoRotation = config.getVideoRotation();
                // Callbacks are re-bound before each recording, so the latest setPreviewCallback
                // and setStatusCallback values apply.
                engine.setRecordListener(previewCallback);
                engine.setStatusListener(statusCallback);

                // A non-empty argument wins; null or "" falls back to a path set earlier by
                // setOutputFile, and with neither a RuntimeException is thrown and recording does
                // not start.
                if (!TextUtils.isEmpty(out)) {
                    engine.setOutputPath(out);
                } else if (TextUtils.isEmpty(engine.getRecordPath())) {
                    throw new RuntimeException("Video Output is Null!");
                }
                engine.startRecording();
            }
        }
    }

    /**
     * Stops the current recording through the engine and returns the engine's status; with no
     * engine it releases SegmentHelper and returns null.
     */
    public RecorderStatus getOutputInfo() {
        synchronized (lock) {
            if (engine != null) {
                return engine.stopRecording();
            } else {
                SegmentHelper.release();
                return null;
            }
        }
    }

    public void reset() {

    }

    /**
     * Copies the config into the shared params, overwriting any visual size set earlier by
     * setVisualSize.
     */
    private void applyConfig(MRConfig config) {
        params.visualWidth = config.getVisualSize().getWidth();
        params.visualHeight = config.getVisualSize().getHeight();
        params.videoBitrate = config.getVideoBitRate();
        params.videoFPS = config.getVideoFPS();
        params.videoRotation = config.getVideoRotation();
        params.previewBufferCount = config.getPreviewBufferCount();
        params.threadPauseTimeForData = config.getThreadPauseForData();
        params.encoderGopMode = config.getEncoderGopMode();

        params.scaleMode = config.getScaleMode();
        params.scaleRatio = config.getScaleRatio();
        params.useDefaultEncodeSize = config.getUseDefaultEncodeSize();

        params.audioRecoderSampleRate = config.getAudioSampleRate();
        params.audioRecoderChannelConfig = config.getAudioChannels();
    }

    /**
     * The int and the stored config go to the engine's switchCamera; without an engine the call
     * does nothing.
     */
    public void setRenderMode(int fps) {
        synchronized (lock) {
            if (engine != null)
                engine.switchCamera(fps, config);
        }
    }

    /**
     * Hands the mode and stored config to the engine's resetCamera; nothing happens without an
     * engine.
     */
    public void setCameraMode(final int cameraMode) {
        synchronized (lock) {
            if (engine != null)
                engine.resetCamera(cameraMode, config);
        }
    }

    /**
     * Passing null clears the callback; the stored value is also re-bound at each startRecording.
     */
    public void setPreviewCallback(RecorderCallbacks.FrameCallback previewCallback) {
        synchronized (lock) {
            this.previewCallback = previewCallback;
            if (engine != null) {
                engine.setRecordListener(this.previewCallback);
            }
        }
    }

    public void setStatusCallback(RecorderCallbacks.StatusCallback statusCallback) {
        synchronized (lock) {
            this.statusCallback = statusCallback;
            if (this.engine != null) {
                this.engine.setStatusListener(this.statusCallback);
            }
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        synchronized (lock) {
            beautyEnabled = enabled;
            if (engine != null) {
                engine.setBeautyEnabled(beautyEnabled);
            }
        }
    }

    public void setFaceDetectMode(int mode) {
        synchronized (lock) {
            encodeMode = mode;
            if (engine != null) {
                engine.setCameraFacing(encodeMode);
            }
        }
    }

    /**
     * Not stored: touch focus only reaches a live engine, and the callback is handed on to
     * focusOnRect.
     */
    public void setFocusArea(Rect touchRect, Camera.AutoFocusCallback callback) {
        if (engine != null) {
            engine.focusOnRect(touchRect, callback);
        }
    }

    /**
     * Stored so initialize can replay it, then forwarded to setWarpLevel2.
     */
    public void setZoomRatio(final float zoomRatio) {
        this.zoomRatio = zoomRatio;
        if (engine != null) {
            engine.setWarpLevel2(this.zoomRatio);
        }

    }

    public void setSkinSmoothLevel(float skinSmoothLevel) {
        this.skinSmoothLevel = skinSmoothLevel;
        if (engine != null) {
            engine.setWarpLevel1(this.skinSmoothLevel);
        }
    }

    public void setFilterStrength(int strength) {
        this.filterStrength = strength;
        if (engine != null) {
            engine.setWarpType(this.filterStrength);
        }
    }

    /**
     * Disabling sets the strength to 0 for good: with strength 3, false gives 0, and a later true
     * keeps 0 until setFilterStrength sets a new value.
     */
    public void setFilterEnabled(boolean fitlerEnable) {
        this.filterStrength = fitlerEnable ? this.filterStrength : 0;
        if (engine != null) {
            engine.setWarpType(this.filterStrength);
        }
    }

    /**
     * Mirror and stabilization are not stored, so they are lost if set before initialize.
     */
    public void setMirror(boolean mirror) {
        if (engine != null) {
            engine.setUnusedFlag(mirror);
        }
    }

    public void setStabilization(Boolean stabilization) {
        if (engine != null) {
            engine.setUnused(stabilization);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        setSurfaceSize(width, height);
    }


    /**
     * Listeners are cleared first, then the size listener is detached before the engine is
     * released so no size report arrives during teardown; nulling the engine lets the next
     * initialize build a new one.
     */
    public void release() {
        synchronized (lock) {

            resetListeners();
            if (engine != null) {
                engine.setSizeListener(null);
                engine.release();
                engine = null;
            }

            // The reference is cleared rather than dropped, so setSurfaceSize and attachSurface
            // see a null holder and stop.
            if (holderRef != null)
                holderRef.clear();

            if (mainHandler != null) {
                // Until initialize runs again, setSurfaceSize can no longer post to the main thread.
                mainHandler = null;
            }
        }
    }

    /**
     * Goes through the public setters, so subclass overrides of them run instead; the filter and
     * preview listener setters have empty bodies.
     */
    private void resetListeners() {
        setPreviewCallback(null);
        setStatusCallback(null);
        setEventListener(null);
        setPreviewListener(null);
        setCameraSetListener(null);
        setFilterListener(null);
    }

    /**
     * Null or empty paths give false without touching the file system.
     */
    private boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }


    /**
     * Loads into the shared ObjectDetector instance, independent of the engine; a missing file is
     * skipped without an error.
     */
    public void loadObjectModel(String path) {
        if (fileExists(path))
            ObjectDetector.getInstance().loadModel(path);
    }

    /**
     * Unlike the object and body loaders, the path is passed on without checking that the file
     * exists.
     */
    public void loadSegmentModel(String path) {
        SegmentHelper.setModelPath(path);
    }

    public void loadBodyModel(String path) {
        if (fileExists(path))
            BodyLandHelper.setModelPath(path);
    }

    public boolean isRecording() {
        // Returns the engine's isFrontCamera result, and false when there is no engine.
        return this.engine != null && this.engine.isFrontCamera();
    }

    /**
     * The filter reaches the engine's addFilter only if an engine exists; otherwise it is dropped.
     */
    public void addRenderTarget(a_2 targetFilter) {
        if (this.engine != null) {
            this.engine.addFilter(targetFilter);
        }
    }

    public void removeRenderTarget(a_2 targetFilter) {
        if (this.engine != null) {
            this.engine.releaseFilter(targetFilter);
        }
    }

    /**
     * Stores the holder only; preview starts later in attachSurface.
     */
    public void bindSurfaceHolder(SurfaceHolder holder) {
        synchronized (lock) {
            holderRef = new WeakReference<>(holder);
        }
    }

    /**
     * Requires a live holder and an engine created by initialize; any failure is logged and
     * rethrown unchecked.
     */
    public void attachSurface() {
        synchronized (lock) {
            try {
                if (holderRef == null || holderRef.get() == null) {
                    throw new Exception("Invalid surfaceHolder");
                }
                engine.startPreview(holderRef.get().getSurface());
                // The surface frame size is pushed into params through setVisualSize so the engine
                // updates its preview size.
                setVisualSize(holderRef.get().getSurfaceFrame().width(),holderRef.get().getSurfaceFrame().height());
            } catch (Throwable e) {
                Log4Cam.e(e.getMessage());
                // sneakyThrow lets the checked "Invalid surfaceHolder" exception leave this method
                // without a throws clause.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Not under lock; called with null from resetListeners during release.
     */
    public void setEventListener(RecorderCallbacks.EventListener listener) {
        this.eventListener = listener;
        if (this.engine != null) {
            this.engine.setErrorListener(this.eventListener);
        }
    }

    public void setCameraSetListener(ICamera.onCameraSetListener cameraSetListener) {
        synchronized (lock) {
            this.cameraSetListener = cameraSetListener;
            if (this.engine != null) {
                this.engine.setCameraSetListener(this.cameraSetListener);
            }
        }
    }

    /**
     * Writes the size into params and returns the engine's updated preview size, or null without
     * an engine; initialize later overwrites these values from the config.
     */
    public Size setVisualSize(int width, int height) {
        params.visualWidth = width;
        params.visualHeight = height;
        if (this.engine != null) {
            return this.engine.updatePreviewSize();
        }
        return null;
    }

    /**
     * Reports the engine's getCameraFps value, or 0 without an engine; getVideoHeight likewise
     * uses getRenderFps.
     */
    public int getVideoWidth() {
        if (this.engine != null) {
            return this.engine.getCameraFps();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (this.engine != null) {
            return this.engine.getRenderFps();
        }
        return 0;
    }

    public void setEffectListener(RecorderCallbacks.EffectListener effectListener) {
        this.effectListener = effectListener;
        if (this.engine != null) {
            this.engine.setFaceListener(this.effectListener);
        }
    }

    /**
     * Not stored: passed to setSnapshotName only when an engine exists.
     */
    public void setEffectPath(String s) {
        if (this.engine != null) {
            this.engine.setSnapshotName(s);
        }
    }

    public void setFilterCallback(RecorderCallbacks.FilterCallback filterListener) {
        this.filterCallback = filterListener;
        if (this.engine != null) {
            this.engine.setSnapshotListener(this.filterCallback);
        }
    }

    public void setFilterListener(RecorderCallbacks.FilterListener filterListener) {

    }

    public void setPreviewListener(RecorderCallbacks.PreviewListener previewListener) {

    }

    public boolean isCapturing() {
        if (this.engine != null) {
            return this.engine.isFlashTorchSupported();
        }
        return false;
    }

    public boolean isPaused() {
        if (this.engine != null) {
            return this.engine.isFlashAutoSupported();
        }
        return false;
    }

    /**
     * Unlike initialize, this forwards the path even when it is null.
     */
    public void setObjectModelPath(String objectModelPath) {
        this.objectModelPath = objectModelPath;
        if (this.engine != null) {
            this.engine.setFlashMode(this.objectModelPath);
        }
    }

    /**
     * All four arguments go to the engine's loadFaceRecogModel; nothing is kept for a later
     * initialize.
     */
    public void setLogoOverlay(boolean enable, String root, String param, String bin) {
        if (this.engine != null) {
            this.engine.loadFaceRecogModel(enable, root, param, bin);
        }
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        if (this.engine != null) {
            this.engine.setRecordingEnabled(this.flipHorizontal);
        }
    }

    public void setFaceListener(RecorderCallbacks.FaceListener faceListener) {
        this.faceListener = faceListener;
        if (engine != null) {
            engine.setRenderListener(this.faceListener);
        }
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
        if (this.engine != null) {
            this.engine.setExpressionEnabled(this.flipVertical);
        }
    }

    public void setOutputListener(OutputCallbacks.OutputListener outputListener) {
        this.outputListener = outputListener;
        if (this.engine != null) {
            this.engine.setFrameCallback(this.outputListener);
        }
    }

    public void setRecordListener(RecorderCallbacks.RecordListener listener) {
        this.recordListener = listener;
        if (this.engine != null) {
            this.engine.setAudioListener(this.recordListener);
        }
    }

    /**
     * Forwarded through addListener, and initialize adds the stored value again to a new engine.
     */
    public void setAudioListener(RecorderCallbacks.AudioListener audioListener) {
        this.audioListener = audioListener;
        if (this.engine != null) {
            this.engine.addListener(this.audioListener);
        }
    }

    public void setRenderListener(RecorderCallbacks.RenderListener renderListener) {
        this.renderListener = renderListener;
        if (this.engine != null) {
            this.engine.addEffect(this.renderListener);
        }
    }

    public void setFrameListener(RecorderCallbacks.AudioListener frameListener) {
        this.frameListener = frameListener;
        if (this.engine != null) {
            engine.removeListener(this.frameListener);
        }
    }

    /**
     * Passed to the engine's addMusic; not stored.
     */
    public void setSticker(String path, String text, int alignment) {
        if (this.engine != null) {
            this.engine.addMusic(path, text, alignment);
        }
    }

    public void setSegmentModelPath(String segmentModelPath) {
        this.segmentModelPath = segmentModelPath;
        if (this.engine != null) {
            this.engine.setWatermarkName(this.segmentModelPath);
        }
    }

    public void setBodyModelPath(String bodyModelPath) {
        this.bodyModelPath = bodyModelPath;
        if (this.engine != null) {
            this.engine.setFilterPath(this.bodyModelPath);
        }
    }

    /**
     * The list is kept by reference, so later changes to it show up when initialize replays it.
     */
    public void setResourcePaths(List<String> paths) {
        this.resourcePaths = paths;
        if (this.engine != null) {
            this.engine.setModelPaths(paths);
        }
    }

    public void setLowMemoryMode(boolean lowMemoryMode) {
        this.lowMemoryMode = lowMemoryMode;
        if (this.engine != null) {
            this.engine.setEyeClassifyEnabled(this.lowMemoryMode);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates; the
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" to end control
        // flow.
        throw (T) thrown;
    }
}
