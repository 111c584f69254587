/*
 * Runs a camera preview and recording pipeline. Raw camera frames arrive in onData, are optionally
 * run through a video processor for face information on a background handler thread, and are
 * copied into a single-slot Y/UV buffer pair guarded by frameLock2. A render thread, started once
 * by prepareCamera, waits on that slot, copies the frame into its own buffers and passes them to
 * the preview renderer. It then draws to a screen EGL surface and, while releasing is true, to an
 * encoder EGL surface built on a shared dummy context. stateLock serializes camera, preview,
 * filter and listener changes, and it is also the monitor the render thread notifies after tearing
 * down the encoder surface. prepareCamera must run before startPreview, and startRecording reports
 * an audio error unless startPreview has created the audio recorder.
 */
package com.talvetra.moment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import com.core.glcore.camera.ICamera;
import com.core.glcore.camera.MCamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;
import com.core.glcore.gl.EGL10Wrapper;
import com.core.glcore.util.CameraUtil;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.mediautils.AudioRecorder;
import com.talvetra.moment.mediautils.FaceFeatureEntity;
import com.talvetra.moment.model.RecorderStatus;
import com.talvetra.moment.render.PreviewRenderer;
import com.welnotec.videoprocessor.VideoProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Registers itself as the camera data callback in prepareCamera, so onData is entered on the
 * camera's callback thread for every preview frame.
 */
public class VideoClient2 extends VideoClient implements ICamera.ICameraDataCallback {

    private final String tag = "VideoClient";
    /**
     * Error codes are never reported as is: each call site passes the negated value to
     * errorListener.onEvent.
     */
    final int ERROR_AUDIO_START = 302;
    final int ERROR_CAMERA_START = 303;

    final int ERROR_RENDER = 305;
    /**
     * Measured in camera focus-area units, where each axis spans -1000 to 1000. A focus rect whose
     * size or any edge moves by more than 150 counts as a new area.
     */
    final int FOCUS_MOVE_THRESHOLD = 150;

    /**
     * Guards camera, preview, filter and recording state across the caller, processing and render
     * threads. stopRecording also waits on it for the render thread's notifyAll after the encoder
     * surface is released.
     */
    final Object stateLock = new Object();
    /**
     * Used once per render thread start, so that prepareCamera blocks until RenderThread.run has
     * finished preparing the renderer, whether preparation succeeded or failed.
     */
    private final Object renderReadyLock2 = new Object();
    final Object dataLock = new Object();
    private final int renderBufferCount = 2;
    MRCoreParameters coreParameters;
    protected Object previewTarget;
    ICamera camera2;
    PreviewRenderer renderer2;
    /**
     * renderFps2 holds 20 until the first one-second render window closes, and then the measured
     * count replaces it.
     */
    int renderFps2 = 20, audioBufferSize2 = 1024;
    HandlerThread processThread;

    Handler processHandler;
    CompletionCallback callback;
    SurfaceTexture surfaceTexture2;
    String outputPath;
    Surface encoderSurface = null;
    AudioRecorder audioRecorder2 = null;
    /**
     * Single-slot frame handoff between the processing thread and the render thread. The Y buffer
     * holds width*height bytes and the chroma buffer half that, matching a 4:2:0 semi-planar
     * frame.
     */
    private ByteBuffer yBuffer2, uvBuffer2;
    /**
     * When releasing is true, the render thread creates the encoder EGL surface and draws into it.
     * stopRecording clears the flag, and the render thread then tears that surface down.
     */
    boolean faceEnabled, previewing = false, releasing = false;
    long startTime2;
    float filterStrength, smoothLevel;
    int orientation = 1;
    FaceFeatureEntity mediaEncoder = null;
    private SizeListener sizeListener;
    com.talvetra.moment.listener.RecorderCallbacks.FrameCallback dataListener = null;
    private com.talvetra.moment.listener.RecorderCallbacks.StatusCallback stateListener = null;
    private com.talvetra.moment.listener.RecorderCallbacks.EffectListener faceListener = null;
    com.talvetra.moment.listener.RecorderCallbacks.EventListener errorListener = null;
    private project.android.imageprocessing.b.a_2 filter = null;
    private FaceDetectInterface faceDetector = null;
    private Bundle encodeParams = new Bundle();
    private ByteBuffer renderYBuffer = null, renderUVBuffer = null;
    private final Object frameLock2 = new Object();
    /**
     * True while the slot holds a frame the render thread has not consumed yet. copyFrameToBuffers
     * drops incoming frames until the render thread clears it.
     */
    Boolean frameReady2 = false;
    private Boolean warmupActive = false;
    /**
     * After switchCamera, this many renderFrame calls return early before drawing resumes.
     */
    private int warmupFrames = 2; //预热之后丢弃的帧数
    private RenderThread renderThread = null;
    EGL10Wrapper screenEgl = null, dummyEgl = null, encoderEgl = null;
    private int frontFlag = 0;
    /**
     * dataWindowStart and dataCount form a one-second counting window; dataFps receives the count
     * each time a window closes.
     */
    private long dataWindowStart = 0;
    private int dataCount = 0;
    private int lastFrameCount = 0;
    private boolean renderReady = false;
    private boolean muted = false;
    private boolean snapshotInProgress = false, filterChanged = false;
    private int focusInterval = 0;
    /**
     * Number of consecutive face-less frames after which the front camera is refocused on the
     * centre.
     */
    private int faceLostLimit = 100;
    /**
     * While true, focusCenter does nothing. onData clears it one second after a camera switch, and
     * resetCamera clears it before refocusing.
     */
    public boolean focusing = false;
    private boolean previewStarted = false;
    private long previewStartTime;

