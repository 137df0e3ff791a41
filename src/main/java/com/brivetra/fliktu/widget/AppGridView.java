/*
 * Shows app items in a three-column RecyclerView whose width is capped by a dimension resource. It
 * computes a top offset that places one or two rows of icons around the vertical middle. While
 * revealAnimator is set, it draws a fading circle behind its children. Touches go to a
 * GestureDetector with GridTapListener and then to normal RecyclerView handling. Visibility-state
 * changes start staggered cell animations. The drag fraction from setDraggingPercent is pushed to
 * every ShadowedIconView registered through setIconView.
 */
package com.brivetra.fliktu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.anim.StaggeredAnimator;
import com.brivetra.fliktu.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AppGridView extends RecyclerView implements IconElevationListener {

    /**
     * dispatchDraw casts its animated value to Float and treats it as progress from 0 to 1, so it
     * must animate floats.
     */
    protected ValueAnimator revealAnimator;
    
    final StaggeredAnimator staggeredAnimator = new StaggeredAnimator();
    private int maxWidth;
    /**
     * Icons are only ever added here, and duplicates are not filtered.
     */
    private final List shadowedIcons = new ArrayList();
    private float draggingPercent;
    protected float circleX;
    protected float circleY;
    AppGridListener appClickedListener;
    private DismissListener allActiveListener;
    private GestureDetector gestureDetector;
    /**
     * setData stores a copy, so later changes to the caller's list do not reach the grid.
     */
    List data = new ArrayList();
    int iconLabelOffsetY;
    private VisibilityState visibilityState;
    private boolean centeringEnabled = true;
    int centeringOffset;

    public AppGridView(Context context) {
        super(context);
        init();
    }

    public AppGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        final Resources res = getResources();
        maxWidth = res.getDimensionPixelSize(R.dimen.grid_max_width);
        iconLabelOffsetY = res.getDimensionPixelSize(R.dimen.icon_label_offset_y);

        // The column count is fixed at three, and computeTopOffset reads it back from the layout
        // manager.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);
        setVerticalFadingEdgeEnabled(false);

        GridAdapter gridAdapter = new GridAdapter(this);
        setAdapter(gridAdapter);

        // Fed every touch from onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new GridTapListener(this));

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec){
        // With a maxWidth of 600 px and an incoming size of 1080, the spec becomes 600 with the
        // same mode. A maxWidth of 0 disables the cap.
        int desiredWidth = MeasureSpec.getSize(widthSpec);
        if (maxWidth > 0 && maxWidth < desiredWidth){
            int widthMode = MeasureSpec.getMode(widthSpec);
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Uses the measured height, so it gives meaningful values only after a measure. It counts two
     * visible rows when there are at least three rows, and one otherwise. Example with icon area
     * 72, diameter 56, margin 8, label 24 and density 2: buffer 8, row height 104. With 7 items
     * there are 3 rows, so 2 are counted. With a height of 300: offset = 300-208-8-8-18 = 58, and
     * the middle line = 150-8-8-28-40 = 66. Since 66 > 58, the offset becomes 162.
     */
    final int computeTopOffset() {
        final int result;

        if (!centeringEnabled) {
            result = 0;
        } else {
            final int itemCount = getAdapter().getItemCount();
            final int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            final int rowCount = (int)Math.ceil((float)itemCount / (float)columns);

            final int listHeight = getMeasuredHeight();

            final Resources res = getResources();
            final int iconMargin = res.getDimensionPixelSize(R.dimen.icon_top_margin);
            final int iconArea = res.getDimensionPixelSize(R.dimen.icon_area);
            final int diameter = res.getDimensionPixelSize(R.dimen.icon_diameter);
            final int iconBuffer = (int) ((iconArea - diameter) / 2f);
            final int labelHeight = res.getDimensionPixelSize(R.dimen.icon_label_area_height);
            final int iconRowHeight = iconArea + iconMargin + labelHeight;
            final int visibleRowCount = rowCount >= 3 ? 2 : 1;

            int offset = listHeight - (visibleRowCount * iconRowHeight) - iconMargin - iconBuffer - (int) (diameter * .33f);


            final int middleLine = ((int) (listHeight / 2f)) - iconMargin - iconBuffer - (int) (diameter / 2f) - DisplayUtils.dpToPixels(20);
            // An offset that would start above the middle line is pushed down by one full row.
            if (middleLine > offset) {
                offset += iconRowHeight;
            }

            result = offset;
        }

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every item is bound again after a size change, because the measured height that layout
        // values depend on has changed.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }

    }

    public void setCenteringEnabled(final boolean enabled){
        this.centeringEnabled = enabled;
    }

    public void setVisibilityState(final VisibilityState newState){
        // Setting the current state again does nothing, so repeated calls do not restart
        // animations.
        if (newState != visibilityState) {
            visibilityState = newState;
            switch (visibilityState) {
                case SHOW_PRIORITY:
                    // The cells are rebound and a staggered overshoot animation is scheduled
                    // before the grid becomes visible.
                    getAdapter().notifyItemRangeChanged(0, data.size()-1);
                    final OvershootCellAnimation anim = new OvershootCellAnimation(this);
                    staggeredAnimator.animateRange(0, data.size()-1, anim);
                    setVisibility(View.VISIBLE);
                    break;
                case SHOW_ALL:
                    FadeCellAnimation fade = new FadeCellAnimation(this);
                    staggeredAnimator.animateRange(0, data.size()-1, fade);
                    // Only SHOW_ALL informs allActiveListener. AppPickerView installs an
                    // AlphaFadeListener there.
                    if (allActiveListener != null) {
                        allActiveListener.onAllActive();
                    }
                    setVisibility(View.VISIBLE);
                    break;
                case HIDDEN:
                    // INVISIBLE, unlike GONE, keeps the view's size in layout.
                    setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    public boolean isContentShown(){
        // Before any state is set, the state is null and counts as not shown.
        return visibilityState != VisibilityState.HIDDEN && visibilityState != null;
    }

    public void setData(final List items){
        data = new ArrayList(items);
        getAdapter().notifyDataSetChanged();
        requestLayout();
        invalidate();
    }

    public void setOnAllActiveListener(final DismissListener listener){
        allActiveListener = listener;
    }

    @Override
    protected void dispatchDraw(final Canvas c) {

        // The circle is drawn before super.dispatchDraw, so it sits behind the cells. At progress
        // 0.5 the radius is 150 dp and the alpha is 90. Both reach 300 dp and 0 at progress 1.
        if (revealAnimator != null) {
            final float progress = (Float)revealAnimator.getAnimatedValue();
            final float radius = DisplayUtils.dpToPx(300f) * progress;

            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(((int)(180f-(progress*180f))), 0, 0, 0));
            c.drawCircle(circleX, circleY, radius, paint);
        }

        super.dispatchDraw(c);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // The detector sees every event first, but its result is ignored. RecyclerView's own
        // handling decides the return value.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    public void setOnAppClickedListener(final AppGridListener listener){
        this.appClickedListener = listener;
    }

    /**
     * @return True if the grid cannot scroll further up
     */
    public boolean isAtTop(){
        // A direction of -1 checks whether the grid can still scroll upward.
        return !canScrollVertically(-1);
    }

    public void setContentScrollbarsEnabled(final boolean enabled){
        setVerticalScrollBarEnabled(enabled);
    }

    public void setDraggingPercent(final float pct){
        // Each registered icon reapplies its state. getIconElevationSuppression reports this
        // value.
        draggingPercent = pct;
        for (final ShadowedIconView view : (List<ShadowedIconView>)shadowedIcons){
            view.applyState();
        }
    }

    @Override
    public float getIconElevationSuppression() {
        return draggingPercent;
    }

    @Override
    public void setIconView(final ShadowedIconView view) {
        shadowedIcons.add(view);
    }

	/**
	 * Returns the int field widened to float.
	 */
	public float getCenteringOffset() {
		return centeringOffset;
	}

}
