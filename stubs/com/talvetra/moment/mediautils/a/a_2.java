// Stand-in for the recorder SDK's extra audio track (obfuscated a): a file, its volume and its start and end.
package com.talvetra.moment.mediautils.a;

public class a_2 {
    private String path;
    private float volume = 1.0f;
    private long start;
    private long end = -1;

    public String a() {
        return path;
    }

    public float b() {
        return volume;
    }

    public long c() {
        return start;
    }

    public long d() {
        return end;
    }
}
