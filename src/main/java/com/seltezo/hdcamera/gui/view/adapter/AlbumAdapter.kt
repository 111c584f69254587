/*
 * Backs a grid of album thumbnails from a list of file paths, sizing each cell as a square. Paths
 * found in the delete list are drawn at 0.85 scale with the focus background and pass 7.5f instead
 * of 15f to setImagePath. Paths ending in ".mp4" have their duration filled in by a
 * DurationFormatTask on ThreadPools.rightNowExecutor, while other cells hide the time label. Each
 * bound cell gets an AlbumItemClickListener built from this adapter, the position and the holder,
 * and the public getters expose the list, delete list, mode and listener to such collaborators.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.util.SystemUtils

class AlbumAdapter : RecyclerView.Adapter<AlbumViewHolder>() {
    /**
     * Normal mode is 1 and edit mode is 0; the adapter starts in normal mode and setCurrentMode
     * accepts any Int unchecked.
     */
    private val ALBUM_MODE_NORMAL: Int = 1
    private val ALBUM_MODE_EDIT: Int = 0

    private var mList: MutableList<String> = mutableListOf()
    private var mListener: IAlbumItemClickListener? = null
    private var mCurrentMode: Int = ALBUM_MODE_NORMAL
    /**
     * Paths marked in the grid, matched against mList entries by string equality when binding.
     */
    private var mDeleteList: MutableList<String> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.cax_album_item_layout, parent, false)
        return AlbumViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        var itemView = holder.itemView
        var params = itemView?.layoutParams
        // Three square items per row
        var itemW = (SystemUtils.getScreenWidth() - SystemUtils.dpToPx(40f))/3
        // For example, a 1080 px wide screen where 40 dp is 120 px gives (1080 - 120) / 3 = 320 px
        // per side.
        params?.width = itemW
        params?.height = itemW
        itemView?.layoutParams = params

        // The cover image gets the same square size as its cell.
        var coverPrams = itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.layoutParams
        coverPrams?.width = itemW
        coverPrams?.height = itemW
        itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.layoutParams = coverPrams
        // Only the ".mp4" suffix is checked, and the match is case-sensitive.
        if (mList[position].endsWith(".mp4")) {
            getDuration(position, holder)
        } else {
            itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.visibility = View.GONE
        }
        itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleX = 1f
        itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleY = 1f
        itemView?.setBackground(itemView?.resources?.getDrawable(R.drawable.cax_album_item_no_focus))
        // Marked state is recomputed on every bind, so recycled holders pick up the right scale
        // and background.
        if (mDeleteList.contains(mList[position])) {
            itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleX = 0.85f
            itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleY = 0.85f
            itemView?.setBackground(itemView?.resources?.getDrawable(R.drawable.cax_album_item_focus))
            holder.setImagePath(mList[position], 7.5f)
        } else {
            itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleX = 1f
            itemView?.findViewById<ImageView>(R.id.albumCoverImg)?.scaleY = 1f
            itemView?.setBackground(itemView?.resources?.getDrawable(R.drawable.cax_album_item_no_focus))
            holder.setImagePath(mList[position], 15f)
        }

        // A new listener is attached on each bind, holding the position as it was at bind time.
        itemView?.setOnClickListener(AlbumItemClickListener(this, position, holder))
    }

    fun getDeleteList(): MutableList<String> {
        return mDeleteList
    }

    fun getList(): MutableList<String> = mList

    fun getListener(): IAlbumItemClickListener? = mListener

    fun getCurrentMode(): Int = mCurrentMode

    fun getAlbumModeEdit(): Int = ALBUM_MODE_EDIT

    private fun getImgInfo(position: Int) {
        ThreadPools.rightNowExecutor.execute(SelectModeTrackRunnable(this, position))
    }

    fun setData(list: List<String>) {
        // Marks are dropped so that none outlive the list they were made against.
        mDeleteList.clear()
        this.mList.clear()
        this.mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setCurrentMode(mode: Int) {
        mCurrentMode = mode
    }

    fun setOnItemClickListener(listener: IAlbumItemClickListener) {
        this.mListener = listener
    }

    fun removePhoto(path: String) {
        // Removes the first equal path only; it neither notifies the adapter nor touches
        // mDeleteList.
        mList.remove(path)
    }

    private fun getDuration(position: Int, holder: AlbumViewHolder) {
        ThreadPools.rightNowExecutor.execute(DurationFormatTask(this, position, holder))
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes once earlier items are removed.
        return position.toLong()
    }
}
