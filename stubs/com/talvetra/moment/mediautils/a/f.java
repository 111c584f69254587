// Stand-in for the recorder SDK's edit mix config (obfuscated f): the video clips and the audio tracks mixed in.
package com.talvetra.moment.mediautils.a;

import java.util.List;

public class f {
    private List<e_2> clips;
    private List<d_2> audioTracks;

    public List<e_2> c() {
        return clips;
    }

    public void c(List<e_2> clips) {
        this.clips = clips;
    }

    public List<d_2> a() {
        return audioTracks;
    }
}
