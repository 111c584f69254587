// Stand-in for the face SDK's EFParams: one face to straighten (roll in degrees, rect as left, top, width, height).
package com.welnotec.beauty;

public class EFParams {
    public float EFRollDeg;
    public float[] EFRect;
}
