/*
 * A Runnable that, when run, tells the session's complete listener that work has finished, and
 * does nothing if no listener is set.
 */
package com.seltezo.hdcamera.media.a;

class DeferredStopTask implements Runnable {

    private final RecordSession engine;

    DeferredStopTask(RecordSession engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (engine.completeListener != null) {
            engine.completeListener.onComplete();
        }
    }
}
