// Stand-in for the pipeline SDK's surface render under its obfuscated name; the work is MomoSurfaceRender's.
package com.momo.pipline;

public class p extends MomoSurfaceRender {
}
