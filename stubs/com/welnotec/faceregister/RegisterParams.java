// Stand-in for the face SDK's RegisterParams.
package com.welnotec.faceregister;

import com.welnotec.BaseParams;

public class RegisterParams extends BaseParams {
}
