/*
 * Runs a camera preview and recording pipeline. Camera frames arrive in onData and are posted to a
 * HandlerThread, where dispatchFrame optionally runs body-landmark and face/beauty processing. The
 * Y and UV planes are then copied into shared buffers guarded by frameLock, and frameReady is set.
 * A RenderThread waits on frameLock, hands each frame to the RenderEngine, and draws it to a
 * screen EGL surface and, while recording, to an encoder EGL surface; both surfaces share a dummy
 * EGL context. The expected call order is init (or a non-null constructor argument),
 * prepareCamera, startPreview, then startRecording/stopRecording, and finally stopRecordingPreview
 * or release.
 */
package com.talvetra.moment;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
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
import com.core.glcore.cv.FaceRigDataInfo;
import com.core.glcore.cv.MMCVInfo;
import com.core.glcore.cv.MMFrameInfo;
import com.core.glcore.cv.MMParamsInfo;
import com.core.glcore.gl.EGL14Wrapper;
import com.core.glcore.util.BitmapPrivateProtocolUtil;
import com.core.glcore.util.BodyLandHelper;
import com.core.glcore.util.CameraUtil;
import com.core.glcore.util.FacerigHelper;
import com.core.glcore.util.Log4Cam;
import com.core.glcore.util.SegmentHelper;
import com.core.glcore.util.XEFaceInfoHelper;
import com.talvetra.mdlog.MDLog;
import com.talvetra.moment.callback.RecorderCallbacks;
import com.talvetra.moment.control.stats.FrameStats;
import com.talvetra.moment.control.stats.FrameStatsListener;
import com.talvetra.moment.mediautils.AudioRecorder;
import com.talvetra.moment.mediautils.FaceFeatureEntity;
import com.talvetra.moment.mediautils.RecordHelper;
import com.talvetra.moment.render.RenderEngine;
import com.talvetra.moment.model.RecorderStatus;
import com.talvetra.moment.util.ThreadNameUtil;
import com.momo.xeengine.cv.CVBody;
import com.welnotec.bodylandmark.BodyLandmarkPostInfo;
import com.welnotec.facerecog4pet.FaceRecog4Pet;
import com.welnotec.facerecog4pet.FaceRecog4PetInfo;
import com.welnotec.facerig.FaceRig;
import com.welnotec.videoprocessor.VideoParams;
import com.welnotec.videoprocessor.VideoProcessor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class VideoClient implements ICamera.ICameraDataCallback {

    /**
     * Owns the GL loop. Each pass does three things: under lock it creates or releases EGL
     * surfaces to match the preview and recording flags, under frameLock it waits for and uploads
     * a frame, and under recordLock it draws.
     */
    private class RenderThread extends Thread {
        /**
         * Read once when the thread object is built, so later changes to
         * parameters.threadPauseTimeForData do not affect a running thread. It is the wait timeout
         * in milliseconds for each pass.
         */
        private final int threadPauseTime = parameters.threadPauseTimeForData;
        private boolean isStopRequested = false;
        RenderThread(String name) {
            super(name);
        }
        /**
         * Only sets the flag. The loop reads it at the end of each pass, so the thread finishes
         * its current pass before it releases the renderer and EGL objects.
         */
        public void requestStop() {
            synchronized (lock) {
                isStopRequested = true;
            }
        }

        public void run() {
            // Even on failure, renderReady is set and waiters are notified. Without that,
            // prepareCamera would block forever in renderReadyLock.wait(); the thread then exits
            // without entering the loop.
            if (!renderer.prepare((MRConfig) null, (project.android.imageprocessing.b.a_2) null)) {
                Log4Cam.e("Render prepare failed!");
                synchronized (renderReadyLock) {
                    renderReady = true;
                    renderReadyLock.notifyAll();
                }
                return;
            }
            synchronized (renderReadyLock) {
                renderReady = true;
                renderReadyLock.notifyAll();
            }

            // The renderer was prepared on this thread, and every GL call below also runs here,
            // including the filter swap and the release after the loop.
            do {
                long startTime = System.currentTimeMillis();
                synchronized (lock) {
                    if (isPreviewing) {
                        try {
                            // The screen surface is built lazily on each pass while previewing. If
                            // it fails, both the dummy and screen wrappers are dropped so that the
                            // next pass rebuilds them from scratch.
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
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                screenEgl = null;
                                dummyEgl = null;
                            }
                        }
                    }
                    // The encoder surface exists only while isRecording is true. Releasing it
                    // calls notifyAll on lock, which ends stopRecording's timed wait early.
                    if (isRecording) {
                        createMediaEgl();
                    } else {
                        if (encoderEgl != null) {
                            encoderEgl.releaseEgl();
                            encoderEgl = null;
                            lock.notifyAll();
                        }
                    }
                    // Filters queued by setInputFilter/addFilter are applied here, so that
                    // renderer.setFilter runs on the GL thread.
                    if (hasPendingFilter) {
                        releaseFilterInput();
                    }
                }

                synchronized (frameLock) {
                    // Waits at most threadPauseTime ms. In a do-while, the continue below jumps to
                    // the stop check, so a stop request is still honoured when no frames arrive.
                    if (!frameReady) {
                        try {
                            frameLock.wait(threadPauseTime);
                        } catch (InterruptedException e) {
                        }
                    }

                    if (!frameReady) {
                        continue;
                    }

                    // This is the Y-plane size of an NV21 frame. For example, 1280x720 gives
                    // 921600 Y bytes and 460800 interleaved UV bytes.
                    int needLen = parameters.previewVideoWidth * parameters.previewVideoHeight;
                    // The preview size changed since the render buffers were allocated. All four
                    // buffers are dropped and this frame is skipped, so each side reallocates at
                    // the new size.
                    if (renderYBuffer != null && needLen != renderYBuffer.capacity()) {
                        renderYBuffer.clear();
                        renderYBuffer = null;
                        renderUVBuffer.clear();
                        renderUVBuffer = null;
                        yBuffer.clear();
                        yBuffer = null;
                        uvBuffer.clear();
                        uvBuffer = null;
                        continue;
                    }

                    // The render-side copies are heap buffers sized from parameters, while the
                    // source buffers are direct buffers sized from previewPixelCount.
                    if (renderYBuffer == null && needLen > 0) {
                        renderYBuffer = ByteBuffer.allocate(needLen);
                    }

                    if (renderUVBuffer == null && needLen > 0) {
                        renderUVBuffer = ByteBuffer.allocate(needLen / 2);
                    }

                    if (yBuffer != null && renderYBuffer != null) {
                        // put(ByteBuffer) copies the source from its position to its limit.
                        // copyFrameToBuffers left that position at 0, so the whole plane is
                        // copied.
                        renderYBuffer.position(0);
                        renderYBuffer.put(yBuffer);
                    }

                    if (uvBuffer != null && renderUVBuffer != null) {
                        renderUVBuffer.position(0);
                        renderUVBuffer.put(uvBuffer);
                    }

                    // Rewinds the buffers so that updateFrame reads from the first byte.
                    renderYBuffer.position(0);
                    renderUVBuffer.position(0);

                    if (renderUVBuffer != null && renderYBuffer != null) {
                        renderer.updateFrame(renderYBuffer, renderUVBuffer);
                    }

                    // Clearing the flag lets copyFrameToBuffers and dispatchFrame accept the next
                    // camera frame. Until then, every new frame is dropped.
                    frameReady = false;
                }

                synchronized (recordLock) {
                    try {
                        // A draw failure is reported as -MSG_PREVIEW_ERROR, and the loop keeps
                        // running.
                        renderFrame();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(eventListener != null) {
                            eventListener.onEvent(null, -MSG_PREVIEW_ERROR,0);
                        }

                    }
                }
            } while (!isStopRequested);
            // Runs on this thread after the stop request, so the renderer and EGL contexts are
            // torn down where they were created.
            renderer.release();
            releaseEgls();
            MDLog.i("Render-momo", "---render---");
        }
    }

    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Called at the start of processFrame, which runs only when beauty is enabled.
     */
    public interface FrameListener {
        void onFrameProcessed();
    }

    private final String TAG = "VideoClient";

    /**
     * These codes are sent negated through eventListener.onEvent, e.g. -302.
     */
    final int MSG_CAMERA_ERROR = 302;
    final int MSG_ENCODE_ERROR = 303;
    final int MSG_PREVIEW_ERROR = 305;
    public FrameStats renderInfo;

    /**
     * Not used for timing in this class. isRectChanged uses it as the focus-coordinate threshold
     * (60 units out of 2000).
     */
    int frameRate = 60;
    /**
     * Guards the preview and recording flags, the EGL wrappers, the pending filter and some
     * listeners. The render thread holds it at the start of each pass.
     */
    final Object lock = new Object();
    private Object videoProcessorLock = new Object();

    /**
     * Pairs with renderReady so that prepareCamera can block until the render thread has run
     * renderer.prepare.
     */
    private final Object renderReadyLock = new Object();
    final Object stateLock = new Object();
    private final int renderRetryCount = 2;
    /**
     * Guards yBuffer, uvBuffer, frameReady and the render-side buffers.
     */
    private final Object frameLock = new Object();
    /**
     * Held around each renderFrame call.
     */
    private final Object recordLock = new Object();
    /**
     * Passed to AudioRecorder.prepare in startPreview.
     */
    int audioBufferSize = 1024;
    private long startTime;
    long recordStartTime; // recording start time (uptime)

    ICamera camera;

    RenderEngine renderer;
    AudioRecorder audioRecorder;
    FaceFeatureEntity faceFeatureEntity;
    private RecordHelper recordHelper;

    Surface mediaSurface;
    private VideoProcessor videoProcessor;
    protected Object surface;
    private FaceRig faceRig;
    private BodyLandmarkPostInfo bodyLandPostInfo;
    SurfaceTexture surfaceTexture;

    boolean isPreviewing = false; //是否正在预览显示
    boolean isRecording = false;//is recording
    private boolean hasPendingFilter = false;
    String snapshotPath;
    MRCoreParameters parameters;
    SizeListener sizeListener;
    private FaceDetectInterface faceDetector = null;
    private project.android.imageprocessing.b.a_2 inputFilter = null;
    private project.android.imageprocessing.e.b_2 imageFilter;

    private Bundle requestParams = new Bundle();
    /**
     * Heap copies that the render thread fills from yBuffer/uvBuffer and passes to
     * renderer.updateFrame.
     */
    private ByteBuffer renderYBuffer = null;
    private ByteBuffer renderUVBuffer = null;
    /**
     * Direct buffers filled on the processing thread by copyFrameToBuffers. yBuffer holds
     * width*height bytes and uvBuffer half that.
     */
    private ByteBuffer yBuffer;
    private ByteBuffer uvBuffer;
    /**
     * True from the moment copyFrameToBuffers fills the buffers until the render thread consumes
     * them. While it is true, new frames are dropped.
     */
    private Boolean frameReady = false;
    /**
     * Set by switchCamera. While it is true, shouldSkipFrame counts skipCount down and suppresses
     * drawing.
     */
    private Boolean isCapturing = false;
    protected int skipCount = 2;

    private RenderThread screenRenderThread = null;
    /**
     * dummyEgl supplies the shared context. screenEgl draws to the display surface and encoderEgl
     * to mediaSurface, both created from dummyEgl.mEGLContext.
     */
    EGL14Wrapper screenEgl = null;
    EGL14Wrapper dummyEgl = null;
    EGL14Wrapper encoderEgl = null;

    /**
     * Processes camera frames off the camera callback thread. Both are recreated by startPreview
     * and switchCamera.
     */
    HandlerThread previewThread;
    Handler renderHandler;

    private boolean beautyEnabled = false;
    private float warpLevel2 = 0;
    private float warpLevel1 = 0;
    /**
     * The default is 1. setWarpType maps an incoming 1 to 9, so only this initial value can reach
     * paramsInfo as 1.
     */
    private int warpType = 1;

    private int cameraFacingMode = Camera.CameraInfo.CAMERA_FACING_BACK;

    //计算fps
    private long dataFpsTime = 0;
    private int dataFrameCount = 0;
    private int pendingFrames = 0;
    private boolean renderReady = false;
    private boolean audioEnabled = false;
    /**
     * While this is true, renderFrame skips screen drawing. It is cleared when the background save
     * finishes or fails.
     */
    private boolean snapshotInProgress = false;
    /**
     * When true, onData drops every frame.
     */
    boolean isStopped = false;
    /**
     * faceDetectInterval is the number of face frames between refocus calls, and 0 turns face
     * handling off. noFaceInterval is the number of consecutive faceless frames before the front
     * camera refocuses on the centre.
     */
    private int faceDetectInterval = 100;
    private int noFaceInterval = 100;

    public boolean enabledFlag = false;

    private RecorderCallbacks.FilterCallback snapshotListener;
    private RecorderCallbacks.StatusCallback statusCallback;
    RecorderCallbacks.EventListener eventListener;
    private RecorderCallbacks.EffectListener faceListener;
    RecorderCallbacks.FrameCallback recordListener;
    RecorderCallbacks.AudioListener audioListener;
    ICamera.ICameraDataCallback cameraDataCallback;
    private boolean previewActive = false;
    /**
     * Holds the last focus rectangle sent to the camera, in -1000..1000 focus space. isRectChanged
     * compares new rectangles against it.
     */
    private Rect focusArea = new Rect(0, 0, 0, 0);
    private int faceFrameCounter = 0;
    private int noFaceCounter = 0;
    private FrameListener frameListener;

    //frame per second of rander.
    protected int renderFrameCount = 0;
    protected long renderFpsTime = 0;
    protected int renderFps = 20;
    protected int cameraFps = 20;
    protected long processTime = 0;
    private boolean renderEnabled = true;
    private boolean snapshotRequested = false;
    /**
     * The Y-plane byte count used by copyFrameToBuffers. It is set in startPreview and
     * switchCamera from the current preview size.
     */
    int previewPixelCount = 0;
    private boolean faceRecogPetEnabled = false;
    /**
     * Gates pet face recognition. It is cleared after a feature is extracted, so each enable
     * yields at most one extraction.
     */
    private boolean recordingEnabled = false;
    private FaceRecog4Pet faceRecog4Pet = null;
    private String watermarkPath = null;
    private String filterPath = null;
    private List<String> modelPaths = null;
    private boolean expressionEnabled = false;
    private boolean eyeClassifyEnabled = false;
    /**
     * Set by setModelPaths and cleared once VideoProcessor.LoadModel runs on the processing
     * thread.
     */
    private boolean modelsPending = false;
    private RecorderCallbacks.RenderListener renderListener;
    private RecorderCallbacks.RecordListener audioRecordListener;
    protected FrameStatsListener statsListener;
    /**
     * When true, cacheFrame keeps returning the first frame it copied.
     */
    boolean keepLastFrame = false;
    String recordPath;
    MMCVInfo cvInfo;
    private byte[] rotatedFrame;
    /**
     * These are reused for every frame rather than reallocated. processFrame and
     * processBodyLandmark both overwrite frameInfo.
     */
    MMFrameInfo frameInfo;
    MMParamsInfo paramsInfo;

    /**
     * Static package-level entry points that reach the private saveSnapshot and dispatchFrame.
     * Each runs on whatever thread calls it.
     */
    static void handleSnapshot(VideoClient client, Bitmap bitmap, String path) {
        client.saveSnapshot(bitmap, path);
    }

    static void handleFrame(VideoClient client, byte[] data) {
        client.dispatchFrame(data);
    }

    /**
     * The reusable CV structures are always created. With null parameters, camera, renderer and
     * recordHelper stay null until init is called, and most methods dereference them.
     */
    public VideoClient(MRCoreParameters parameters) {
        frameInfo = new MMFrameInfo();
        paramsInfo = new MMParamsInfo(1);
        cvInfo = new MMCVInfo();
        if (parameters != null) {
            init(parameters);
        }
    }

    /**
     * Creates a fresh camera, renderer and record helper from the same parameters object. Later
     * code writes computed sizes back into that object.
     */
    public void init(MRCoreParameters parameters) {
        this.parameters = parameters;
        camera = new MCamera(this.parameters);
        renderer = new RenderEngine(this.parameters);
        isPreviewing = false;
        isRecording = false;
        recordHelper = new RecordHelper();

    }

    /**
     * Detaching the data callback first stops onData from feeding frames during teardown.
     * stopRecording's lock.wait releases this lock while waiting, even though it is held
     * re-entrantly here, so the render thread can still run.
     */
    public void release() {
        synchronized (lock) {
            if (camera != null) {
                camera.setCameraDataCallback(null);
                camera.stopPreview();
            }
            if (renderer != null) {
                stopRecording();
                stopRecordingPreview();
            }

            if (recordHelper != null) {
                recordHelper.release();
                recordHelper = null;
            }

            if (faceRig != null) {
                faceRig.Release();
                faceRig = null;
            }
        }
    }

    /**
     * Prepares the camera, registers this object for frames, and starts the render thread once,
     * blocking until its prepare step finishes. It then derives the displayed video size and
     * configures the record helper. Returns false only when camera.prepare fails.
     */
    public boolean prepareCamera(int mCameraId, MRConfig config) {
        synchronized (lock) {
            if (!camera.prepare(mCameraId, config)) {
                Log4Cam.e("Camera prepare Failed!");
                return false;
            }
            camera.setCameraDataCallback(this);
            focusArea = new Rect();
            MDLog.i(TAG, Build.MODEL);
            // renderReady is reset before the thread starts. If the thread signalled before this
            // block is entered, the renderReady check skips the wait that would otherwise never be
            // notified.
            if (screenRenderThread == null) {
                renderReady = false;
                screenRenderThread = new RenderThread("ScreenRenderThread" + ThreadNameUtil.getSuffix());
                screenRenderThread.start();
                // synchronize with renderThread
                synchronized (renderReadyLock) {
                    try {
                        if (renderReady) {
                            renderReadyLock.notifyAll();
                        } else {
                            renderReadyLock.wait();
                        }
                    } catch (InterruptedException e) {
                        Log4Cam.e(e.getMessage());
                    }
                }
            }
            Size sizeLayout = CameraUtil.reScaleSize(new Size(parameters.previewVideoWidth, parameters.previewVideoHeight),
                    new Size(parameters.visualWidth, parameters.visualHeight), camera.getCameraRotation());
            // The visible size is recomputed from preview size, view size and rotation.
            // updatePreviewSize later overwrites it using a different helper.
            parameters.videoWidth = sizeLayout.getWidth();
            parameters.videoHeight = sizeLayout.getHeight();
            parameters.cameraDataRotation = camera.getCameraRotation();

            if (recordHelper != null) {
                // Rotation rule: if videoRotation is 0, the camera rotation is used; otherwise the
                // value is 270 - videoRotation. For example, videoRotation 90 gives 180.
                recordHelper.configure(parameters.previewVideoWidth, parameters.previewVideoHeight,
                        parameters.videoRotation == 0 ? camera.getCameraRotation() : 270 - parameters.videoRotation,
                        camera.getCameraRotation(), camera.isFront(), ImageFormat.NV21);
            }
            // Read by renderFrame, which passes this bundle to faceFeatureEntity on every encoded
            // frame when encoderGopMode is 1.
            requestParams.putInt("request-sync", 1);
            Log4Cam.d(TAG, Build.MODEL);
            return true;
        }
    }

    /**
     * Holds both lock and frameLock, so no frame copy or upload overlaps the switch. Any
     * exception, including one from quitting the old processing thread, is reported as
     * -MSG_ENCODE_ERROR and returns false.
     */
    public boolean switchCamera(int mCameraId, MRConfig config) {
        synchronized (lock) {
            synchronized (frameLock) {
                try {
                    previewThread.quit();
                    // Discards the frame pending from the old camera, so the render thread does
                    // not upload data of the old size.
                    frameReady = false;
                    camera.switchCamera(mCameraId, config);
                    updatePreviewSize();

                    if (audioRecordListener != null) {
                        audioRecordListener.onEncodeSizeChanged(parameters.encodeWidth, parameters.encodeHeight);
                    }

                    // The new camera may use a different preview size, so the Y-plane length used
                    // by copyFrameToBuffers is recomputed.
                    previewPixelCount = parameters.previewVideoWidth * parameters.previewVideoHeight;

                    boolean isPreviewingFlag = camera.startPreview(surfaceTexture);

                    if (!isPreviewingFlag) {
                        if (eventListener != null) {
                            eventListener.onEvent(null, -MSG_ENCODE_ERROR, 0);
                        }
                        return false;
                    }

                    if (recordHelper != null) {
                        recordHelper.configure(parameters.previewVideoWidth, parameters.previewVideoHeight,
                                parameters.videoRotation == 0 ? camera.getCameraRotation() : 270 - parameters.videoRotation,
                                camera.getCameraRotation(), camera.isFront(), ImageFormat.NV21);
                    }

                    // The old processing thread was quit above, so a new one is needed before
                    // onData can post frames again.
                    previewThread = new HandlerThread("previewDataProcess");
                    previewThread.start();
                    renderHandler = new Handler(previewThread.getLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (eventListener != null) {
                        eventListener.onEvent(null, -MSG_ENCODE_ERROR, 0);
                    }
                    return false;
                }

            }

            startTime = System.currentTimeMillis();
            previewActive = true;

            // Makes the render thread skip its next two passes; see shouldSkipFrame.
            isCapturing = true;
            skipCount = 2;

            return true;
        }
    }


    /**
     * Does nothing when preview is already running. The camera renders into the renderer's
     * SurfaceTexture, and the processing thread and audio recorder start only after the camera
     * binds. isPreviewing is set last, so the render thread builds the screen EGL only after
     * everything else is ready.
     */
    public void startPreview(Object surface) {
        synchronized (lock) {
            if (isPreviewing) {
                return;
            }

            // Stored before the bind check, so the render thread's createScreenEgl sees it. On
            // bind failure isPreviewing stays false and no screen EGL is built.
            this.surface = surface;
            surfaceTexture = renderer.getSurfaceTexture();
            previewPixelCount = parameters.previewVideoWidth * parameters.previewVideoHeight;
            updatePreviewSize();
            boolean bindCamera = camera.startPreview(surfaceTexture);

            camera.setOnCameraErrorCallback(new CameraErrorHandler(this));
            if (!bindCamera) {
                if (eventListener != null) {
                    eventListener.onEvent(null, -MSG_ENCODE_ERROR, 0);
                }
                return;
            }

            previewThread = new HandlerThread("previewDataProcess");
            previewThread.start();
            renderHandler = new Handler(previewThread.getLooper());

            int audioRecorderSampleRate = parameters.audioRecoderSampleRate;
            int audioRecorderChannelConfig = parameters.audioRecoderChannelConfig;
            int audioBitrate = parameters.audioBitrate;

            // startRecording requires this recorder to be running. A new one is created on each
            // successful startPreview.
            audioRecorder = new AudioRecorder();
            audioRecorder.prepare(audioRecorderSampleRate, 16,
                    audioRecorderChannelConfig, audioBufferSize);
            audioRecorder.start();

            isPreviewing = true;
        }
    }

    /**
     * Stops the camera and audio, asks the render thread to finish (without joining it), quits
     * frame processing, and drops the pet recognizer. The VideoProcessor is released after lock is
     * left, under videoProcessorLock, so a frame already inside processFrame completes first.
     */
    public void stopRecordingPreview() {
        synchronized (lock) {
            if (!isPreviewing) {
                return;
            }
            if (camera != null) {
                camera.stopPreview();
            }

            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder.release();
                audioRecorder = null;
            }

            if (screenRenderThread != null) {
                screenRenderThread.requestStop();
                // Clearing the reference makes the next prepareCamera start a new render thread.
                screenRenderThread = null;
            }

            if (previewThread != null) {
                previewThread.quit();
            }

            synchronized (videoProcessorLock) {
                if (faceRecog4Pet != null) {
                    faceRecog4Pet.Release();
                    faceRecog4Pet = null;
                }
            }

            surface = null;
            isPreviewing = false;

        }
        // processFrame recreates a VideoProcessor lazily if another frame reaches it later.
        synchronized (videoProcessorLock) {
            if (videoProcessor != null) {
                videoProcessor.Release();
                videoProcessor = null;
            }
        }
    }

    //这个是开启录制视频编码
    public void startRecording() {
        // Recording can start only while the audio recorder is capturing. In that case the filter
        // and watermark paths are pushed to the helper and the start work runs on its own thread.
        // Otherwise the recorder is restarted and -MSG_CAMERA_ERROR is sent, so the caller has to
        // call this again.
        if (audioRecorder != null) {
            if (audioRecorder.isRecording()) {
                String threadName;

                if (recordHelper != null) {
                    recordHelper.setFilterPath(filterPath);
                    recordHelper.setWatermarkPath(watermarkPath);
                }


                long startRecodingTime = System.currentTimeMillis();
                threadName = String.valueOf(startRecodingTime);
                Thread mRecordingStartThread = new Thread(new RecordingStarter(this), "StartRecording" + ThreadNameUtil.getSuffix());
                mRecordingStartThread.start();

            } else {
                audioRecorder.stop();
                audioRecorder.start();
                if (eventListener != null) {
                    eventListener.onEvent(null, -MSG_CAMERA_ERROR, 0);
                }
            }

        } else {
            // No recorder exists before startPreview or after stopRecordingPreview.
            if (eventListener != null) {
                eventListener.onEvent(null, -MSG_CAMERA_ERROR, 0);
            }
        }
    }

    /**
     * The helper is stopped first. Then isRecording is cleared and the method waits up to 200 ms,
     * ended early when the render thread releases encoderEgl and notifies. Returns null if not
     * recording. Duration is the uptime now minus recordStartTime; for example, a start at 10000
     * and a stop at 25000 give 15000 ms.
     */
    public RecorderStatus stopRecording() {
        if (recordHelper != null) {
            recordHelper.stopRecording();
        }
        synchronized (lock) {
            try {
                if (!isRecording) {
                    return null;
                }
                isRecording = false;
                // wait releases lock, which lets the render thread take it, see isRecording false
                // and release the encoder surface.
                lock.wait(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (audioRecorder != null) {
                audioRecorder.setCallback(null);
            }


            if (faceFeatureEntity != null) {
                faceFeatureEntity.release();
                faceFeatureEntity = null;
            }
            if (statusCallback != null)
                statusCallback.onRecordStopped();
        }
        RecorderStatus status = new RecorderStatus();
        status.setPath(recordPath);
        status.setDuration(SystemClock.uptimeMillis() - recordStartTime);

        return status;
    }

    public void setWarpLevel2(float level) {
        warpLevel2 = level;
    }

    /**
     * Maps 1 to 9 and stores every other value unchanged.
     */
    public void setWarpType(int warpType) {
        if (warpType == 1) {
            warpType = 9;
        }
        this.warpType = warpType;
    }

    public void setWarpLevel1(float level) {
        warpLevel1 = level;
    }

    public void setBeautyEnabled(boolean beautyEnabled) {
        this.beautyEnabled = beautyEnabled;
    }

    /**
     * Negative values are ignored. 0 turns off handleFaceInfo in processFrame, which also keeps
     * the modulo in handleFaceInfo from ever dividing by zero.
     */
    public void setFaceDetectInterval(int interval) {
        if (interval < 0)
            return;
        faceDetectInterval = interval;
    }

    /**
     * write data into the file path given
     * @param fileName
     *   the name of the file to opened for writing.
     * @param data
     *   the array of bytes to be written.
     */
    private boolean writeFile(String fileName, byte[] data) {
        // Returns true after write, flush and close succeed, and false after printing any open or
        // write exception.
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileName);
            out.write(data);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * process the frame from camera,include beauty. And call the recordHelper to encode.
     * @param data
     *   the data obtained by camera.
     */
    private void processFrame(byte data[]) {
        // Runs on the processing thread when beauty is enabled. It fills the shared frame and
        // parameter objects, runs FaceRig if that is enabled, and otherwise runs either the pet
        // recogniser or the VideoProcessor. It then fills cvInfo, drives face focus, copies planes
        // for rendering and feeds the recorder.
        FaceRigDataInfo singleFaceRigInfo = null;
        if (frameListener != null) {
            frameListener.onFrameProcessed();
        }
        if (parameters != null) {
            // These are static settings, so they apply to every SegmentHelper user. They are
            // refreshed on each frame to follow camera switches.
            SegmentHelper.setWidth(parameters.previewVideoWidth);
            SegmentHelper.setHeight(parameters.previewVideoHeight);
            SegmentHelper.setRotateDegree(parameters.videoRotation == 0 ? camera.getCameraRotation() : 270 - parameters.videoRotation);
            SegmentHelper.setRestoreDegree(camera.getCameraRotation());
            SegmentHelper.setIsFrontCamera(camera.isFront());
        }


        long rosTime = System.currentTimeMillis();
        frameInfo.setFormat(ImageFormat.NV21);
        frameInfo.setWidth(parameters.previewVideoWidth);
        frameInfo.setHeight(parameters.previewVideoHeight);
        // wrap(data).array() returns data itself, so the frame is passed without copying.
        frameInfo.setDataPtr(ByteBuffer.wrap(data).array());
        frameInfo.setDataLen(data.length);
        // The row stride equals the width, because the NV21 Y plane is one byte per pixel.
        frameInfo.setStep_(1 * parameters.previewVideoWidth);
        
        paramsInfo.setRotateDegree(parameters.videoRotation == 0 ? camera.getCameraRotation() : 270 - parameters.videoRotation);
        paramsInfo.setRestoreDegree(camera.getCameraRotation());
        paramsInfo.setFlipedShow(camera.isFront());
        paramsInfo.setAsynchronousFaceDetect(true);

        // Beauty and skin switches are always on here. Only the warp, expression and
        // eye-classification settings come from setters.
        paramsInfo.setBeautySwitch(true);
        paramsInfo.setSkinSwitch(true);
        paramsInfo.setWarpType(warpType);
        paramsInfo.setWarpLevel1(warpLevel1);
        paramsInfo.setWarpLevel2(warpLevel2);
        paramsInfo.setExpressionSwitch(expressionEnabled);
        paramsInfo.setEyeClassifySwitch(eyeClassifyEnabled);
        paramsInfo.setFov(45.0);
        paramsInfo.setzFar(2000.0);
        paramsInfo.setzNear(0.01);
        paramsInfo.setFaceWarpGradualSwitch(false);


        if (FacerigHelper.isUseFacerig()) {
            singleFaceRigInfo = FacerigHelper.process(frameInfo, paramsInfo);
        }

        cvInfo.setSingleFaceRigInfo(singleFaceRigInfo);

        // The pet and VideoProcessor paths run only when FaceRig produced no result for this
        // frame.
        if (singleFaceRigInfo == null) {
            if (faceRecogPetEnabled) {
                synchronized (videoProcessorLock) {
                    // The recogniser runs only after loadFaceRecogModel succeeded and while
                    // setRecordingEnabled(true) is in effect.
                    if (faceRecog4Pet != null && recordingEnabled) {
                        FaceRecog4PetInfo faceRecog4PetInfo = new FaceRecog4PetInfo();
                        faceRecog4Pet.ProcessFrame(frameInfo.getFrame(), (VideoParams) paramsInfo.getParams(), faceRecog4PetInfo);
                        if (renderListener != null) {
                            renderListener.onRecogState(faceRecog4PetInfo.ret_state_);
                            // ret_state_ 0 delivers the feature once. recordingEnabled is then
                            // cleared, so later frames skip recognition until it is enabled again.
                            if (faceRecog4PetInfo.ret_state_ == 0 && recordingEnabled) {
                                renderListener.onFeatureExtracted(faceRecog4Pet.getFeature());
                                recordingEnabled = false;
                            }
                        }
                    }
                }
            } else {
                synchronized (videoProcessorLock) {
                    // Created on the first frame that needs it, and again after
                    // stopRecordingPreview releases it.
                    if (videoProcessor == null) {
                        videoProcessor = new VideoProcessor();
                    }

                    // Models load on this thread only when exactly two paths were given, passed in
                    // list order. Otherwise modelsPending stays set.
                    if (modelsPending && modelPaths != null && modelPaths.size() == 2) {
                        videoProcessor.LoadModel(modelPaths.get(0), modelPaths.get(1));
                        modelsPending = false;
                    }
                    
                    videoProcessor.ProcessFrame(frameInfo.getFrame(), (VideoParams) paramsInfo.getParams(), cvInfo.getVideoInfo());
                    cvInfo.adjustMMCVInfo(warpType);
                }
            }
        }

        // In pet mode cvInfo carries no warp points, whatever the processors above set.
        if (faceRecogPetEnabled) {
            cvInfo.setSrcWarpPoints(null);
            cvInfo.setDstWarpPoints(null);
        }

        // Times only the CV stage. onRenderFrame reports it through FrameStats.
        processTime = System.currentTimeMillis() - rosTime;

        cvInfo.setFrontCamera(camera.isFront());
        cvInfo.setCameraDegree(parameters.videoRotation == 0 ? camera.getCameraRotation() : 270 - parameters.videoRotation);
        cvInfo.setRestoreDegree(camera.getCameraRotation());
        cvInfo.setFrameData(data);
        cvInfo.setWidth(parameters.previewVideoWidth);
        cvInfo.setHeight(parameters.previewVideoHeight);

        if (faceDetectInterval > 0) {
            handleFaceInfo(cvInfo);
        }

        // recordHelper.feedFrame below runs whether or not copyFrameToBuffers accepted this frame.
        copyFrameToBuffers(data, cvInfo);

        if (recordHelper != null) {
            recordHelper.feedFrame(data);
        }


        long endT = System.currentTimeMillis();
    }


    /**
     * Camera callback. It counts frames in windows longer than one second; the first call sees
     * dataFpsTime 0, so it reports 1 fps and starts a real window. Frames are posted to the
     * processing thread, and any that arrive before startPreview creates the handler are dropped.
     */
    @Override
    public void onData(byte[] data) {
        if (isStopped) {
            return;
        }
        dataFrameCount++;

        if (System.currentTimeMillis() - dataFpsTime > 1000) {
            cameraFps = dataFrameCount;
            dataFrameCount = 0;
            dataFpsTime = System.currentTimeMillis();
            Log4Cam.e(TAG ,"Camera capture fps is " + cameraFps);
        }

        if (previewThread != null && renderHandler != null) {
            renderHandler.post(new FrameTask(this, data));
        }

    }

    /**
     * When keepLastFrame is set, returns a copy of the first frame seen after enabling and keeps
     * returning it, freezing the image. When it is cleared, drops the copy and returns src.
     */
    byte[] cacheFrame(byte[] src)
    {
        if (keepLastFrame)
        {
            if (rotatedFrame == null)
            {
                rotatedFrame = Arrays.copyOf(src, src.length);
            }
            return rotatedFrame;
        }
        else
        {
            if (rotatedFrame != null)
            {
                rotatedFrame = null;
            }
        }
        return src;
    }

    private void processBodyLandmark(byte[] data) {
        // Uses a fresh parameter object with argument 5 on each call but shares frameInfo with
        // processFrame, which later overwrites the same fields. bodyLandPostInfo is reused across
        // frames.
        MMParamsInfo paramsInfoTemp = new MMParamsInfo(5);
        frameInfo.setFormat(ImageFormat.NV21);
        frameInfo.setWidth(parameters.previewVideoWidth);
        frameInfo.setHeight(parameters.previewVideoHeight);
        frameInfo.setDataPtr(ByteBuffer.wrap(data).array());
        frameInfo.setDataLen(data.length);
        frameInfo.setStep_(1 * parameters.previewVideoWidth);

        paramsInfoTemp.setRotateDegree(parameters.videoRotation == 0 ? camera.getCameraRotation() : 270 - parameters.videoRotation);
        paramsInfoTemp.setRestoreDegree(camera.getCameraRotation());
        paramsInfoTemp.setFlipedShow(camera.isFront());

        if(bodyLandPostInfo == null){
            bodyLandPostInfo = new BodyLandmarkPostInfo();
        }
        BodyLandHelper.process(frameInfo, paramsInfoTemp, bodyLandPostInfo);
        // The converted body infos are handed to CVBody.a.
        CVBody.a(BodyLandHelper.transBodyInfos(bodyLandPostInfo));

    }

    /**
     * Drops the frame early while the previous one is still waiting for upload, so neither
     * processing nor recording sees it. With beauty off, only the basic cvInfo fields are set and
     * cameraDegree uses the raw camera rotation, unlike processFrame.
     */
    private void dispatchFrame(byte[] data) {

        if (frameReady || data == null) {
            return;
        }

        if (BodyLandHelper.isUseBodyLand() && BodyLandHelper.rightHardware()) {
            processBodyLandmark(data);
        }

        if (beautyEnabled) {
            processFrame(data);
        } else {
            cvInfo.width = parameters.previewVideoWidth;
            cvInfo.height = parameters.previewVideoHeight;
            cvInfo.cameraDegree = camera.getCameraRotation();
            cvInfo.frameData = data;
            cvInfo.isFrontCamera = camera.isFront();
            long st = System.currentTimeMillis();
            copyFrameToBuffers(data, cvInfo);
        }
    }


    /**
     * Reports face presence on every frame. With a face, it refocuses when faceFrameCounter %
     * faceDetectInterval is 0: with interval 100 the counter runs 0 (focus, reset, then 1), 1..99,
     * 100 (focus), so focus happens once per 100 face frames. Faceless frames count toward a
     * front-camera centre refocus after noFaceInterval in a row.
     */
    private void handleFaceInfo(MMCVInfo info) {
        if (info == null) {
            return;
        }

        if (faceListener != null) {
            boolean hasFace = info.getMaxFaceCnt() == 0 ? false : true;
            faceListener.onFaceDetected(hasFace);
        }

        if (info.getMaxFaceCnt() > 0) {
            if (faceFrameCounter % faceDetectInterval == 0) {
                faceFrameCounter = 0;
                if (info.height > 0 && info.width > 0) {
                    // The rectangle is read as x, y, width, height and converted to corner
                    // coordinates below.
                    float[] rect = info.getFaceAttributeInfo(0).getOrigFaceRect();
                    focusOnFace(info.width, info.height, rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], 1f);
                }
            }
            faceFrameCounter++;
            noFaceCounter = 0;
        } else {
            noFaceCounter++;
            if (noFaceCounter == noFaceInterval) {
                noFaceCounter = 0;
                if (isFrontCamera()) {
                    focusCenter();
                }
            }
        }
    }

    // Maps the face rectangle into the camera's -1000..1000 focus coordinate space.
    private void focusOnFace(float srcWidth, float srcHeight, float x1, float y1, float x2, float y2, float weight) {
        // Worked example: on a 720x1280 frame, a face from (180,320) to (540,960) maps to
        // Rect(-500,-500,500,500), because 180*2000/720-1000 = -500 and 540*2000/720-1000 = 500.
        int baseFaceSize = 1000;

        // Clamps the corners to the frame, so the mapped rectangle stays inside -1000..1000.
        if (x1 > 0) {
            x1 = x1;
        } else {
            x1 = 0;
        }

        if (y1 > 0) {
            y1 = y1;
        } else {
            y1 = 0;
        }

        if (x2 > srcWidth) {
            x2 = srcWidth;
        }

        if (y2 > srcHeight) {
            y2 = srcHeight;
        }

        int baseFaceSize2 = baseFaceSize * 2;
        Rect rect = new Rect((int) (x1 * baseFaceSize2 / srcWidth - baseFaceSize), (int) (y1 * baseFaceSize2 / srcHeight - baseFaceSize),
                (int) (x2 * baseFaceSize2 / srcWidth - baseFaceSize), (int) (y2 * baseFaceSize2 / srcHeight - baseFaceSize));
        focusOnRect(rect,null);
    }

    private void setFaceInfo(MMCVInfo info) {
        // The local copy means a concurrent setInputFilter that clears the field cannot null it
        // between the check and the call.
        FaceDetectInterface faceDetect = faceDetector;
        if (faceDetect != null) {
            faceDetect.setMMCVInfo(info);
        }
    }

    /**
     * Copies one NV21 frame under frameLock. It refuses if a frame is still pending, data is null,
     * or data is shorter than width*height*3/2 (1382400 bytes for 1280x720). The direct buffers
     * are reallocated when the size changes.
     */
    private void copyFrameToBuffers(byte[] data, MMCVInfo cvInfo) {
        synchronized (frameLock) {

            if (frameReady || data == null) {
                return;
            }

            if (data.length < previewPixelCount * 3 / 2) {
                return;
            }
            if (yBuffer == null || yBuffer.capacity() != previewPixelCount) {
                yBuffer = ByteBuffer.allocateDirect(previewPixelCount);
            }
            if (uvBuffer == null || uvBuffer.capacity() != previewPixelCount / 2) {
                uvBuffer = ByteBuffer.allocateDirect(previewPixelCount / 2);
            }
            try {
                yBuffer.clear();
                uvBuffer.clear();

                yBuffer.position(0);
                uvBuffer.position(0);

                // The Y plane is the first previewPixelCount bytes, and the interleaved chroma is
                // the next previewPixelCount/2 bytes.
                yBuffer.put(data, 0, previewPixelCount);
                uvBuffer.put(data, previewPixelCount, previewPixelCount / 2);

                yBuffer.position(0);
                uvBuffer.position(0);
                // frameReady is set only after both puts succeed. On an exception the method
                // returns without notifying, and the render thread's timed wait expires.
                frameReady = true;
            } catch (Exception e) {
                //bufferError
                return;

            }

            // Face info is published to the face-detect filter and XEFaceInfoHelper together with
            // the frame it belongs to.
            if (cvInfo != null) {
                setFaceInfo(cvInfo);
                XEFaceInfoHelper.setFaceInfo(cvInfo);
            }

            // Wakes the render thread waiting in frameLock.wait.
            frameLock.notifyAll();
        }
    }

    public void setRecordListener(RecorderCallbacks.FrameCallback frameListener) {
        synchronized (lock) {
            recordListener = frameListener;
        }
    }

    public void setStatusListener(RecorderCallbacks.StatusCallback statsListener) {
        synchronized (lock) {
            statusCallback = statsListener;
        }
    }

    public void setErrorListener(RecorderCallbacks.EventListener errorListener) {
        eventListener = errorListener;
    }

    /**
     * The face detector becomes the new filter only if it implements FaceDetectInterface;
     * otherwise it is cleared. The filter is applied on the render thread's next pass.
     */
    public void setInputFilter(project.android.imageprocessing.b.a_2 filter) {
        synchronized (lock) {
            if (filter instanceof FaceDetectInterface) {
                faceDetector = (FaceDetectInterface) filter;
            } else {
                faceDetector = null;
            }
            setPendingFilter(filter);
        }
    }

    /**
     * Only the last filter set before the render thread's next pass is applied, because earlier
     * ones are overwritten.
     */
    private void setPendingFilter(project.android.imageprocessing.b.a_2 filter) {
        synchronized (lock) {
            inputFilter = filter;
            hasPendingFilter = true;
        }
    }

    /**
     * Called on the render thread, which already holds lock, so the re-entrant acquisition does
     * not block.
     */
    private void releaseFilterInput() {
        synchronized (lock) {
            if (renderer != null && inputFilter != null) {
                renderer.setFilter(inputFilter);
            }
            hasPendingFilter = false;
        }
    }

    private void createScreenEgl() {
        // The dummy context comes first, because both the screen and encoder contexts share it.
        // Without a surface the screen EGL is retried on every pass.
        if (dummyEgl == null) {
            dummyEgl = new EGL14Wrapper();
            dummyEgl.createDummyScreenEgl();
        }
        if (screenEgl == null && dummyEgl != null && surface != null) {
            screenEgl = new EGL14Wrapper();
            screenEgl.createScreenEgl(dummyEgl.mEGLContext, surface);
        }
    }

    private void createMediaEgl() {
        // Shares the dummy context, so the same GL resources feed the screen and the encoder. It
        // needs mediaSurface set first.
        if (dummyEgl != null && encoderEgl == null && mediaSurface != null) {
            encoderEgl = new EGL14Wrapper();
            encoderEgl.createMediaCodecEgl(dummyEgl.mEGLContext, mediaSurface);
        }
    }

    /**
     * With skipCount 2: the first call leaves 1 and returns true; the second leaves 0, clears
     * isCapturing and returns true; later calls return false.
     */
    boolean shouldSkipFrame() {
        if (isCapturing) {
            skipCount--;
            if (skipCount == 0) {
                isCapturing = false;
            }
            return true;
        }
        return false;
    }

    /**
     * The first call only records the window start. Fps is the count of frames in the window once
     * more than 1000 ms have passed. renderInfo is reused for every stats callback.
     */
    protected void onRenderFrame(long renderTime, long encodeTime) {
        if (renderFpsTime == 0) {
            renderFpsTime = System.currentTimeMillis();
        }
        renderFrameCount++;
        if (System.currentTimeMillis() - renderFpsTime > 1000) {
            renderFps = renderFrameCount;
            renderFrameCount = 0;
            renderFpsTime = System.currentTimeMillis();
            Log4Cam.e(TAG ,"Render fps is " + renderFps);
        }

        if (statsListener != null) {
            if (renderInfo == null) {
                renderInfo = new FrameStats();
            }

            renderInfo.cameraFps = cameraFps;
            renderInfo.renderFps = renderFps;
            renderInfo.renderTime = renderTime;
            renderInfo.encodeTime = encodeTime;
            renderInfo.encodeWidth = parameters.encodeWidth;
            renderInfo.encodeHeight = parameters.encodeHeight;
            renderInfo.previewWidth = parameters.previewVideoWidth;
            renderInfo.previewHeight = parameters.previewVideoHeight;
            renderInfo.processTime = processTime;
            statsListener.onFrameStats(renderInfo);
        }
    }

    /**
     * Screen drawing pauses while a snapshot is being saved. takeSnapshot sits between drawFrame
     * and swapBuffer so that it reads the frame just drawn. encodeDuration is the total elapsed
     * time minus the screen time.
     */
    void renderFrame() {
        if (shouldSkipFrame()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            if (screenEgl != null && !snapshotInProgress) {
                screenEgl.makeCurrent();
                renderer.setTimestamp(System.currentTimeMillis());
                renderer.drawFrame(0);
                takeSnapshot();
                screenEgl.swapBuffer();
            }

            long renderDuration = System.currentTimeMillis() - startTime;

            if (encoderEgl != null) {
                // With GOP mode 1, the request-sync bundle from prepareCamera is passed along
                // before every encoded frame.
                if (parameters.encoderGopMode == 1) {
                    faceFeatureEntity.setParameters(requestParams);
                }

                encoderEgl.makeCurrent();
                renderer.renderToEncoder();
                encoderEgl.swapBuffer();
            }

            long encodeDuration = (System.currentTimeMillis() - startTime) - renderDuration;

            onRenderFrame(renderDuration, encodeDuration);

        } catch (Throwable e) {
            e.printStackTrace();
            if (eventListener != null) {
                eventListener.onEvent(null, -MSG_PREVIEW_ERROR, 0);
            }
        }
    }

    /**
     * Screen and encoder contexts are released before the dummy context they share. An exception
     * skips the remaining releases.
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

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setOutputPath(String recPath) {
        recordPath = recPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Any value other than the front-facing constant is stored as back-facing.
     */
    public void setCameraFacing(int cameraId) {

        switch (cameraId) {
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                cameraFacingMode = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;

            case Camera.CameraInfo.CAMERA_FACING_BACK:
                cameraFacingMode = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
            default:
                cameraFacingMode = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
        }
    }

    public boolean isFrontCamera() {
        return camera.isFront();
    }

    /**
     * Unlike setInputFilter, this keeps the current face detector when the new filter is not one.
     * Filters of type e.a_2 get a PlayStatusHandler. The filter is still applied through the
     * pending-filter path.
     */
    public void addFilter(project.android.imageprocessing.b.a_2 filter) {
        if (filter instanceof FaceDetectInterface) {
            faceDetector = (FaceDetectInterface) filter;
        }

        if (filter instanceof project.android.imageprocessing.e.b_2) {
            imageFilter = (project.android.imageprocessing.e.b_2) filter;
        }

        if (filter instanceof project.android.imageprocessing.e.a_2) {
            project.android.imageprocessing.e.a_2 playableFilter = (project.android.imageprocessing.e.a_2) filter;
            playableFilter.setPlayStatusChangeListener(new PlayStatusHandler(this));
        }

        setPendingFilter(filter);
    }

    /**
     * Removes the filter directly on the calling thread, without going through the pending-filter
     * path.
     */
    public void releaseFilter(project.android.imageprocessing.b.a_2 filter) {
        renderer.removeFilter(filter);
    }

    /**
     * Parsed as camera == null || (!changed && front): on the front camera, small moves are
     * ignored, while the back camera refocuses on every call. set copies the values, so the
     * caller's Rect is not kept.
     */
    public void focusOnRect(Rect focusRect, Camera.AutoFocusCallback callback) {
        if (camera == null || !isRectChanged(focusArea, focusRect) && isFrontCamera()) {
            return;
        }
        focusArea.set(focusRect);
        camera.focusOnRect(focusArea, callback);
    }


    /**
     * Counts as a change if the width, height or any edge differs by more than frameRate (60)
     * focus units. For example, moving from (-500,-500,500,500) to (-450,-450,550,550) shifts each
     * edge by 50 and is not a change.
     */
    private boolean isRectChanged(Rect prevRect, Rect rect) {
        float preWidth = prevRect.width();
        float preHeight = prevRect.height();
        float currentWidth = rect.width();
        float curretHeight = rect.height();
        final float thresshold = frameRate;
        if (Math.abs(currentWidth - preWidth) > thresshold
                || Math.abs(curretHeight - preHeight) > thresshold) {
            return true;
        }
        if (Math.abs(prevRect.left - rect.left) > thresshold
                || Math.abs(prevRect.right - rect.right) > thresshold
                || Math.abs(prevRect.top - rect.top) > thresshold
                || Math.abs(prevRect.bottom - rect.bottom) > thresshold) {
            return true;
        }
        return false;
    }

    public int getCameraRotation() {
        // Returns 90 when no camera exists yet.
        return camera == null ? 90 : camera.getCameraRotation();
    }

    public int getDisplayRotation() {
        // Same rule as elsewhere: videoRotation 0 gives the camera rotation, and for example 90
        // gives 270 - 90 = 180.
        return (parameters == null || parameters.videoRotation == 0) ? getCameraRotation() : 270 - parameters.videoRotation;
    }

    // Focuses on the center of the preview.
    private void focusCenter() {
        // In -1000..1000 focus space, ±100 is a 200x200 region, one tenth of each axis.
        if (camera != null) {
            Rect rect = new Rect(-100, -100, 100, 100);
            focusOnRect(rect, null);
        }
    }

    public void setCameraSetListener(ICamera.onCameraSetListener listener) {
        if (camera != null) {
            camera.setOnCameraSetListener(listener);
        }
    }

    /**
     * Writes the aspect-corrected size back into parameters, queues a SizeTask on the renderer,
     * and updates the renderer's camera size with the current facing and rotation. Holds lock, so
     * it can run re-entrantly from startPreview and switchCamera.
     */
    public Size updatePreviewSize() {
        synchronized (lock) {
            Size sizeSurface = new Size(parameters.previewVideoWidth, parameters.previewVideoHeight);
            Size sizeView = new Size(parameters.visualWidth, parameters.visualHeight);
            Size sizeLayout = CameraUtil.rescalAspectRatio(
                    sizeSurface, camera.getCameraRotation(), sizeView, false);

            parameters.videoWidth = sizeLayout.getWidth();
            parameters.videoHeight = sizeLayout.getHeight();
            renderer.queueTask(new SizeTask(this, sizeLayout));
            renderer.updateCameraSize(sizeLayout, camera.isFront(), camera.getCameraRotation());

            return sizeLayout;
        }
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void setFrameCallback(FrameListener listener) {
        frameListener = listener;
    }

    public void setDataCallback(ICamera.ICameraDataCallback listener) {
        cameraDataCallback = listener;
    }

    public void setFaceListener(RecorderCallbacks.EffectListener listener) {
        this.faceListener = listener;
    }

    public int getCameraFps() {
        return cameraFps;
    }

    public int getRenderFps() {
        return renderFps;
    }

    /**
     * Rebinds the existing SurfaceTexture after the reset. focusCenter runs before the bind result
     * is checked, so it runs even when the bind failed.
     */
    public boolean resetCamera(int mCameraId, MRConfig config) {
        synchronized (lock) {
            camera.resetCamera(mCameraId, config);
            boolean cameraBound = camera.startPreview(surfaceTexture);

            focusCenter();
            if (!cameraBound) {
                if (eventListener != null) {
                    eventListener.onEvent(null, -MSG_ENCODE_ERROR, 0);
                }
                return false;
            }
        }

        return true;
    }

    private void saveBitmap(Bitmap bitmap, String filePath) {
        BitmapPrivateProtocolUtil.saveBitmap(bitmap, filePath);
    }

    /**
     * Runs off the render thread. Clearing snapshotInProgress lets screen drawing resume, and the
     * listener gets 0 on success or -1 with the exception.
     */
    private void saveSnapshot(Bitmap bitmap, String snapshotPath) {
        try {
            saveBitmap(bitmap, snapshotPath);
            snapshotInProgress = false;
            if (snapshotListener != null) {
                snapshotListener.onResult(0, null);
            }
        } catch (Exception e) {
            snapshotInProgress = false;
            if (snapshotListener != null) {
                snapshotListener.onResult(-1, e);
            }
        }
    }

    /**
     * Runs on the render thread with the screen context current. The bitmap is captured with
     * videoRotation and saved on a new thread. The request flag is cleared whether or not capture
     * succeeded, so each request gets one attempt.
     */
    private void takeSnapshot() {
        if (snapshotRequested) {
            try {
                snapshotInProgress = true;
                Bitmap bitmap = renderer.captureBitmap(parameters.videoRotation);
                Thread snapshotThread = new Thread(new SnapshotTask(this, bitmap), "SnapPicture" + ThreadNameUtil.getSuffix());
                snapshotThread.start();
            } catch (Exception e) {
                snapshotInProgress = false;
                if (snapshotListener != null) {
                    snapshotListener.onResult(-1, e);
                }
            }
            snapshotRequested = false;
        }
    }

    /**
     * Arms a capture on the next frame drawn to the screen.
     */
    public void setSnapshotName(String snapshotName) {
        snapshotPath = snapshotName;
        snapshotRequested = true;
    }

    public void setSnapshotListener(RecorderCallbacks.FilterCallback snapshotListener) {
        this.snapshotListener = snapshotListener;
    }

    public boolean isFlashTorchSupported() {
        if (camera != null) {
            return camera.isSupportFlashTorchMode();
        }
        return false;
    }

    public boolean isFlashAutoSupported() {
        if (camera != null) {
            return camera.isSupportFlashAutoMode();
        }
        return false;
    }

    public void setFlashMode(String flashMode) {
        if (camera != null) {
            // "on" is sent to the camera as torch mode; every other string passes through
            // unchanged.
            if ("on".equals(flashMode)) {
                camera.setFlashMode("torch");
            } else {
                camera.setFlashMode(flashMode);
            }
        }
    }

    /**
     * Sizes the buffer with available() and reads once. Returns null when the file cannot be
     * opened, which loadFaceRecogModel checks for the detect model.
     */
    private byte[] readFile(String path) {
        FileInputStream is = null;
        byte[] dataBuffer = null;
        try {
            is = new FileInputStream(path);
            dataBuffer = new byte[is.available()];
            is.read(dataBuffer);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataBuffer;
    }


    /**
     * Models load only on the first enable that can read the detect model. The method returns
     * false when they are already loaded
     * or the detect model cannot be read.
     */
    public boolean loadFaceRecogModel(boolean enabled, String detectModelPath, String poseModelPath, String pNetModelPath) {
        // The enabled flag is stored even when loading is skipped. Disabling does not release a
        // recogniser that is already loaded. The pose and pNet data may be null and are passed
        // through as they are.
        faceRecogPetEnabled = enabled;
        if (faceRecog4Pet == null && faceRecogPetEnabled) {
            faceRecog4Pet = new FaceRecog4Pet();
            byte[] det = readFile(detectModelPath);
            byte[] pose = readFile(poseModelPath);
            byte[] pnet = readFile(pNetModelPath);
            if (det != null) {
                return faceRecog4Pet.LoadModel(det, pose, pnet);
            }
            // The failed recogniser is released under videoProcessorLock because processFrame
            // reads faceRecog4Pet under the same lock.
            synchronized (videoProcessorLock) {
                faceRecog4Pet.Release();
                faceRecog4Pet = null;
            }
        }

        return false;

    }

    /**
     * processFrame clears this after one successful pet feature extraction.
     */
    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }


    public  void setUnusedFlag(boolean flag)
    {
    }

    public  void setUnused(Boolean flag)
    {

    }

    public void setRenderListener(RecorderCallbacks.RenderListener recogListener) {
        this.renderListener = recogListener;
    }

    public void setExpressionEnabled(boolean enabled) {
        this.expressionEnabled = enabled;
    }

    public void setStatsListener(FrameStatsListener statsListener) {
        this.statsListener = statsListener;
    }

    public void setAudioListener(RecorderCallbacks.RecordListener audioListener) {
        this.audioRecordListener = audioListener;
    }

    /**
     * Every forwarding method here does nothing when recordHelper is null, which is the case
     * before init or after release.
     */
    public void addEffect(RecorderCallbacks.RecordCallback listener) {
        if (recordHelper != null)
            recordHelper.setRecordCallback(listener);
    }


    public void addListener(RecorderCallbacks.AudioListener audioListener) {
        if (recordHelper != null)
            recordHelper.addAudioListener(audioListener);
    }


    public void removeListener(RecorderCallbacks.AudioListener audioListener) {
        if (recordHelper != null)
            recordHelper.removeAudioListener(audioListener);
    }


    /**
     * The request is ignored when path or filter is null.
     */
    public void addMusic(String path, String filter, int volume) {
        if (path != null && filter != null && recordHelper != null) {
            recordHelper.addMusic(path, filter, volume);
        }
    }

    public void setWatermarkName(String path) {
        this.watermarkPath = path;
    }

    /**
     * Pushed to the helper immediately and again by startRecording. The watermark path is pushed
     * only by startRecording.
     */
    public void setFilterPath(String path) {
        this.filterPath = path;
        if (recordHelper != null) {
            recordHelper.setFilterPath(filterPath);
        }
    }


    /**
     * The list is kept by reference and loaded on the next processed frame, and only if it then
     * has exactly two entries.
     */
    public void setModelPaths(List<String> paths) {
        modelPaths = paths;
        modelsPending = true;
    }

    public void setEyeClassifyEnabled(boolean enabled) {
        this.eyeClassifyEnabled = enabled;
    }

    /**
     * max is checked first: clampInt(150, 0, 100) is 100 and clampInt(-5, 0, 100) is 0.
     */
    private int clampInt(int value, int min, int max) {
        if(value > max)
        {
            return max;
        }

        if(value < min)
        {
            return min;
        }

        return value;
    }

}
