// Stand-in for the filter graph's sized source: what a target can ask of the renderer feeding it.
package project.android.imageprocessing.d;

public interface b_2 {
    int getWidth();

    int getHeight();
}
