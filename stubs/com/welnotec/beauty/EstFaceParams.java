// Stand-in for the face SDK's EstFaceParams: the image and face for RotateFace.
package com.welnotec.beauty;

import com.welnotec.BaseParams;

public class EstFaceParams extends BaseParams {
    public int image_width_;
    public int image_height_;
    public EFParams EFParamsGroup;
}
