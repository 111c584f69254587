// Stand-in for the recorder SDK's mixed-track list (obfuscated az): the tracks and the play position.
package com.talvetra.moment.mediautils;

import com.talvetra.moment.mediautils.a.d_2;

import java.util.List;

public class az {
    private List<d_2> tracks;
    private long position;

    public void a(List<d_2> tracks) {
        this.tracks = tracks;
    }

    public void a() {
        tracks = null;
    }

    public void b() {
        position = 0;
    }

    public long e() {
        return position;
    }
}
