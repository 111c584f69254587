/*
 * Drives a RecyclerView strip of effect tiles for one of three modes (beauty face, makeup, style),
 * with the mode set by whichever init method was called last. Each init method first calls reset.
 * It then builds BeautyNetBean rows in mList from a ResourceGetBean, or hands loading to a task on
 * ThreadPools.rightNowExecutor when no usable data is passed. onBindViewHolder draws each tile
 * from its row and from the shared selection fields. onItemClick turns a selection into
 * IBeautyAdapterListener callbacks that depend on the mode. In style mode a "custom" tile may be
 * inserted at index 0, so clickedPosition and related indexes are shifted by one relative to the
 * stored style index; beforeSelectedPosition and focusIndex undo that shift.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.common.cache.LoadingCache
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.config.AppConfig
import com.seltezo.hdcamera.a.DBHelperFactory
import com.seltezo.hdcamera.foundation.api.beans.FaceConfigBean
import com.seltezo.hdcamera.foundation.api.beans.LocalResourceBean
import com.seltezo.hdcamera.foundation.api.beans.ResourceGetBean
import com.seltezo.hdcamera.foundation.api.beans.StyleInfoBean
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.util.ExtParser
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.gui.style.BeautyStyleIds
import com.seltezo.hdcamera.gui.style.BeautyStyleIndexes
import com.seltezo.hdcamera.gui.view.BeautyType
import com.seltezo.hdcamera.media.MakeupIds
import com.seltezo.hdcamera.media.OnOrientationChangedListener
import com.seltezo.hdcamera.media.filter.FilterConfigHelper

class BeautyAdapter(context: Context, faceId: String) : RecyclerView.Adapter<BeautyViewHolder>() {
    init {
        // Stable ids are plain positions (see getItemId), so an id moves to another row whenever
        // remove shifts the list.
        setHasStableIds(true)
    }

    /**
     * Rows currently shown. Each init method replaces the whole list through reset; remove and the
     * id-based notifyItemChanged change it in place.
     */
    var mList: ArrayList<BeautyNetBean> = arrayListOf()
    internal var context: Context? = context
    internal var faceId: String = faceId
    /**
     * Highlighted row, or -1 for none. In style mode it counts the custom tile at index 0 when one
     * is present.
     */
    internal var clickedPosition: Int = -1
    internal var listener: IBeautyAdapterListener? = null
    /**
     * Style row last re-clicked by the user, with the custom tile offset removed.
     * updateSelectedStylePos copies it into focusIndex.
     */
    private var beforeSelectedPosition: Int = 0
    /**
     * Makeup row last picked. reset does not clear it, so initBeautyDressData restores it as the
     * highlight when the makeup panel is rebuilt.
     */
    private var customStylePos = -1

    /**
     * Chosen by the init methods. onItemClick handles only FACE, DRESS and STYLE and returns for
     * NONE or any other value.
     */
    object AdapterType {
        val TYPE_BEAUTY_NONE = -1
        val TYPE_BEAUTY_FACE = 0
        val TYPE_BEAUTY_DRESS = 1
        val TYPE_BEAUTY_STYLE = 2
        val TYPE_BEAUTY_FILTER = 3
    }

    private var adapterType = AdapterType.TYPE_BEAUTY_NONE

    /**
     * Moves the highlight and rebinds every row without notifying the listener or touching
     * currentPosition.
     */
    fun changeFocusIndex(position: Int) {
        clickedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Compared in equals and hashCode and read by getCachedResource.
     */
    private var cache: LoadingCache<String, ResourceGetBean>? = null
    /**
     * Index into the style list without the custom tile, or -1. When the custom tile is bound at
     * row 0 it shows the image of mList[focusIndex + 1].
     */
    private var focusIndex = -1
    private var custom_style_original_name = ""
    private val itemViewList: ArrayList<View> = arrayListOf()
    private var styleResourceCache: LoadingCache<String, StyleInfoBean>? = null
    private var localBeautyFaceResource: LocalResourceBean? = null

    /**
     * Every visual property is set in both branches of each check, because recycled holders keep
     * whatever an earlier row set.
     */
    override fun onBindViewHolder(holder: BeautyViewHolder, position: Int) {
        val item = mList[position]
        holder.itemView?.findViewById<ImageView>(R.id.effectImg)?.layoutParams?.width = SystemUtils.dpToPx(55f)
        holder.itemView?.findViewById<ImageView>(R.id.effectImg)?.layoutParams?.height = SystemUtils.dpToPx(75f)
        //color

        if (item.color == 0) {
            // Style rows are always built with color 0, so the color swatch shows only for face
            // and makeup rows.
            holder.itemView?.findViewById<View>(R.id.effectColorView)?.visibility = View.GONE
        } else {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setSize(SystemUtils.dpToPx(55f), SystemUtils.dpToPx(75f))
            gradientDrawable.cornerRadius = SystemUtils.dpToPx(10f).toFloat()
            gradientDrawable.setColor(item.color)
            holder.itemView?.findViewById<View>(R.id.effectColorView)?.background = gradientDrawable
            holder.itemView?.findViewById<View>(R.id.effectColorView)?.visibility = View.VISIBLE
        }

        //img
        if (item.drawable != null) {
            // Image priority: an explicit drawable (the remove-makeup row), then a placeholder
            // when url is empty (the custom style tile), then a remote load with 10dp corners.
            holder.itemView?.findViewById<ImageView>(R.id.effectImg)?.setImageDrawable(item.drawable)
        } else if (TextUtils.isEmpty(item.url)) {
            holder.itemView?.findViewById<ImageView>(R.id.effectImg)?.setImageDrawable(context!!.resources.getDrawable(R.drawable.cax_beauty_style_custom))
        } else {
            ImageLoader.display(this.context!!, item.url, holder.itemView.findViewById<ImageView>(R.id.effectImg)!!, SystemUtils.dpToPx(10f))
        }

        //pointview
        if (item.value == 0.0f) {
            // The small dot marks a non-zero strength. It is a 6dp square with a 3dp corner
            // radius, so it draws as a circle in the row's color.
            holder.itemView?.findViewById<View>(R.id.pointView)?.visibility = View.GONE
        } else {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setSize(SystemUtils.dpToPx(6f), SystemUtils.dpToPx(6f))
            gradientDrawable.cornerRadius = SystemUtils.dpToPx(3f).toFloat()
            gradientDrawable.setColor(item.color)
            holder.itemView?.findViewById<View>(R.id.pointView)?.background = gradientDrawable
            holder.itemView?.findViewById<View>(R.id.pointView)?.visibility = View.VISIBLE
        }
        // Only the selected row in the beauty panel swaps its label for the "click to adjust" text
        // and moves the item name to the top label.
        if (position == clickedPosition && (BeautyType.getPosition() == BeautyType.getBeauty())) {
            holder.itemView?.findViewById<TextView>(R.id.effectName)?.text = context?.resources?.getString(R.string.click_to_adjustment)
            holder.itemView?.findViewById<ImageView>(R.id.iv_style_item_cover)!!.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_top_selected_name)!!.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_top_selected_name)!!.text = item.name
        } else {
            holder.itemView?.findViewById<TextView>(R.id.effectName)?.text = item.name
            holder.itemView?.findViewById<ImageView>(R.id.iv_style_item_cover)!!.visibility = View.GONE
            holder.itemView?.findViewById<TextView>(R.id.tv_top_selected_name)!!.visibility = View.GONE
        }
        if (position == clickedPosition) {
            holder.itemView?.findViewById<FrameLayout>(R.id.effectImgLayout)?.isSelected = true
            // These factors shrink the 55x75dp tile to about 45x65dp: 55 * 0.8181818 ≈ 45 and 75 *
            // 0.8666667 ≈ 65.
            holder.itemView?.findViewById<FrameLayout>(R.id.flEffectImg)?.setScaleX(0.8181818f)
            holder.itemView?.findViewById<FrameLayout>(R.id.flEffectImg)?.setScaleY(0.8666667f)
            // mutate() gives this view its own drawable state, so the setColor and alpha calls
            // below do not recolor other rows that use the same resource.
            holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background = context?.resources?.getDrawable(R.drawable.cax_makeup_corner_background)?.mutate()
            val gradientDrawable = holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
            if (BeautyType.getPosition() == BeautyType.getBeauty()) {
                gradientDrawable.setColor(context!!.resources.getColor(R.color.color_CC000000))
            } else {
                gradientDrawable.setColor(item.overlayColor)
            }
            // 204 of 255 is 80% opacity.
            gradientDrawable.alpha = 204
            holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background = gradientDrawable
            val layoutParams = holder.itemView?.findViewById<View>(R.id.effectbottomColorView)!!
            // When selected, the overlay grows to the full 75dp tile height. Unselected rows keep
            // a 25dp bottom strip.
            layoutParams.layoutParams.height = SystemUtils.dpToPx(75f);
            holder.itemView?.findViewById<View>(R.id.effectbottomColorView)!!.layoutParams = layoutParams.layoutParams
            if (!TextUtils.isEmpty(item.url)) {
                // Reloads the image with a 5.5dp corner radius instead of the 10dp used for
                // unselected tiles.
                ImageLoader.display(this.context!!, item.url, holder.itemView.findViewById<ImageView>(R.id.effectImg)!!, SystemUtils.dpToPx(5.5f))
            }
            if (BeautyType.getPosition() == BeautyType.getBeauty() && checkCustomStyle()) {
                if (position == 0 && focusIndex >= 0) {
                    // The custom tile shows the picture of the last chosen style. Example: with
                    // focusIndex 2 the image comes from mList[3], because the custom tile shifts
                    // every style down by one.
                    ImageLoader.display(this.context!!, mList[focusIndex + 1].url, holder.itemView.findViewById<ImageView>(R.id.effectImg)!!, SystemUtils.dpToPx(5.5f))
                }
            }
            FilterConfigHelper.getInstance().hasMakeUp(faceId)
        } else {
            holder.itemView?.findViewById<FrameLayout>(R.id.effectImgLayout)?.isSelected = false
            holder.itemView?.findViewById<FrameLayout>(R.id.flEffectImg)?.setScaleX(1.0f)
            holder.itemView?.findViewById<FrameLayout>(R.id.flEffectImg)?.setScaleY(1.0f)
            holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background = context?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
            val gradientDrawable = holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background as GradientDrawable
            gradientDrawable.setColor(item.overlayColor)
            holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.background = gradientDrawable
            val layoutParams = holder.itemView?.findViewById<View>(R.id.effectbottomColorView)!!
            layoutParams.layoutParams.height = SystemUtils.dpToPx(25f);
            holder.itemView?.findViewById<View>(R.id.effectbottomColorView)!!.layoutParams = layoutParams.layoutParams
            // checkCustomStyle reads the face config table on each call, so binding in the beauty
            // panel performs a database lookup per bound row.
            if (BeautyType.getPosition() == BeautyType.getBeauty() && checkCustomStyle()) {
                if (position == 0 && focusIndex >= 0) {
                    ImageLoader.display(this.context!!, mList[focusIndex + 1].url, holder.itemView.findViewById<ImageView>(R.id.effectImg)!!, SystemUtils.dpToPx(10f))
                }
            }
        }
        holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.visibility = View.VISIBLE
        // The click handler captures the position at bind time. After a list change, only a rebind
        // refreshes that number.
        holder.itemView?.setOnClickListener(BeautyItemClickListener(this, position))
    }

    private var currentPosition = -1

    private var currentOrientation = OnOrientationChangedListener.CameraOrientation.CLOCK_0

    fun setCurOrientation(curOrientation: OnOrientationChangedListener.CameraOrientation) {
        currentOrientation = curOrientation
    }

    fun setListener(listener: IBeautyAdapterListener) {
        this.listener = listener
    }

    /**
     * Wraps the simpler click listener in BeautyItemClickForwarder, so both overloads end up
     * stored as the single IBeautyAdapterListener.
     */
    fun setListener(listener: OnBeautyItemClickListener) {
        setListener(BeautyItemClickForwarder(listener))
    }

    /**
     * Returns clickedPosition, the highlighted row, and not the focusIndex field.
     */
    fun getFocusIndex(): Int {
        return clickedPosition
    }

    fun updateFaceId(faceId: String) {
        this.faceId = faceId
    }

    /**
     * Returns without any callback when the position is negative or when FilterConfigHelper holds
     * no face-detection parameters. Otherwise onSelectionChanged receives the previous and new
     * currentPosition before the mode-specific dispatch. None of the branches rebinds rows.
     */
    fun onItemClick(position: Int, isUserClicked: Boolean) {
        if (position < 0) {
            return
        }

        // no face detected in the focused preview area
        if (FilterConfigHelper.getInstance().faceDetectCompleteParameters.isEmpty()) {
            return
        }

        this.listener?.onSelectionChanged(this.currentPosition, position)
        this.currentPosition = position

        when (adapterType) {

            AdapterType.TYPE_BEAUTY_FACE -> {//美颜
                listener?.onItemSelected(mList[position])
                clickedPosition = position
            }
            // Saving customStylePos lets initBeautyDressData restore this highlight the next time
            // the makeup panel opens.
            AdapterType.TYPE_BEAUTY_DRESS -> {//美妆
                listener?.onMakeupItemSelected(position, mList[position])
                customStylePos = position
                clickedPosition = position
            }
            // There are three cases. A user re-click on the highlighted row calls
            // onSelectedItemClicked. A user click on another row moves the highlight and calls
            // onStyleItemSelected. A programmatic call (isUserClicked false) calls onItemSelected
            // and leaves the highlight where it is.
            AdapterType.TYPE_BEAUTY_STYLE -> {
                // styleName holds the Chinese name for real styles and is empty for the custom
                // tile, so the custom tile never overwrites the saved custom style name.
                custom_style_original_name = mList[position].styleName
                if (isUserClicked && clickedPosition == position) {
                    listener?.onSelectedItemClicked(position)
                    if (!TextUtils.isEmpty(custom_style_original_name)) {
                        AppConfig.AppConfigHolder.getInstance().setCustomStyleName(custom_style_original_name)
                    }
                    if (checkCustomStyle()) {
                        // Re-clicking the custom tile itself records nothing. Example: with the
                        // custom tile present, re-clicking row 3 stores beforeSelectedPosition 2.
                        if (position == 0) {
                            return
                        } else {
                            beforeSelectedPosition = position - 1
                        }
                    } else {
                        beforeSelectedPosition = position
                    }
                } else if (isUserClicked && clickedPosition != position) {
                    clickedPosition = position
                    listener?.onStyleItemSelected(mList[position])
                } else {
                    listener?.onItemSelected(mList[position])
                }
            }
            else -> return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is
        // passed only so the layout params can be resolved.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout, parent, false)
        return BeautyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    /**
     * customStylePos, focusIndex and beforeSelectedPosition are kept, and the change is notified.
     */
    fun reset() {
        mList.clear()
        notifyDataSetChanged()
        // The list is emptied and notified before these fields are cleared, so the empty list is
        // what RecyclerView sees.
        clickedPosition = -1
        currentPosition = -1
        adapterType = AdapterType.TYPE_BEAUTY_NONE
    }

    /**
     * Builds one row per resource entry. The ext color and overlay arrays hold R, G, B at indexes
     * 0–2 and an alpha fraction at index 3. Example: [255, 128, 0, 0.5] gives argb(127, 255, 128,
     * 0), since 0.5 * 255 = 127.5 truncates to 127.
     */
    fun initBeautyFaceData(mBeautyFaceData: ResourceGetBean?) {
        reset()
        adapterType = AdapterType.TYPE_BEAUTY_FACE
        val filterConfigHelper = FilterConfigHelper.getInstance()
        if (mBeautyFaceData != null && mBeautyFaceData.data.list.size > 0) {
            mBeautyFaceData.data.list.indices
                    .map {
                        val extBean = ExtParser.parseExt(mBeautyFaceData.data.list[it].ext)
                        val url = mBeautyFaceData.data.list[it].icon_2
                        val color: Int = Color.argb((extBean.color[3] * 255).toInt(), (extBean.color[0] as Number).toInt(), (extBean.color[1] as Number).toInt(), (extBean.color[2] as Number).toInt())
                        // Every language except Chinese uses the English name (see
                        // isNonChineseLanguage).
                        val name = if (isNonChineseLanguage()) extBean.lan.en.name else extBean.lan.zhHans.name

                        // Current strength for this face. A non-zero value makes the bind step
                        // show the dot.
                        val value = filterConfigHelper.getBeautyFaceValue(mBeautyFaceData.data.list[it].id, faceId)

                        val id = mBeautyFaceData.data.list[it].id
                        val version = mBeautyFaceData.data.list[it].version
                        val type = extBean.value.type

                        val overlayColor = Color.argb((extBean.overlay[3] * 255).toInt(),
                                (extBean.overlay[0]).toInt(),
                                (extBean.overlay[1]).toInt(),
                                (extBean.overlay[2]).toInt())
                        val styleItem = BeautyNetBean(
                                drawable = null,
                                url = url,
                                name = name,
                                color = color,
                                value = value,
                                id = id,
                                version = version,
                                valueType = type,
                                styleType = "",
                                overlayColor = overlayColor,
                                none_type = "",
                                styleName = ""
                        )
                        styleItem

                    }
                    .forEach { mList.add(it) }
            notifyDataSetChanged()
            notifyItemChanged(mList.size)
        } else {
            // A null or empty bean leaves mList empty here. The rows come from BeautyFaceLoadTask
            // instead.
            ThreadPools.rightNowExecutor.execute(BeautyFaceLoadTask(this, filterConfigHelper))
        }
    }


    /**
     * reset leaves customStylePos untouched, so clickedPosition is reassigned from it after the
     * reset. A non-null but empty bean still yields the remove-makeup row when the face has
     * makeup.
     */
    fun initBeautyDressData(bean: ResourceGetBean?) {
        reset()
        adapterType = AdapterType.TYPE_BEAUTY_DRESS
        clickedPosition = customStylePos
        currentPosition = this.clickedPosition
        val filterConfigHelper = FilterConfigHelper.getInstance()
        val hasMakeUp = filterConfigHelper.hasMakeUp(faceId)

        if (bean != null) {
            // The remove-makeup row goes first only when the face already has makeup. When it is
            // present, every makeup entry sits one index higher.
            if (hasMakeUp) {
                mList.add(BeautyNetBean(drawable = context!!.resources.getDrawable(R.drawable.cax_beauty_remove_makeup),
                        url = "",
                        name = context!!.resources.getStringArray(R.array.cax_beauty_item1)[0],
                        color = SystemUtils.getColorValue(R.color.color_3d3d3d),
                        value = 0f,
                        id = MakeupIds.getRemoveMakeupId(),
                        version = 0,
                        valueType = "",
                        styleType = "",
                        overlayColor = context!!.resources.getColor(R.color.color_33000000),
                        none_type = "",
                        styleName = ""))
            }
            bean.data.list.indices
                    .map {
                        val dataBean = bean.data.list[it]
                        val extBean = ExtParser.parseExt(dataBean.ext)
                        val url = dataBean.icon_2
                        val noneType = extBean.none_type
                        val color: Int = Color.argb((extBean.color[3] * 255).toInt(), (extBean.color[0] as Number).toInt(), (extBean.color[1] as Number).toInt(), (extBean.color[2] as Number).toInt())
                        val name = if (isNonChineseLanguage()) extBean.lan.en.name else extBean.lan.zhHans.name

                        // Strength comes from the layer FilterConfigHelper builds for this makeup
                        // id and face.
                        val value = filterConfigHelper.buildLayer(dataBean.id, faceId).value
                        val id = dataBean.id

                        val version = dataBean.version

                        val overlayColor = Color.argb((extBean.overlay[3] * 255).toInt(),
                                (extBean.overlay[0]).toInt(),
                                (extBean.overlay[1]).toInt(),
                                (extBean.overlay[2]).toInt())
                        val styleItem = BeautyNetBean(
                                drawable = null,
                                url = url,
                                name = name,
                                color = color,
                                value = value,
                                id = id,
                                version = version,
                                valueType = "",
                                styleType = "",
                                overlayColor = overlayColor,
                                none_type = noneType,
                                styleName = ""
                        )
                        styleItem
                    }
                    .forEach {
                        mList.add(it)
                    }
            notifyDataSetChanged()
            notifyItemChanged(mList.size)
        } else {
            ThreadPools.rightNowExecutor.execute(MakeupLoadTask(this, hasMakeUp, filterConfigHelper))
        }
    }

    /**
     * The stored style index excludes the custom tile, so one is added when that tile will sit at
     * row 0. Example: stored index 2 with a custom style gives clickedPosition 3.
     */
    fun initStyleData(mStyleData: ResourceGetBean?) {
        reset()
        adapterType = AdapterType.TYPE_BEAUTY_STYLE
        clickedPosition = FilterConfigHelper.getInstance().getStyleIndex(faceId)
        if (checkCustomStyle()) {
            clickedPosition++
        }
        currentPosition = this.clickedPosition
        if (mStyleData != null) {
            addStyleItemsFrom(mStyleData)
        } else {
            ThreadPools.rightNowExecutor.execute(StyleLoadTask(this))
        }
    }


    /**
     * Returns true when FilterConfigHelper reports changed parameters for the face. Otherwise the
     * face needs a stored config in which beauty or makeup differs from the literal text "null".
     * Examples: both empty gives false; both "null" gives false; beauty "" with makeup "null"
     * gives true.
     */
    fun checkCustomStyle(): Boolean {
        var config: FaceConfigBean? = DBHelperFactory.getFaceConfigTable().getFaceConfigById(faceId)

        if (FilterConfigHelper.getInstance().isParamsChanged2(faceId)) {
            return true
        }
        if (config != null) {
            if (TextUtils.isEmpty(config.beauty) && TextUtils.isEmpty(config.makeup)) {
                return false
            }
            return !TextUtils.equals(config.beauty, "null") || !TextUtils.equals(config.makeup, "null")
        }
        return false
    }

    /**
     * Maps a style id to its fixed index. DEFAULT and any unknown id map to -1.
     */
    private fun getFocusIndexForID(focusID: String?): Int {
        return when (focusID) {
            BeautyStyleIds.DEFAULT -> -1
            BeautyStyleIds.NONE -> BeautyStyleIndexes.NONE
            BeautyStyleIds.FIRST_STYLE -> BeautyStyleIndexes.FIRST_STYLE
            BeautyStyleIds.SECOND_STYLE -> BeautyStyleIndexes.SECOND_STYLE
            BeautyStyleIds.THIRD_STYLE -> BeautyStyleIndexes.THIRD_STYLE
            BeautyStyleIds.FOURTH_STYLE -> BeautyStyleIndexes.FOURTH_STYLE
            BeautyStyleIds.FIFTH_STYLE -> BeautyStyleIndexes.FIFTH_STYLE
            BeautyStyleIds.SIXTH_STYLE -> BeautyStyleIndexes.SIXTH_STYLE
            BeautyStyleIds.SEVENTH_STYLE -> BeautyStyleIndexes.SEVENTH_STYLE
            else -> -1
        }
    }

    /**
     * Style rows get color 0 and value 0, so they show neither swatch nor dot. Their styleType
     * comes from ext.type, and styleName is always the Chinese name, whatever the language.
     */
    private fun addStyleItemsFrom(resourceGetJsonBean: ResourceGetBean) {
        resourceGetJsonBean.data.list
                .indices
                .map {
                    val extBean = ExtParser.parseExt(resourceGetJsonBean.data.list[it].ext)
                    val url = resourceGetJsonBean.data.list[it].icon_2
                    val name = if (isNonChineseLanguage()) extBean.lan.en.name else extBean.lan.zhHans.name

                    val color = 0

                    val value = 0f

                    val id = resourceGetJsonBean.data.list[it].id
                    val version = resourceGetJsonBean.data.list[it].version

                    val type = extBean.type

                    val overlayColor = context!!.resources.getColor(R.color.color_33000000)
                    val styleItem = BeautyNetBean(null, url, name, color, value.toFloat(),
                            id, version, "", type, overlayColor, "", extBean.lan.zhHans.name)
                    styleItem
                }
                .forEach {
                    mList.add(it)
                }
        // The custom tile has an empty url and no drawable, so the bind step shows the custom
        // placeholder image for it. Its id is BeautyStyleIds.NONE and its version is -1.
        val styleItem = BeautyNetBean(null, "", context!!.resources.getString(R.string.beauty_style_custom), 0, 0f,
                BeautyStyleIds.NONE, -1, "", "", context!!.resources.getColor(R.color.color_33000000), "", "")
        if (checkCustomStyle()) {
            mList.add(0, styleItem)
        }
        notifyDataSetChanged()
        notifyItemChanged(mList.size)
        // Replays the restored selection to the listener. Row 0 fires onCustomStyleSelected when
        // the custom tile is present; any other in-range row fires onStyleItemSelected.
        if (clickedPosition >= 0 && clickedPosition < mList.size) {
            if (checkCustomStyle() && clickedPosition == 0) {
                listener?.onCustomStyleSelected()
            } else {
                listener?.onStyleItemSelected(mList[clickedPosition])
            }
        }
    }

    /**
     * Call after a re-click in style mode, so the custom tile shows the picture of the re-clicked
     * style.
     */
    fun updateSelectedStylePos() {
        focusIndex = beforeSelectedPosition
    }

    /**
     * Both position fields drop by one whichever row is removed, and a full rebind follows because
     * the position-based ids have shifted.
     */
    fun remove(position: Int) {
        mList.removeAt(position)
        clickedPosition -= 1
        currentPosition -= 1
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    internal fun isNonChineseLanguage(): Boolean {
        // An empty language code counts as Chinese. The check against "zh" ignores case.
        return !(TextUtils.isEmpty(SystemUtils.getLanguageCode()) || TextUtils.equals(SystemUtils.getLanguageCode().lowercase(), "zh"))
    }

    /**
     * Returns null when the cache is unset or the lookup throws; the exception is discarded.
     */
    private fun getCachedResource(path: String): ResourceGetBean? {
        var resource: ResourceGetBean?
        try {
            resource = cache?.get(path)
            return resource
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * If several rows share the id, the loop keeps the last match. A row is rebound only when the
     * value crosses zero, which is when the dot appears or disappears. Example: 0.3 to 0.5 only
     * stores the new value; 0.3 to 0 also rebinds.
     */
    fun notifyItemChanged(id: String, value: Float) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        var neededUpdate: BeautyNetBean? = null
        var neededUpdateIndex = -1
        for (bean in mList.withIndex()) {
            if (TextUtils.equals(id, bean.value.id)) {
                neededUpdate = bean.value
                neededUpdateIndex = bean.index

            }
        }
        neededUpdate?.let {
            if (neededUpdateIndex != -1) {
                if (value == 0.0f && it.value != 0.0f) {
                    notifyItemChanged(neededUpdateIndex)
                }
                if (value != 0.0f && it.value == 0.0f) {
                    notifyItemChanged(neededUpdateIndex)
                }
                it.value = value
            }
        }
    }

    /**
     * Scales the bitmap to the requested size and wraps it in an anti-aliased rounded drawable.
     * Example: a 100x200 bitmap with output 55x75 scales by 0.55 and 0.375. A null bitmap throws
     * instead of returning a drawable.
     */
    private fun roundBitmapByBitmapDrawable(bitmap: Bitmap?, outWidth: Int, outHeight: Int, radius: Int): Drawable {
        if (bitmap == null) {
            throw NullPointerException("Bitmap can't be null")
        }
        val widthScale = outWidth * 1.0f / bitmap.width
        val heightScale = outHeight * 1.0f / bitmap.height
        var matrix = Matrix()
        matrix.setScale(widthScale, heightScale)
        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val roundDrawable = RoundedBitmapDrawableFactory.create(context!!.resources, result)
        roundDrawable.cornerRadius = radius.toFloat()
        roundDrawable.setAntiAlias(true)
        return roundDrawable
    }

    /**
     * Equality covers the list, context, clickedPosition, listener, adapterType, faceId and cache.
     * hashCode uses the same fields, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BeautyAdapter

        if (mList != other.mList) return false
        if (context != other.context) return false
        if (clickedPosition != other.clickedPosition) return false
        if (listener != other.listener) return false
        if (adapterType != other.adapterType) return false
        if (faceId != other.faceId) return false
        if (cache != other.cache) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mList.hashCode()
        result = 31 * result + (context?.hashCode() ?: 0)
        result = 31 * result + clickedPosition
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result + adapterType
        result = 31 * result + faceId.hashCode()
        result = 31 * result + (cache?.hashCode() ?: 0)
        return result
    }

}
