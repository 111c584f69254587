/*
 * Builds a media session from a source config. prepareSources opens each file through
 * createSource, pools it in mediaPool by path and sums totalDuration. It then wires audio into
 * either a file writer (muxer) or a live audio pipe. startRecording creates the player over that
 * same pool if none exists, and refuses to start until a prepare has succeeded. seekTo,
 * resetPlayback and stopRecording drive the player, renderer and audio parts in a fixed order.
 * releaseResources tears everything down with EGL last, keeping listeners and sessionConfig.
 * Setup, the listener and parameter setters, and release share one lock, while stop, pause, seek,
 * volume and surface calls take none.
 */
package com.seltezo.hdcamera.media.a;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.baseutil.s;
import com.talvetra.moment.mediautils.ad;
import com.talvetra.moment.mediautils.ah;
import com.talvetra.moment.mediautils.ai;
import com.talvetra.moment.mediautils.aj;
import com.talvetra.moment.mediautils.an;
import com.talvetra.moment.mediautils.ao;
import com.talvetra.moment.mediautils.az;
import com.talvetra.moment.mediautils.m;
import com.talvetra.moment.mediautils.n;
import com.talvetra.moment.mediautils.u;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Decodes one or more source media files, renders them and either writes the result
 * to a file or only renders it with audio playback.
 */
public class RecordSession implements ai.b_2 {

    com.talvetra.moment.a.b_2.l statusListener;
    ProgressListener progressListener;
    PositionListener positionListener;
    /**
     * Read by ErrorRelay while it holds sourceLock; the setter writes it under lock instead.
     */
    com.talvetra.moment.a.b_2.k errorListener;
    ResetListener resetListener;
    CompleteListener  completeListener;
    private StopListener stopListener;
    private ReadyCheck readyCheck;

    ao player;
    
    ah renderer;
    com.talvetra.moment.mediautils.i audioPipe;
    com.talvetra.moment.e.e_2 previewPipe;
    /**
     * Exists only in multi-track mode with a track list; the single-file path releases it.
     */
    m audioMixer;
    /**
     * Music source taken from the add config; at most one exists at a time.
     */
    com.talvetra.moment.mediautils.e_2 audioSource;
    /**
     * Used when there is no music source; releaseResources leaves it in place.
     */
    n volumeControl;
    /**
     * Set only in multi-track mode; null for a single file.
     */
    az sourceList;
    /** Current input source */
    com.talvetra.moment.mediautils.a.c_2 sourceConfig;
    /**
     * Replaced whole by applyConfig. Zero sizes are filled first by createSource from the source
     * file, then from the preview size in prepareSources.
     */
    RecordParameters sessionConfig;
    /** Current file writer */
    ad muxer;
    EGL14Wrapper eglWrapper;
    private project.android.imageprocessing.b.a_2 filterGroup;
    private WeakReference<Context> contextRef;
    private WeakReference<SurfaceHolder> holderRef;
    private String processName = "MomoProcess";
    /**
     * Playable length, either the whole file's k() or the sum of clipped track ranges. It is reset
     * on each prepare and compared with seek positions scaled by 1000.
     */
    long totalDuration=0l;

    /**
     * ErrorRelay holds this while it calls errorListener.
     */
    Object sourceLock=new Object();
    private boolean keepAspect = false;
    MRConfig mrConfig;

    /**
     * Set by prepare and start, and cleared by stopRecording and seekTo. b() stops the session
     * only while it is false, and isRecording reports it in live mode.
     */
    boolean running = false;
    long startTime = 0L;
    long lastTimestamp = 0L;
    Object timeLock=new Object();
    long seekPosition = 0l;
    private boolean prepared = false;
    /**
     * Given to every source, the renderer and the muxer, so all of their errors reach
     * errorListener.
     */
    private com.talvetra.moment.a.b_2.k errorRelay = new ErrorRelay(this);
    private boolean started = false;
    /**
     * Whether to only render (with audio playback) instead of writing to a file
     */
    boolean liveMode = false;
    /**
     * Handed to the renderer. releaseResources sets it to true, and prepareRenderer replaces it
     * whenever it builds a new renderer.
     */
    private AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Guards the listener setters, session setup and release.
     */
    private Object lock = new Object();
    private ao.a_2 playerListener = new EncoderCallback(this);
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    boolean mirrored = false;
    /**
     * Media sources shared between player and renderer.
     */
    an mediaPool;
        
