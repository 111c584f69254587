/*
 * Pager adapter that builds one preview fragment per URL, handing each its URL, index and matching
 * thumbnail info as arguments. URLs ending in ".jpg" get a PreviewImgFragment and all others a
 * PreviewVideoFragment. The pager reports the shown page through setPrimaryItem, which it records
 * for getCurrentPosition and getPrimaryFragment. setData swaps both lists and, because every item
 * reports POSITION_NONE, makes the pager rebuild all pages.
 */
package com.seltezo.hdcamera.gui.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo;
import com.seltezo.hdcamera.gui.fragment.PreviewImgFragment;
import com.seltezo.hdcamera.gui.fragment.PreviewVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class EffectDetailController extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;

    private Context context;

    private List<String> urls;

    private List<IThumbViewInfo> thumbInfos;

    private static final String KEY_ITEM = "key_item";

    private FragmentTransaction transaction;

    /**
     * Stays -1 until the pager first sets a primary item.
     */
    private int currentPosition = -1;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment primaryFragment = null;


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
        primaryFragment = (Fragment) object;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    /**
     * urls and thumbViewInfos are read by the same index in getItem, so thumbViewInfos needs at
     * least as many entries as urls.
     */
    public void setData(List<String> urls, ArrayList<IThumbViewInfo> thumbViewInfos) {
        this.urls = urls;
        this.thumbInfos = thumbViewInfos;
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void clearContext() {
        context = null;
    }

    /**
     * Leaves urls null, so the pager shows no pages until setData is called.
     */
    public EffectDetailController(FragmentManager fm) {
        super(fm);
    }

    public EffectDetailController(FragmentManager fm, Context context, List<String> urls, List<IThumbViewInfo> thumbInfos) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.urls = urls;
        this.thumbInfos = thumbInfos;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are fragments, so a view matches when it is the fragment's root view.
        return view == ((Fragment) object).getView();
    }


    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("url", urls.get(position));
        bundle.putInt("position", position);
        bundle.putParcelable(KEY_ITEM, thumbInfos.get(position));
        // The check is case-sensitive: "a.JPG" or "a.png" both go to the video fragment.
        if (urls.get(position).endsWith(".jpg")) {
            PreviewImgFragment previewFragment = new PreviewImgFragment();
            previewFragment.setArguments(bundle);
            return previewFragment;
        } else {
            PreviewVideoFragment videoFragment = new PreviewVideoFragment();
            videoFragment.setArguments(bundle);
            return videoFragment;
        }
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        // Replaces the fragment state array the base class saves under "states" with null, so
        // recreated pages start without their earlier fragment state.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null);
        }

        return bundle;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
