// Stand-in for the face SDK's SegmentationParams.
package com.welnotec.segmentation;

import com.welnotec.BaseParams;

public class SegmentationParams extends BaseParams {
}
