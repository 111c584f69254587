// Stand-in for the face SDK's ClipSegParmas.
package com.welnotec.lipseg;

import com.welnotec.BaseParams;

public class ClipSegParmas extends BaseParams {
}
