// Stand-in for the face SDK's ReadFile2Bytes: reads a model file into memory, null when it can't.
package com.welnotec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ReadFile2Bytes {
    public static byte[] StringPath2Bytes(String path) {
        if (path == null) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
