package com.seltezo.hdcamera.gui.view.adapter

// Tells an item click listener which beauty item was picked, with the previous and the new position
internal class BeautyItemClickForwarder(private val listener: OnBeautyItemClickListener) : IBeautyAdapterListener {
    private var beforePosition = -1
    private var currentPosition = -1

    override fun onSelectionChanged(beforePosition: Int, currentPosition: Int) {
        this.beforePosition = beforePosition
        this.currentPosition = currentPosition
    }

    override fun onItemSelected(bean: BeautyNetBean) = listener.onItemClick(bean, beforePosition, currentPosition)

    override fun onMakeupItemSelected(position: Int, bean: BeautyNetBean) = listener.onItemClick(bean, beforePosition, position)

    override fun onSelectedItemClicked(position: Int) = listener.onSelectedItemClick(position)

    override fun onStyleItemSelected(bean: BeautyNetBean) = listener.onItemClick(bean, beforePosition, currentPosition)

    override fun onCustomStyleSelected() {
    }
}
