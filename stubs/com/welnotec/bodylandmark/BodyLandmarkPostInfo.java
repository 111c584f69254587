// Stand-in for the face SDK's BodyLandmarkPostInfo: body landmark results.
package com.welnotec.bodylandmark;

public class BodyLandmarkPostInfo {
}
