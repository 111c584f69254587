package com.seltezo.hdcamera.gui.view.effect;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays equal-width items out in a row with the selected item centred; a fling settles on the item
 * nearest the centre, which becomes the selected one. The transformer is told, for each item, how
 * far it is from the centre in item widths. The row starts with item 0; setCircular only records the
 * wish, items never wrap around.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface OnItemClickListener {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position, boolean isScrolling);
    }

    private final int orientation;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private OnItemClickListener transformer;
    private OnItemSelectedListener selectedListener;
    private boolean circular;
    private int itemWidth;
    private int scrollOffset;
    private int pendingPosition = -1;
    private int pivotItemPosition;
    private int currentPosition;

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    public void attachToRecyclerView(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        pendingPosition = selectedPosition;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected(false);
                }
            }
        });
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setOnItemClickListener(OnItemClickListener transformer) {
        this.transformer = transformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    public int getPivotItemPosition() {
        return pivotItemPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void notifySelected(boolean scrolling) {
        if (itemWidth == 0 || getItemCount() == 0) {
            return;
        }
        pivotItemPosition = Math.max(0, Math.min(getItemCount() - 1, Math.round((float) scrollOffset / itemWidth)));
        currentPosition = pivotItemPosition;
        View item = findViewByPosition(pivotItemPosition);
        if (selectedListener != null && recyclerView != null) {
            selectedListener.onItemSelected(recyclerView, item, pivotItemPosition, scrolling);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
            recycler.recycleView(first);
        }
        if (pendingPosition >= 0) {
            scrollOffset = Math.min(pendingPosition, getItemCount() - 1) * itemWidth;
            pendingPosition = -1;
            fill(recycler);
            notifySelected(false);
            return;
        }
        scrollOffset = Math.min(scrollOffset, (getItemCount() - 1) * itemWidth);
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int center = getWidth() / 2;
        for (int position = 0; position < getItemCount(); position++) {
            int left = center - itemWidth / 2 + position * itemWidth - scrollOffset;
            if (left + itemWidth < 0 || left > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int top = (getHeight() - getDecoratedMeasuredHeight(child)) / 2;
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + getDecoratedMeasuredHeight(child));
            if (transformer != null) {
                transformer.transformItem(this, child, (position * itemWidth - scrollOffset) / (float) itemWidth);
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        int max = (getItemCount() - 1) * itemWidth;
        int consumed = Math.max(-scrollOffset, Math.min(dx, max - scrollOffset));
        scrollOffset += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (itemWidth == 0) {
            pendingPosition = position;
        } else {
            pendingPosition = Math.max(0, position);
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return getWidth() / 2 - (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(targetPosition * itemWidth > scrollOffset ? 1 : -1, 0);
    }
}
