// Stand-in for the face SDK's CoupleFaceInfo: couple face results.
package com.welnotec.coupleface;

public class CoupleFaceInfo {
}
