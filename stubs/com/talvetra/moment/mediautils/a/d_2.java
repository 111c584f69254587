// Stand-in for the recorder SDK's mixed audio track (obfuscated d).
package com.talvetra.moment.mediautils.a;

public class d_2 {
}
