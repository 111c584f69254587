package com.seltezo.hdcamera.media.a;

/**
 * Forwards errors from the encoder, sources and renderer to the session's error listener.
 */
class ErrorRelay implements com.talvetra.moment.a.b_2.k {
    final RecordSession session;

    ErrorRelay(RecordSession session) {
        this.session = session;
    }

    @Override
    public void a(int what, int extra, String desc) {
        // Errors are dropped when no listener is set. sourceLock keeps reports from several
        // components from interleaving.
        synchronized (session.sourceLock) {
            if (session.errorListener != null) {
                session.errorListener.a(what, extra, desc);
            }
        }
    }
}
