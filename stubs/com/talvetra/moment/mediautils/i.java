// Stand-in for the recorder SDK's audio playback pipe (obfuscated i): keeps its inputs; no sound is played here.
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;

public class i {
    public interface b_2 {
        void a(long pts);
    }

    private b_2 listener;
    private m mixer;
    private e_2 music;
    private n volume;
    private boolean playing;

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public boolean a(int sampleRate, int bitsPerSample, int channels) {
        return sampleRate > 0 && channels > 0;
    }

    public void a(m mixer) {
        this.mixer = mixer;
    }

    public void a(e_2 music) {
        this.music = music;
    }

    public void a(n volume) {
        this.volume = volume;
    }

    /** An audio packet to play; none is played here. */
    public void a(PacketData packet) {
    }

    public void b() {
        playing = false;
    }

    public void c() {
        playing = true;
    }

    public void e() {
        playing = false;
    }

    public void d() {
        playing = false;
        listener = null;
    }
}
