/*
 * Shows one image in a SmoothImageView over a root view with a black background. The url argument
 * is loaded with Glide, and the key_item parcelable supplies thumbnail bounds that are handed to
 * the view. The view's alpha callbacks fade the background. A tap, a click, or a transform-out in
 * the original state ends the preview, either through ImageBrowseActivity.transformOutSpecial or
 * by finishing the activity. photoView and rootView are set only in onViewCreated, so the public
 * methods need the view to exist first.
 */
package com.seltezo.hdcamera.gui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo;
import com.seltezo.hdcamera.gui.activity.ImageBrowseActivity;
import com.seltezo.hdcamera.gui.view.SmoothImageView;

@Instrumented
public class PreviewImgFragment extends Fragment {
    private SmoothImageView photoView;
    private IThumbViewInfo thumbInfo;
    private static final String KEY_ITEM = "key_item";
    /**
     * Package-private so that PreviewImgTransformListener can reset the background after a
     * transform.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without the container; the fragment manager attaches the returned view itself.
        View serverView = inflater.inflate(R.layout.fragment_preview_photo, null);
        return serverView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because setupPhotoView uses the photoView and rootView fields
        // that it assigns.
        bindViews(view);
        setupPhotoView();
    }

    private void setupPhotoView() {
        // Requires the fragment's arguments Bundle to hold an IThumbViewInfo under key_item.
        thumbInfo = getArguments().getParcelable(KEY_ITEM);
        assert thumbInfo != null;
        photoView.setThumbRect(thumbInfo.getBounds());
        rootView.setBackgroundColor(Color.BLACK);
        photoView.setOnPhotoTapListener(new PreviewImgPhotoTapListener(this));
        // Calls transformOutSpecial only when photoView reports its original state; otherwise the
        // transform-out leaves the preview open.
        photoView.setTransformOutListener(() -> {
            if (photoView.isOriginalState()) {
                ((ImageBrowseActivity) getActivity()).transformOutSpecial();
            }
        });
        // Alpha arrives on a 0–255 scale: 0 gives 0x00000000, fully transparent, and 255 gives
        // 0xFF000000, opaque black.
        photoView.setAlphaChangeListener(alpha -> rootView.setBackgroundColor(blendAlpha(alpha / 255.0F, Color.BLACK)));
    }

    /**
     * 点击屏幕，当前图片
     */
    final void onPhotoTap(View view, float x, float y) {
        ((ImageBrowseActivity) getActivity()).transformOutSpecial();
    }

    /**
     * Clamps alpha to 0–1, scales it to 0–255 into the top byte and keeps only the color's RGB
     * bits. The two parts never overlap, so the addition acts as a bitwise OR. For example, 0.5
     * with black gives 127 after truncation, so the result is 0x7F000000.
     */
    public static int blendAlpha(float alpha, int color) {
        alpha = Math.max(0f, alpha);
        alpha = Math.min(1f, alpha);

        int colorAlpha = 0x00FFFFFF & color;

        return (((int) (alpha * 0xFF)) << 24) + colorAlpha;
    }

    public void transformOut() {
        // The listener turns the background solid black once the transform completes.
        photoView.transformOut(new PreviewImgTransformListener(this));
    }

    public void addTransformListener(SmoothImageView.SmoothImageTransformCallback callback) {
        photoView.addTransformListener(callback);
    }

    public void setRootBackgroundColor(int color){
        rootView.setBackgroundColor(color);
    }

    private void bindViews(@NonNull View view) {
        photoView = view.findViewById(R.id.customPhotoView);
        rootView = view.findViewById(R.id.rootView);
        String mPhotoPath_one = getArguments().getString("url");
        Glide.with(getContext()).load(mPhotoPath_one).into(photoView);
        photoView.setOnClickListener(new PreviewImgCloseListener(this));
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }
}
