/*
 * Shows stored media paths in a three-column grid and switches between a normal browsing mode and
 * an edit mode for choosing items to delete. Every resume clears the path list and the
 * thumbnail-info list, then runs AlbumScanTask on a background executor. Messages come back
 * through a Handler built on AlbumMessageHandler, and helper classes reach message codes, lists,
 * adapter and mode through the internal getters at the end. The "flag" extra decides which header
 * frame is visible and which item-click listener is bound. Deletion goes through showDeleteDialog
 * and deletePhotos, which hands a snapshot of the adapter's selection to DeleteFilesRunnable.
 */
package com.seltezo.hdcamera.gui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.event.PhotoPathEvent
import com.seltezo.hdcamera.foundation.api.beans.UserViewInfo
import com.seltezo.hdcamera.foundation.dispatch.event.EventPoster
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.gui.activity.BaseActivity
import com.seltezo.hdcamera.foundation.gui.view.dialog.HalfAlertDialog
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.view.adapter.AlbumAdapter
import com.seltezo.hdcamera.gui.view.adapter.AlbumViewHolder
import kotlinx.android.synthetic.main.cax_album_activity_layout.*
import java.text.SimpleDateFormat
import java.util.ArrayList

class AlbumActivity : BaseActivity() {

    companion object {
        /**
         * When the "flag" extra equals this value, the user-icon frame is shown and only
         * UserIconItemClickListener is bound.
         */
        val USER_INFO_LOGIN = "login"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the grid each time the activity returns to the foreground.
        loadImages()
    }

    override fun getLayoutID(): Int {
        return R.layout.cax_album_activity_layout
    }

