// Stand-in for the face SDK's FaceParams: the parameters of a face rig call.
package com.welnotec;

public class FaceParams extends BaseParams {
}
