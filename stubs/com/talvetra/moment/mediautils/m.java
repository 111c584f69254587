// Stand-in for the recorder SDK's audio mixer (obfuscated m): keeps the format and the tracks to mix.
package com.talvetra.moment.mediautils;

import com.talvetra.moment.mediautils.a.d_2;

import java.util.List;

public class m {
    private int sampleRate;
    private int bitsPerSample;
    private int channels;
    private List<d_2> tracks;
    private boolean started;

    public void a(int sampleRate, int bitsPerSample, int channels) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channels = channels;
    }

    public void a(List<d_2> tracks) {
        this.tracks = tracks;
    }

    public void c() {
        started = true;
    }

    public void b() {
        started = false;
    }

    public void a() {
        started = false;
        tracks = null;
    }
}
