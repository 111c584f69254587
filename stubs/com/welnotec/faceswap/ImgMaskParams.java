// Stand-in for the face SDK's ImgMaskParams.
package com.welnotec.faceswap;

public class ImgMaskParams {
}
