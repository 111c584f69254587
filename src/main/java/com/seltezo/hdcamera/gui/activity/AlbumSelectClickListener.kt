/*
 * Toggles the album between edit and normal mode when tapped, and does nothing while the photo
 * list is empty. Leaving edit mode also reloads the adapter with the photo list, and the resulting
 * mode is always passed to the adapter.
 */
package com.seltezo.hdcamera.gui.activity

import android.view.View

class AlbumSelectClickListener(val activity: AlbumActivity):View.OnClickListener{
    override fun onClick(view: View?) {
        if (activity.photoList.size != 0) {
            if (activity.currentMode == activity.ALBUM_MODE_EDIT) {
                activity.changeToNormalModel()
                activity.adapter?.setData(activity.photoList)
            } else {
                activity.changeToEditMode()
            }
            activity.adapter?.setCurrentMode(activity.currentMode)
        }
    }
}
