/*
 * Forwards each playback timestamp from the audio side to the session's renderer and, shifted by
 * the session's seek position, to its position listener; a null target is skipped.
 */
package com.seltezo.hdcamera.media.a;

import com.talvetra.baseutil.s;

class AudioPlaytimeListener implements com.talvetra.moment.mediautils.i.b_2 {

    private final RecordSession engine;

    AudioPlaytimeListener(RecordSession engine) {
        this.engine = engine;
    }

    @Override
    public void a(long pts) {
        if (engine.renderer != null) {
            engine.renderer.b(pts);
        }
        if (engine.positionListener != null) {
            s.a("AudioPlaytime", "pts" + pts + engine.seekPosition);
            engine.positionListener.onPosition(pts + engine.seekPosition);
        }
    }
}
