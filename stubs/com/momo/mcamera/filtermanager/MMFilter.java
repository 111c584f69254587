// Stand-in for the camera SDK's filter preset: a named list of process units.
package com.momo.mcamera.filtermanager;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class MMFilter {
    protected String mFilterName;
    protected List<MMProcessUnit> processUnits = new ArrayList<>();

    public MMFilter(Context context) {
    }

    public void setFilterName(String name) {
        mFilterName = name;
    }

    public String getFilterName() {
        return mFilterName;
    }

    public List<MMProcessUnit> getProcessUnits() {
        return processUnits;
    }
}
