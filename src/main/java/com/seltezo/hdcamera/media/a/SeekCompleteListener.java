/*
 * Answers the seek-complete callback only by writing a log line, and changes no session state.
 */
package com.seltezo.hdcamera.media.a;

import com.talvetra.baseutil.s;
import com.talvetra.moment.mediautils.ao;

class SeekCompleteListener implements ao.c_2 {

    private final RecordSession engine;

    SeekCompleteListener(RecordSession engine) {
        this.engine = engine;
    }

    @Override
    public void a() {
        s.a("zkseek","onSeekCompleteinner onSeekComplete");
    }

}
