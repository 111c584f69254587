/*
 * Reports media push and playback events through one lazily created shared instance. Each report's
 * type and body go to the Android debug log and, if a callback is registered, to that callback.
 * The string constants name event types and publisher roles, makeLogItem builds a brace-wrapped
 * body, and calcDuration computes non-negative intervals. updataLogUploadCallBack sets the
 * callback, and release or finalization clears it; after that, reports are only logged.
 */
package tv.danmaku.ijk.media.logManger;

import android.content.IntentFilter;
import android.util.Log;

import java.io.Serializable;
import java.util.UUID;

public class MediaReportLogManager {

    public interface LogUploadCallBack {
        void LogUpload(String type, String body);
    }

    private static final String LOG_TAG = "MediaReportLogManager";
    private static String MEDIA_REPORT_CACHE = "MEDIA_REPORT_CACHE";
    public static final int MAX_RESTORE_CACHE_COUNT = 20;
    private boolean mLogEventEnable = false;
    static MediaReportLogManager sInstance = null;

    // 日志类型
    public static final String LOG_TYPE_CONFERENCE_START = "v2.conferenceStart";
    public static final String LOG_TYPE_CONFERENCE_STOP = "v2.conferenceStop";
    public static final String LOG_TYPE_PUSH_START = "v2.pushStart";
    public static final String LOG_TYPE_PUSH_STOP = "v2.pushStop";
    public static final String LOG_TYPE_PUSH_WATCH = "v2.pushWatch";
    public static final String LOG_TYPE_PUSH_BUFFER_START = "v2.pushBufferStart";
    public static final String LOG_TYPE_PUSH_BUFFER_STOP = "v2.pushBufferStop";
    public static final String LOG_TYPE_PUSH_FILTER = "v2.pushFilter";
    public static final String LOG_TYPE_PUSH_AID_START = "v2.pushLiveAidStart";
    public static final String LOG_TYPE_PUSH_AID_STOP = "v2.pushLiveAidStop";
    public static final String LOG_TYPE_PUSH_AID_WATCH = "v2.pushLiveAidWatch";
    public static final String LOG_TYPE_PULL_WATCH = "v2.pullWatch";
    public static final String LOG_TYPE_PULL_START = "v2.pullStart";
    public static final String LOG_TYPE_PULL_PREPARED= "v2.pullPrepared";
    public static final String LOG_TYPE_PULL_DETECT = "v2.pullDetect";
    public static final String LOG_TYPE_PULL_INIT = "v2.pullInit";
    public static final String LOG_TYPE_PULL_STOP = "v2.pullStop";
    public static final String LOG_TYPE_PULL_SEEK = "v2.pullSeek";
    public static final String LOG_TYPE_BUFFER_START = "v2.bufferStart";
    public static final String LOG_TYPE_BUFFER_STOP = "v2.bufferStop";
    public static final String LOG_TYPE_BUFFER_INIT_START = "v2.bufferInitStart";
    public static final String LOG_TYPE_BUFFER_INIT_STOP = "v2.bufferInitStop";
    public static final String LOG_TYPE_BIT_RATE_ADAPT_START = "v2.bitRateAdaptStart";
    public static final String LOG_TYPE_BIT_RATE_ADAPT_STOP = "v2.bitRateAdaptStop";
    public static final String LOG_TYPE_DROP_FRAME_START = "v2.dropFrameStart";
    public static final String LOG_TYPE_DROP_FRAME_STOP = "v2.dropFrameStop";
    public static final String LOG_TYPE_FAST_START = "v2.fastStart";
    public static final String LOG_TYPE_FAST_STOP = "v2.fastStop";
    public static final String LOG_TYPE_PULL_STREAM_TO_CONF_SUCCESS = "";
    public static final String LOG_TYPE_PULL_STREAM_TO_CONF_FAIL = "";

