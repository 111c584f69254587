// Stand-in for the LoadingDialog library's StyleManager: the style every LoadingDialog made afterwards takes.
package com.xiasuhuei321.loadingdialog.manager;

public class StyleManager {
    public int contentSize = -1;
    public boolean intercept;

    public StyleManager Anim(boolean animate) {
        return this;
    }

    public StyleManager repeatTime(int times) {
        return this;
    }

    public StyleManager contentSize(int sizeSp) {
        contentSize = sizeSp;
        return this;
    }

    public StyleManager intercept(boolean interceptBack) {
        intercept = interceptBack;
        return this;
    }
}
