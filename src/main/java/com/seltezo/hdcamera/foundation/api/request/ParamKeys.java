/*
 * Holds request parameter names as String constants. Interface fields are implicitly public static
 * final, so callers can read them qualified or implement the interface to use them unqualified.
 * The exact string is what gets sent, so constants that differ only in spelling or case are
 * separate keys. Several constants also share one value and can be used interchangeably.
 */
package com.seltezo.hdcamera.foundation.api.request;

public interface ParamKeys {

    String BASE_VERSION = "base_version";
    String TOTAL = "total";
    /**
     * "netword" and "network" below are two distinct keys, and a server reading one will not see
     * the other.
     */
    String NETWORK_LEGACY = "netword";
    String NETWORK = "network";
    String ACC = "acc";
    String SAVE = "save";
    String HID = "hid";
    String REMOTE_ID = "remoteid";
    String PATCH_VERSION = "patch_version";
    String ROM = "rom";
    String MODEL = "model";
    String CHANNEL = "channel";
    String TAG_IDS = "tag_ids";
    /**
     * "videeo_infos" here and "video_infos" below are separate keys, and the spelling is sent
     * exactly as written.
     */
    String VIDEO_INFOS_TYPO = "videeo_infos";
    String VIDEO_INFOS = "video_infos";
    String AUDIO_INFO = "audio_info";
    String STYLE = "style";
    String TAB = "tab";
    String DURATION = "duration";
    String KEYWORD = "keyword";
    String WORDS = "words";
    String ID = "id";
    String TAGS = "tags";
    String CAMERA_MOVING = "camera_moving";
    String OBJECT_MOVING = "object_moving";
    String ALTITUDE = "alt";
    String LATITUDE = "lat";
    String EDIT_DURATION = "edit_duration";
    String STICKER_COUNT = "sticker_count";
    String EFFECT_COUNT = "effect_count";
    String FILTER_COUNT = "filter_count";
    String FILTER_ID = "filter_id";
    String MUSIC_GUID = "music_guid";
    String VIDEO_ID = "videoid";
    String LAST_CID = "last_cid";
    String CONTENT = "content";
    String ENTIRE = "entire";
    String CID = "cid";
    String DEVICE = "device";
    String DEVICE_NAME = "deviceName";
    String MARKS = "marks";
    String ALBUM = "album";
    String NAME = "name";
    String INTRO = "intro";
    String FR = "fr";
    String LOG = "log";
    /**
     * "SessionId" and the lower-case "sessionid" are different map keys, and both may end up in
     * the same parameter map.
     */
    String SESSION_ID = "SessionId";
    String SESSION_ID_LOWER = "sessionid";
    String SOURCE = "source";
    String LOG_ID = "logid";
    String PHONE_NUM = "phone_num";
    String IV = "iv";
    String CONTACTS = "contacts";
    String OFFSET = "offset";
    String LENGTH = "length";
    /**
     * Same value as DURATION, so both put the same key and the later put wins.
     */
    String DURATION_VALUE = "duration";
    String GUID = "guid";
    String MULTI_VIDEO = "multi_video";
    String VIDEOS_INFO = "videos_info";
    String ROTATE = "rotate";
    String TEXT = "text";
    String MUSIC_ID = "music_id";
    String EFFECT_ID = "effect_id";
    String STICKER_ID = "sticker_id";
    String POI = "poi";
    String POI_ID = "poi_id";
    String POI_DISPLAY = "poi_display";
    String VELOCITY = "velocity";
    String SHARE_TYPE = "share_type";
    String IS_OPEN = "is_open";
    String HEIGHT = "height";
    String WIDTH = "width";
    String MUSIC_COUNT = "music_count";
    String MUSIC_VOLUME = "music_volume";
    String MUSIC_SOURCE = "music_source";
    String MUSIC_NAME = "music_name";
    String MUSIC_ARTIST = "music_artist";
    String MUSIC_LIST = "music_list";
    String ZOOM_CONTROL = "zoom_control";
    String LONGITUDE = "lng";
    String REASON = "reason";
    String TOKEN = "token";
    String FOLLOW_PROTECT = "follow_protect";
    String TYPE = "type";
    String CONFIG = "config";
    String CUSTOM_TITLE = "custom_title";
    String FILE_BLOCK = "fileblock";
    String INFO = "info";
    String TMP_ID = "tmp_id";
    String SEX = "sex";
    String AVATAR = "avatar";
    String NICKNAME = "nickname";
    String USER_ID = "user_id";
    String ITEM = "item";
    String CONFIG_ITEM = "configItem";
    String UUID = "uuid";
    String TASK = "task";
    String PHONE = "phone";
    String PASSWORD = "passwd";
    String CODE = "code";
    /**
     * Same value as PHONE.
     */
    String PHONE_ALT = "phone";
    String ACTION = "action";
    String CHALLENGE = "challenge";
    String VALIDATE = "validate";
    String SECCODE = "seccode";
    String VERSION = "version";
    /**
     * Same value as REMOTE_ID.
     */
    String REMOTE_ID_ALT = "remoteid";
    String SRC = "src";
    String INDEX = "index";
    /**
     * Same value as TYPE.
     */
    String TYPE_ALT = "type";
    String COUNT = "count";
    /**
     * Same value as TEXT.
     */
    String TEXT_ALT = "text";
    /**
     * The camel-case "accessToken" and the "access_token" below are distinct keys.
     */
    String ACCESS_TOKEN_CAMEL = "accessToken";
    String ACCESS_TOKEN = "access_token";
    /**
     * Same value as TOKEN.
     */
    String TOKEN_ALT = "token";
    String IP = "ip";
    String TAG = "tag";
    String LOC_TYPE = "loctype";
    String MOLIVE_UID = "molive_uid";
}
