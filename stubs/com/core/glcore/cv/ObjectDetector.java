// Stand-in for the camera core's ObjectDetector: keeps the object model it is given; it finds no objects.
package com.core.glcore.cv;

import com.welnotec.ReadFile2Bytes;

public class ObjectDetector {
    private static final ObjectDetector INSTANCE = new ObjectDetector();
    private byte[] model;

    public static ObjectDetector getInstance() {
        return INSTANCE;
    }

    public synchronized boolean loadModel(String path) {
        model = ReadFile2Bytes.StringPath2Bytes(path);
        return model != null;
    }
}
