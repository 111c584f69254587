// Stand-in for the camera SDK's face chain group: the given filters wired one after another, each given the face data.
package com.momo.mcamera.mask;

import java.util.List;
import project.android.imageprocessing.filter.BasicFilter;

public class FaceDetectSingleLineGroup extends FaceDetectGroupFilter {
    public FaceDetectSingleLineGroup(List<? extends BasicFilter> chain) {
        for (int i = 0; i < chain.size(); i++) {
            BasicFilter filter = chain.get(i);
            filter.addTarget(i + 1 < chain.size() ? chain.get(i + 1) : this);
            if (i == 0) registerInitialFilter(filter);
            if (i == chain.size() - 1) registerTerminalFilter(filter);
            registerFilter(filter);
        }
    }
}
