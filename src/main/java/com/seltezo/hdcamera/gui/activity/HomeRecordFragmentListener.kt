/*
 * Reacts to record fragment callbacks by coordinating the HomeActivity's other panels: the effect
 * and beauty containers, the more dialog, and the photo and video preview fragments. Every
 * fragment getter is called again at each use, so safe calls tolerate a missing fragment while
 * `!!` calls need it to exist. A countdown start hides controls depending on which panel is open,
 * and the capture countdown end restores them with the same branch order, so the two must be
 * changed together. A finished photo or video either opens a preview dialog or goes straight to
 * processing or saving.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View
import android.widget.FrameLayout
import com.core.glcore.cv.MMCVInfo
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.gui.view.CXSwitchView
import com.seltezo.hdcamera.gui.fragment.CameraAdjustDialogFragment
import com.seltezo.hdcamera.gui.fragment.IRecordFragmentListener

/**
 * Handles record fragment events: panels, countdowns, previews of captured photos and videos.
 */

internal class HomeRecordFragmentListener(private val activity:HomeActivity): IRecordFragmentListener {

    /**
     * True only while a photo preview fragment exists and reports that its picture is still
     * saving; the second lookup is asserted non-null after the first check.
     */
    override fun isPhotoEditing(): Boolean {
        return getPhotoPreviewFragment(activity) != null && getPhotoPreviewFragment(activity)!!.isPictureSaving
    }

    override fun isBeautyFragmentShow(): Boolean {
        return getBeautyFragment(activity) != null && getBeautyFragment(activity)!!.isShowing()
    }

    /**
     * Branch order matters: an open effect panel takes priority over an open beauty panel. Only
     * the last branch hides the menu.
     */
    override fun onCountDownStart() {
        if(getEffectFragment(activity)!= null && getEffectFragment(activity)!!.isShowing){
            activity.findViewById<FrameLayout>(R.id.effectContainer).visibility = View.INVISIBLE
            getRecordFragment(activity)?.setTopBarVisible(false)
            getRecordFragment(activity)?.setSideBarVisible(false)
            getRecordFragment(activity)?.setShutterVisible(false)
            getRecordFragment(activity)?.setTipsVisible(false)
        }else if(getBeautyFragment(activity) != null && getBeautyFragment(activity)!!.isShowing()){
            activity.findViewById<FrameLayout>(R.id.beautyContainer).visibility = View.INVISIBLE
            activity.findViewById<CXSwitchView>(R.id.cameraControlView).visibility = View.INVISIBLE
            getRecordFragment(activity)?.setShutterVisible(false)
        }else{
            getRecordFragment(activity)?.setTipsVisible(false)
            getRecordFragment(activity)?.setMenuVisible(false)
            getRecordFragment(activity)?.setTopBarVisible(false)
            getRecordFragment(activity)?.setSideBarVisible(false)
            getRecordFragment(activity)?.setShutterVisible(false)
        }
        // The beauty guide overlay is set to GONE here, and neither countdown end callback brings
        // it back.
        if(activity.findViewById<View>(R.id.fl_guild_more_beauty_fun).visibility == View.VISIBLE){
            activity.findViewById<View>(R.id.fl_guild_more_beauty_fun).visibility = View.GONE
        }
    }

    override fun onFilterClick() {

    }

    override fun onAlbumClick() {
        invokeToAlbumActivity(activity)
    }

    /**
     * Returns true when nothing needed closing, or when the beauty container was visible and its
     * fragment was dismissed. Returns false when only the filter list or setting panel was hidden.
     * Example: filter list open and beauty hidden, so the list is hidden and the result is false.
     * The record fragment must exist because of `!!`.
     */
    override fun onFilterViewClick():Boolean {
        invokeHideGuildView(activity)
        if(!getRecordFragment(activity)!!.isFilterListShowing()&&!getRecordFragment(activity)!!.isSettingPanelShowing()&&activity.findViewById<FrameLayout>(R.id.beautyContainer).visibility != View.VISIBLE){
            return true
        }else{
            if(getRecordFragment(activity)!!.isFilterListShowing())
                getRecordFragment(activity)?.hideFilterList()
            if(getRecordFragment(activity)!!.isSettingPanelShowing()){
                getRecordFragment(activity)?.hideSettingPanel()
            }
            if(activity.findViewById<FrameLayout>(R.id.beautyContainer).visibility == View.VISIBLE) {
                getBeautyFragment(activity)?.dismiss()
                return true
            }
            return false
        }

    }

    /**
     * Creates the CameraAdjustDialogFragment once and keeps it through setMoreFragment. It is
     * shown only if it is not yet added and no fragment with its class-name tag is already in the
     * manager, so repeated taps do not open a second dialog.
     */
    override fun onMoreClick() {
        if(getMoreFragment(activity) == null){
            setMoreFragment(activity,CameraAdjustDialogFragment())
        }
        val fragment = getMoreFragment(activity)!!
        if (!fragment.isAdded) {
            val fm = activity.supportFragmentManager
            if (fm.findFragmentByTag(fragment.javaClass.simpleName) == null) {
                val tag = fragment.javaClass.simpleName
                fragment.show(fm, tag)
            }
        }
    }