    public interface ProgressListener {
        public void onProgress(long time, long totalDuration, long pts);
    }

    public interface PositionListener {
        public void onPosition(long time);
    }

    public interface ResetListener {
        public void onReset();
    }

    public interface ReadyCheck {
        public boolean isReady();
    }

    public interface StopListener {
        public void onStop();
    }

    public interface CompleteListener {
        public void onComplete();
    }

    public RecordSession() {
        this(null);
    }

    public RecordSession(MRConfig mrConfig) {
        s.a("release","start new");
        mediaPool = new an();
        this.mrConfig = mrConfig;
        // Runs in the constructor, so sessionConfig exists before any setter; calling it later
        // discards values set by setEncodeParams and setAudioParams.
        applyConfig();
    }

    /**
     * Stops the session when it is no longer running, unless the ready check returns true.
     */
    @Override
    public void b() {
        if (readyCheck != null && readyCheck.isReady()) {
            return;
        }
        if (!running) {
            // stopRecording clears running itself; stopListener is told afterwards.
            stopRecording();
            if (stopListener != null) {
                stopListener.onStop();
            }
        }
    }
    
    public void applyConfig() {
        sessionConfig = new RecordParameters();
        if (mrConfig != null) {
            // videoWidth and videoHeight are zeroed in both branches. The other sizes come from
            // MRConfig aligned down, so 1080 becomes 1072.
            sessionConfig.videoWidth=0;
            sessionConfig.videoHeight=0;
            // Sizes are aligned down to multiples of 16
            sessionConfig.previewVideoWidth=mrConfig.getVisualSize().getWidth()>>4<<4;
            sessionConfig.previewVideoHeight=mrConfig.getVisualSize().getHeight()>>4<<4;

            sessionConfig.encodeWidth = mrConfig.getEncodeSize().getWidth() >> 4 << 4;
            sessionConfig.encodeHeight = mrConfig.getEncodeSize().getHeight() >> 4 << 4;

            sessionConfig.visualWidth=mrConfig.getTargetVideoSize().getWidth()>>4<<4;
            sessionConfig.visualHeight=mrConfig.getTargetVideoSize().getHeight()>>4<<4;
            sessionConfig.videoBitrate = mrConfig.getVideoBitRate();
            sessionConfig.videoFPS = mrConfig.getVideoFPS();
        } else {
            // With no MRConfig, every size stays 0 so that createSource and prepareSources fill
            // them from the source file; bitrate is 65536 and fps is 30.
            sessionConfig.videoWidth=0;
            sessionConfig.videoHeight=0;
            sessionConfig.previewVideoWidth=0;
            sessionConfig.previewVideoHeight=0;
            sessionConfig.encodeWidth = 0;
            sessionConfig.encodeHeight = 0;
            sessionConfig.visualWidth=0;
            sessionConfig.visualHeight=0;
            
            sessionConfig.videoBitrate = 64 * 1024;
            sessionConfig.videoFPS = 30;
        }
    }
    
    /*****************************************************************************************************************/
    
    public void setStatusListener(com.talvetra.moment.a.b_2.l newListener) {
        // Listener setters hold lock, so they cannot swap a listener while setup or release is
        // running.
        synchronized (lock) {
            statusListener = newListener;
        }
    }

    public void setProgressListener(ProgressListener newListener) {
        synchronized (lock) {
            progressListener = newListener;
        }
    }

    public void setPositionListener(PositionListener newListener) {
        synchronized (lock) {
            positionListener = newListener;
        }
    }

    public void setErrorListener(com.talvetra.moment.a.b_2.k newListener) {
        synchronized (lock) {
            errorListener = newListener;
        }
    }

    
    public void setResetListener(ResetListener newListener) {
        synchronized (lock) {
            resetListener = newListener;
        }
    }

    public void setCompleteListener(CompleteListener newListener) {
        synchronized (lock) {
            completeListener = newListener;
        }
    }

    public void setStopListener(StopListener newListener) {
        synchronized (lock) {
            stopListener = newListener;
        }
    }

    public void setReadyCheck(ReadyCheck newListener) {
        synchronized (lock) {
            readyCheck = newListener;
        }
    }    
    
