// Stand-in for the filter graph's source type, the renderer a pipeline draws from.
package project.android.imageprocessing;

public interface g {
}
