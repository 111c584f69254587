// Stand-in for the pipeline SDK's processing pipeline under its obfuscated name, with its render-time listener; the work is MomoProcessingPipeline's.
package com.momo.pipline;

public class m extends MomoProcessingPipeline {
    public interface e_2 {
        void a(MomoSurfaceRender render, int fps, int renderUse, int codeUse, int codeFps);
    }
}