    /** Encoding parameters used when writing the output */
    public void setEncodeParams(int encodeWidth, int encodeHeight, int encodeFPS, int bitrate, int rotation) {
        synchronized (lock) {
            // Alignment drops the remainder of 16, so 1080 becomes 1072; the values reach the
            // muxer at the next prepare.
            sessionConfig.encodeWidth = encodeWidth >> 4 << 4;
            sessionConfig.encodeHeight = encodeHeight >> 4 << 4;

            sessionConfig.videoBitrate = bitrate;
            sessionConfig.videoFPS = encodeFPS;
            sessionConfig.videoRotation = rotation;
        }
    }
    
    public void setEncodeParamsDefault(int encodeWidth, int encodeHeight, int encodeFPS, int bitrate) {
        setEncodeParams(encodeWidth, encodeHeight, encodeFPS, bitrate, 0);
    }
    
    public void setAudioParams(int audioSampleRate, int audioChannelConfig, int bitPerSample, int bitrate) {
        synchronized (lock) {
            // These settings feed the source decoders, mixer, music source, muxer and audio pipe
            // created by the next prepare.
            sessionConfig.audioRecoderSampleRate = audioSampleRate;
            sessionConfig.audioRecoderChannelConfig = audioChannelConfig;
            sessionConfig.bitsPerSample = bitPerSample;
            sessionConfig.audioBitrate = bitrate;
        }
    }
    
    
    /**
     * Opens a media file as a source and fills in any preview, visual and encode sizes not yet set.
     */
    private aj createSource(String configPath) {
        // Returns null when the path is null, the file fails to open, or a size filled from the
        // file aligns down to 0, as with a side shorter than 16.
        if (configPath == null) {
            return null;
        }
        u source = new u();
        source.a(eglWrapper);
        // Uses the same sample rate, bit depth and channel settings that the muxer and audio pipe
        // take from sessionConfig.
        source.a(sessionConfig.audioRecoderSampleRate, sessionConfig.bitsPerSample, sessionConfig.audioRecoderChannelConfig);
        source.a(errorRelay);
        if (!source.a(configPath, 0x11)) {
            return null;
        }

        // Get the rotation angle information to determine the source width/height
        int degrees = source.j();
        // Only zero sizes are filled, so sizes from MRConfig or earlier calls win and the first
        // source opened decides the rest. At 90 or 270 degrees, i() fills the width and h() the
        // height; h()=1920 and i()=1080 at 90 give 1072 wide by 1920 high.
        if (sessionConfig.previewVideoWidth == 0 || sessionConfig.previewVideoHeight == 0) {
            if (degrees == 90 || degrees == 270) {
                sessionConfig.previewVideoHeight = (source.h() >> 4 << 4);
                sessionConfig.previewVideoWidth = (source.i() >> 4 << 4);
            } else {
                sessionConfig.previewVideoWidth = (source.h() >> 4 << 4);
                sessionConfig.previewVideoHeight = (source.i() >> 4 << 4);
            }
            if (sessionConfig.previewVideoWidth == 0 || sessionConfig.previewVideoHeight == 0) {
                return null;
            }
        }

        if (sessionConfig.visualWidth == 0 || sessionConfig.visualHeight == 0) {
            if (degrees == 90 || degrees == 270) {
                sessionConfig.visualHeight = (source.h() >> 4 << 4);
                sessionConfig.visualWidth = (source.i() >> 4 << 4);
            } else {
                sessionConfig.visualWidth = (source.h() >> 4 << 4);
                sessionConfig.visualHeight = (source.i() >> 4 << 4);
            }
            if (sessionConfig.visualWidth == 0 || sessionConfig.visualHeight == 0) {
                return null;
            }
        }
        if (sessionConfig.encodeHeight == 0 || sessionConfig.encodeWidth == 0) {
            if (degrees == 90 || degrees == 270) {
                sessionConfig.encodeHeight = (source.h() >> 4 << 4);
                sessionConfig.encodeWidth = (source.i() >> 4 << 4);
            } else {
                sessionConfig.encodeWidth = (source.h() >> 4 << 4);
                sessionConfig.encodeHeight = (source.i() >> 4 << 4);
            }
            if (sessionConfig.encodeHeight == 0 || sessionConfig.encodeWidth == 0) {
                return null;
            }
        }

        source.c(false);
        return source;
    }
    
    /*****************************************************************************************************************/

