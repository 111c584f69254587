/*
 * Shows a full-screen pager over photo and video paths passed in the launching intent, with share,
 * delete and backup buttons. initViews reads the intent extras and builds the pager adapter from
 * copies of the path list and thumbnail info. It then jumps to the start page and posts a delayed
 * message to the handler. initEvents attaches click, page-change and layout listeners, several of
 * them helper classes that hold this activity. Leaving goes through transformOut or
 * transformOutSpecial, which hand the current fragment a completion listener only once, or finish
 * at once when the current page lies beyond the path list.
 */
package com.seltezo.hdcamera.gui.activity

import android.app.Dialog
import android.app.Fragment
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import com.growingio.android.sdk.agent.VdsAgent
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.entity.IThumbViewInfo
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog
import com.seltezo.hdcamera.foundation.toast.Toaster
import com.seltezo.hdcamera.foundation.util.MediaUriUtils
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.fragment.PreviewImgFragment
import com.seltezo.hdcamera.gui.fragment.PreviewVideoFragment
import com.seltezo.hdcamera.gui.view.MyViewPager
import com.seltezo.hdcamera.gui.view.SmoothImageView
import com.seltezo.hdcamera.gui.view.adapter.ImageBrowseFragmentPagerAdapter
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Description: 图片浏览界面
 */
class ImageBrowseActivity : BaseActivity() {

    /**
     * Filled from the "position" extra; it stays 0 when that extra is absent and is used as the
     * first page shown.
     */
    internal var startPosition = 0
    internal var currentIndex = 0
    // what of the message sent to the handler after the pager is set up
    internal val deletePosition = 0
    private var mPosition = 0
    // 是否已经转出
    private var isTransformOut = false
    internal var imgUrls: ArrayList<IThumbViewInfo>? = null
    internal var adapter: ImageBrowseFragmentPagerAdapter? = null
    internal var dialog: HalfAlertDialog? = null
    internal var deleteVideoCode = 1
    internal var deleteVideoStartPlayCode = 2
    /**
     * Replaced by the "imgs" extra when present; showShare and showDeleteDialog index it with the
     * adapter's current position, so its order must match the pager's pages.
     */
    internal var imagePaths: MutableList<String> = ArrayList()

    private val fragments = ArrayList<Fragment>()

    /**
     * Messages posted here, such as the one sent at the end of initViews, are handled by
     * ImageBrowseMessageHandler, which is given this activity.
     */
    internal var handler: Handler = Handler(ImageBrowseMessageHandler(this))

    override fun getLayoutID(): Int {
        return R.layout.activity_image_browse
    }

    override fun initViews() {
        // 300 ms is also the delay of the message posted at the end of initViews.
        SmoothImageView.setDuration(300)
        // Must run before the adapter is built, because the adapter takes copies of imagePaths and
        // imgUrls as they are at this point.
        readIntentExtras()
        // Both lists are copied, so later changes to imagePaths, such as the clear in onDestroy,
        // do not reach the adapter's list.
        adapter = ImageBrowseFragmentPagerAdapter(
            supportFragmentManager,
            this,
            ArrayList(imagePaths),
            imgUrls?.let { ArrayList(it) }
        )
        // Keeps one page on each side of the current one alive.
        findViewById<MyViewPager>(R.id.imgs_viewpager).offscreenPageLimit = 1
        findViewById<MyViewPager>(R.id.imgs_viewpager).adapter = adapter
        findViewById<MyViewPager>(R.id.imgs_viewpager).setCurrentItem(startPosition)
        val msg = Message.obtain()
        msg.what = deletePosition
        // Delivers a message with what 0 to the handler 300 ms after setup.
        handler.sendMessageDelayed(msg, 300)
    }

    override fun initEvents() {
        findViewById<ImageView>(R.id.iv_preview_backup).setOnClickListener(BackupClickListener(this))
        findViewById<ImageView>(R.id.iv_preview_delete).setOnClickListener(
            ImageBrowseClickListener(this)
        )
        findViewById<ImageView>(R.id.iv_preview_share).setOnClickListener(ShareClickListener(this))
        findViewById<MyViewPager>(R.id.imgs_viewpager).setOnPageChangeListener(
            PageChangeListener()
        )
        findViewById<MyViewPager>(R.id.imgs_viewpager)
            .getViewTreeObserver()
            .addOnGlobalLayoutListener(PreviewLayoutListener(this))
    }

    fun transformOut() {
        if (isTransformOut) {
            return
        }
        isTransformOut = true
        // With an empty path list the current item is 0, which is not below size 0, so the
        // activity finishes with no exit animation.
        if (findViewById<MyViewPager>(R.id.imgs_viewpager).currentItem < imagePaths.size) {
            val adapter1 = adapter
            val fragment =
                if (adapter1 != null) adapter1.getCurrentFragment() else null
            // For any other fragment type the flag is still set but nothing else happens.
            if (fragment is PreviewImgFragment) {
                fragment.setRootBackgroundColor(Color.TRANSPARENT)
                fragment.addTransformListener(BrowseSmoothImageCompletedListenerSecond(this))
            } else if (fragment is PreviewVideoFragment) {
                fragment.setRootBackgroundColor(Color.TRANSPARENT)
                fragment.addTransformListener(
                    BrowseSmoothImageCompletedListenerThird(this)
                )
            }
        } else {
            exit()
        }
    }

