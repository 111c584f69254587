// Stand-in for the face SDK's HairSegParams.
package com.welnotec.hairseg;

import com.welnotec.BaseParams;

public class HairSegParams extends BaseParams {
}
