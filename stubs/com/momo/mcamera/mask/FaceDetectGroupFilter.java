// Stand-in for the camera SDK's face group filter: hands each frame's face data to the filters in it that take it.
package com.momo.mcamera.mask;

import com.core.glcore.cv.FaceDetectInterface;
import com.core.glcore.cv.MMCVInfo;
import java.util.ArrayList;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;

public class FaceDetectGroupFilter extends GroupFilter implements FaceDetectInterface {
    @Override
    public void setMMCVInfo(MMCVInfo info) {
        ArrayList<BasicFilter> all;
        synchronized (lockObject) {
            all = new ArrayList<>(filters);
        }
        for (BasicFilter filter : all) {
            if (filter instanceof FaceDetectInterface) ((FaceDetectInterface) filter).setMMCVInfo(info);
        }
    }
}
