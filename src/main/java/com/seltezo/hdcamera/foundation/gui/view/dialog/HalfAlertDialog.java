/*
 * A full-width dialog that sizes to its content and shows an optional title, a message, an
 * optional caller view and a bar with negative and positive buttons. The constructor inflates a
 * fixed shell layout, binds its views and sizes the window; after that, the overridden
 * setContentView methods only swap what sits inside the content container. The static create
 * overloads turn resource ids into strings and fall through to two builders, one for a single
 * positive button and one for both buttons. Button listeners are wrapped so each click dismisses
 * the dialog before the caller's code runs.
 */
package com.seltezo.hdcamera.foundation.gui.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.frame.widget.BaseDialog;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class HalfAlertDialog extends BaseDialog {
    private ViewGroup contentRoot;
    private View buttonBar;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private List<Button> buttons;

    /**
     * These mirror the flags passed to the overridden setters so onTouchEvent can read them;
     * initWindow sets both to true during construction, so the false initial value of
     * canceledOnTouchOutside never lasts past the constructor.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;

    public HalfAlertDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        // super is called directly because this class's setContentView puts views inside
        // contentRoot, which does not exist until this shell layout is inflated.
        super.setContentView(R.layout.cax_dialog_halert);
        // bindViews must run before initWindow, which puts the bound buttons into the buttons
        // list; the reverse order would store nulls.
        bindViews();
        initWindow();
    }

    private void bindViews() {
        contentRoot = (ViewGroup) findViewById(R.id.root_content_halert);
        buttonBar = findViewById(R.id.root_btn_halert);
        titleView = (TextView) findViewById(R.id.etv_title_halert);
        messageView = (TextView) findViewById(R.id.etv_content_halert);
        negativeButton = (Button) findViewById(R.id.btn_negative_halert);
        positiveButton = (Button) findViewById(R.id.btn_positive_halert);
    }

    private void initWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window spans the full screen width and takes only the height its content needs.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // These go through the overrides below, so the local flags are set as well as the base
        // dialog's.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        buttons = new ArrayList<>();
        buttons.add(negativeButton);
        buttons.add(positiveButton);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_DOWN that reaches the dialog itself, meaning no child view consumed it,
        // cancels the dialog; nothing checks where the touch landed. If either flag is off, the
        // base handling runs instead.
        if (cancelable && canceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN) {
            cancel();
            // Returning true marks the touch as consumed so nothing else handles it.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The base call keeps the standard back-key and cancel behaviour; the field copy is only
        // read by onTouchEvent.
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnTouchOutside = cancel;
    }

    @Override
    public void setContentView(View contentView) {
        // The new view replaces any existing one rather than being appended, so through these
        // methods at most one caller view sits in contentRoot at a time.
        if (contentRoot.getChildCount() > 0) {
            contentRoot.removeAllViews();
        }
        contentRoot.addView(contentView);
    }

    /**
     * The parameter order is left, right, top, bottom, unlike View.setPadding, and the values are
     * reordered when applied. A negative value keeps that side's current padding: for example,
     * (-1, 24, -1, 0) keeps the left and top padding, sets right to 24 and sets bottom to 0.
     */
    public void setContentPadding(int left, int right, int top, int bottom) {
        left = left < 0 ? contentRoot.getPaddingLeft() : left;
        right = right < 0 ? contentRoot.getPaddingRight() : right;
        top = top < 0 ? contentRoot.getPaddingTop() : top;
        bottom = bottom < 0 ? contentRoot.getPaddingBottom() : bottom;
        // The current background is read before the padding changes and set again afterwards, so
        // contentRoot ends with the same drawable.
        Drawable bg = contentRoot.getBackground();
        contentRoot.setPadding(left, top, right, bottom);
        contentRoot.setBackgroundDrawable(bg);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with a null parent leaves the inflated root's own XML layout params unapplied,
        // so addView gives it contentRoot's default params.
        setContentView(SystemUtils.getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        if (contentRoot.getChildCount() > 0) {
            contentRoot.removeAllViews();
        }
        contentRoot.addView(contentView, params);
    }

    /**
     * This exposes the same container that setContentView and setContentPadding modify.
     */
    public View getContentRoot() {
        return contentRoot;
    }

    @Override
    public void show() {
        // The method returns without showing when there is no context or the context is an
        // Activity that is finishing, because adding a dialog window for an Activity that is going
        // away can fail.
        if (getContext() == null || (getContext() instanceof Activity)
                && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.show();
    }

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
        // Giving a button a label also shows the button bar, so callers need not call
        // setButtonBarVisible.
        setButtonBarVisible(true);
    }

    public void setPositiveText(@StringRes int textRes) {
        positiveButton.setText(textRes);
        setButtonBarVisible(true);
    }

    public void setNegativeText(CharSequence text) {
        negativeButton.setText(text);
        setButtonBarVisible(true);
    }

    public void setNegativeText(@StringRes int textRes) {
        negativeButton.setText(textRes);
        setButtonBarVisible(true);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // The wrapper dismisses the dialog before calling listener, and it still dismisses when
        // listener is null.
        positiveButton.setOnClickListener(new PositiveClickWrapper(this, listener));
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(new NegativeClickWrapper(this, listener));
    }

    public void setNegativeVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the negative button's space, so the bar's layout does
        // not change when the button is hidden.
        negativeButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setButtonBarVisible(boolean visible) {
        buttonBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMessage(@StringRes int messageRes) {
        // Here resource ids resolve through the dialog's own context, whereas most factories use
        // SystemUtils.getStringRes.
        setMessage(getContext().getString(messageRes));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void setTitle(@StringRes int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title view; this is how the factories that pass "" get a
        // dialog without a title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Each factory overload resolves resource ids to strings and delegates until it reaches one of
     * the two builders. Single-button variants end in the builder that hides the negative button,
     * and two-button variants end in the one that shows both.
     */
    public static HalfAlertDialog create(@NonNull Context context, @StringRes int message,
                                         View.OnClickListener positiveListener) {
        String messageRealString = context.getString(message);
        return create(context, messageRealString, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, CharSequence message,
                                         View.OnClickListener positiveListener) {
        // In this overload the positive label is taken from R.string.dialog_btn_cancel.
        return create(context, message, SystemUtils.getStringRes(R.string.dialog_btn_cancel),
                positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, CharSequence message,
                                         String positiveText, View.OnClickListener positiveListener) {
        return create(context, "", message, positiveText, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context,
                                         @StringRes int message, @StringRes int positiveText,
                                         View.OnClickListener positiveListener) {
        return create(context, SystemUtils.getStringRes(message),
                SystemUtils.getStringRes(positiveText), positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context,
                                         CharSequence title, CharSequence message,
                                         String positiveText, View.OnClickListener positiveListener) {
        // Single-button builder: the negative button is made invisible, while the positive text
        // call shows the button bar.
        HalfAlertDialog halfAlertDialog = new HalfAlertDialog(context);
        halfAlertDialog.setNegativeVisible(false);
        halfAlertDialog.setTitle(title);
        halfAlertDialog.setPositiveText(positiveText);
        halfAlertDialog.setMessage(message);
        halfAlertDialog.setPositiveListener(positiveListener);
        return halfAlertDialog;
    }

    public static HalfAlertDialog create(@NonNull Context context, @StringRes int title,
                                         @StringRes int message, @StringRes int positiveText,
                                         View.OnClickListener positiveListener) {
        return create(context, SystemUtils.getStringRes(title), SystemUtils.getStringRes(message),
                SystemUtils.getStringRes(positiveText), positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, CharSequence message,
                                         View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {
        return create(context, "", message, negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, @StringRes int message,
                                         View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {
        return create(context, SystemUtils.getStringRes(message), negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, @StringRes int title,
                                         @StringRes int message, @StringRes int positiveText,
                                         View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {
        // The negative label defaults to dialog_btn_cancel; only the positive label comes from the
        // caller.
        return create(context, SystemUtils.getStringRes(title), SystemUtils.getStringRes(message),
                SystemUtils.getStringRes(R.string.dialog_btn_cancel),
                SystemUtils.getStringRes(positiveText), negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, CharSequence message,
                                         CharSequence negativeText, CharSequence positiveText,
                                         View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {
        return create(context, "", message, negativeText, positiveText,
                negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, CharSequence title,
                                         CharSequence message, View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {
        // The default labels are dialog_btn_cancel for the negative button and dialog_btn_confirm
        // for the positive one.
        return create(context, title, message,
                SystemUtils.getStringRes(R.string.dialog_btn_cancel),
                SystemUtils.getStringRes(R.string.dialog_btn_confirm),
                negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, @StringRes int title,
                                         @StringRes int message,
                                         View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {

        return create(context, SystemUtils.getStringRes(title),
                SystemUtils.getStringRes(message), negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(@NonNull Context context, @StringRes int title,
                                         @StringRes int message, @StringRes int negativeText,
                                         @StringRes int positiveText,
                                         View.OnClickListener negativeListener,
                                         View.OnClickListener positiveListener) {
        return create(context, context.getString(title), SystemUtils.getStringRes(message),
                SystemUtils.getStringRes(negativeText),
                SystemUtils.getStringRes(positiveText), negativeListener, positiveListener);
    }

    public static HalfAlertDialog create(Context context, CharSequence title, CharSequence message,
                                         CharSequence negativeText, CharSequence
                                                 positiveText, View.OnClickListener
                                                 negativeListener, View.OnClickListener positiveListener) {
        // Two-button builder: every field is set, and both the negative button and the button bar
        // are forced visible whatever state the shell layout starts in.
        HalfAlertDialog halfAlertDialog = new HalfAlertDialog(context);
        halfAlertDialog.setTitle(title);
        halfAlertDialog.setMessage(message);
        halfAlertDialog.setPositiveText(positiveText);
        halfAlertDialog.setPositiveListener(positiveListener);
        halfAlertDialog.setNegativeText(negativeText);
        halfAlertDialog.setNegativeListener(negativeListener);
        halfAlertDialog.setNegativeVisible(true);
        halfAlertDialog.setButtonBarVisible(true);
        return halfAlertDialog;
    }
}
