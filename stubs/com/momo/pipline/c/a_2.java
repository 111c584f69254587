// Stand-in for the pipeline SDK's record parameters under their obfuscated name; the settings are MRRecordParameters'.
package com.momo.pipline.c;

import com.momo.pipline.config.MRRecordParameters;

public class a_2 extends MRRecordParameters {
}
