/*
 * Shows the detail items of one makeup entry in a RecyclerView and turns taps and restored state
 * into makeup layers. initDetailData clears the list and builds a manifest path from the entry id
 * and a style stored in AppPreferences. If that file exists, DetailRunnable parses it on a
 * ThreadPools executor and posts the result to mHandler, tagged with the request sequence.
 * HandlerCallback keeps the result only if no newer reset happened, then buildItemList fills mList
 * and reselects the saved layer. Item clicks and that restore both go through applyMakeup, which
 * moves mFocusIndex, asks FilterConfigHelper for a MakeupLayer and hands it to the listener.
 */
package com.seltezo.hdcamera.gui.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.seltezo.hdcamera.R
import com.seltezo.hdcamera.foundation.api.beans.DetailManifestBean
import com.seltezo.hdcamera.foundation.executor.ThreadPools
import com.seltezo.hdcamera.foundation.preference.AppPreferences
import com.seltezo.hdcamera.foundation.util.FileUtils
import com.seltezo.hdcamera.foundation.util.ImageLoader
import com.seltezo.hdcamera.foundation.util.SystemUtils
import com.seltezo.hdcamera.media.entity.MakeupLayer
import com.seltezo.hdcamera.media.filter.FilterConfigHelper
import com.seltezo.hdcamera.media.MakeupIds

import java.io.File
import java.util.ArrayList

class BeautyDetailAdapter(context: Context, faceId: String) : RecyclerView.Adapter<BeautyDetailViewHolder>() {
    /**
     * Created with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that builds the adapter; parsed manifests from the worker thread are delivered there and
     * handled by HandlerCallback.
     */
    internal var mHandler: Handler = Handler(HandlerCallback(this))
    private var mContext: Context? = null
    private var mCurrentBean: BeautyNetBean? = null
    private var mListener: IBeautyDetailAdapterListener? = null
    /**
     * Backing rows; after buildItemList, index 0 is the none entry and index i > 0 corresponds to
     * manifest list entry i - 1.
     */
    var mList = ArrayList<BeautyDetailBean>()

    /**
     * 往自定义的Adapter传递自定义回调接口
     */
    private var mOnItemClickListener: IOnItemClickListener? = null
    /**
     * Last manifest accepted by HandlerCallback; buildItemList reads its list, and DetailRunnable
     * sets it to null when reading or parsing fails.
     */
    internal var mManifestBean: DetailManifestBean? = null
    /**
     * Directory of the current manifest, ending in a separator, set by buildManifestPath;
     * buildItemList prefixes each icon file name with it.
     */
    private var mBasePath: String? = null
    private var mFaceId: String = ""

    /**
     * Id of the entry given to initDetailData; onBindViewHolder compares it with the two reset ids
     * to pick the makeup-style backgrounds.
     */
    private var mMakeupId: String? = null
    /**
     * The entry's none_type: "dark" selects the dark none row in buildItemList, and "light" picks
     * the first row's frame background in onBindViewHolder.
     */
    private var mStyle: String? = null
    /**
     * Row drawn as focused; reset puts it back to 0, the none entry.
     */
    private var mFocusIndex = 0
    /**
     * Message what value used both when posting a parsed manifest and when matching it in
     * HandlerCallback.
     */
    private var UPDATE_DETAIL_DATA = 0
    /**
     * Incremented by every reset; a result whose sequence differs is dropped, so a manifest from
     * an earlier initDetailData call cannot fill the list of a newer one. For example, two quick
     * calls give sequences 1 and 2, and a late result tagged 1 is ignored.
     */
    private var mRequestSeq = 0
    /**
     * Previous focus passed to startItemClickAnim; -1 means no click since the last reset, and
     * only the click path of applyMakeup updates it.
     */
    private var mBeforeSelectedPosition = -1
    private var mFilterConfigHelper: FilterConfigHelper? = null


    /**
     * Keeps the context for resources and image loading, the face id used when restoring state,
     * and the FilterConfigHelper singleton that builds layers.
     */
    init {
        mContext = context
        mFaceId = faceId
        mFilterConfigHelper = FilterConfigHelper.getInstance()
    }

    fun getCurrentBean(): BeautyNetBean? {
        return mCurrentBean
    }

    fun getFocusIndex(): Int {
        return mFocusIndex
    }

    fun setListener(listener: IBeautyDetailAdapterListener) {
        this.mListener = listener
    }

    /**
     * Wraps the click listener in BeautyDetailClickForwarder together with this adapter and stores
     * it through the other overload, so only one listener is held.
     */
    fun setListener(listener: OnBeautyDetailItemClickListener) {
        setListener(BeautyDetailClickForwarder(this, listener))
    }

