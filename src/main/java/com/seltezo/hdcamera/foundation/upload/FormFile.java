package com.seltezo.hdcamera.foundation.upload;

import java.io.File;

/**
 * A file sent as one part of a multipart form: its file name, the file, and the form field name.
 */
public class FormFile {

    private final String fileName;
    private final File file;
    private final String parameterName;
    private final String contentType;

    public FormFile(String fileName, File file, String parameterName, String contentType) {
        this.fileName = fileName;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }
}
