// Stand-in for the recorder SDK's ThreadNameUtil: a numbered suffix that keeps thread names distinct.
package com.talvetra.moment.util;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadNameUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();

    public static String getSuffix() {
        return "-" + COUNT.incrementAndGet();
    }
}
