/*
 * Shows a list of filters in a RecyclerView, each row with a name, an image and a coloured
 * overlay, and highlights one focused row. initFilterData first clears the rows and focus, then
 * takes the focus from the stored filter index. It fills the rows at once from server data, or,
 * when that is null, from a local resource on a pool thread, appending them on the main handler.
 * Tapping an unfocused row either passes its position to the listener or writes it to the config,
 * then moves the focus and rebinds every row.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.seltezo.hdcamera.AppManager
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.foundation.api.beans.FilterExtBean
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.util.AgeGenderUtils
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.StaticConfigs
import com.seltezo.hdcamera.foundation.util.SystemUtils

class HomeFilterAdapter(context: Context?, recyclerView: RecyclerView) : RecyclerView.Adapter<HomeFilterViewHolder>() {

	private var mContext: Context? = context
	private var mRecyclerView: RecyclerView? = recyclerView

	/**
	 * Rows in display order; a row's index is the position passed to the listener or stored as the
	 * filter index.
	 */
	private var mList = ArrayList<BeautyFilterBean>()

	private var mListener: IHomeFilterAdapterListener? = null

	/**
	 * -1 means no row is highlighted; onBindViewHolder compares each position against it.
	 */
	private var mFocusIndex = -1

	override fun onBindViewHolder(holder: HomeFilterViewHolder, position: Int) {
		val bean = mList[position]
		holder.itemView.findViewById<TextView>(R.id.tv_filter_name).text = bean.name
		// mutate() gives this view its own drawable state, so setting the colour does not tint
		// other views that share the same background.
		var overlayDrawable = holder.itemView.findViewById<View>(R.id.overlay_view).background.mutate() as GradientDrawable
		overlayDrawable.setColor(bean.overlayColor)
		holder.itemView.findViewById<View>(R.id.overlay_view).background = overlayDrawable
		val flFilterItem = holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_layout)
		val ivFilterImg = holder.itemView.findViewById<ImageView>(R.id.iv_filter_img)
		// The focused row is shrunk to about 0.83 by 0.87 of its size and gets 5.5dp instead of
		// 10dp as the last ImageLoader argument.
		if (position == mFocusIndex) {
			flFilterItem.isSelected = true
			holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleX = 0.8333333f
			holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleY = 0.8666667f
			ImageLoader.display(mContext!!, bean.url, ivFilterImg, SystemUtils.dpToPx(5.5f))
		} else {
			flFilterItem.isSelected = false
			holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleX = 1f
			holder.itemView.findViewById<FrameLayout>(R.id.fl_filter_item_layout)?.scaleY = 1f
			ImageLoader.display(mContext!!, bean.url, ivFilterImg, SystemUtils.dpToPx(10f))
		}
		// The lambda keeps the position from bind time; onItemClick works with that value.
		holder.itemView.setOnClickListener { onItemClick(position) }
	}

	private fun onItemClick(position: Int) {
		// Taps on the row that is already focused, or on a negative position, do nothing, so they
		// neither save again nor rebind.
		if (position >= 0 && position != mFocusIndex) {
			//注意，保存滤镜的地方不一样
			if (StaticConfigs.isSupportAutoSave()) {
				mListener?.changeFilterEffect(position)
			} else {
				AppConfig.ConfigHolder.apply {
					getConfig().setFilterIndex(position)
				}
			}
			mFocusIndex = position
			notifyDataSetChanged()
		}
	}

	override fun getItemCount(): Int {
		return mList.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFilterViewHolder {
		return HomeFilterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_item_layout, parent, false))
	}

	fun initFilterData(mFilterData: ResourceGetBean?) {
		reset()
		// The focus is set before any rows exist; if the stored index is past the end of the
		// loaded list, no row is highlighted.
		mFocusIndex = AppConfig.ConfigHolder.getConfig().getFilterIndex()
		if (mFilterData != null) {
			for (beautyBean in mFilterData.data.list.let {
				ArrayList<BeautyFilterBean>(it.size).apply {
					for (i in mFilterData.data.list.indices) {
						val resData = mFilterData.data.list[i]
						val extBean = ExtParser.fromJson(resData.ext, FilterExtBean::class.java)
						// The overlay array is read as red, green, blue and then an alpha
						// fraction. For example, [255, 0, 0, 0.5] gives alpha 127 (127.5
						// truncated) on pure red. The Chinese name is used unless
						// isNonChineseLanguage() returns true.
						this.add(BeautyFilterBean(resData.icon_2, if (!SystemUtils.isNonChineseLanguage()) extBean.lan.zhHans.name else extBean.lan.en.name, 0, 0f, resData.id, resData.version, "", "", Color.argb((extBean.overlay[3].toFloat() * 255).toInt(), extBean.overlay[0].toInt(), extBean.overlay[1].toInt(), extBean.overlay[2].toInt())))
					}
				}
			}) {
				mList.add(beautyBean)
			}
			notifyDataSetChanged()
			notifyItemChanged(mList.size)
		} else {
			// no server data: load the locally bundled filters in the background
			ThreadPools.rightNowExecutor.execute {
				// This runs on a pool thread, so the filters are collected here and added to mList on the main thread.
				val loadedList = ArrayList<BeautyFilterBean>()
				val localResourceBean = AgeGenderUtils.getLocalResourceBean("filter")
				val prefix = AgeGenderUtils.getResourcePrefix("filter")
				if (null != localResourceBean && localResourceBean.list.size > 0) {
					for (beautyBean in localResourceBean.list.let {
						ArrayList<BeautyFilterBean>(localResourceBean.list.size).apply {
							for (i in localResourceBean.list.indices) {
								val resData = localResourceBean.list[i]
								val extBean = ExtParser.fromJson(localResourceBean.list[i].ext, FilterExtBean::class.java)
								// The local image path is built as prefix + id + "@2x.png", and
								// the version is fixed at 0.
								this.add(BeautyFilterBean(prefix + resData.id + "@2x.png", if (!SystemUtils.isNonChineseLanguage()) extBean.lan.zhHans.name else extBean.lan.en.name, 0, 0f, resData.id, 0, "", "", Color.argb((extBean.overlay[3].toFloat() * 255).toInt(), extBean.overlay[0].toInt(), extBean.overlay[1].toInt(), extBean.overlay[2].toInt())))
							}
						}
					}) {
						loadedList.add(beautyBean)
					}
				}
				// The loaded filters and adapter notifications are posted to the main-thread handler.
				AppManager.mHandler?.post {
					// The rows are appended, not replaced, so this relies on reset() having
					// cleared mList in initFilterData.
					mList.addAll(loadedList)
					notifyDataSetChanged()
					notifyItemChanged(mList.size)
				}
			}
		}
	}

	/**
	 * Clears the rows and the highlight; initFilterData calls this before it loads new data.
	 */
	fun reset() {
		notifyDataSetChanged()
		mList.clear()
		mFocusIndex = -1
	}

	fun setListener(listener: IHomeFilterAdapterListener) {
		mListener = listener
	}

	/**
	 * Only moves the highlight; it neither calls the listener nor writes the config.
	 */
	fun changeFocusIndex(position: Int) {
		mFocusIndex = position
		notifyDataSetChanged()
	}
}
