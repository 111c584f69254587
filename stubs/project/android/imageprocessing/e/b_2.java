// Stand-in for the filter graph's interface of filters that draw a still image over the frame.
package project.android.imageprocessing.e;

public interface b_2 {
}
