// Stand-in for the face SDK's ResFaceParams: a face found in the straightened crop.
package com.welnotec.beauty;

import com.welnotec.SingleFaceInfo;

public class ResFaceParams {
    public SingleFaceInfo SingleFacesGroup;
}