    /**
     * The last area actually sent to the camera, which isRectChanged compares against on the front
     * camera.
     */
    private Rect focusArea = new Rect(0, 0, 0, 0);

    private int faceFrameCounter = 0, noFaceCounter = 0, renderCount = 0;

    private long renderWindowStart = 0;

    private int dataFps = 20;
    private boolean renderWindowReset = true, dataWindowReset = true;
    /**
     * Set by setSnapshotName and consumed by takeSnapshot on the render thread during the next
     * screen draw.
     */
    private boolean snapshotPending = false;

    private com.talvetra.moment.listener.RecorderCallbacks.FilterCallback pictureCallback;
    String photoPath;
    VideoProcessor videoProcessor2;

    public VideoClient2(MRCoreParameters coreParameters) {
        // Passes null to the base constructor and does its own setup through init instead.
        super(null);
        init(coreParameters);
    }

    @Override
    public void init(MRCoreParameters coreParameters) {
        this.coreParameters = coreParameters;
        camera2 = new MCamera(coreParameters);
        renderer2 = new PreviewRenderer(coreParameters);
        previewing = false;
        releasing = false;
    }

    @Override
    public void release() {
        // The data callback is detached first, so no new frames are posted while recording and
        // preview are being stopped.
        synchronized (stateLock) {
            if (camera2 != null) {
                camera2.setCameraDataCallback(null);
                camera2.stopPreview();
            }
            if (renderer2 != null) {
                stopRecording();
                stopRecordingPreview();
            }
        }
    }

