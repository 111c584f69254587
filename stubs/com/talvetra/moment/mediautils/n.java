// Stand-in for the recorder SDK's volume control (obfuscated n): keeps the volume given.
package com.talvetra.moment.mediautils;

public class n {
    private float volume = 1.0f;

    public void a(float volume) {
        this.volume = volume;
    }
}
