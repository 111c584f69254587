/*
 * Feeds filter names to a RecyclerView as a seemingly endless carousel. Whenever the list is
 * non-empty the item count is Int.MAX_VALUE, and getItem wraps any position back onto the list
 * with a modulo. Binding sets each item's name text and attaches a touch listener. One shared
 * ValueAnimator fades the name of a single holder, currentHolder, from alpha 1 to 0.
 * FilterAnimatorUpdateListener reads currentHolder on every frame, so startAnim and stopAnim set
 * it before they start or cancel the animator.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import com.seltezo.hdcamera.R
import kotlinx.android.synthetic.main.filter_recycler_view_layout.view.*

class FilterAdapter : RecyclerView.Adapter<FilterViewHolder> {

    // The constructor replaces this with the caller's list cast to ArrayList, not a copy, so
    // updateList changes that same list object.
    private var list=ArrayList<String>()
    // Built in the constructor around FilterGestureListener, which forwards confirmed single taps
    // and double taps to listener.
    internal lateinit var gestureDetector:GestureDetector
    internal var listener: IFilterAdapterListener?=null
    private var context:Context?=null
    internal var currentHolder: FilterViewHolder?=null
    private var animator:ValueAnimator?=null


    constructor(context: Context, list: List<String>?):super(){
        this.context=context
        gestureDetector= GestureDetector(context,FilterGestureListener(this))
        this.list=list as ArrayList<String>
        initAnimator()
    }

    fun updateList(list: List<String>?){
        val oldLen=this.list.size
        this.list.clear()
        this.list.addAll(list!!)
        notifyDataSetChanged()
    }

    // Single instances, so the same listener objects are reattached on every startAnim and
    // stopAnim call.
    private var updateListener= FilterAnimatorUpdateListener(this)
    private var animatorListener = FilterAnimatorListener(this)

    private fun initAnimator(){
        // Alpha runs from 1 down to 0 over 1000 ms with acceleration, so the name stays visible at
        // first and then fades faster toward the end.
        animator=ValueAnimator.ofFloat(1f, 0f)
        animator!!.setInterpolator(AccelerateInterpolator())
        animator!!.duration=1000
    }

    override fun getItemCount(): Int {
        // An empty list reports zero items, so getItem, which divides by the list size, is never
        // reached with nothing to show.
        if(list.size==0){
            return 0
        }
        // With five names, position 12 shows getItem(12), which is list[2].
        return Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: FilterViewHolder, pos: Int) {
        var realHolder=holder
        realHolder.itemView?.filterNameTv?.text=getItem(pos)
        realHolder.itemView?.setOnTouchListener(FilterItemTouchListener(this))
        // Only positions that wrap to the first name start the fade when bound, for example 0, 5
        // and 10 with five names.
        if((pos % list.size).equals(0)){
            //第一个添加动画
            startAnim(realHolder)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        var itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.filter_recycler_view_layout, parent, false)
        return FilterViewHolder(itemView)
    }

    fun setFilterListener(listener: IFilterAdapterListener){
        this.listener=listener
    }

    // The number of distinct names, as opposed to the virtual count from getItemCount.
    fun realCount(): Int = list.size

    fun getItem(position: Int):String{
        // Position 7 with three names gives 7 % 3 = 1. An empty list would divide by zero here.
        return list.get(position % list!!.size)
    }

    fun startAnim(holder: FilterViewHolder?){
        if(animator==null){
            initAnimator()
        }
        currentHolder=holder
        // Drops the end listener that stopAnim may have attached, so this run is driven only by
        // the update listener.
        animator!!.removeAllListeners()
        var filterNameTv=currentHolder?.itemView?.filterNameTv
        animator!!.addUpdateListener(updateListener)
        animator!!.start()
    }

    fun stopAnim(holder: FilterViewHolder?){
        if(animator==null){
            return
        }
        // While the fade runs, the holder is recorded and the cancel is reported to
        // animatorListener. When the fade is idle, the name is simply restored to full opacity.
        if(animator!!.isRunning){
            currentHolder=holder
            animator!!.removeAllListeners()
            animator!!.addListener(animatorListener)
            animator!!.cancel()
        }else{
            holder?.itemView?.filterNameTv?.alpha=1f
        }
    }
}