    @Override
    public boolean prepareCamera(int displayOrientation, MRConfig mrConfig) {
        synchronized (stateLock) {
            if (!camera2.prepare(displayOrientation, mrConfig)) {
                Log4Cam.e("Camera prepare Failed!");
                return false;
            }
            camera2.setCameraDataCallback(this);

            // reset focus
            focusArea = new Rect();
            focusCenter();

            // The render thread is created only once. If it has already flagged renderReady, the
            // notify is harmless; otherwise this thread waits until RenderThread.run signals after
            // renderer prepare.
            if (renderThread == null) {
                renderThread = new RenderThread("RenderThread2");
                renderThread.start();

                synchronized (renderReadyLock2) {
                    try {
                        if (renderReady) {
                            renderReadyLock2.notifyAll();
                        } else {
                            renderReadyLock2.wait();
                        }
                    } catch (InterruptedException e) {
                        Log4Cam.e(e.getMessage());
                    }
                }
            }

            // Derives the output video size from the preview size, the visible area and the camera
            // rotation, and stores it along with the rotation for later encoding and processing.
            Size realSize = CameraUtil.reScaleSize(new Size(coreParameters.previewVideoWidth, coreParameters.previewVideoHeight), new Size(coreParameters.visualWidth, coreParameters.visualHeight), camera2.getCameraRotation());

            coreParameters.videoWidth = realSize.getWidth();
            coreParameters.videoHeight = realSize.getHeight();

            coreParameters.cameraDataRotation = camera2.getCameraRotation();

            // Requests a sync frame. renderFrame applies this bundle to the encoder on every
            // encoded frame when encoderGopMode is 1.
            encodeParams.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 1);

            Log4Cam.d(tag, Build.MODEL);
            return true;
        }
    }

    @Override
    public boolean switchCamera(int displayOrientation, MRConfig mrConfig) {
        synchronized (stateLock) {
            camera2.switchCamera(displayOrientation, mrConfig);
            updatePreviewSize();
            boolean success = false;
            try {
                success = camera2.startPreview(surfaceTexture2);
            } catch (Exception e) {
                e.printStackTrace();
                if (errorListener != null)
                    errorListener.onEvent(null, -ERROR_CAMERA_START, 0);
                return false;
            }

            if (!success) {
                if (errorListener != null)
                    errorListener.onEvent(null, -ERROR_CAMERA_START, 0);
                return false;
            }
            //重置变量
            previewStartTime = System.currentTimeMillis();
            previewStarted = true;
            warmupActive = true;
            warmupFrames = 2;
            return true;
        }
    }

    @Override
    public void startPreview(Object surfaceHolder) {
        synchronized (stateLock) {
            if (previewing)
                return;
            previewTarget = surfaceHolder;
            surfaceTexture2 = renderer2.getSurfaceTexture();
            updatePreviewSize();
            boolean success = camera2.startPreview(surfaceTexture2);

            if (!success) {
                if (errorListener != null)
                    errorListener.onEvent(null, -ERROR_CAMERA_START, 0);
                return;
            }

            // Frame processing runs on its own looper, so onData only enqueues work and returns to
            // the camera.
            processThread = new HandlerThread("previewDataProcess");
            processThread.start();
            processHandler = new Handler(processThread.getLooper());

            int audioRecoderSampleRate = coreParameters.audioRecoderSampleRate;
            int audioRecoderChannelConfig = coreParameters.audioRecoderChannelConfig;
            int audioBitrate = coreParameters.audioBitrate;

            audioRecorder2 = new AudioRecorder();
            audioRecorder2.prepare(audioRecoderSampleRate, 16, audioRecoderChannelConfig, audioBufferSize2);
            audioRecorder2.start();
            previewing = true;
        }
    }

    @Override
    public void stopRecordingPreview() {
        synchronized (stateLock) {
            if (!previewing)
                return;
            if (camera2 != null)
                camera2.stopPreview();
            if (audioRecorder2 != null) {
                audioRecorder2.stop();
                audioRecorder2.release();
                audioRecorder2 = null;
            }
            if (renderThread != null) {
                renderThread.requestStop();
                renderThread = null;
            }

            if (processThread != null) {
                processThread.quit();
            }
            previewTarget = null;
            previewing = false;
            if (videoProcessor2 != null) {
                videoProcessor2.Release();
                videoProcessor2 = null;
            }
        }
    }

    @Override
    public void startRecording() {
        if (audioRecorder2 != null) {
            if (!audioRecorder2.startRecording()) {
                if (errorListener != null)
                    errorListener.onEvent(null, -ERROR_AUDIO_START, 0);
                return;
            }
        } else {
            if (errorListener != null)
                errorListener.onEvent(null, -ERROR_AUDIO_START, 0);
            return;
        }
        new Thread(new RecordStartTask(this)).start();
    }

    @Override
    public RecorderStatus stopRecording() {
        synchronized (stateLock) {
            try {
                if (!releasing)
                    return null;
                releasing = false;
                stateLock.wait(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (audioRecorder2 != null)
                audioRecorder2.setAudioCallback(null);

            if (mediaEncoder != null) {
                mediaEncoder.release();
                mediaEncoder = null;
            }

            if (stateListener != null)
                stateListener.onRecordStopped();

        }
        // The duration is measured on the uptime clock from startTime2, the same clock as the
        // start time.
        RecorderStatus status = new RecorderStatus();
        status.setPath(outputPath);
        status.setDuration(SystemClock.uptimeMillis() - startTime2);
        return status;
    }

    @Override
    public void setWarpLevel2(float warplevel) {
        smoothLevel = warplevel;

    }

    @Override
    public void setWarpType(int warpType) {
        orientation = warpType;
        if (warpType == 1) orientation = 9;
    }

    @Override
    public void setWarpLevel1(float warplevel) {
        filterStrength = warplevel;
    }

    @Override
    public void setBeautyEnabled(boolean enabled) {
        faceEnabled = enabled;
    }

    @Override
    public void setFaceDetectInterval(int interval) {
        // Negative intervals are ignored. Zero keeps the value but disables face-driven focusing,
        // because handleFaceInfo requires a positive interval.
        if (interval < 0)
            return;
        focusInterval = interval;
    }

    @Override
    public void onData(final byte[] bytes) {

        dataCount++;
        // The frame that closes the window is counted in it. For example, if 25 frames arrive and
        // a 26th arrives 1001 ms after the window opened, dataFps becomes 26.
        if (dataWindowStart != 0 && System.currentTimeMillis() - dataWindowStart > 1000L) {
            dataFps = dataCount;
            dataWindowReset = true;
            dataCount = 0;
            dataWindowStart = 0L;
        }

        if (System.currentTimeMillis() - previewStartTime > 1000L && previewStarted) {
            previewStarted = false;
            focusing = false;
            focusCenter();
        }

        // Opens the next window at the current frame. dataCount is already zero, so this frame is
        // not counted again.
        if (dataWindowReset) {
            dataWindowStart = System.currentTimeMillis();
            dataWindowReset = false;
        }

        if (processThread != null && processHandler != null) {
            processHandler.post(new Runnable() {

                @Override
                public void run() {
                    MMCVInfo info = null;
                    if (videoProcessor2 != null) {
                        // Face and effect information exists only when a video processor is
                        // present; otherwise info stays null and the frame is still copied.
                        info = videoProcessor2.update(bytes, coreParameters.previewVideoWidth, coreParameters.previewVideoHeight, coreParameters.cameraDataRotation, false, false, false);
                    }
                    if (faceEnabled) {
                        handleFaceInfo(info);
                    }
                    // Runs whether or not face info exists, so the render thread receives every
                    // frame that the single slot accepts.
                    copyFrameToBuffers(bytes, info);
                }
            });
        }
    }

    private void handleFaceInfo(MMCVInfo info) {

        if (null == info)
            return;
        if (null != faceListener) {
            boolean faceBool = info.getMaxFaceCnt() != 0;
            faceListener.onFaceDetected(faceBool);
        }

        if (info.getMaxFaceCnt() > 0) {
            // With focusInterval 10, the counter is 0 on the first face frame, so focus fires and
            // the counter goes to 1. Frames at counts 1 to 9 skip, and count 10 fires again: one
            // focus every 10 face frames.
            if (focusInterval > 0 && faceFrameCounter % focusInterval == 0) {
                faceFrameCounter = 0;

                if (info.height > 0 && info.width > 0) {
                    // The face rect is read as x, y, width and height and converted to corner
                    // coordinates.
                    float[] r = info.getFaceAttributeInfo(0).getOrigFaceRect();
                    focusOnPoint(info.width, info.height, r[0], r[1], r[0] + r[2], r[1] + r[3], 1.f);
                }
            }
            ++faceFrameCounter;
            noFaceCounter = 0;
        } else {
            ++noFaceCounter;
            // The counter is reset to zero on reaching the limit, so a front camera with no face
            // is recentred once every 100 consecutive face-less frames.
            if (noFaceCounter == faceLostLimit) {
                noFaceCounter = 0;
                if (isFrontCamera()) {
                    focusCenter();
                }
            }
        }
    }

    /**
     * Clamps the face rect, swaps axes for the back camera or mirrors them for the front, then
     * maps into the -1000..1000 focus space. For a back camera with vw 720, vh 1280 and top 360, l
     * is 360 and maps to 360*2000/720-1000 = 0.
     */
    private Rect focusOnFace(float vw, float vh, float left, float top, float right, float bottom, float expand) {
        left = clampInt((int) left, 0, (int) vh);
        top = clampInt((int) top, 0, (int) vw);
        right = clampInt((int) right, 0, (int) vh);
        bottom = clampInt((int) bottom, 0, (int) vw);

        int l, t, r, b;

        if (!isFrontCamera()) {
            l = (int) top;
            t = (int) left;
            r = (int) bottom;
            b = (int) right;
        } else {
            l = (int) (vw - bottom);
            t = (int) (vh - right);
            r = (int) (vw - top);
            b = (int) (vh - left);
        }

        Rect rect = new Rect((int) (l * 2000 / vw - 1000), (int) (t * 2000 / vh - 1000), (int) (r * 2000 / vw - 1000), (int) (b * 2000 / vh - 1000));

        return rect;
    }

    private void setFaceInfo(MMCVInfo info) {

        if (null != faceDetector)
            faceDetector.setMMCVInfo(info);
    }

    /**
     * Frames are dropped rather than queued while the render thread still owns the slot. The input
     * must hold at least 1.5 times width*height bytes: for 1280x720, Y takes 921600 bytes and
     * chroma 460800.
     */
    private void copyFrameToBuffers(byte[] bytes, MMCVInfo info) {
        synchronized (frameLock2) {
            if (frameReady2 || bytes == null)
                return;

            int frameSize = coreParameters.previewVideoWidth * coreParameters.previewVideoHeight;

            // The direct buffers are allocated once, sized from the preview dimensions seen at the
            // first frame.
            if (yBuffer2 == null)
                yBuffer2 = ByteBuffer.allocateDirect(frameSize);
            if (uvBuffer2 == null)
                uvBuffer2 = ByteBuffer.allocateDirect(frameSize / 2);

            yBuffer2.clear();
            uvBuffer2.clear();

            yBuffer2.position(0);
            uvBuffer2.position(0);
            yBuffer2.put(bytes, 0, frameSize);
            uvBuffer2.put(bytes, frameSize, frameSize / 2);

            // Rewinding after the copy lets the render thread's bulk put read each plane from its
            // start up to capacity.
            yBuffer2.position(0);
            uvBuffer2.position(0);

            frameReady2 = true;
            // Face info reaches the detector under the same lock as the frame it was computed
            // from.
            if (info != null) setFaceInfo(info);

            frameLock2.notifyAll();
        }
    }

    @Override
    public void setRecordListener(com.talvetra.moment.listener.RecorderCallbacks.FrameCallback recordListener) {
        synchronized (stateLock) {
            this.dataListener = recordListener;
        }
    }

    @Override
    public void setStatusListener(com.talvetra.moment.listener.RecorderCallbacks.StatusCallback statusListener) {
        synchronized (stateLock) {
            this.stateListener = statusListener;
        }
    }

    @Override
    public void setErrorListener(com.talvetra.moment.listener.RecorderCallbacks.EventListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setInputFilter(project.android.imageprocessing.b.a_2 inputfilter) {
        synchronized (stateLock) {
            if (inputfilter instanceof FaceDetectInterface)
                faceDetector = (FaceDetectInterface) inputfilter;
            else faceDetector = null;
            setPendingFilter(inputfilter);
        }
    }

    /**
     * Clamps the face box into the frame and maps it to the -1000..1000 focus space. With vw 720,
     * vh 1280 and a box from (180, 320) to (540, 960), the result is (-500, -500, 500, 500).
     */
    private void focusOnPoint(float vw, float vh, float x1, float y1, float x2, float y2, float expand) {
        x1 = x1 > 0 ? x1 : 0;
        y1 = y1 > 0 ? y1 : 0;
        x2 = x2 > vw ? vw : x2;
        y2 = y2 > vh ? vh : y2;

        Rect r = new Rect((int) (x1 * 2000 / vw - 1000), (int) (y1 * 2000 / vh - 1000), (int) (x2 * 2000 / vw - 1000), (int) (y2 * 2000 / vh - 1000));
        focusOnRect(r, null);
    }

    /**
     * Only records the filter and raises filterChanged. The render thread installs it through
     * releaseFilterInput inside its own loop, where the renderer was prepared.
     */
    private void setPendingFilter(project.android.imageprocessing.b.a_2 filter) {
        synchronized (stateLock) {
            this.filter = filter;
            filterChanged = true;
        }
    }

    /**
     * Installs the queued filter on the renderer and clears the flag. A null filter just clears
     * the flag without changing the renderer.
     */
    private void releaseFilterInput() {
        synchronized (stateLock) {
            if (renderer2 != null && filter != null)
                renderer2.setFilter(filter);
            filterChanged = false;
        }
    }

    /**
     * Called every render iteration while previewing. The dummy context is created first because
     * the screen surface is built on it, and nothing happens once both surfaces exist or while
     * there is no preview target.
     */
    private void createScreenEgl() {
        if (dummyEgl == null) {
            dummyEgl = new EGL10Wrapper();
            dummyEgl.createDummyScreenEgl();
        }

        if (screenEgl == null && dummyEgl != null && previewTarget != null) {
            screenEgl = new EGL10Wrapper();
            screenEgl.createScreenEgl(dummyEgl.mEGLContext, previewTarget);
        }
    }

    /**
     * Needs both the dummy context and an encoder input surface, and is a no-op once the encoder
     * EGL exists.
     */
    private void createMediaEgl() {
        if (dummyEgl != null && encoderEgl == null && encoderSurface != null) {
            encoderEgl = new EGL10Wrapper();
            encoderEgl.createMediaCodecEgl(dummyEgl.mEGLContext, encoderSurface);
        }
    }

    @Override
    boolean shouldSkipFrame() {
        if (warmupActive) {
            --warmupFrames;
            if (warmupFrames == 0) {
                warmupActive = false;
            }

            return true;
        }

        return false;

    }

    @Override
    void renderFrame() {
        if (shouldSkipFrame()) {
            return;
        }
        renderCount++;

        if (renderWindowStart != 0 && System.currentTimeMillis() - renderWindowStart > 1000L) {
            renderFps2 = renderCount;
            renderWindowReset = true;
            renderCount = 0;
            renderWindowStart = 0L;
        }

        if (renderWindowReset) {
            renderWindowStart = System.currentTimeMillis();
            renderWindowReset = false;
        }

        long sTime = System.currentTimeMillis();
        try {
            if (screenEgl != null && !snapshotInProgress) {
                screenEgl.makeCurrent();
                renderer2.renderToScreen(0);
                // Capture happens after drawing and before the swap, so the snapshot reads the
                // frame just rendered for display.
                takeSnapshot();
                screenEgl.swapBuffer();
            }

            long dTime = System.currentTimeMillis();

            if (encoderEgl != null) {
                //录制中强制产生关键帧
                if (coreParameters.encoderGopMode == 1)
                    mediaEncoder.setParameters(encodeParams);
                encoderEgl.makeCurrent();
                renderer2.renderToEncoder();
                encoderEgl.swapBuffer();
            }
        } catch (Throwable e) {
            if (errorListener != null)
                errorListener.onEvent(null, -ERROR_RENDER, 0);
        }
    }

    /**
     * The screen and encoder surfaces are released before the dummy context they were built on.
     * Errors are only printed, so the render thread still finishes.
     */
    private void releaseEgls() {
        try {
            if (screenEgl != null) {
                screenEgl.releaseEgl();
                screenEgl = null;
            }
            if (encoderEgl != null) {
                encoderEgl.releaseEgl();
                encoderEgl = null;
            }
            if (dummyEgl != null) {
                dummyEgl.releaseEgl();
                dummyEgl = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public String getRecordPath() {
        return outputPath;
    }

    @Override
    public void setCameraFacing(int front) {
        frontFlag = (front == Camera.CameraInfo.CAMERA_FACING_FRONT) ? 1 : 0;
    }

    @Override
    public boolean isFrontCamera() {
        return camera2.isFront();
    }

    @Override
    public void addFilter(project.android.imageprocessing.b.a_2 filter) {
        if (filter instanceof FaceDetectInterface)
            faceDetector = (FaceDetectInterface) filter;
        setPendingFilter(filter);
    }

    @Override
    public void releaseFilter(project.android.imageprocessing.b.a_2 filter) {
        renderer2.releaseFilter(filter);
    }

    @Override
    public void focusOnRect(Rect focusRect, Camera.AutoFocusCallback focusCallback) {
        if (camera2 != null) {
            if (isRectChanged(focusArea, focusRect) || !isFrontCamera()) {//判断区域变化
                focusArea.set(focusRect);
                camera2.focusOnRect(focusArea, focusCallback);
            }
        }
    }

    /**
     * For example, comparing (0, 0, 0, 0) with (-100, -100, 100, 100) gives a width difference of
     * 200, which exceeds 150, so it returns true. A shift of 100 on every edge returns false.
     */
    private boolean isRectChanged(Rect r1, Rect r2) {
        float w1 = r1.width(), h1 = r1.height(), w2 = r2.width(), h2 = r2.height();
        if (Math.abs(w2 - w1) > FOCUS_MOVE_THRESHOLD || Math.abs(h2 - h1) > FOCUS_MOVE_THRESHOLD ||
                Math.abs(r1.left - r2.left) > FOCUS_MOVE_THRESHOLD || Math.abs(r1.right - r2.right) > FOCUS_MOVE_THRESHOLD ||
                Math.abs(r1.top - r2.top) > FOCUS_MOVE_THRESHOLD || Math.abs(r1.bottom - r2.bottom) > FOCUS_MOVE_THRESHOLD) {
            return true;
        }
        return false;
    }

    /**
     * The centre box spans 200 of the 2000-unit range on each axis. focusing is set even when
     * focusOnRect skips the front camera, which blocks further centring until the flag is cleared.
     */
    private void focusCenter() {
        if (camera2 != null) {
            if (focusing) return;
            focusOnRect(new Rect(-100, -100, 100, 100), null);
            focusing = true;
        }
    }

    @Override
    public void setCameraSetListener(ICamera.onCameraSetListener cameraSetListener) {
        if (null != camera2)
            camera2.setOnCameraSetListener(cameraSetListener);

    }

    @Override
    public Size updatePreviewSize() {
        synchronized (stateLock) {
            Size previewSize = CameraUtil.rescalAspectRatio(new Size(coreParameters.previewVideoWidth, coreParameters.previewVideoHeight), camera2.getCameraRotation(), new Size(coreParameters.visualWidth, coreParameters.visualHeight));
            coreParameters.videoWidth = previewSize.getWidth();
            coreParameters.videoHeight = previewSize.getHeight();

            if (sizeListener != null)
                sizeListener.onSizeChanged(previewSize.getWidth(), previewSize.getHeight());
            renderer2.setPreviewSize(previewSize, camera2.isFront(), camera2.getCameraRotation());

            return previewSize;
        }
    }

    @Override
    public void setAudioEnabled(boolean muteSwitch) {
        this.muted = muteSwitch;
    }

    public void setCompletionCallback(CompletionCallback cb) {
        this.callback = cb;
    }

    @Override
    public void setFaceListener(com.talvetra.moment.listener.RecorderCallbacks.EffectListener faceStatusListener) {
        this.faceListener = faceStatusListener;
    }

    @Override
    public int getCameraFps() {
        return dataFps;
    }

    @Override
    public int getRenderFps() {
        return renderFps2;
    }

    @Override
    public boolean resetCamera(int displayOrientation, MRConfig mrConfig) {
        synchronized (stateLock) {
            camera2.resetCamera(displayOrientation, mrConfig);
            boolean success = camera2.startPreview(surfaceTexture2);
            focusing = false;
            focusCenter();
            if (!success) {
                if (errorListener != null)
                    errorListener.onEvent(null, -ERROR_CAMERA_START, 0);
                return false;
            }
            return true;
        }
    }

    /**
     * Replaces any existing file with a JPEG at quality 90. Any failure, including the null check,
     * is rethrown unchecked so that saveSnapshot can report it.
     */
    private void saveBitmap(Bitmap bmp, String filePath) {
        try {
            if (filePath == null || bmp == null)
                throw new NullPointerException("Bitmap or path is null");

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream out;
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Reports 0 with no error on success, or -1 with the exception on failure.
     */
    private void saveSnapshot(Bitmap bmp, String filePath) {
        try {
            saveBitmap(bmp, filePath);
            if (pictureCallback != null)
                pictureCallback.onResult(0, null);
        } catch (Exception e) {
            if (pictureCallback != null)
                pictureCallback.onResult(-1, e);
        }
    }

    /**
     * Runs on the render thread while the screen context is current. Only the bitmap capture
     * happens here; the file write runs on a new thread so the render loop is not held up. The
     * pending flag is cleared whether or not capture succeeded.
     */
    private void takeSnapshot() {
        if (snapshotPending) {
            try {
                snapshotInProgress = true;
                final Bitmap bmp = renderer2.captureBitmap(coreParameters.videoRotation);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveSnapshot(bmp, photoPath);
                    }
                }).start();
                snapshotInProgress = false;
            } catch (Exception e) {
                snapshotInProgress = false;
                if (pictureCallback != null)
                    pictureCallback.onResult(-1, e);
            }
            snapshotPending = false;
        }
    }

    @Override
    public void setSnapshotName(String name) {
        this.photoPath = name;
        if (camera2 != null)
            camera2.takePicture(null);
        snapshotPending = true;
    }

    @Override
    public void setSnapshotListener(com.talvetra.moment.listener.RecorderCallbacks.FilterCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    @Override
    public boolean isFlashTorchSupported() {
        if (null != camera2)
            return camera2.isSupportFlashOnMode();

        return false;
    }

    @Override
    public boolean isFlashAutoSupported() {

        if (null != camera2)
            return camera2.isSupportFlashAutoMode();

        return false;
    }

    @Override
    public void setFlashMode(String mode) {
        if (null != camera2)
            camera2.setFlashMode(mode);

    }

    private int clampInt(int i, int min, int max) {
        // max is checked first, so when min exceeds max the result is max.
        if (i > max)
            return max;
        if (i < min)
            return min;
        return i;
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyRethrow(...) to satisfy flow
        // analysis.
        throw (T) thrown;
    }

    public interface CompletionCallback {
        void onCompleted();
    }

    /**
     * Owns every GL call: renderer prepare and release, EGL surface creation and teardown, filter
     * installation, frame upload and drawing.
     */
    private class RenderThread extends Thread {
        /**
         * Caps each wait for a new frame, so state changes and stop requests are still handled
         * when the camera delivers nothing.
         */
        private final int pauseTime = coreParameters.threadPauseTimeForData;
        private boolean stopRequested = false;

        RenderThread(String name) {
            super(name);
        }

        /**
         * The loop checks this flag at the end of each iteration, then releases the renderer and
         * EGL surfaces on this same thread.
         */
        public void requestStop() {
            synchronized (stateLock) {
                stopRequested = true;
            }
        }

        @Override
        public void run() {
            // Both outcomes set renderReady and notify, so prepareCamera never stays blocked. A
            // failed prepare ends the thread without entering the loop.
            boolean success = renderer2.prepare((MRConfig) null, (project.android.imageprocessing.b.a_2) null);
            if (!success) {
                Log4Cam.e("Render prepare failed!");
                synchronized (renderReadyLock2) {
                    renderReady = true;
                    renderReadyLock2.notifyAll();
                }
                return;
            } else {
                synchronized (renderReadyLock2) {
                    renderReady = true;
                    renderReadyLock2.notifyAll();
                }
            }

            do {
                long sTime = System.currentTimeMillis();
                synchronized (stateLock) {
                    // A failed screen EGL setup releases whatever part was created, so the next
                    // iteration retries from scratch.
                    if (previewing) {

                        try {
                            createScreenEgl();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                if (dummyEgl != null) {
                                    dummyEgl.releaseEgl();
                                    dummyEgl = null;
                                }
                                if (screenEgl != null) {
                                    screenEgl.releaseEgl();
                                    screenEgl = null;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                screenEgl = null;
                                dummyEgl = null;
                            }
                        }
                    }

                    // The encoder surface exists only while releasing is true. The notifyAll after
                    // releasing it wakes stopRecording's timed wait.
                    if (releasing) {
                        createMediaEgl();
                    } else {
                        if (encoderEgl != null) {
                            encoderEgl.releaseEgl();
                            encoderEgl = null;
                            stateLock.notifyAll();
                        }

                    }

                    if (filterChanged)
                        releaseFilterInput();
                }

                synchronized (frameLock2) {
                    if (!frameReady2) {
                        try {
                            frameLock2.wait(pauseTime);
                        } catch (InterruptedException e) {
                        }

                    }
                    // no new frame: skip rendering and check for stop
                    if (!frameReady2) {
                        // continue in a do-while jumps to the stop check, so a stop request is
                        // honoured even when no frame arrives.
                        continue;
                    }
                    int vw = coreParameters.previewVideoWidth, vh = coreParameters.previewVideoHeight;
                    int frameSize = vw * vh;

                    // Heap copies are allocated once, so the processing thread can refill the
                    // direct buffers as soon as the slot is released below.
                    if (renderYBuffer == null && frameSize > 0)
                        renderYBuffer = ByteBuffer.allocate(frameSize);
                    if (renderUVBuffer == null && frameSize > 0)
                        renderUVBuffer = ByteBuffer.allocate(frameSize / 2);
                    if (yBuffer2 != null && renderYBuffer != null) {
                        renderYBuffer.position(0);
                        renderYBuffer.put(yBuffer2);
                    }
                    if (uvBuffer2 != null && renderUVBuffer != null) {
                        renderUVBuffer.position(0);
                        renderUVBuffer.put(uvBuffer2);
                    }
                    renderYBuffer.position(0);
                    renderUVBuffer.position(0);

                    if (renderUVBuffer != null && renderYBuffer != null) {
                        renderer2.updateFrame(renderYBuffer, renderUVBuffer);
                    }

                    // Clearing the flag under frameLock2 lets copyFrameToBuffers accept the next
                    // frame.
                    frameReady2 = false;
                }

                try {
                    // Drawing happens outside frameLock2, so the processing thread can fill the
                    // slot while this frame renders.
                    renderFrame();
                } catch (Exception e) {
                    if (errorListener != null)
                        errorListener.onEvent(null, -ERROR_RENDER, 0);
                }
            } while (!stopRequested);
            renderer2.release();
            releaseEgls();
        }
    }
}
