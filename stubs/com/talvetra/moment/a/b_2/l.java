// Stand-in for the recorder SDK's processing status listener (obfuscated b.l): progress from 0 to 1, then done.
package com.talvetra.moment.a.b_2;

public interface l {
    void a(float progress);

    void a();
}
