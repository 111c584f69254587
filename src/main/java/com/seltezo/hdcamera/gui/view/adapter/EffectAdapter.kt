/*
 * Backs a RecyclerView of effect items held in mList, and draws each item as an icon inside a
 * frame. initData empties the list, then does its work on a ThreadPools executor, reading either
 * the bundled local effect resource or the given ResourceGetBean. It sorts the entries, parses
 * each ext JSON into an EffectExtBean and maps it to an EffectBean. The items are then appended,
 * and the adapter is refreshed through posts to AppManager.mHandler. Tapping a row moves
 * focusIndex, rebinds all rows and passes the position to the listener.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.seltezo.hdcamera.AppManager
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.beans.EffectExtBean
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils
import java.util.Collections

/**
 * Shows effect items; initData builds the items on a pool thread, and the refresh is posted to the main
 * handler.
 */
class EffectAdapter(context: Context, recyclerView: RecyclerView, effectResourceGetBean: ResourceGetBean?) : RecyclerView.Adapter<EffectViewHolder>() {

    /**
     * Set in init; initData casts its layoutParams to FrameLayout.LayoutParams, so any other
     * parent type throws there.
     */
    internal var recyclerView: RecyclerView? = null
    /**
     * Called with the tapped position after the focus has already moved and the rows were rebound.
     */
    internal var listener: ((Int) -> Unit)? = null
    var mList: ArrayList<EffectBean> = ArrayList()
    /**
     * The row at this position is drawn without the item background; it starts at 0, so the first
     * item shows as focused.
     */
    internal var focusIndex = 0
    private val ADAPTER_NORMAL = 2
    private var context: Context? = null
    private var leftMargin = 0

    /**
     * 获取当前选中的位置
     */
    fun getFocusIndex(): Int {
        return focusIndex
    }

    /**
     * Only records the position; unlike a tap it does not rebind any rows, so the caller must
     * notify the adapter itself.
     */
    fun notifyChanged(position: Int) {
        focusIndex = position
    }

    fun setFocusIndex(focus: Int) {
        focusIndex = focus
    }

    fun setListener(l: (Int) -> Unit) {
        listener = l
    }



    /**
     * Clears without notifying; only a later notifyDataSetChanged, such as the one initData posts,
     * updates the view.
     */
    fun reset() {
        mList.clear()
    }

    /**
     * Returns null for a negative position or an empty list; otherwise mList is indexed directly,
     * so the position must be below its size.
     */
    fun getEffectBean(position: Int): EffectBean? {
        if (position < 0) {
            return null
        }
        return if (mList.size > 0) {
            mList[position]
        } else null
    }

    /**
     * A new listener is made on each bind, so a click reports the position the row had when it was
     * last bound.
     */
    inner class ScrollToItemListener internal constructor(private val adapter: EffectAdapter, private val position: Int) : View.OnClickListener {


        override fun onClick(v: View) {
            if (adapter != null) {
                adapter.setFocusIndex(position)
                // Rebinds every row so both the previously focused row and the new one redraw
                // their backgrounds.
                adapter!!.notifyDataSetChanged()
            }
            if (listener != null) {
                listener!!(position)
            }
        }
    }



