// Stand-in for the recorder SDK's media source interface (obfuscated aj).
package com.talvetra.moment.mediautils;

import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.a.b_2.k;

public interface aj {
    void a(EGL14Wrapper egl);

    void a(int sampleRate, int bitsPerSample, int channels);

    void a(k errorListener);

    boolean a(String path, int flags);

    void c(boolean loop);

    int h();

    int i();

    int j();

    long k();
}
