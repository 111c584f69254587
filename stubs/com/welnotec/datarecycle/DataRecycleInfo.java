// Stand-in for the face SDK's DataRecycleInfo: data recycle results.
package com.welnotec.datarecycle;

public class DataRecycleInfo {
}