    /**
     * Takes effect at the next buildItemList, where the face id is passed to changeSkinWhitening.
     */
    fun updateFaceId(faceId: String) {
        this.mFaceId = faceId
    }

    /**
     * 为自定义Adapter提供设置自定义回调接口的方法
     * @param onItemClickListener
     */
    fun setOnItemClickListener(onItemClickListener: IOnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyDetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.effect_item_layout, parent, false)
        return BeautyDetailViewHolder(view)
    }

    /**
     * Every visual property is set on each bind, in both the focused and unfocused branches,
     * because holders are reused and would otherwise keep another row's state.
     */
    override fun onBindViewHolder(holder: BeautyDetailViewHolder, position: Int) {
        //Get element from your dataset at this position and replace the
        // contents of the view with that element
        val bean = mList!![position]
        // Built-in rows carry a drawable and an empty url; manifest rows carry a file path that
        // ImageLoader displays.
        if (TextUtils.isEmpty(bean.url)) {
            holder.itemView.findViewById<ImageView?>(R.id.effectImg)?.setImageDrawable(bean.drawable)
        } else {
            ImageLoader.display(mContext!!, bean.url, holder.itemView.findViewById<ImageView>(R.id.effectImg)!!, SystemUtils.dpToPx(10f))
        }

        // Row 0 and every row of the two reset entries use the makeup selector backgrounds; all
        // other rows use the effect ones.
        if (position == 0 || mMakeupId == MakeupIds.MakeupResetIdProvider.primaryResetId() || mMakeupId == MakeupIds.MakeupResetIdProvider.secondaryResetId()) {
            //美妆参数处理
            holder.itemView.findViewById<FrameLayout>(R.id.effectImgLayout)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_detail_item_selector)
            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_detail_item_no_focus)
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.effectImgLayout)?.background = mContext?.resources?.getDrawable(R.drawable.cax_effect_item_selector)
            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(R.drawable.cax_effect_item_no_focus)
        }

        // The first row then gets its own frame background: light uses bg1, any other style, null
        // included, bg2.
        if (position == 0 && mStyle == "light") {
            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_none_item_bg1)
        } else if (position == 0) {
            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_none_item_bg2)
        }

        holder.itemView.findViewById<TextView>(R.id.effectName)?.text = bean.name

        /**
         * 缩略图图片，中间选中参数，缩放的特效处理
         */
        holder.itemView.findViewById<ImageView>(R.id.effectImg)?.layoutParams?.width = SystemUtils.dpToPx(55f)
        holder.itemView.findViewById<ImageView>(R.id.effectImg)?.layoutParams?.height = SystemUtils.dpToPx(75f)

        holder.itemView.findViewById<TextView>(R.id.effectName)?.setTextColor(bean.titleColor)
        holder.itemView.findViewById<ImageView>(R.id.effectImg)?.background = mContext?.resources?.getDrawable(R.drawable.cax_effect_item_no_focus)

        // The focused row is marked selected, its frame shrinks to about 82% width and 87% height,
        // and the color band grows to 75 dp.
        if (position == mFocusIndex) {
            holder.itemView.findViewById<FrameLayout>(R.id.effectImgLayout)?.isSelected = true

            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.scaleX = 0.8181818f
            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.scaleY = 0.8666667f

            // mutate() gives this row its own drawable state, since drawables loaded from the same
            // resource share it and setColor would otherwise recolor other rows using that
            // resource.
            holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_corner_background)?.mutate()
            val gradientDrawable = holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background
                as GradientDrawable
            gradientDrawable.setColor(bean.overlayColor)
            // 204 of 255 is 80% opacity for the band.
            gradientDrawable.alpha = 204
            holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background = gradientDrawable

            var layoutParams = holder.itemView.findViewById<View>(R.id.effectbottomColorView).layoutParams
            layoutParams.height = SystemUtils.dpToPx(75f)
            holder.itemView.findViewById<View>(R.id.effectbottomColorView).layoutParams = layoutParams

            if (TextUtils.isEmpty(bean.url)) {
                holder.itemView.findViewById<ImageView?>(R.id.effectImg)?.setImageDrawable(bean.drawable)
            } else {
                ImageLoader.display(mContext!!, bean.url, holder.itemView.findViewById<ImageView>(R.id.effectImg)!!, SystemUtils.dpToPx(10f))
            }
        } else {
            holder.itemView.findViewById<FrameLayout>(R.id.effectImgLayout)?.isSelected = false

            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.scaleX = 1f
            holder.itemView.findViewById<FrameLayout>(R.id.flEffectImg)?.scaleY = 1f

            // Unfocused rows get a 25 dp band in the overlay color, again on a mutated copy.
            holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background = mContext?.resources?.getDrawable(R.drawable.cax_makeup_back_background)?.mutate()
            val gradientDrawable = holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background
                as GradientDrawable
            gradientDrawable.setColor(bean.overlayColor)
            holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.background = gradientDrawable

            var layoutParams = holder.itemView.findViewById<View>(R.id.effectbottomColorView).layoutParams
            layoutParams.height = SystemUtils.dpToPx(25f)
            holder.itemView.findViewById<View>(R.id.effectbottomColorView).layoutParams = layoutParams
        }

        holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.visibility = View.VISIBLE

        // A new listener is set on each bind so the click carries this row's bean and position.
        holder.itemView.setOnClickListener(DetailClickListener(this, bean, position))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * With needUI false (state restore) it always refocuses, redraws and shows the seek bar. With
     * needUI true (a click) it does nothing while face detection parameters are empty or the row
     * is already focused; otherwise it asks the listener to animate from the previous focus to the
     * new one instead of redrawing the list.
     */
    internal fun applyMakeup(makeupId: String, styleType: String?, position: Int, value: Float, needUI: Boolean) {
        var layer: MakeupLayer

        if (!needUI) {
            mFocusIndex = position
            notifyDataSetChanged()
            layer = mFilterConfigHelper!!.buildLayer(makeupId, styleType, mList[position].layerName,
                value);
            mListener?.showSeekBar(layer)
        } else {
            if (mFilterConfigHelper!!.getFaceDetectCompleteParameters().isEmpty()) {
                return
            }

            if (position == mFocusIndex) {
                return //同一项，不处理
            }

            mFocusIndex = position

            layer = mFilterConfigHelper!!.buildLayer(makeupId, styleType, mList[position].layerName,
                value);
            mListener?.showSeekBar(layer)
            mListener?.startItemClickAnim(mBeforeSelectedPosition, mFocusIndex)
            mBeforeSelectedPosition = mFocusIndex
        }
    }

    /**
     * Called at the start of initDetailData; bumping mRequestSeq here is what makes manifests
     * still being parsed for the previous entry stale.
     */
    private fun reset() {
        mList.clear()
        mFocusIndex = 0
        mBeforeSelectedPosition = -1
        mRequestSeq++
        notifyDataSetChanged()
    }

    /**
     * Returns true for every UPDATE_DETAIL_DATA message, even a stale one it ignores, and false
     * for other codes.
     */
    private class HandlerCallback(private val mOwner: BeautyDetailAdapter) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            val owner = mOwner

            if (msg.what == owner.UPDATE_DETAIL_DATA) {
                if (msg.arg1 == owner.mRequestSeq) {
                    owner.mManifestBean = msg.obj as DetailManifestBean?
                    owner.buildItemList()
                }
                return true
            }

            return false
        }
    }

    private class DetailRunnable(private val mOwner: BeautyDetailAdapter, private val mMakeupFile: File) : Runnable {
        /**
         * Read when the runnable is constructed on the calling thread, not when it runs, so it
         * records the request that created it.
         */
        private val mSeq = mOwner.mRequestSeq

        override fun run() {
            val owner = mOwner

            var content: String?
            try {
                // Reads and parses on the executor thread; the result goes back through mHandler
                // with the sequence in arg1.
                content = mMakeupFile.readText()
                val manifest = JSON.parseObject(content, DetailManifestBean::class.java)
                owner.mHandler.obtainMessage(owner.UPDATE_DETAIL_DATA, mSeq, 0, manifest).sendToTarget()
            } catch (e: Exception) {
                // No message is sent on failure, so the list stays as reset left it: empty.
                owner.mManifestBean = null
            }
        }
    }

    private class DetailClickListener(private val mOwner: BeautyDetailAdapter, private val mBean: BeautyDetailBean,
                                      private val mPosition: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // Passes the bean's valueType as the makeup id and the current entry's id as the style
            // argument, at strength 1.0.
            mOwner.applyMakeup(mBean.valueType, mOwner.mCurrentBean?.id, mPosition, 1.0f, true)
        }
    }

    /**
     * Example: id 12 and style 0 give <files dir>/makeup/12/0/manifest.json, and mBasePath keeps
     * the directory part for icon paths.
     */
    private fun buildManifestPath(makeupId: String?, styleType: String?): String {
        mBasePath = FileUtils.getFilesDirectory(SystemUtils.getAppContext()).absolutePath + File.separator +
            "makeup" +
            File.separator +
            makeupId +
            File.separator +
            styleType +
            File.separator

        return mBasePath + "manifest.json"
    }

    /**
     * An empty id returns right after the reset, leaving the list empty and mCurrentBean
     * unchanged. The style part of the path comes from the preference keyed by the entry id,
     * defaulting to "0". A missing manifest also leaves the list empty. mCurrentBean is set after
     * the task is queued, but the result is handled later through mHandler, so when this runs on
     * the handler's thread, buildItemList sees the new bean.
     */
    fun initDetailData(beautyNetBean: BeautyNetBean?) {
        reset()

        mMakeupId = beautyNetBean?.id
        mStyle = beautyNetBean?.none_type

        if (TextUtils.isEmpty(mMakeupId)) {
            return
        }

        val styleType = AppPreferences.getString(beautyNetBean?.id, "0")
        val path = buildManifestPath(mMakeupId, styleType)
        val manifestFile = File(path)
        if (manifestFile.exists()) {
            ThreadPools.rightNowExecutor.execute(DetailRunnable(this@BeautyDetailAdapter,
                manifestFile))
        }

        mCurrentBean = beautyNetBean
    }

    /**
     * Returns true only when the language code is non-empty and is not zh once lowercased;
     * buildItemList then shows the en name, and the zhHans name otherwise.
     */
    private fun isChineseLanguage(): Boolean {
        // 语言代码，语言代码是由小写字母组成，如中文是 zh
        if (!TextUtils.isEmpty(SystemUtils.getLanguageCode())) {
            val language: String = SystemUtils.getLanguageCode()
            if (!TextUtils.equals(language.lowercase(), "zh")) {
                return true
            }
        }

        return false
    }

    /**
     * Runs only after the handler has stored the manifest posted by DetailRunnable with UPDATE_DETAIL_DATA.
     */
    internal fun buildItemList() {
        // Row 0 is a none entry built from resources, with the first eye-brow string as its title;
        // only "dark" chooses the dark icon, colors and bg1 background.
        if (TextUtils.equals("dark", mStyle)) {
            mList!!.add(BeautyDetailBean(mContext!!.resources.getDrawable(R.drawable.cax_beauty_null),
                    "", mContext!!.resources.getStringArray(R.array.cax_beauty_dress_eye_brow)[0], "",
                    mContext?.resources?.getColor(R.color.color_ccffffff)!!,
                    mContext?.resources?.getColor(R.color.color_000000)!!,
                    mContext?.resources?.getDrawable(R.drawable.cax_makeup_none_item_bg1)!!, "none"))
        } else {
            mList!!.add(BeautyDetailBean(mContext!!.resources.getDrawable(R.drawable.cax_beauty_null_special),
                    "", mContext!!.resources.getStringArray(R.array.cax_beauty_dress_eye_brow)[0], "",
                    mContext?.resources?.getColor(R.color.color_ccff9e9e)!!,
                    mContext?.resources?.getColor(R.color.color_ffffff)!!,
                    mContext?.resources?.getDrawable(R.drawable.cax_makeup_none_item_bg2)!!, "none"))
        }

        val beautyBeans: MutableList<DetailManifestBean.ListBean>?
        beautyBeans = mManifestBean?.list

        // Each manifest entry becomes a row: icon path under mBasePath, localized name, first
        // layer id, and overlay and title colors from arrays whose first three values are 0-255
        // channels and whose fourth is an alpha fraction. For example, [255, 0, 0, 1.0] gives
        // argb(255, 255, 0, 0).
        mList.addAll(beautyBeans!!.asSequence().map {
            val tempColor = it.overlay
            val dColor = it.title_color
            val iconUrl = mBasePath + it.icon_v6
            val titleName = if (!isChineseLanguage()) it.name.zhHans else it.name.en
            BeautyDetailBean(null, iconUrl, titleName, it.layers[0],
                Color.argb((tempColor[3] * 255).toInt(), tempColor[0].toInt(), tempColor[1].toInt(), tempColor[2].toInt()),
                Color.argb((dColor[3] * 255).toInt(), dColor[0].toInt(), dColor[1].toInt(), dColor[2].toInt()),
                null, it.name.zhHans)
        })

        /**
         * 美颜状态恢复处理
         */
        val layer = mFilterConfigHelper!!.changeSkinWhitening(mCurrentBean?.id, mFaceId)
        // changeSkinWhitening returns the saved layer for this entry and face; the row whose first
        // layer id equals its id is refocused with the saved value.
        val id = layer.id
        val value = layer.value

        mList?.let { _ ->
            for (i in mList!!.indices) {
                if (i != 0 && TextUtils.equals(id, beautyBeans[i - 1].layers[0])) {
                    this@BeautyDetailAdapter.applyMakeup(mList!![i].valueType, mCurrentBean?.id, i, value, false)
                    break
                }
            }
        }

        // Redraws the whole list after all rows are added, whether or not a saved layer matched.
        notifyDataSetChanged()
    }
}
