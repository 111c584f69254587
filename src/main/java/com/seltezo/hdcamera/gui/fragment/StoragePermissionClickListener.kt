/*
 * Click handler that requests storage permission from the hosting HomeActivity. It passes itself
 * to SavePhotoPermissionCallback, which reads its fragment when the result arrives.
 */
package com.seltezo.hdcamera.gui.fragment

import android.view.View
import com.seltezo.hdcamera.foundation.permission.PermissionType
import com.seltezo.hdcamera.gui.activity.HomeActivity

class StoragePermissionClickListener(val fragment: PhotoPreviewFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        PermissionType.STORAGE.setListener(SavePhotoPermissionCallback(this)).request(fragment.activity as HomeActivity)
    }
}
