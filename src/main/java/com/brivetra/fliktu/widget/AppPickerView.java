/*
 * Inflates a shade view and an AppGridView, and moves the grid vertically as a pull-down panel.
 * The grid's Y is the drag position, from 0 (open) to the height of its first child (hidden).
 * setDragPosition maps that position to shade alpha, icon elevation suppression and, on Lollipop
 * and later, grid saturation. animateTo animates the position with timing based on fling velocity.
 * A PickerGestureDetector sees touches while scrolling is enabled, and locked makes the view
 * consume every touch itself.
 */
package com.brivetra.fliktu.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.anim.CubicBezierInterpolator;
import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.FloatRange;

import java.util.List;

public class AppPickerView extends RelativeLayout {
    //=============================================================
    //Fields
    //=============================================================
    
    private GestureDetector gestureDetector;
    AppGridView grid;
    View shade;
    ActionCallback dismissListener;
    PickerGestureListener dragHelper;
    /**
     * These static interpolators are shared by all instances and shape each derived effect in
     * setDragPosition.
     */
    private static final Interpolator defaultInterpolator = CubicBezierInterpolator.EASE_IN;
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator strongDecelerateInterpolator = new DecelerateInterpolator(2f);
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    //=============================================================
    //Programmatic access
    //=============================================================
    
    final private Paint paint = new Paint();
    /**
     * The paint and color matrix are reused on every drag update, and a fresh filter is set on the
     * paint each time.
     */
    final private ColorMatrix colorMatrix = new ColorMatrix();

    boolean animating;
    ValueAnimator positionAnimator;
    /**
     * This is the full shade alpha for the open state. It starts as the layout's value and show()
     * replaces it with 0.6.
     */
    float shadeAlpha;
    /**
     * While true, both touch methods claim every event and the grid receives none.
     */
    boolean locked;

    private boolean scrollingEnabled = true;

    //=============================================================
    //Constructors
    //=============================================================
    
    public AppPickerView(final Context context) {
        super(context);
        initViews();
    }

