// Stand-in for the face SDK's ScannerInfo: face scanner results.
package com.welnotec.facescanner;

public class ScannerInfo {
}