    public void startWithContext(Context cx, com.talvetra.moment.mediautils.a.c_2 config, String outputPath, boolean engageWrite) {
        synchronized(lock) {
            if (cx == null || config == null)
                return;
            // An output path is required unless only rendering
            if (!engageWrite && outputPath == null)
                return;
            
            // liveMode takes engageWrite as it is: true means render with audio playback and write
            // no file.
            this.liveMode = engageWrite;
            // Only this entry resets seekPosition; startWithActivity leaves it unchanged.
            this.seekPosition = 0l;
            
            startInternal(cx, config, outputPath);
        }
    }
    
    public boolean startWithActivity(Activity activity, String inputFilePath, String outputFilePath, boolean liveMode) {
        synchronized (lock) {
            if (activity == null || inputFilePath == null)
                return false;
            // An output path is required unless only rendering
            if (!liveMode && outputFilePath == null)
                return false;
            this.liveMode = liveMode;
            // The input path is wrapped into a source config by c_2.a before the shared start path
            // runs.
            com.talvetra.moment.mediautils.a.c_2 inputSource = com.talvetra.moment.mediautils.a.c_2.a(inputFilePath);
            return startInternal(activity, inputSource, outputFilePath);
        }
    }
    
    /**
     * Sets the preview size, aligned down to multiples of 16.
     * @param width
     * @param height
     */
    public void setPreviewSize(int width,int height){
        // Not guarded by lock. Without a preview pipe, the size is only stored and is applied
        // later in prepareSources.
        sessionConfig.previewVideoWidth = (width >> 4 << 4);
        sessionConfig.previewVideoHeight = (height >> 4 << 4);
        if (previewPipe!=null) {
            previewPipe.b(new Size(sessionConfig.previewVideoWidth, sessionConfig.previewVideoHeight), false,0);
        }
    }

    private boolean startInternal(Context contextSet, com.talvetra.moment.mediautils.a.c_2 sourceConfig, String outputPath) {
        synchronized (lock) {
            // Callers already hold lock; Java monitors are reentrant, so taking it again does not
            // block.
            return prepareSources(sourceConfig, outputPath);
        }
    }

    public void setMirrored(boolean isMirror){
        this.mirrored = isMirror;
    }