    public static final String PUBLISHER_TYPE_NON_CONF = "nonconf";
    public static final String PUBLISHER_TYPE_WL_MASTER = "confMaster";
    public static final String PUBLISHER_TYPE_WL_SLAVE = "confSlaver";
    public static final String PUBLISHER_TYPE_AGORA_MASTER = "AgoraMaster";
    public static final String PUBLISHER_TYPE_AGORA_SLAVE = "AgoraSlaver";

    /**
     * The instance is created on the first call, and the check is repeated under the class lock so
     * that two threads passing the outer check do not both construct one.
     */
    public static MediaReportLogManager getInstance()
    {
        if (sInstance == null) {
            synchronized (MediaReportLogManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaReportLogManager();
                    sInstance.init();
                }
            }
        }
        return sInstance;
    }

    /**
     * Joins the arguments with commas between braces and adds no quoting, so callers pass ready
     * key:value fragments: ("\"a\":1", "\"b\":2") gives {"a":1,"b":2}. No arguments, or a null
     * array, gives "{}", and a null element appears as null.
     */
    public String makeLogItem(Object... args) {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("{");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i != 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(args[i]);
            }
        }
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    LogUploadCallBack mLogUploadCallBack ;
    /**
     * Replaces any earlier callback, and passing null stops forwarding.
     */
    public void updataLogUploadCallBack(LogUploadCallBack paramCallBack){
        mLogUploadCallBack = paramCallBack;
    }

    /**
     * Only type and body reach the callback; roomId, sessionTime and provider appear only in the
     * log line.
     */
    public void playbackReportLog(String type,String roomId,String sessionTime,String body, int provider) {
        Log.d(LOG_TAG, "reportLog, type:"+type+", roomId:"+roomId+", sessionTime:"+sessionTime+", provider:"+provider+", body:"+body);
        // The field is read once, so the null check and the call use the same reference even if
        // release() clears the field in between.
        LogUploadCallBack callBack = mLogUploadCallBack;
        if (callBack != null) {
            callBack.LogUpload(type,body);
        }
    }

    /**
     * Same forwarding as playbackReportLog, but the upload happens before the log line, and
     * publisherType is neither uploaded nor logged.
     */
    public void reportLog(String type, String roomId, String sessionTime, String body, int provider, String publisherType) {
        LogUploadCallBack callBack = mLogUploadCallBack;
        if (callBack != null) {
            callBack.LogUpload(type,body);
        }
        Log.d(LOG_TAG, "reportLog, type:"+type+", roomId:"+roomId+", sessionTime:"+sessionTime+", provider:"+provider+", body:"+body);
    }

    public void init() {
        new IntentFilter().addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    public void setLogEventEnable(boolean enable) {
        mLogEventEnable = enable;
    }

    /**
     * 间隔统计类日志做时间的转换
     *
     * @param lastTime  结束时间
     * @param firstTime 开始时间
     */
    public static long calcDuration(long lastTime, long firstTime) {
        // A zero start gives 0 whatever lastTime is, and a negative difference is clamped: (1500,
        // 1000) gives 500, (900, 1000) gives 0 and (1500, 0) gives 0.
        if (firstTime == 0)
            return 0;
        long res = lastTime - firstTime;
        res = Math.max(0, res);
        return res;
    }

    /**
     * A serializable record of one report's fields with its own UUID, kept in package-private
     * fields.
     */
    public static class ReportLog implements Serializable {
        UUID id;
        String type;
        String roomId;
        String sessionTime;
        String body;
        int provider;
        String publisherType;

        public ReportLog(UUID id, String type, String roomId, String sessionTime, String body, int provider, String publisherType) {
            this.id = id;
            this.type = type;
            this.roomId = roomId;
            this.sessionTime = sessionTime;
            this.body = body;
            this.provider = provider;
            this.publisherType = publisherType;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mLogUploadCallBack = null;
    }

    /**
     * Clears the callback, so later reports are only logged until a new callback is set.
     */
    public void release( ) {
        mLogUploadCallBack = null;
    }
}
