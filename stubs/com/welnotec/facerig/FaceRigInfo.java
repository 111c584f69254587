// Stand-in for the face SDK's FaceRigInfo: face rig results.
package com.welnotec.facerig;

public class FaceRigInfo {
}
