// Stand-in for the face SDK's ImgMaskInfo: image mask results.
package com.welnotec.faceswap;

public class ImgMaskInfo {
}