    public AppPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppPickerView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_app_picker, this, true);
        shade = findViewById(R.id.shade);
        grid = (AppGridView) findViewById(R.id.grid);
        // Read before anything animates the shade, so it captures the alpha from the layout.
        shadeAlpha = shade.getAlpha();
        grid.setOnAllActiveListener(new AlphaFadeListener(this));
        grid.setOnScrollListener(new PickerScrollListener(this));
        // The grid stays hidden until show() or reset() is called.
        grid.setVisibilityState(VisibilityState.HIDDEN);
        dragHelper = new PickerGestureListener(this);
        gestureDetector = new PickerGestureDetector(this, getContext(), dragHelper);
    }
    
    //=============================================================
    //Event handling
    //=============================================================
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (scrollingEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true while locked takes the gesture away from the children.
        return locked ? true : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (scrollingEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        final boolean handled;
        if (locked) {
            handled = true;
        } else {
            // Shifts x into the grid's coordinates. The event object itself is changed.
            event.offsetLocation(-grid.getLeft(), 0);
            handled = grid.onTouchEvent(event);
        }
        return handled;
    }

    //=============================================================
    //Public methods
    //=============================================================

    public void dismiss(){
        // A velocity of zero gives the default 301 ms ease-in timing.
        animateTo(PanelState.DISMISS, 0f);
    }


    //=============================================================
    //Getters/setters
    //=============================================================

    final void animateTo(final PanelState state, final float velocity){
        // Starts from wherever a drag left the grid.
        final float start = getDragPosition();
        // Every state except OPEN ends at the hidden position.
        final float end = state == PanelState.OPEN ? 0f : getHiddenY();

        // Only one animator drives the position at a time. Cancelling a running ValueAnimator also
        // calls its listeners' end callbacks.
        if (positionAnimator != null){
            positionAnimator.cancel();
            positionAnimator = null;
        }

        animating = true;
        positionAnimator = ValueAnimator.ofFloat(start, end);
        positionAnimator.setInterpolator(AppPickerView.defaultInterpolator);
        applyAnimationTiming(positionAnimator, velocity, start, end);

        positionAnimator.addListener(new DragEndListener(this, state));

        positionAnimator.addUpdateListener(new DragUpdateListener(this));
        positionAnimator.start();
    }

    /**
     * Without velocity, the animation runs 301 ms with ease-in. Otherwise the travel time is
     * distance divided by speed. For example, 400 px at 2000 px/s gives 200 ms, linear. At 500
     * px/s it would take 800 ms, which exceeds 602 ms, so the default 301 ms ease-in is used
     * instead. Zero distance gives a 0 ms linear animation.
     */
    private void applyAnimationTiming(final ValueAnimator positionAnimator, final float velocity, final float start, final float end) {
        final Interpolator interpolator;
        long duration = 301L;
        if (velocity == 0f) {
            interpolator = defaultInterpolator;
        } else {
            final float delta = Math.abs(end - start);
            final float time = delta / Math.abs(velocity);
            final long timeMillis = (long) (time * 1000f);

            if (timeMillis > 602L) {
                interpolator = defaultInterpolator;
            } else {
                interpolator = new LinearInterpolator();
                duration = timeMillis;
            }
        }
        positionAnimator.setInterpolator(interpolator);
        positionAnimator.setDuration(duration);
    }

    final float getHiddenY(){
        // With no laid-out children, this is 0, so the open and hidden positions coincide.
        return grid.getChildCount() > 0 ? grid.getChildAt(0).getHeight() : 0f;
    }


    final float getDragPosition(){
        return grid.getY();
    }
    
    final void setDragPosition(final float dragPosition){
        // Normalizing and lerping with BOTH clamps the position to the range 0 to hiddenY. With
        // hiddenY 300, a drag of 450 gives a fraction of 1 and a Y of 300, and a drag of 150 gives
        // 0.5 and 150.
        final float clamped = FloatRange.normalize(0f, getHiddenY(), dragPosition, ClampMode.BOTH);
        final float gridPosition = FloatRange.lerp(0f, getHiddenY(), clamped, ClampMode.BOTH);
        grid.setY(gridPosition);
        // AccelerateInterpolator squares the fraction. At 0.5, the shade keeps 1 - 0.25 = 0.75 of
        // shadeAlpha, which is 0.45 when shadeAlpha is 0.6.
        shade.setAlpha(FloatRange.lerp(0f, shadeAlpha, 1f - accelerateInterpolator.getInterpolation(clamped), ClampMode.BOTH));
        // At 0.5, DecelerateInterpolator gives 0.75, so elevation suppression rises faster than
        // the grid moves.
        grid.setDraggingPercent(decelerateInterpolator.getInterpolation(clamped));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // With factor 2, a fraction of 0.5 gives 0.9375, so the saturation is 0.0625 and the
            // grid is nearly grey at half travel.
            final float colorFade = 1f - strongDecelerateInterpolator.getInterpolation(clamped);
            boolean enable = colorFade > 0f && colorFade < 1f;
            // A hardware layer is kept only while colorFade is strictly between 0 and 1. The layer
            // type is set only when it changes.
            int layerType = enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
            if (layerType != grid.getLayerType()) {
                grid.setLayerType(layerType, paint);
            }

            colorMatrix.setSaturation(colorFade);
            final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
            // Passes the paint with its new filter to the grid's current layer.
            grid.setLayerPaint(paint);
        }
    }

    public void show() {
        grid.setVisibilityState(VisibilityState.SHOW_PRIORITY);
        // The shade's open alpha becomes 0.6, which later drags scale from. It then fades toward
        // that value over 900 ms.
        shadeAlpha = .6f;
        shade.animate()
            .alpha(shadeAlpha)
            .setDuration(900)
            .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Set the data to be displayed in the grid.
     * @param shortcuts The items to display
     */
    public void setActivities(final List shortcuts){
        grid.setData(shortcuts);
    }
    
    /**
     * Set a listener to notify when an action is taken in the app grid.
     * @param listener The listener.
     */
    public void setOnAppClickedListener(final AppGridListener listener){
        grid.setOnAppClickedListener(listener);
    }

    /**
     * Set a listener to notify when the app grid has been dismissed.
     * @param listener The listener.
     */
    public void setOnDismissListener(final ActionCallback listener){
        this.dismissListener = listener;
    }

    public void setCenteringEnabled(final boolean enabled){
        grid.setCenteringEnabled(enabled);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
        // When scrolling is disabled, the gesture detector stops receiving events and a
        // BlockTouchListener is installed.
        if (enabled){
            setOnTouchListener(null);
        } else {
            setOnTouchListener(new BlockTouchListener(this));
        }
    }

    public boolean isGridShown(){
        return grid.isContentShown();
    }

    public void reset(){
        // Going through HIDDEN first works around the same-state check in setVisibilityState. This
        // makes the priority animation run again even if the grid is already in SHOW_PRIORITY.
        grid.setVisibilityState(VisibilityState.HIDDEN);
        grid.setVisibilityState(VisibilityState.SHOW_PRIORITY);
    }

}