    /**
     * Opens and pools the video sources, sets totalDuration, picks the audio input, fills missing
     * sizes, and prepares the preview pipe and renderer. It then sets up either a muxer or a live
     * audio pipe. Any failure returns false; only the muxer and audio pipe failures also release
     * resources.
     */
    private boolean prepareSources(com.talvetra.moment.mediautils.a.c_2 sourceConfig, String outputPath) {
        this.sourceConfig = sourceConfig;
        totalDuration=0l;//Each restart is cleared to zero.
        com.talvetra.moment.mediautils.a.f mixConfig = this.sourceConfig.b();
        com.talvetra.moment.mediautils.a.b_2 addConfig = this.sourceConfig.c();
        List<com.talvetra.moment.mediautils.a.e_2> normalTrack =new ArrayList<>();
        // A mix config with a non-empty track list selects the multi-track branch; otherwise the
        // single path from sourceConfig.a() is used.
        boolean isSingleFile = true;
        if (mixConfig!=null){
            normalTrack= mixConfig.c();
            if (normalTrack!=null&& normalTrack.size()!=0){
                isSingleFile=false;
            }
        }
        // EGL is created once and reused by later prepares until releaseEgl or releaseResources
        // clears it.
        if (eglWrapper==null){
            eglWrapper=new EGL14Wrapper();
            eglWrapper.createDummyScreenEgl();
        }

        // releaseResources sets mediaPool to null, so a restart after a release needs a new pool.
        if (mediaPool == null) {
            mediaPool = new an();
        }
        mediaPool.d();

        // These are the same player and audio pipe calls that stopRecording makes, applied before
        // the sources change.
        if (player!=null) {
            player.d();
        }
        if (audioPipe!=null) {
            audioPipe.b();
        }

        if (!isSingleFile){
            for (com.talvetra.moment.mediautils.a.e_2 track : normalTrack) {
                // An empty path fails the whole prepare, leaving any tracks already pooled in
                // mediaPool.
                if (TextUtils.isEmpty(track.a())){
                    return false;
                }
                // Sources are pooled by path, so a file used by several tracks is opened only
                // once.
                aj source = (aj) mediaPool.a().get(track.a());
                if (source == null) {
                    source = createSource(track.a());
                    if (source == null) {
                        return false;
                    }
                    source.a(eglWrapper);
                    mediaPool.a(track.a(), source);
                }
                // Track bounds are scaled by 1000 before being pooled and summed.
                mediaPool.a(track.a(), track.b() * 1000L, track.c() * 1000L);
                s.a("zk","mSourceConfigstart"+track.b() * 1000L+"end"+track.c() * 1000L);
                long duration =source.k();
                // A range past the file end is clipped to the file: b=1000 and c=5000 on a source
                // whose k() is 3,000,000 add 2,000,000 instead of 4,000,000.
                if (track.c() * 1000L > duration) {
                    totalDuration += (duration - track.b() * 1000L);
                } else {
                    totalDuration +=(track.c()-track.b())*1000L;
                }
            }
            s.a("zk","mSourceConfigmTotalDuration"+totalDuration);
            // A zero total fails the prepare.
            if (totalDuration == 0l) {
                return false;
            }

            List<com.talvetra.moment.mediautils.a.d_2> trackList = mixConfig.a();
            // sourceList is kept across restarts and given the new track list.
            if (sourceList == null) {
                sourceList = new az();
            }
            sourceList.a(trackList);

            // A non-null track list always gets a fresh mixer set to the session's audio format.
            if (trackList != null) {
                this.audioMixer = new m();
                this.audioMixer.a(sessionConfig.audioRecoderSampleRate,sessionConfig.bitsPerSample, sessionConfig.audioRecoderChannelConfig);
                this.audioMixer.a(trackList);
                this.audioMixer.c();
            } else if (audioMixer != null){
                this.audioMixer.a();
                this.audioMixer = null;
            }

        }else {
            // Single-file mode registers one source and drops the multi-track list and mixer.
            String pathMediaFile = this.sourceConfig.a();

            if (TextUtils.isEmpty(pathMediaFile)){
                return false;
            }

            aj source = (aj) mediaPool.a().get(pathMediaFile);
            if (source == null) {
                source = createSource(pathMediaFile);
                if (source == null) {
                    return false;
                }
                source.a(eglWrapper);
                mediaPool.a(pathMediaFile, source);
            }

            mediaPool.a(this.sourceConfig.a(),0L,-1L);

            // totalDuration is the same k() value that the multi-track branch uses as a file's
            // duration.
            totalDuration=source.k();
            if (sourceList != null) {
                sourceList.a();
                sourceList = null;
            }
            if (audioMixer != null) {
                audioMixer.a();
                audioMixer = null;
            }
        }

        if (addConfig != null){

            List<com.talvetra.moment.mediautils.a.a_2> audioConfig =addConfig.b();
            com.talvetra.moment.mediautils.a.b_2.a_2 volumeConfig= addConfig.a();
            if (audioConfig!=null){
                // Volume defaults to 1.0 when the add config has no volume.
                float volume=1.0F;
                if (volumeConfig!=null){
                    volume=volumeConfig.a();
                }
                // Each iteration replaces audioSource, so only the last track with a non-empty
                // path stays attached; a track that fails to open fails the prepare.
                for (com.talvetra.moment.mediautils.a.a_2 audioTrack : audioConfig) {
                    if (audioSource != null) {
                        // The previous PCM source must be released before a new one is created
                        audioSource.a();
                        audioSource = null;
                    }
                    if (TextUtils.isEmpty(audioTrack.a())){
                        continue;
                    }
                    audioSource = new com.talvetra.moment.mediautils.e_2();
                    audioSource.a(sessionConfig.audioRecoderSampleRate, sessionConfig.bitsPerSample, sessionConfig.audioRecoderChannelConfig);
                    if (!audioSource.a(audioTrack.a(),audioTrack.c(),audioTrack.d())) {
                        return false;
                    }
                    audioSource.a(volume, audioTrack.b());
                }
            }else {
                // Without audio tracks, the music source is dropped and the volume config, if
                // present, goes to volumeControl, which is created on first use.
                if (audioSource != null) {
                    audioSource.a();
                    audioSource = null;
                }
                    if (volumeConfig != null){
                        if (volumeControl == null) {
                            volumeControl = new n();
                        }
                        volumeControl.a(volumeConfig.a());
                    }

            }
        }else {
            // With no add config, there is no music source and the voice volume returns to 1.0.
            if (audioSource != null) {
                audioSource.a();
                audioSource = null;
            }
            if (volumeControl == null) {
                volumeControl = new n();
            }
            volumeControl.a(1.0F);
        }


        //If the visual or encode size is not set, the preview size is used.
        int videoWidth = sessionConfig.previewVideoWidth >> 4 << 4;
        int videoHeight = sessionConfig.previewVideoHeight >> 4 << 4;
        if (sessionConfig.visualWidth == 0 || sessionConfig.visualHeight == 0) {
            sessionConfig.visualWidth = videoWidth;
            sessionConfig.visualHeight = videoHeight;
        }
        if (sessionConfig.encodeWidth == 0 || sessionConfig.encodeHeight == 0) {
            sessionConfig.encodeWidth = videoWidth;
            sessionConfig.encodeHeight = videoHeight;
        }
        // The preview pipe is built once from sessionConfig and resized only when both preview
        // sides are positive.
        if (previewPipe == null) {
            previewPipe = new com.talvetra.moment.e.e_2(sessionConfig);
        }
        if (sessionConfig.previewVideoHeight > 0 && sessionConfig.previewVideoWidth > 0) {
            previewPipe.b(new Size(sessionConfig.previewVideoWidth, sessionConfig.previewVideoHeight), false,0);
        }
        // The renderer must exist before the muxer branch hands it the audio inputs.
        prepareRenderer();

        if (!liveMode) {
            // The muxer is reused across prepares, but it receives the output path and the current
            // video and audio parameters each time.
            if (muxer == null) {
                muxer = new ad();
                muxer.a(errorRelay);
            }
            muxer.a(outputPath);
            muxer.a(sessionConfig.encodeWidth, sessionConfig.encodeHeight, sessionConfig.videoFPS, sessionConfig.videoBitrate, sessionConfig.videoGopSize, sessionConfig.videoRotation, ad.a);
            muxer.a(sessionConfig.audioRecoderSampleRate, sessionConfig.bitsPerSample, sessionConfig.audioRecoderChannelConfig, sessionConfig.audioBitrate, 0x2000);
            
            muxer.a();
            
            // Only multi-track mode gets a TimestampProvider.
            if (sourceList != null) {
                muxer.a(new TimestampProvider(this));
            }
            // When muxer.b() returns false, the whole session is released, EGL included, and the
            // prepare fails.
            if (!muxer.b()) {
                this.releaseResources();
                return false;
            }
            // The renderer gets the mixer, which may be null, and then the music source or,
            // lacking one, volumeControl.
            renderer.a(audioMixer);
            if (audioSource != null) {
                renderer.a(audioSource);
            } else if (volumeControl != null) {
                renderer.a(volumeControl);
            }
            renderer.b(muxer.d());
        } else {
            boolean first = false; 
            // A new audio pipe gets an AudioPlaytimeListener and fails the prepare if a() returns
            // false for the session's audio format.
            if (audioPipe == null) {
                first = true;
                audioPipe = new com.talvetra.moment.mediautils.i();
                audioPipe.a(new AudioPlaytimeListener(this));
                if (!audioPipe.a(sessionConfig.audioRecoderSampleRate, sessionConfig.bitsPerSample, sessionConfig.audioRecoderChannelConfig)) {
                    this.releaseResources();
                    return false;
                }
            } else {
                // A reused pipe gets e() before its inputs change and c() after them; a new pipe
                // gets neither call.
                audioPipe.e();
            }
            audioPipe.a(audioMixer);
            if (audioSource != null) {
                audioPipe.a(audioSource);
            } else if (volumeControl != null) {
                audioPipe.a(volumeControl);
            }
            if (!first) {
                audioPipe.c();
            }
        }

        if (renderer != null) {
            // The renderer receives the current source list, which is null in single-file mode,
            // followed by the same j() call that seekTo and resetPlayback make.
            renderer.a(sourceList);
            renderer.j();
        }
        if (player != null) {
            player.c();
        }
        // Reached only on success; startRecording refuses to start until prepared is set.
        running=true;
        prepared=true;
        return true;
    }
    