    /**
     * initEvents reads mFlag, which is set only through initCameraPreviewEvent here, so its choice
     * of listeners is correct only if this method has already run.
     */
    override fun initViews() {
        initCameraPreviewEvent()
        albumRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        albumRecyclerView.setLayoutManager(GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false))
        albumRecyclerView.addItemDecoration(AlbumItemDecoration(this))
        albumRecyclerView.setHasFixedSize(true)
        mAdapter = AlbumAdapter()
        // Stable ids are needed because computeBoundsBackward finds holders with
        // findViewHolderForItemId.
        mAdapter?.setHasStableIds(true)
        albumRecyclerView.setAdapter(mAdapter)
        // Languages other than Chinese use a smaller empty-album text
        if (!TextUtils.isEmpty(SystemUtils.getLanguageCode())) {
            // For example, "ZH" lowercases to "zh" and falls through to 23f, while "en" gets 18f
            // and returns early; an empty code also gets 23f.
            val toLowerCase = SystemUtils.getLanguageCode().lowercase()
            if (!TextUtils.equals(toLowerCase, "zh")) {
                tv_album_empty.setTextSize(18f)
                return
            }
        }
        tv_album_empty.setTextSize(23f)
    }

    /**
     * Built at field initialisation with a callback, so messages are handled by
     * AlbumMessageHandler on the looper of the creating thread.
     */
    private var mHandle: Handler = Handler(AlbumMessageHandler(this))

    /**
     * The message codes are 0, 1, 2 and 3, which lets the handler tell them apart.
     */
    internal val LOAD_IMAGE_COMPLETE: Int = 0
    private val LOAD_VIDEO_TIME_COMPLETE: Int = 1
    private val ALBUM_MODE_NORMAL: Int = 1
    internal val ALBUM_MODE_EDIT: Int = 0
    private var mAdapter: AlbumAdapter? = null
    /**
     * mThumbViewInfoList is indexed in parallel with this list, and computeBoundsBackward needs it
     * to be at least as long.
     */
    private var mPhotoList: MutableList<String> = ArrayList<String>()
    private val mThumbViewInfoList: ArrayList<UserViewInfo> = ArrayList<UserViewInfo>()
    private var mCanDelete: Boolean = false
    /**
     * These request codes are matched in onActivityResult.
     */
    private val REQUEST_CAMERA_CODE: Int = 0
    private val REQUEST_LIST_CODE: Int = 1
    private val DELETE_PHOTO: Int = 2
    /**
     * Modes are 1 for normal and 0 for edit, and the activity starts in normal mode.
     */
    private var mCurrentMode: Int = ALBUM_MODE_NORMAL
    internal var dialog: HalfAlertDialog? = null
    private val EDIT_CLICK_ITEM: Int = 3
    private var mFlag: String = ""

    /**
     * Walks from the first fully visible position to the end and maps position i to child index i
     * - first: with first=6, position 8 reads child 2. Bounds come from the cover image's global
     * visible rect; positions with no child keep an empty Rect that is only shifted by the status
     * bar height.
     */
    private fun computeBoundsBackward(firstCompletelyVisiblePos: Int) {
        var i = firstCompletelyVisiblePos
        while (i < mPhotoList.size) {
            val childAt = albumRecyclerView.getChildAt(i - firstCompletelyVisiblePos)
            val bounds = Rect()
            if (childAt != null) {
                // Assumes a bound AlbumViewHolder exists for item id i whenever a child sits at
                // the matching index.
                val viewHolder: RecyclerView.ViewHolder? = albumRecyclerView.findViewHolderForItemId(mAdapter?.getItemId(i)!!)
                val itemView = (viewHolder as AlbumViewHolder).itemView
                if (itemView != null) {
                    val imageView = itemView.findViewById<ImageView>(R.id.albumCoverImg)
                    imageView?.getGlobalVisibleRect(bounds)
                }
            }
            // Both edges move by the same amount, so the height is kept: with a 60px bar, top 200
            // and bottom 500 become 260 and 560.
            bounds.top = bounds.top + SystemUtils.getStatusBarHeight()
            bounds.bottom = bounds.bottom + SystemUtils.getStatusBarHeight()
            mThumbViewInfoList[i].setBounds(bounds)
            i++
        }
    }

    private fun initCameraPreviewEvent() {
        // A "login" flag or no extras shows the user-icon frame, and any other flag shows the
        // camera preview frame.
        if (intent.extras != null && intent.hasExtra("flag")) {
            mFlag = intent.getStringExtra("flag")
            if (TextUtils.equals(mFlag, USER_INFO_LOGIN)) {
                fl_camra_preview.visibility = View.GONE
                fl_user_icon_select.visibility = View.VISIBLE
            } else {
                fl_camra_preview.visibility = View.VISIBLE
                fl_user_icon_select.visibility = View.GONE
            }
        } else {
            fl_camra_preview.visibility = View.GONE
            fl_user_icon_select.visibility = View.VISIBLE
        }
    }

    override fun initEvents() {
        // In login mode, back, edit and delete get no listeners here, and only the adapter item
        // click is wired.
        if (!mFlag.equals(USER_INFO_LOGIN)) {
            bindClickListeners()
        } else mAdapter?.setOnItemClickListener(UserIconItemClickListener(this))
    }

    private fun bindClickListeners() {
        albumBackImg.setOnClickListener(BackClickListener(this))
        albumEditTv.setOnClickListener(AlbumSelectClickListener(this))
        mAdapter?.setOnItemClickListener(AlbumItemClickListener(this))
        albumDeleteImg.setOnClickListener(DeleteClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first entry of the returned "result" list is posted as a PhotoPathEvent.
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringArrayListExtra("result")
            EventPoster.postEvent(PhotoPathEvent(result[0]))
        } else if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            data.getStringExtra("result")
        }
        // The activity finishes for every result, whatever the request or result code.
        finish()
    }

    /**
     * The duration in milliseconds is formatted as a date with pattern mm:ss; for example, 83000
     * is written as "01:23".
     */
    private fun getDuration(retriever: MediaMetadataRetriever, path: String): String {
        retriever.setDataSource(path)
        val timeOfVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return SimpleDateFormat("mm:ss").format(timeOfVideo.toLong())
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private fun transform(duration: Int): String? {
        if (duration >= 10) {
            return "" + duration.toString()
        } else if (duration < 10) {
            return "0" + duration
        }
        return null
    }

    /**
     * Clearing on the calling thread before the scan starts leaves the task to fill empty lists.
     */
    private fun loadImages() {
        mPhotoList.clear()
        mThumbViewInfoList.clear()
        ThreadPools.RIGHT_NOW_EXECUTOR.execute(AlbumScanTask(this))
    }

    /**
     * Setting a null adapter makes the RecyclerView drop its current views and holders.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (albumRecyclerView.adapter != null) {
            albumRecyclerView.setAdapter(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    internal fun changeToEditMode() {
        mCurrentMode = ALBUM_MODE_EDIT
        albumEditTv.setText(resources.getString(R.string.cax_camera_album_cancel))
        albumTitleTv.setText(resources.getString(R.string.cax_camera_album_choose_photo))
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        albumBackImg.setVisibility(View.INVISIBLE)
        albumDeleteImg.setVisibility(View.VISIBLE)
    }

    internal fun changeToNormalModel() {
        mCurrentMode = ALBUM_MODE_NORMAL
        albumEditTv.setText(resources.getString(R.string.cax_camera_album_edit))
        albumTitleTv.setText(resources.getString(R.string.cax_camera_album_title))
        // With an empty list, the edit label uses the normal typeface and the empty view shows;
        // otherwise the label is bold and the empty view is hidden.
        if (mPhotoList.isEmpty()) {
            albumEditTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            emptyView.setVisibility(View.VISIBLE)
        } else {
            albumEditTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            emptyView.setVisibility(View.GONE)
        }
        albumBackImg.setVisibility(View.VISIBLE)
        albumDeleteImg.setVisibility(View.GONE)
        // Pushes the mode to the adapter so that items redraw for normal browsing.
        mAdapter?.setCurrentMode(mCurrentMode)
    }

    internal fun deletePhotos() {
        val deleteList: List<String>? = mAdapter?.getDeleteList()
        // Returns early when nothing is selected, so no task is started.
        if (deleteList!!.isEmpty()) return
        // A copy is passed, so the background task works on a snapshot that is independent of
        // later changes to the adapter's selection.
        ThreadPools.RIGHT_NOW_EXECUTOR.execute(DeleteFilesRunnable(this, ArrayList(deleteList)))
    }

    internal fun showDeleteDialog() {
        // Starts with the video tip and switches to the photo tip if any selected path ends with
        // ".jpg"; for example, [a.mp4, b.jpg] gets the photo tip.
        var name: String = SystemUtils.getStringRes(R.string.doki_back_tips_video)
        if (mAdapter != null) {
            val deleteList: List<String>? = mAdapter!!.getDeleteList()
            if (deleteList != null) {
                for (path: String in deleteList) {
                    if (path.endsWith(".jpg")) {
                        name = SystemUtils.getStringRes(R.string.doki_back_tips_photo)
                    }
                }
            }
        }
        dialog = HalfAlertDialog.create(this,
                name,
                resources.getString(R.string.photos_delete_not_allow),
                resources.getString(R.string.photos_delete_allow),
                DeleteDialogCancelListener(this), AlbumDeleteConfirmListener(this))
        // A non-cancelable dialog can be dismissed only through its two buttons.
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * These read-only views of private state let the handler, listeners and tasks that take this
     * activity use its codes, lists, adapter and mode.
     */
    internal val handle get() = mHandle
    internal val loadImageComplete get() = LOAD_IMAGE_COMPLETE
    internal val loadVideoTimeComplete get() = LOAD_VIDEO_TIME_COMPLETE
    internal val deletePhoto get() = DELETE_PHOTO
    internal val editClickItem get() = EDIT_CLICK_ITEM
    internal val photoList get() = mPhotoList
    internal val thumbViewInfoList get() = mThumbViewInfoList
    internal val adapter get() = mAdapter
    internal val currentMode get() = mCurrentMode
    internal var canDelete
        get() = mCanDelete
        set(value) {
            mCanDelete = value
        }

    /**
     * This wrapper exposes the bounds pass to helper classes without making computeBoundsBackward
     * itself non-private.
     */
    internal fun computeBoundsBackwardAt(firstCompletelyVisiblePos: Int) = computeBoundsBackward(firstCompletelyVisiblePos)
}

