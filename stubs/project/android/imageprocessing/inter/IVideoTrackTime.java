// Stand-in for the filter graph's interface of filters that follow the video's time.
package project.android.imageprocessing.inter;

public interface IVideoTrackTime {
    void setTimeStamp(long ms);
}
