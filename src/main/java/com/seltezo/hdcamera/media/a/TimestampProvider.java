/*
 * Supplies a timestamp on request by returning the session's current position from
 * getCurrentPosition.
 */
package com.seltezo.hdcamera.media.a;

import com.talvetra.moment.mediautils.ad;

class TimestampProvider implements ad.b_2 {

    private final RecordSession engine;

    TimestampProvider(RecordSession engine) {
        this.engine = engine;
    }


    @Override
    public long a() {
        return engine.getCurrentPosition();
    }

}
