// Stand-in for the video player's IjkVodMediaPlayer: here it plays through android.media.MediaPlayer as AndroidMediaPlayer does.
package tv.danmaku.ijk.media.momoplayer;

public class IjkVodMediaPlayer extends AndroidMediaPlayer {
}
