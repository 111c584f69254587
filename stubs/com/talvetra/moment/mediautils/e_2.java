// Stand-in for the recorder SDK's music source (obfuscated e): keeps the music file, its bounds and the volumes.
package com.talvetra.moment.mediautils;

import java.io.File;

public class e_2 {
    private String path;
    private long start;
    private long end;
    private float voiceVolume = 1.0f;
    private float musicVolume = 1.0f;

    public void a(int sampleRate, int bitsPerSample, int channels) {
    }

    public boolean a(String path, long start, long end) {
        if (!new File(path).isFile()) {
            return false;
        }
        this.path = path;
        this.start = start;
        this.end = end;
        return true;
    }

    public void a(float voiceVolume, float musicVolume) {
        this.voiceVolume = voiceVolume;
        this.musicVolume = musicVolume;
    }

    public void a(float voiceVolume) {
        this.voiceVolume = voiceVolume;
    }

    public void b(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public void b() {
        start = 0;
    }

    public void a() {
        path = null;
    }
}
