// Stand-in for the recorder SDK's FrameStatsListener: receives frame statistics.
package com.talvetra.moment.control.stats;

public interface FrameStatsListener {
    void onFrameStats(FrameStats stats);
}