    /**
     * A null bean selects the bundled local resource; otherwise the server data in the bean is
     * used.
     */
    fun initData(resourceGetBean: ResourceGetBean?) {
        reset()
        val layoutParams = recyclerView!!.layoutParams as FrameLayout.LayoutParams
        leftMargin = layoutParams.leftMargin
        if (resourceGetBean == null) {
            val runnableBack = Runnable {
                val localResourceBean = AgeGenderUtils.getLocalResourceBean(EFFECT_NAME)
                val localPath = AgeGenderUtils.getResourcePrefix(EFFECT_NAME)
                if (localResourceBean != null && localResourceBean.list != null) {
                    val list = localResourceBean.list
                    // Sorts in place by each entry's index before mapping, so mList follows that
                    // order.
                    Collections.sort(list, IndexComparator)
                    val items = list.map { effectBean ->
                        val effectExtBean: EffectExtBean = ExtParser.fromJson(effectBean.ext, EffectExtBean::class.java)
                        EffectBean(null,
                                localPath + effectBean.id + "@2x.png",
                                if (!SystemUtils.isNonChineseLanguage()) effectExtBean.lan.zhHans.name else effectExtBean.lan.en.name,
                                if (!SystemUtils.isNonChineseLanguage()) effectExtBean.lan.zhHans.prompt else effectExtBean.lan.en.prompt,
                                effectBean.id,
                                0,
                                effectExtBean.pluggins,
                                effectExtBean.isHas_overlay_filter,
                                effectExtBean
                        )
                    }
                    // The items are added and notifyDataSetChanged runs on the main handler; if that
                    // handler is null, nothing refreshes.
                    AppManager.mHandler?.post({
                        mList.addAll(items)
                        notifyDataSetChanged()
                    })
                }
            }
            ThreadPools.rightNowExecutor.execute(runnableBack)

        } else {
            val runnableBack = Runnable {
                val list = resourceGetBean.data.list
                Collections.sort(list, FaceIndexComparator)
                val items = list.map { faceBean ->
                    val effectExtBean: EffectExtBean? = ExtParser.fromJson(faceBean.ext, EffectExtBean::class.java)
                    // Server items take the icon and version exactly as given by the server entry.
                    EffectBean(null,
                            faceBean.icon,
                            if (!SystemUtils.isNonChineseLanguage()) effectExtBean!!.lan.zhHans.name else effectExtBean!!.lan.en.name,
                            if (!SystemUtils.isNonChineseLanguage()) effectExtBean!!.lan.zhHans.prompt else effectExtBean!!.lan.en.prompt,
                            faceBean.id,
                            faceBean.version,
                            effectExtBean.pluggins,
                            effectExtBean.isHas_overlay_filter,
                            effectExtBean
                    )
                }
                // The two posts run in order on the same handler, so the items are in mList before
                // NotifyRunnable refreshes the adapter.
                AppManager.mHandler?.post { mList.addAll(items) }
                AppManager.mHandler?.post(NotifyRunnable(this))
            }
            ThreadPools.rightNowExecutor.execute(runnableBack)
        }
    }

    inner class NotifyRunnable internal constructor(private val adapter: EffectAdapter?) : Runnable {
        override fun run() {
            if (adapter != null) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cax_effect_item_layout, parent, false)
        return EffectViewHolder(view)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): EffectViewHolder {
        return inflateViewHolder(viewGroup, viewType)
    }

    override fun onBindViewHolder(viewHolder: EffectViewHolder, position: Int) {
        bindEffectItem(viewHolder, position)
    }

    private fun bindEffectItem(holder: EffectViewHolder, position: Int) {
        // The focused row has its frame background removed, and every other row gets
        // cax_effect_item_background.
        if (focusIndex == position) {
            holder.itemView.findViewById<FrameLayout>(R.id.effectItemLayout)?.background = null
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.effectItemLayout)?.background = context?.resources?.getDrawable(R.drawable.cax_effect_item_background)
        }
        // A preset drawable is shown directly; items built by initData carry a null drawable, so
        // they always load imagePath through ImageLoader.
        if (mList[position].drawable != null) {
            holder.itemView.findViewById<ImageView>(R.id.effectItemImg)?.setImageDrawable(mList[position].drawable)
        } else {
            val imageView = holder.itemView.findViewById<ImageView>(R.id.effectItemImg)
            ImageLoader.display(context!!, mList[position].imagePath, imageView)
        }
        holder.itemView
                .setOnClickListener(ScrollToItemListener(this, position))
    }


    /**
     * Ids equal positions, so an id follows the slot and not the effect held in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every row uses the same layout, so a single constant type is returned.
     */
    override fun getItemViewType(position: Int): Int {
        return ADAPTER_NORMAL
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    init {
        this.context = context
        this.recyclerView = recyclerView
    }

    companion object {

        /**
         * Resource name passed to AgeGenderUtils both to look up the local bean and to build its
         * path prefix.
         */
        val EFFECT_NAME = "effect"
    }
}