    /*****************************************************************************************************************/

    private void prepareRenderer() {
        // A renderer is created once per session. The fresh released flag keeps a true value left
        // by releaseResources from reaching the new renderer.
        if (renderer==null) {
            released = new AtomicBoolean(false);
            ah renderer = new ah();
            renderer.a(errorRelay);
            renderer.a(new PacketDataAdapter(this));
            if (filterGroup != null) {
                renderer.a(filterGroup);
            }
            this.renderer = renderer;
        }
        // The preview pipe, source list and flag are passed on every prepare, since each may have
        // been replaced.
        renderer.a(previewPipe);
        renderer.a(sourceList);
        renderer.a(released);
    }
    
    public void stopRecording() {

        // Not guarded by lock. running is cleared before DeferredStopTask runs, and each call
        // starts its own new thread.
        if (renderer != null) {
            renderer.k();
        }
        if (audioPipe != null) {
            audioPipe.b();
        }
        if (player != null) {
            player.d();
        }
        running=false;
        new Thread(new DeferredStopTask(this)).start();
    }    
    
    public void pauseRecording() {
        if (renderer != null) {
            renderer.l();
        }
        if (audioPipe != null) {
            audioPipe.c();
        }
        if (player != null) {
            player.e();
        }
        // running stays true here, so a later b() does not stop the session.
        running=true;
    }

