// Stand-in for the face SDK's CoupleFaceParams.
package com.welnotec.coupleface;

import com.welnotec.BaseParams;

public class CoupleFaceParams extends BaseParams {
}
