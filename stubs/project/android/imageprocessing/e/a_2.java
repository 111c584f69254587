// Stand-in for the filter graph's interface of filters that play timed content and report its play status.
package project.android.imageprocessing.e;

public interface a_2 {
    void setPlayStatusChangeListener(OnPlayStatusChangeListener listener);

    interface OnPlayStatusChangeListener {
    }
}
