/*
 * Routes frames either through a pass-through NormalFilter or, when face parameters arrive and
 * capture is off, through a FaceDetectSingleLineGroup holding one HeadEnlargeFilter per face. The
 * chain is rebuilt only when the face count changes, and each face parameter is then given to its
 * filter by position. Replaced filters are queued in a lock-guarded destroy list and released at
 * the start of the next frame. Each frame first uploads segmentation data into a luminance alpha
 * texture shared by every head filter. Turning capture on through isCapturing resets the chain to
 * the pass-through filter.
 */
package com.seltezo.hdcamera.media.effect.headwarp

import android.opengl.GLES20
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.momo.mcamera.mask.FaceDetectSingleLineGroup
import com.momo.mcamera.mask.NormalFilter
import com.momo.mcamera.util.TextureHelper
import com.seltezo.hdcamera.media.entity.FaceParameter
import com.seltezo.hdcamera.media.filter.basic.ProcessCapturing
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class HeadEnlargeGroupFilter : GroupFilter(), FaceDetectInterface, ProcessCapturing {
    private var mCapturing: Boolean = false
    /**
     * Number of head filters in the current chain. It starts at 0 to match the initial
     * pass-through state, and changeFilter rebuilds only when a new count differs from it.
     */
    private var mSize: Int = 0

    private var mFaceProcessFilter: FaceDetectSingleLineGroup? = null
    private var mHeadEnlargeFilters: MutableList<HeadEnlargeFilter> = ArrayList()

    /**
     * Filters detached from the chain wait here until newTextureReady or destroy releases them,
     * instead of being destroyed when they are removed.
     */
    private var mDestoryList: MutableList<BasicFilter> = ArrayList()
    /**
     * Guards both mDestoryList and mHeadEnlargeFilters.
     */
    private var mDestoryListLock: Any = Object()

    fun isCapture(): Boolean = mCapturing

    fun setCapture(isCapture : Boolean){
        mCapturing = isCapture
    }

    override var isCapturing: Boolean
        get() = mCapturing
        set(isCapture) {
            mCapturing = isCapture
            changeFilter(0)
        }

    fun getSize(): Int = mSize

    fun setSize(size: Int) {
        mSize = size
    }

    fun getFaceProcessFilter(): FaceDetectSingleLineGroup? = mFaceProcessFilter

    fun setFaceProcessFilter(faceProcessFilter: FaceDetectSingleLineGroup?) {
        mFaceProcessFilter = faceProcessFilter
    }

    fun getCurrentFilter(): BasicFilter? = mCurrentFilter

    fun setCurrentFilter(currentFilter: BasicFilter?) {
        mCurrentFilter = currentFilter
    }

    fun getHeadEnlargeFilters(): MutableList<HeadEnlargeFilter> = mHeadEnlargeFilters

    fun setHeadEnlargeFilters(headEnlargeFilters: MutableList<HeadEnlargeFilter>) {
        mHeadEnlargeFilters = headEnlargeFilters
    }

    fun getDestoryList(): MutableList<BasicFilter> = mDestoryList

    fun setDestoryList(destoryList: MutableList<BasicFilter>) {
        mDestoryList = destoryList
    }

    fun getDestoryListLock(): Any = mDestoryListLock

    fun setDestoryListLock(destoryListLock: Any) {
        mDestoryListLock = destoryListLock
    }

    fun getAlphaTexture(): Int = mAlphaTexture

    fun setAlphaTexture(alphaTexture: Int) {
        mAlphaTexture = alphaTexture
    }

    fun getMmcvInfo(): MMCVInfo? = mMmcvInfo

    fun setMmcvInfo(mmcvInfo: MMCVInfo?) {
        mMmcvInfo = mmcvInfo
    }

    fun getFaceParameters(): Collection<FaceParameter>? = mFaceParameters

    fun setFaceParameters(faceParameters: Collection<FaceParameter>?) {
        mFaceParameters = faceParameters
        // A null collection is stored but leaves the current chain and its filters untouched.
        if(mFaceParameters == null){
            return
        }
        // While capturing, the new parameters are stored but no filter receives them. Example: two
        // faces, then two faces again gives no rebuild, and setData only reassigns the parameters.
        if (!mCapturing){
            val size = mFaceParameters!!.size
            changeFilter(size)
            setData()
        }
    }

    //当前滤镜 用于清理
    private var mCurrentFilter: BasicFilter? = null

    /**
     * GL texture id, where 0 means none has been allocated. loadTexture creates it on first use,
     * and destroy deletes it and resets it to 0.
     */
    private var mAlphaTexture: Int = 0
    private var mMmcvInfo: MMCVInfo? = null
    private var mFaceParameters: Collection<FaceParameter>? = null

    private val mNormalFilter by lazy { NormalFilter() }

    fun getNormalFilter(): NormalFilter = mNormalFilter

    /**
     * Until faces arrive, the normal filter is both the initial and the terminal filter, so frames
     * pass through unchanged.
     */
    init {
        mNormalFilter.addTarget(this)
        registerInitialFilter(mNormalFilter)
        registerTerminalFilter(mNormalFilter)

        mCurrentFilter = mNormalFilter
    }

    /**
     * Example: mSize 1, s 3 clears the head list, queues the old group for destruction and builds
     * one filter per element of mFaceParameters. That is 3 when called from setFaceParameters.
     */
    private fun changeFilter(s: Int) {
        if(mSize != s) {
            synchronized(mDestoryListLock) {
                mHeadEnlargeFilters.clear()
            }
            // A count of zero, including an empty face collection, restores the normal filter.
            if (s == 0) {
                mCurrentFilter?.let { currentFilter ->
                    currentFilter.removeTarget(this)
                    removeInitialFilter(currentFilter)
                    removeTerminalFilter(currentFilter)
                    synchronized(mDestoryListLock){
                        mDestoryList.add(currentFilter)
                    }
                    mCurrentFilter = null                }
                mNormalFilter.addTarget(this)
                registerInitialFilter(mNormalFilter)
                registerTerminalFilter(mNormalFilter)
                mCurrentFilter = mNormalFilter
            } else {

                mCurrentFilter?.let {
                    currentFilter ->
                    currentFilter.removeTarget(this)
                    removeInitialFilter(currentFilter)
                    removeTerminalFilter(currentFilter)
                    synchronized(mDestoryListLock){
                        mDestoryList.add(currentFilter)
                    }
                    mCurrentFilter = null
                }

                synchronized(mDestoryListLock) {
                    // Needs mFaceParameters to be non-null, since the !! throws otherwise.
                    mFaceParameters!!.forEach { mHeadEnlargeFilters.add(HeadEnlargeFilter()) }
                }
                val faceProcessFilter = FaceDetectSingleLineGroup(mHeadEnlargeFilters)
                mFaceProcessFilter = faceProcessFilter
                faceProcessFilter.addTarget(this)
                registerInitialFilter(faceProcessFilter)
                registerTerminalFilter(mFaceProcessFilter)

                mCurrentFilter = faceProcessFilter
            }

            mSize = s
        }
    }

    /**
     * Pairs filters with parameters in iteration order, so both must be the same size. Example:
     * filter 0 gets elementAt(0) and filter 1 gets elementAt(1).
     */
    private fun setData() {
        var index = 0
        mHeadEnlargeFilters.forEach {filter ->
            filter.faceParameter = mFaceParameters!!.elementAt(index++)
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // The frame size of the source sets the alpha texture size. A null source throws here.
        loadTexture(source!!.width, source.height)
        // Pending filters are destroyed here, inside the frame callback, before the frame is
        // passed on.
        synchronized(mDestoryListLock){
            if(mDestoryList.size > 0){
                mDestoryList.forEach {filter -> filter.destroy()  }
                mDestoryList.clear()
            }
        }
        super.newTextureReady(texture, source, newData)
    }

    private fun loadTexture(width: Int, height: Int) {
        mMmcvInfo?.let {
            if(it.segmentData != null){
                val data = it.segmentData
                // The first upload allocates the texture, and later frames refill the same id.
                if (getAlphaTexture() == 0) {
                    setAlphaTexture(TextureHelper.byteToLuminanceTexture(data, width, height))
                } else {
                    TextureHelper.byteToLuminanceTextureBytextureId(
                        getAlphaTexture(),
                        data,
                        width,
                        height
                    )
                }

                // Every head filter receives the same texture id. The lock stops changeFilter from
                // swapping the list during this loop.
                synchronized(mDestoryListLock) {
                    mHeadEnlargeFilters.forEach {filter ->
                        filter.alphaTexture = getAlphaTexture()
                    }
                }
            }
        }
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        mMmcvInfo = mmcvInfo
        // The stored group keeps receiving the info even after the chain has reverted to the
        // normal filter.
        mFaceProcessFilter?.setMMCVInfo(mmcvInfo)
    }

    /**
     * Releases the group first, then any queued filters, then the alpha texture.
     */
    override fun destroy() {
        super.destroy()
        synchronized(mDestoryListLock){
            mDestoryList.forEach {filter -> filter.destroy()  }
            mDestoryList.clear()
        }
        if (getAlphaTexture() != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(getAlphaTexture()), 0)
            setAlphaTexture(0)
        }
    }
}
