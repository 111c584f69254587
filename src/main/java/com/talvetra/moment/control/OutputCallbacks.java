package com.talvetra.moment.control;

import com.talvetra.moment.VideoClient;

/**
 * Listeners for a recorder's output.
 */
public class OutputCallbacks {
    /**
     * Told after each camera frame has been processed.
     */
    public interface OutputListener extends VideoClient.FrameListener {
    }
}