    public boolean startRecording() {
        synchronized (lock) {
            // Fails before a successful prepare; a second call after starting returns true without
            // repeating the setup.
            if (!prepared){
                return prepared;
            }
            if (started) {
                return true;
            }
            if (renderer != null) {
                // The renderer receives this session, whose b() implements ai.b_2.
                renderer.a(this);
                renderer.o();
                renderer.q();

                // s() is called only when a muxer exists.
                if (muxer != null) {
                    renderer.s();
                }
            }
            // The player is built once and reused, and it plays from the mediaPool that the
            // prepare filled. In file mode it also gets a(1). If a() returns false, the player is
            // dropped, started stays false and the call fails.
            if (player==null) {
                player = new ao();
                player.a(keepAspect);
                player.a(mediaPool);
                player.a(playerListener);
                player.a(new SeekCompleteListener(this));

                if (!liveMode) {
                    player.a(1);
                }
                if(!player.a()){
                    player = null;
                    return false;
                }
            }

            started = true;
            running=true;
            return true;
        }
    }
    
    public boolean startRecordingWithAudio(boolean keepAspect) {
        // keepAspect reaches the player only when startRecording creates one.
        this.keepAspect = keepAspect;
        return startRecording();
    } 
    
    /**
     * Ends a started session and releases its resources.
     */
    public void endSession() {
        synchronized (lock) {
            // Only a started session is released; otherwise the call does nothing.
            if (started) {
                started = false;
                releaseResources();
            }
        }
    }
    
    final long getCurrentPosition() {
        // Returns the source list position in multi-track mode and -1 in single-file mode, where
        // sourceList is null.
        if (sourceList != null) {
            return sourceList.e();
        }
        return -1;
    }
    
    /*****************************************************************************************************************/
    
    /**
     * Renders to the surface of the given holder.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        // The holder is kept weakly; its surface goes to the renderer only if a renderer exists.
        holderRef = new WeakReference<SurfaceHolder>(holder);
        if (renderer != null) {
            renderer.a(holderRef.get().getSurface());
        }
    }
    
    public void setSurface(Surface script) {
        if (renderer!=null) {
            renderer.a(script);
        }
    }

    public void releaseEgl() {
        // The next prepare creates a new EGL context.
        if (eglWrapper != null) {
            eglWrapper.releaseEgl();
            eglWrapper=null;
        }
    }

    /** Releases all resources except user settings and listeners */
    public void releaseResources() {
        s.a("release","start");
        synchronized (lock) {
            // The shared released flag is set before anything is torn down.
            released.set(true);
            // In live mode, the player also gets a(false) and d() before b().
            if (player != null && liveMode) {
                player.a(false);
                player.d();   
            }
            
            if (player!=null) {
                player.b();
                player=null;

            }
            if (mediaPool != null) {
                mediaPool.d();
                mediaPool=null;
            }
            if (renderer!=null) {
                renderer.m();
                renderer=null;
            }
            if (audioSource!=null) {
                audioSource.a();
                audioSource =null;
            }
            if (sourceList!=null) {
                sourceList.a();
                sourceList=null;
            }
            if (audioMixer!=null) {
                audioMixer.a();
                audioMixer=null;
            }
            if (previewPipe !=null){
                previewPipe.h();
                previewPipe=null;
            }
            if (muxer != null) {
                muxer.c();
                muxer = null;
            }
            if (audioPipe != null) {
                audioPipe.d();
                audioPipe = null;
            }
            // The EGL context is released last
            if (eglWrapper!=null) {
                eglWrapper.releaseEgl();
                eglWrapper =null;
            }
            // volumeControl and filterGroup are kept as well. started is cleared so that
            // startRecording can run again after a new prepare.
            holderRef=null;
            contextRef=null;
            sourceConfig=null;
            started = false;
        }
        s.a("release","stop");

    }
    
