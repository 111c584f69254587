// Stand-in for the face SDK's ResFaceInfo: a face restored to the unrotated image.
package com.welnotec.beauty;

import com.welnotec.SingleFaceInfo;

public class ResFaceInfo {
    public SingleFaceInfo SingleFacesAttr_;
}
