// Stand-in for the pipeline SDK's audio source type and its listener for batches of audio frames.
package com.momo.pipline.input.audio;

import com.talvetra.baseutil.SavedFrames;

public interface AudioSource {
    interface OnAudioFrameAvailableListener {
        SavedFrames onAudioFrameAvailable(SavedFrames frames);
    }
}