    /*****************************************************************************************************************/
    public void addFilterGroup(project.android.imageprocessing.b.a_2 filter) {
        this.filterGroup = filter;
        // A group set before the renderer exists is stored, and prepareRenderer passes it on.
        if (renderer != null) {
            s.a("addFilters","mFilterGroup"+filterGroup.toString());
            renderer.a(filterGroup);
        }
    }

    //This filter only applies to the preview.
    public void setEffectFilter(project.android.imageprocessing.b.a_2 filter){
        // Dropped when no preview pipe exists yet; it is not stored for later.
        if (previewPipe !=null) {
            previewPipe.a(filter);
        }
    }    
    
    public boolean isRecording() {
        // File mode always reports false.
        if (liveMode){
            return running;
        }
        else {
            return false;
        }
    }
    
    /*****************************************************************************************************************/
    
    public void restartRenderer(){
        if (renderer!=null) {
            renderer.u();
        }
    }

    /**
     * Makes the same renderer, music source, source list and mixer calls as seekTo, but the audio
     * pipe gets only e(). It does not touch the player and resets seekPosition to 0.
     */
    public void resetPlayback() {
        if (renderer!=null) {
            renderer.j();
        }
        if (audioSource !=null){
            audioSource.b();
        }
        if (sourceList != null) {
            sourceList.b();
        }
        if (audioMixer!=null){
            audioMixer.b();
        }

        if (audioPipe != null) {
            audioPipe.e();
        }
        seekPosition = 0;
    }
    
    public void setMusicVolume(float volume) {
        if (audioSource!=null) {
            audioSource.b(volume);
        }
    }

    public void setVoiceVolume(float volume) {
        if (audioSource != null) {
            // Voice volume goes to both the music source and volumeControl, whichever of them
            // exist.
            audioSource.a(volume);
        }
        if (volumeControl != null) {
            volumeControl.a(volume);
        }
    }    
    
    /** Mix ratio between music and voice, from 0 to 1 */
    public void setMixRatio(float mixRatio) {
        if (audioSource!=null) {
            // The first share is 1 - mixRatio, so 0.3 gives a(0.7, 0.3).
            audioSource.a(1.0F - mixRatio, mixRatio);
        }
    }

    /**
     * Seeks to the given position in milliseconds; positions past the end are clamped to shortly before the end.
     */
    public void seekTo(long ptsMs) {
        if(player !=null){
            // Runs only with a player. The player gets d(), then the renderer, sources, mixer and
            // audio pipe are reset, and the renderer's j() is called again last before the player
            // seeks.
            player.d();
            if (renderer != null) {
                renderer.j();
            }
            if (sourceList != null) {
                sourceList.b();
            }
            if (audioSource !=null){
                audioSource.b();
            }
            if (audioMixer!=null){
                audioMixer.b();
            }
            if (audioPipe != null) {
                audioPipe.e();
                audioPipe.b();
            }
            if (renderer != null) {
                renderer.j();
            }
                    
            // Milliseconds are scaled by 1000 into totalDuration's units: 5000 becomes 5,000,000,
            // and with a total of 4,000,000 the seek goes to 3,999,700.
            ptsMs = ptsMs * 1000;
            s.a("ts","ptsMs"+(ptsMs/1000)+"mTotalDuration"+totalDuration);
            if (ptsMs > totalDuration) {
                seekPosition=totalDuration - 300;
                player.a(seekPosition);
            } else{
                seekPosition=ptsMs;
                player.a(seekPosition);
            }
        }
        // running is cleared even when no player exists.
        running=false;
    }
    
    public void seekToWithFlag(long toIndex, boolean index) {
        // The flag is ignored; toIndex is taken as milliseconds.
        seekTo(toIndex);
    }

    public static void noOp() {
    }
}
