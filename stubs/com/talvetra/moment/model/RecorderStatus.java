// Stand-in for the recorder SDK's RecorderStatus: the path and duration of a finished recording.
package com.talvetra.moment.model;

public class RecorderStatus {
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