    fun transformOutSpecial() {
        if (isTransformOut) {
            return
        }
        isTransformOut = true
        if (findViewById<MyViewPager>(R.id.imgs_viewpager).currentItem < imagePaths.size) {
            val adapter1 = adapter
            val fragment =
                if (adapter1 != null) adapter1.getCurrentFragment() else null
            // Image pages get a different completion listener than in transformOut, and video
            // pages listen to the texture transform instead of the regular one.
            if (fragment is PreviewImgFragment) {
                fragment.setRootBackgroundColor(Color.TRANSPARENT)
                fragment.addTransformListener(
                    BrowseSmoothImageCompletedListener(
                        this
                    )
                )
            } else if (fragment is PreviewVideoFragment) {
                fragment.setRootBackgroundColor(Color.TRANSPARENT)
                fragment.addTextureTransformListener(
                    BrowseSmoothTextureCompletedListener(
                        this
                    )
                )
            }
        } else {
            exit()
        }
    }

    fun shareMsg(
        activityTitle: String,
        msgTitle: String,
        msgText: String,
        imgPath: String?
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        // A null or empty path shares only text; an existing regular file adds an image/jpg type
        // and its file Uri as the stream.
        if (imgPath == null || imgPath == "") {
            intent.setType("text/plain") // 纯文本
        } else {
            val f = File(imgPath)
            if (f.exists() && f.isFile) {
                intent.setType("image/jpg")
                val u = Uri.fromFile(f)
                intent.putExtra(Intent.EXTRA_STREAM, u)
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle)
        intent.putExtra(Intent.EXTRA_TEXT, msgText)
        // NEW_TASK lets the chooser open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent.createChooser(intent, activityTitle))
    }

    internal fun showShare() {
        val position = adapter!!.currentItemPosition
        val s = imagePaths[position]
        var imageUri = Uri.EMPTY
        val imageFile = File(s)
        val intent = Intent()
        if (s.contains(".mp4")) {
            imageUri = MediaUriUtils.getVideoUri(this, imageFile)
            intent.setType("video/*")
        } else {
            imageUri = MediaUriUtils.getImageUri(this, imageFile)
            intent.setType("image/*")
        }
        intent.setAction(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        startActivity(Intent.createChooser(intent, "分享图片"))
    }

    private fun showDeleteDialog() {
        // getCurrentItemPosition()返回的是当前位置
        val item = Ref.IntRef()
        item.element = adapter!!.currentItemPosition
        var s: String
        if (imagePaths.get(item.element).contains(".mp4")) {
            s = SystemUtils.getStringRes(R.string.doki_back_tips_video)
        } else {
            s = SystemUtils.getStringRes(R.string.doki_back_tips_photo)
        }
        dialog = HalfAlertDialog.create(
            this, s,
            resources.getString(R.string.photos_delete_not_allow),
            resources.getString(R.string.photos_delete_allow),
            DialogDismissListener2(this),
            ImageItemClickListener(this, item)
        )
        val alertDialog = dialog!!
        // With cancel turned off, the back key and outside taps do not close it, so only its two
        // buttons do.
        alertDialog.setCancelable(false)
        // Dialog instances are shown through VdsAgent.showDialog; anything else calls show()
        // directly.
        if (alertDialog !is Dialog) {
            alertDialog.show()
        } else {
            VdsAgent.showDialog(alertDialog)
        }
    }

    private fun readIntentExtras() {
        if (intent != null) {
            val intent = intent
            // Without extras the method returns and every field keeps its default.
            val bundle = intent.extras ?: return
            if (getIntent().hasExtra("position")) {
                startPosition = bundle.getInt("position")
            }
            if (getIntent().hasExtra("imgs")) {
                imagePaths = bundle.getStringArrayList("imgs")
                // An empty list only shows a toast; setup goes on with no pages.
                if (imagePaths == null || imagePaths.size == 0) {
                    Toaster.showShort(resources.getString(R.string.error_msg_data_error))
                }
            }
            if (getIntent().hasExtra("imagePaths")) {
                imgUrls = bundle.getParcelableArrayList("imagePaths")
            }
        }
    }

    private fun deletePhotos(position: Int) {
        val list = imagePaths
        // Nothing is scheduled when the list is already empty.
        if (list.isEmpty()) {
            return
        }
        // The delete runs on a pool thread, not the main thread, with this activity and the chosen
        // position.
        ThreadPools.rightNowExecutor.execute(DeleteImageTask(this, position))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter, detaches it and the page listeners from the pager, then clears the
        // path list; the adapter already holds its own copy.
        if (adapter != null) {
            adapter?.release()
        }
        if (findViewById<MyViewPager>(R.id.imgs_viewpager) != null) {
            findViewById<MyViewPager>(R.id.imgs_viewpager).setAdapter(null)
            findViewById<MyViewPager>(R.id.imgs_viewpager).clearOnPageChangeListeners()
            findViewById<MyViewPager>(R.id.imgs_viewpager).removeAllViews()
        }
        if (imagePaths != null) {
            imagePaths.clear()
        }
    }

    private fun exit() {
        finish()
        // Passing 0 and 0 suppresses the window transition, so only the fragment's own transform
        // is visible.
        overridePendingTransition(0, 0)
    }


    /**
     * These wrappers let the helper listener classes reach private methods.
     */
    internal fun exitActivity() = exit()

    internal fun callShowDeleteDialog() = showDeleteDialog()

    // The delete dialog's confirm button: the dialog closes and the item at that position is deleted
    internal fun onImageItemClick(position: Int) {
        dialog?.dismiss()
        deletePhotos(position)
    }
}

