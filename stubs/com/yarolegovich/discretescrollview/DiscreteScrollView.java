// Stand-in for DiscreteScrollView (not served here): a horizontal RecyclerView that keeps one item
// centred as the current one, snaps to it after a scroll or fling, and reports when it changes.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Mimics the library's carousel with a horizontal LinearLayoutManager: smooth scrolls centre the
 * target item, a LinearSnapHelper settles free scrolls, and onLayout pads both sides by half the
 * free width. When scrolling goes idle, or after a layout while no item is current, the child
 * nearest the centre becomes current, and listeners hear of it only if its adapter position
 * changed. Every scroll rescales the children by their offset from the centre, clamped to one item
 * width.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private int currentPosition = NO_POSITION;
    private boolean slideOnFling;
    private int slideOnFlingThreshold;
    private int offscreenItems;
    private int itemTransitionTimeMillis = 300;
    private ScaleTransformer itemTransformer;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(State state) {
                View child = getChildAt(0);
                return child == null ? 0 : offscreenItems * child.getWidth();
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        return itemTransitionTimeMillis;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        new LinearSnapHelper().attachToRecyclerView(this);
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) updateCurrentItem();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }
        });
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int slideOnFlingThreshold) {
        this.slideOnFlingThreshold = slideOnFlingThreshold;
    }

    public void setOffscreenItems(int offscreenItems) {
        this.offscreenItems = offscreenItems;
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addOnItemChangedListener(OnItemChangedListener<T> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    /**
     * Below the threshold, or without slide on fling, a fling moves one item.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (slideOnFling && Math.abs(velocityX) > slideOnFlingThreshold) {
            return super.fling(velocityX, velocityY);
        }
        // Before any item is current, currentPosition is -1, so a rightward fling targets 0 and a
        // leftward one is clamped to 0.
        int target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, currentPosition + Integer.signum(velocityX)));
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        if (child == null) return;
        // Padding of half the free width lets the first and last items reach the centre.
        int padding = (getWidth() - child.getWidth()) / 2;
        if (padding != getPaddingLeft()) {
            setPadding(padding, 0, padding, 0);
            scrollToPosition(Math.max(currentPosition, 0));
            return;
        }
        transformItems();
        if (currentPosition == NO_POSITION) updateCurrentItem();
    }

    private View getCenteredChild() {
        View centered = null;
        int center = getWidth() / 2;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childDistance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (childDistance < distance) {
                distance = childDistance;
                centered = child;
            }
        }
        return centered;
    }

    private void updateCurrentItem() {
        View centered = getCenteredChild();
        if (centered == null) return;
        ViewHolder holder = getChildViewHolder(centered);
        int position = holder.getAdapterPosition();
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener<ViewHolder> listener : listeners) {
                listener.onCurrentItemChanged(holder, position);
            }
        }
    }

    private void transformItems() {
        if (itemTransformer == null) return;
        int center = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
        }
    }
}
