// Stand-in for the camera SDK's preset step: which filter class to build, with its texture and settings.
package com.momo.mcamera.filtermanager;

import java.util.Map;

public class MMProcessUnit {
    public boolean isDecoration;
    public String filterName;
    public String texturePath1;
    public Map<String, Object> filterMap;
}
