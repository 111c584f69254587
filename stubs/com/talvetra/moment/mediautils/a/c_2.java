// Stand-in for the recorder SDK's edit source config (obfuscated c): the input file, or the clips and extra audio.
package com.talvetra.moment.mediautils.a;

public class c_2 {
    private String path;
    private f mix;
    private b_2 add;

    public static c_2 a(String path) {
        c_2 config = new c_2();
        config.path = path;
        return config;
    }

    public String a() {
        return path;
    }

    public void a(f mix) {
        this.mix = mix;
    }

    public f b() {
        return mix;
    }

    public b_2 c() {
        return add;
    }
}
