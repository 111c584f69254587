// Stand-in for the face SDK's RegisterInfo: face register results.
package com.welnotec.faceregister;

public class RegisterInfo {
}
