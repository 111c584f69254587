// Stand-in for the recorder SDK's media pool (obfuscated an): the opened sources and the clips played from them.
package com.talvetra.moment.mediautils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class an {
    private final Map<String, aj> sources = new HashMap<>();
    final List<long[]> clipBounds = new ArrayList<>();
    final List<String> clipPaths = new ArrayList<>();

    public Map<String, aj> a() {
        return sources;
    }

    public void a(String path, aj source) {
        sources.put(path, source);
    }

    /** Adds a clip of the source at path, from start to end in microseconds (end -1: to its end). */
    public void a(String path, long startUs, long endUs) {
        clipPaths.add(path);
        clipBounds.add(new long[]{startUs, endUs});
    }

    public void d() {
        sources.clear();
        clipPaths.clear();
        clipBounds.clear();
    }
}
