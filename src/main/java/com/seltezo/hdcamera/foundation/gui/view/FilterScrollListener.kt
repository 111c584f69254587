/*
 * Reports filter swipes on a FilterRecyclerView. onScrolled adds up horizontal dx only during a
 * manual drag and reports it as a fraction of the view width. onScrollStateChanged finds the
 * snapped view through the snap helper. At idle it starts the fade on that holder, and if the
 * position changed it reports onFilterSelected and resets the drag state. While settling it stops
 * the fade. While dragging it may set manual.
 */
package com.seltezo.hdcamera.foundation.gui.view

import android.support.v7.widget.RecyclerView
import com.talvetra.mdlog.MDLog

class FilterScrollListener : RecyclerView.OnScrollListener {

    private var recyclerView: FilterRecyclerView?=null
    /**
     * Pixels scrolled since the last selection. For example, dx values of 30, 40 and 50 on a
     * 360-pixel-wide view report 120 / 360 ≈ 0.33.
     */
    var tempScrollPosition=0
    var manual=false
    var lastTime=0L

    constructor(recyclerView: FilterRecyclerView):super(){
        this.recyclerView=recyclerView
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        MDLog.i("recycleView_dx","dx = ${dx}")
        // Skips reporting while currentPosition lies outside the adapter range, for example at
        // NO_POSITION (-1).
        if(this.recyclerView!!.currentPosition <0 || this.recyclerView!!.currentPosition>= this.recyclerView!!.adapter!!.itemCount){
            return
        }
        if(!manual){
            return
        }
        tempScrollPosition += dx
        var selectItem=(this.recyclerView!!.adapter as FilterAdapter).getItem(this.recyclerView!!.currentPosition)
        this.recyclerView!!.filterListener?.onFilterScrolled(this.recyclerView!!.currentPosition,selectItem,tempScrollPosition.toFloat()/(recyclerView!!.width))
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if(this.recyclerView!!.adapter!!.itemCount==0){
            return
        }
        var snapHelper=this.recyclerView!!.snapHelper
        if(snapHelper==null){
            return
        }
        var s_view=snapHelper!!.findSnapView(recyclerView?.layoutManager)
        if(s_view!=null){
            var view=recyclerView?.getChildViewHolder(s_view)
            var holder=view as FilterViewHolder
            // Stored as the pending position on every state change, before the new state is
            // checked.
            this.recyclerView!!.tempPosition=holder.adapterPosition!!
            if(newState== RecyclerView.SCROLL_STATE_IDLE){
                (this.recyclerView!!.adapter as FilterAdapter).startAnim(holder)
                if(this.recyclerView!!.tempPosition!=this.recyclerView!!.currentPosition){
                    this.recyclerView!!.currentPosition=this.recyclerView!!.tempPosition
                    if(this.recyclerView!!.currentPosition!=RecyclerView.NO_POSITION){
                        var selectItem=(this.recyclerView!!.adapter as FilterAdapter).getItem(this.recyclerView!!.currentPosition)
                        this.recyclerView!!.filterListener?.onFilterSelected(this.recyclerView!!.currentPosition,selectItem)
                        // Clearing these and stamping lastTime starts a fresh drag measurement for
                        // the next selection.
                        tempScrollPosition=0
                        manual=false
                        lastTime=System.currentTimeMillis()
                    }
                }
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if(this.recyclerView!!.currentPosition != RecyclerView.NO_POSITION){
                    (this.recyclerView!!.adapter as FilterAdapter).stopAnim(holder)
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // A drag that begins within 150 ms of a selection does not set manual, so its
                // scroll progress is not reported.
                if(System.currentTimeMillis()-lastTime>150) {
                    manual = true
                }
            }
        }
    }
}
