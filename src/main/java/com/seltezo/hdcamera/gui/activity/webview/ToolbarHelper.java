/*
 * Wraps a Toolbar and an optional CompatAppbarLayout so callers can change title, menu, navigation
 * icon, visibility and background in one place. Instances come only from create, which stores both
 * views. Most methods check the toolbar for null and then do nothing or return null or false. The
 * int setNavigationIcon overloads and addCustomView skip that check, so they need a non-null
 * toolbar. Visibility and background calls act on the appbar layout when it exists and fall back
 * to the toolbar.
 */
package com.seltezo.hdcamera.gui.activity.webview;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class ToolbarHelper {
    private CompatAppbarLayout appbarLayout;
    private Toolbar toolbar;

    private ToolbarHelper() {
    }

    private void expandAppbar() {
        setExpanded(true);
    }

    /**
     * The icon is shown only when show is true and resId is positive; any other case clears it.
     */
    public void setNavigationIcon(boolean show, @DrawableRes int resId) {
        if (show && resId > 0) {
            this.toolbar.setNavigationIcon(resId);
        } else {
            this.toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Non-positive ids clear the icon instead of being looked up.
     */
    public void setNavigationIcon(@DrawableRes int resId) {
        if (resId <= 0) {
            this.toolbar.setNavigationIcon(null);
        } else {
            this.toolbar.setNavigationIcon(resId);
        }
    }

    public void setNavigationIcon(Drawable drawable) {
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(drawable);
        }
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public static ToolbarHelper create(CompatAppbarLayout compatAppbarLayout, Toolbar toolbar) {
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.appbarLayout = compatAppbarLayout;
        toolbarHelper.toolbar = toolbar;
        return toolbarHelper;
    }

    public void setTitle(CharSequence charSequence) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(charSequence);
        }
    }

    public void setSubtitle(CharSequence charSequence) {
        if (this.toolbar != null) {
            this.toolbar.setSubtitle(charSequence);
        }
    }

    public void clearMenu() {
        if (this.toolbar != null) {
            this.toolbar.getMenu().clear();
        }
    }

    /**
     * Clears the menu first so repeated calls replace the items rather than add to them; a null
     * listener replaces any earlier one with none.
     */
    public void inflateMenu(@MenuRes int i, @Nullable Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (this.toolbar != null) {
            this.toolbar.getMenu().clear();
            this.toolbar.inflateMenu(i);
            this.toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    public void setTitleRes(@StringRes int i) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(i);
        }
    }

    public void setTitleTextColor(@ColorInt int i) {
        if (this.toolbar != null) {
            this.toolbar.setTitleTextColor(i);
        }
    }

    public void setSubtitleTextColor(@ColorInt int i) {
        if (this.toolbar != null) {
            this.toolbar.setSubtitleTextColor(i);
        }
    }

    /**
     * Adds an item in group 0 at order 0 with id i and sets show-as-action mode 2. The listener is
     * attached only when given, and the icon only when its id is positive. Returns null when there
     * is no toolbar.
     */
    public MenuItem addMenuItem(int i, CharSequence charSequence, @DrawableRes int i2, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        if (this.toolbar != null) {
            if (i == 0) {
                i = 0;
            }
            MenuItem add = this.toolbar.getMenu().add(0, i, 0, charSequence);
            if (onMenuItemClickListener != null) {
                add.setOnMenuItemClickListener(onMenuItemClickListener);
            }
            if (i2 > 0) {
                add.setIcon(i2);
            }
            add.setShowAsAction(2);
            return add;
        }
        return null;
    }

    /**
     * The view with id i must be an ActionMenuItemView, otherwise the cast throws; returns null
     * without a toolbar.
     */
    public ActionMenuItemView getActionMenuItemView(int i) {
        return this.toolbar != null ? (ActionMenuItemView) this.toolbar.findViewById(i) : null;
    }

    public void setMenuItemTextColor(int i, @ColorInt int i2) {
        if (this.toolbar != null && this.toolbar.getMenu() != null) {
            setMenuItemTextColor(this.toolbar.getMenu().findItem(i), i2);
        }
    }

    /**
     * The color applies only when the item currently has an ActionMenuItemView in the toolbar;
     * items without such a view are left unchanged.
     */
    public void setMenuItemTextColor(MenuItem menuItem, @ColorInt int i) {
        if (menuItem != null && this.toolbar != null) {
            View findViewById = this.toolbar.findViewById(menuItem.getItemId());
            if (findViewById instanceof ActionMenuItemView) {
                ((ActionMenuItemView) findViewById).setTextColor(i);
            }
        }
    }

    public MenuItem findMenuItem(@IdRes int i) {
        if (this.toolbar != null) {
            return this.toolbar.getMenu().findItem(i);
        }
        return null;
    }

    public void setMenuItemVisible(@IdRes int i, boolean z) {
        if (this.toolbar != null) {
            MenuItem findItem = this.toolbar.getMenu().findItem(i);
            if (findItem != null) {
                findItem.setVisible(z);
            }
        }
    }

    public Menu getMenu() {
        if (this.toolbar != null) {
            return this.toolbar.getMenu();
        }
        return null;
    }

    /**
     * A TextView action view gets the text directly; otherwise the item title is set. Unknown ids
     * are ignored.
     */
    public void setMenuItemTitle(int i, String str) {
        if (this.toolbar != null && this.toolbar.getMenu() != null) {
            MenuItem findItem = this.toolbar.getMenu().findItem(i);
            if (findItem != null) {
                View actionView = findItem.getActionView();
                if (actionView != null && (actionView instanceof TextView)) {
                    ((TextView) actionView).setText(str);
                } else {
                    findItem.setTitle(str);
                }
            }
        }
    }

    /**
     * The appbar layout takes priority, and the toolbar is changed only when there is no appbar
     * layout or it already has visibility 0. Example: with the appbar visible and the toolbar
     * hidden, this call shows the toolbar.
     */
    public void showBar() {
        if (this.appbarLayout != null && this.appbarLayout.getVisibility() != 0) {
            this.appbarLayout.setVisibility(0);
        } else if (this.toolbar != null && this.toolbar.getVisibility() != 0) {
            this.toolbar.setVisibility(0);
        }
    }

    /**
     * Mirror of showBar with visibility 8: the toolbar is changed only when the appbar layout is
     * absent or already at 8.
     */
    public void hideBar() {
        if (this.appbarLayout != null && this.appbarLayout.getVisibility() != 8) {
            this.appbarLayout.setVisibility(8);
        } else if (this.toolbar != null && this.toolbar.getVisibility() != 8) {
            this.toolbar.setVisibility(8);
        }
    }

    /**
     * When the appbar layout exists only it is colored, and the toolbar keeps its own background.
     */
    public void setBackgroundColor(int i) {
        if (this.appbarLayout != null) {
            this.appbarLayout.setBackgroundColor(i);
        } else if (this.toolbar != null) {
            this.toolbar.setBackgroundColor(i);
        }
    }

    /**
     * No effect without an appbar layout.
     */
    public void setExpanded(boolean z) {
        if (this.appbarLayout != null) {
            this.appbarLayout.setExpandedState(z);
        }
    }

    /**
     * Returns false when there is no toolbar.
     */
    @SuppressLint({"RestrictedApi"})
    public boolean isOverflowMenuPending() {
        if (this.toolbar != null) {
            return this.toolbar.isOverflowMenuShowPending();
        }
        return false;
    }

    public void setBarBackgroundColor(@ColorInt int i) {
        if (this.appbarLayout != null) {
            this.appbarLayout.setBackgroundColor(i);
        } else if (this.toolbar != null) {
            this.toolbar.setBackgroundColor(i);
        }
    }

    /**
     * Clamps alpha to 0..255, so 300 becomes 255 and -5 becomes 0. mutate gives this view its own
     * drawable state, so other views sharing the same background drawable keep their alpha. A view
     * without a background is left with none.
     */
    public void setBackgroundAlpha(int i) {
        View view = this.appbarLayout != null ? this.appbarLayout : this.toolbar;
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                if (i >= 255) {
                    i = 255;
                }
                int i2 = i <= 0 ? 0 : i;
                background.mutate().setAlpha(i2);
            }
            view.setBackground(background);
        }
    }

    /**
     * Reads the current end inset so that only the start inset changes.
     */
    public void setContentInsetStart(int i) {
        if (this.toolbar != null) {
            this.toolbar.setContentInsetsRelative(i, this.toolbar.getContentInsetEnd());
        }
    }

    /**
     * Reads the current start inset so that only the end inset changes.
     */
    public void setContentInsetEnd(int i) {
        if (this.toolbar != null) {
            this.toolbar.setContentInsetsRelative(this.toolbar.getContentInsetStart(), i);
        }
    }

    /**
     * The layout params are set after adding, which replaces the defaults addView assigned.
     */
    public void addCustomView(View view, Toolbar.LayoutParams layoutParams) {
        this.toolbar.addView(view);
        view.setLayoutParams(layoutParams);
    }
}
