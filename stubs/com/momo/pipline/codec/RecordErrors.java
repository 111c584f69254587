// Stand-in for the pipeline SDK's record errors: an exception that says at which stage recording failed.
package com.momo.pipline.codec;

public class RecordErrors {
    public static class RecordException extends Exception {
        public enum Stage { PREPARE, RECORD, STOP }

        public final Stage stage;

        public RecordException(Throwable cause, Stage stage) {
            super(cause);
            this.stage = stage;
        }
    }
}
