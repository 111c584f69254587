// Stand-in for the recorder SDK's error listener (obfuscated b.k).
package com.talvetra.moment.a.b_2;

public interface k {
    void a(int what, int extra, String desc);
}
