// Stand-in for the filter graph's bitmap output by its plain name: requestBitmap hands the next frame as a Bitmap.
package project.android.imageprocessing.output;

import project.android.imageprocessing.f.a_2;

public class BitmapOutput extends a_2 {
    public void requestBitmap(a_3 callback) {
        request(callback);
    }
}
