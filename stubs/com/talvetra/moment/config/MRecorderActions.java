// Stand-in for the recorder SDK's MRecorderActions: the processing progress listener.
package com.talvetra.moment.config;

public interface MRecorderActions {
    interface OnProcessProgressListener {
        void onProcessProgress(float progress);

        void onProcessFinished();
    }
}
