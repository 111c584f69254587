// Stand-in for the face SDK's RMBDetectInfo: banknote detection results.
package com.welnotec.rmbdetect;

public class RMBDetectInfo {
}
