// Stand-in for the recorder SDK's extra audio config (obfuscated b): the audio tracks and the voice volume.
package com.talvetra.moment.mediautils.a;

import java.util.List;

public class b_2 {
    private List<com.talvetra.moment.mediautils.a.a_2> tracks;
    private a_2 volume;

    public static class a_2 {
        private float volume = 1.0f;

        public float a() {
            return volume;
        }
    }

    public List<com.talvetra.moment.mediautils.a.a_2> b() {
        return tracks;
    }

    public a_2 a() {
        return volume;
    }
}