    override fun onEffectClick() {
        invokeShowEffectFragment(activity)
    }


    /**
     * Mirrors onCountDownStart with the same branch order, making visible again what each branch
     * hid, including the menu in the last branch.
     */
    override fun onCaptureCountDownEnd() {
        if(getEffectFragment(activity)!= null && getEffectFragment(activity)!!.isShowing){
            activity.findViewById<FrameLayout>(R.id.effectContainer).visibility = View.VISIBLE
            getRecordFragment(activity)?.setTopBarVisible(true)
            getRecordFragment(activity)?.setSideBarVisible(true)
            getRecordFragment(activity)?.setShutterVisible(true)
            getRecordFragment(activity)?.setTipsVisible(true)
        }else if(getBeautyFragment(activity) != null && getBeautyFragment(activity)!!.isShowing()){
            activity.findViewById<FrameLayout>(R.id.beautyContainer).visibility = View.VISIBLE
            activity.findViewById<CXSwitchView>(R.id.cameraControlView).visibility = View.VISIBLE
            getRecordFragment(activity)?.setShutterVisible(true)
        }else{
            getRecordFragment(activity)?.setTipsVisible(true)
            getRecordFragment(activity)?.setMenuVisible(true)
            getRecordFragment(activity)?.setTopBarVisible(true)
            getRecordFragment(activity)?.setSideBarVisible(true)
            getRecordFragment(activity)?.setShutterVisible(true)
        }

    }

    /**
     * Unlike the capture countdown end, an open beauty panel is dismissed, and all controls, menu
     * included, are then shown in every case.
     */
    override fun onRecordCountDownEnd() {
        if(getBeautyFragment(activity) != null && getBeautyFragment(activity)!!.isShowing()){
            getBeautyFragment(activity)?.dismiss()
        }
        getRecordFragment(activity)?.setTipsVisible(true)
        getRecordFragment(activity)?.setMenuVisible(true)
        getRecordFragment(activity)?.setTopBarVisible(true)
        getRecordFragment(activity)?.setSideBarVisible(true)
        getRecordFragment(activity)?.setShutterVisible(true)
    }

    /**
     * Hides the beauty guide overlay, then animates the camera control for the given style before
     * showing the beauty fragment.
     */
    override fun onBeautyClick(style: Int) {
        if(activity.findViewById<View>(R.id.fl_guild_more_beauty_fun).visibility == View.VISIBLE){
            activity.findViewById<View>(R.id.fl_guild_more_beauty_fun).visibility = View.GONE
        }

        animateCameraControl(activity,style)
        invokeShowBeautyFragment(activity)

    }

    /**
     * With preview, the video preview fragment gets the current preview orientation, the record
     * orientation and the path, then is shown under its class-name tag; the record fragment and
     * both orientations must be non-null. Without preview, the video is saved directly and the
     * record state is reset, skipped quietly if a fragment is null.
     */
    override fun onRecordVideoOver(path: String, preview: Boolean) {
        if(preview){
            getRecordFragment(activity)!!.prepareVideoPreview()
            getVideoPreviewFragment(activity)?.setCurOrientation(getRecordFragment(activity)?.getPreviewOrientation()!!)
            getVideoPreviewFragment(activity)?.setFirstOrientation(getRecordFragment(activity)?.getRecordOrientation()!!)
            getVideoPreviewFragment(activity)?.setVideoPath(path)
            getVideoPreviewFragment(activity)?.let {
                val fm = activity.supportFragmentManager
                val tag = it.javaClass.simpleName
                it.show(fm, tag)
            }
        }else{
            getVideoPreviewFragment(activity)?.setVideoPath(path)
            getVideoPreviewFragment(activity)?.saveVideoToGallery()
            getRecordFragment(activity)?.resetRecordState()

        }
    }

    /**
     * Both branches need the photo preview fragment to exist. With preview, it gets the preview
     * orientation and the picture and is shown as a dialog; otherwise it processes the picture
     * without being shown.
     */
    override fun onTakePhotoOver(picture: MMCVInfo, preview: Boolean) {
        if(preview){
            val fragment = getPhotoPreviewFragment(activity)!!
            fragment.setOrientation(getRecordFragment(activity)?.getPreviewOrientation()!!)
            fragment.setPicture(picture)
            val fm = activity.supportFragmentManager
            val tag = fragment.javaClass.simpleName
            fragment.show(fm, tag)
        }else{
            getPhotoPreviewFragment(activity)!!.processPicture(picture)
        }
    }

}
