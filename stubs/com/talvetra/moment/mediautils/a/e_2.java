// Stand-in for the recorder SDK's edit clip (obfuscated e): a file and its start and end in milliseconds.
package com.talvetra.moment.mediautils.a;

public class e_2 {
    private final String path;
    private final long start;
    private final long end;

    public e_2(String path, long start, long end) {
        this.path = path;
        this.start = start;
        this.end = end;
    }

    public String a() {
        return path;
    }

    public long b() {
        return start;
    }

    public long c() {
        return end;
    }
}
