/*
 * Draws an app icon above two shadow layers and fakes depth. An elevation between 0 and 1, plus a
 * press depth, is mapped through fixed ranges to icon scale and lift and to shadow scale, offset
 * and alpha. Elevation changes run on one ValueAnimator and press changes on another. Both feed
 * onAnimationUpdate, which stores the animated value and re-applies the whole state. An optional
 * IconElevationListener subtracts a suppression amount, and ShadowPositions has the view
 * registered and rescales the horizontal shadow offset. setApp fills the layers, and an optional
 * action badge, from an AppItem.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.apps.ResolveGroup;
import com.brivetra.fliktu.drawable.ShadowBitmapDrawable;
import com.brivetra.fliktu.effects.ShadowPositions;
import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.DisplayUtils;
import com.brivetra.fliktu.util.FloatRange;

public class ShadowedIconView extends FrameLayout
        implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener
{


    /**
     * Current elevation; applyElevation clamps whatever it receives into 0 to 1.
     */
    private float elevation = 0f;
    /**
     * Overshoot is used when elevation rises; decelerate is used when it falls and for press
     * changes.
     */
    static final private TimeInterpolator overshoot = new OvershootInterpolator(2.2f);
    static final private TimeInterpolator decelerate = new DecelerateInterpolator();
    /**
     * Start and end values for applyElevation's mapping. The depth it passes in can reach 1.5
     * (elevation 1 plus press 0.5). Scale and alpha use ClampMode.MIN, while lift and offsets use
     * ClampMode.NONE.
     */
    static private FloatRange iconScaleRange = new FloatRange(1f, 1.08f);
    /**
     * Negative Y translation moves the icon up the screen.
     */
    static private FloatRange iconLiftRange = new FloatRange(0, -DisplayUtils.dpToPx(3f));
    static private FloatRange shadowAlphaRange = new FloatRange(0.80f, 0.35f);
    static private FloatRange shadowOffsetXRange = new FloatRange(0, DisplayUtils.dpToPx(4f));
    static private FloatRange shadowOffsetYRange = new FloatRange(0, DisplayUtils.dpToPx(7f));
    static private FloatRange shadowScaleRange = new FloatRange(0.9f, 1.1f);

    /**
     * Base ImageView that will contain the icon, received from an AppItem
     */
    private ImageView iconView;
    /**
     * shadow layers to allow for correcting the shadow after the icon is
     * transformed.
     */
    private ImageView shadowLayerFirst;
    /**
     * Holds the inverted shadow drawable and takes the share of shadow alpha that grows with
     * depth.
     */
    private ImageView shadowLayerSecond;
    private ImageView badgeView;
    private AppItem app;
    private float pressDepth = 0f;
    private ValueAnimator elevationAnimator;
    private ValueAnimator pressAnimator;
    /**
     * Last pressed state seen, so drawableStateChanged starts a press animation only when the
     * state actually flips.
     */
    private boolean wasPressed;
    /**
     * Once set, isPressed reports true regardless of touch.
     */
    private boolean forcedPressed;
    /**
     * Added to the computed shadow offsets before the horizontal value is rescaled.
     */
    private PointF shadowOffset = new PointF();
    private IconElevationListener suppressor;

    public ShadowedIconView(Context context)
    {
        super(context);
        initViews();
    }

    public ShadowedIconView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ShadowedIconView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShadowedIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews()
    {
        // FrameLayout draws children in the order they were added, so the second shadow is at the
        // bottom and the icon is on top; a badge added later lands above the icon.
        shadowLayerSecond = createLayer();
        shadowLayerFirst = createLayer();
        iconView = createLayer();
        ShadowPositions.register(this);
    }


    private ImageView createLayer()
    {
        ImageView view = new ImageView(getContext());
        Resources resources = getResources();
        // All three layers share the icon_diameter size and centering, so their scales and
        // translations line up.
        int iconSize = resources.getDimensionPixelSize(R.dimen.icon_diameter);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        addView(view);
        return view;
    }

    private ImageView createBadgeView()
    {
        ImageView view = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        addView(view);
        return view;
    }

    public void setApp(AppItem app)
    {
        this.app = app;
        if(app != null)
        {
            Drawable drawable = app.getIcon();
            iconView.setImageDrawable(drawable);
            // Shadows are built from the bitmap; other drawable types get empty shadow layers.
            if (drawable instanceof BitmapDrawable)
            {
                shadowLayerFirst.setImageDrawable(new ShadowBitmapDrawable(((BitmapDrawable) drawable).getBitmap()));
                ShadowBitmapDrawable invertedShadow = new ShadowBitmapDrawable(((BitmapDrawable) drawable).getBitmap());
                invertedShadow.setInverted(true);
                shadowLayerSecond.setImageDrawable(invertedShadow);
            } else
            {
                shadowLayerFirst.setImageDrawable(null);
                shadowLayerSecond.setImageDrawable(null);
            }
            // A resource id of 0 means no badge, so the badge is hidden if one exists.
            int resId = 0;
            if(app instanceof ResolveGroup)
                resId = ((ResolveGroup) app).getActionIconRes();
            if(resId != 0)
            {
                if(badgeView == null)
                    badgeView = createBadgeView();
                badgeView.setImageResource(resId);
                badgeView.setVisibility(VISIBLE);
                positionBadge();
            }
            else if(badgeView != null)
            {
                badgeView.setImageDrawable(null);
                badgeView.setVisibility(GONE);
            }
        }else
        {
            iconView.setImageDrawable(null);
            shadowLayerFirst.setImageDrawable(null);
            shadowLayerSecond.setImageDrawable(null);
            if(badgeView != null)
            {
                badgeView.setImageDrawable(null);
                badgeView.setVisibility(GONE);
            }
        }
        invalidate();
    }

    /**
     * Animate to a new elevated position starting from the current position.
     */
    public void setIconElevationAnimated(final float elevation)
    {
        // Duration grows with the distance to travel: 0.5 gives 500 ms, 0.1 gives 100 ms raised to
        // the 200 ms floor, and distances of 1 or more are capped at 1000 ms.
        final float distance = Math.abs(this.elevation - elevation);
        final float upperThreshold = 1f;
        final float maxDuration = 1000;
        int duration = (int) FloatRange.clamp(200f, maxDuration,
                (int) ((distance / upperThreshold) * maxDuration));
        animateElevation(elevation, duration);
    }

    /**
     * Tell the icon to animate to a new elevation value in Z position.
     */
    public void animateElevation(float targetElevation, long duration)
    {
        // Only one animation drives elevation; the new one starts from the current value, even if
        // that value was left mid-animation.
        if (elevationAnimator != null)
        {
            elevationAnimator.cancel();
            elevationAnimator = null;
        }
        targetElevation = FloatRange.clamp(0f, 1f, targetElevation);
        if (duration > 0)
        {
            // Rising springs past the target and settles back, while falling just slows into
            // place.
            TimeInterpolator interpolator = targetElevation > elevation ? overshoot : decelerate;
            elevationAnimator = ValueAnimator.ofFloat(elevation, targetElevation);
            elevationAnimator.setInterpolator(interpolator);
            elevationAnimator.setDuration(duration);
            elevationAnimator.addUpdateListener(this);
            elevationAnimator.addListener(this);
            elevationAnimator.start();
        } else
        {
            // A duration of zero or less applies the target at once without animating.
            applyElevation(targetElevation, pressDepth);
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Clears the reference once the current elevation animation finishes, so the next
        // animateElevation has nothing to cancel.
        if (animation == elevationAnimator)
        {
            elevationAnimator = null;
        }

    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        if (animation == elevationAnimator)
        {
            // The press animator has no end listener; only drawableStateChanged replaces it.
            elevation = (float) animation.getAnimatedValue();
        } else if (animation == pressAnimator)
        {
            pressDepth = (float) animation.getAnimatedValue();
        }
        applyState();
    }

    public void applyState()
    {
        applyElevation(elevation, pressDepth);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (isPressed() != wasPressed)
        {
            wasPressed = isPressed();
            if (pressAnimator != null)
            {
                // Takes the mid-animation depth before cancelling, so the new press animation
                // continues from there instead of jumping.
                pressDepth = (float) pressAnimator.getAnimatedValue();
                pressAnimator.cancel();
                pressAnimator = null;
            }
            // Pressing adds 0.5 of depth on top of elevation over 150 ms; releasing returns it to
            // 0.
            float targetDepth = isPressed() ? 0.5f : 0f;
            pressAnimator = ValueAnimator.ofFloat(pressDepth, targetDepth);
            pressAnimator.setInterpolator(decelerate);
            pressAnimator.setDuration(150);
            pressAnimator.addUpdateListener(this);
            pressAnimator.start();
        }
        // Re-applied even when the pressed state did not change, for example when another drawable
        // state changed.
        applyState();
    }

    private void applyElevation(float elevation, float pressDepth)
    {
        this.elevation = FloatRange.clamp(0f, 1f, elevation);
        // Example: elevation 0.4, press 0.5 and suppression 0.2 give 0.7; a suppression of 1.5
        // gives -0.6, which is clamped to 0.
        float additive = this.elevation + pressDepth - (suppressor != null ? suppressor.getIconElevationSuppression() : 0f);
        float clamped = Math.max(additive, 0);

        float iconScale = iconScaleRange.interpolate(clamped, ClampMode.MIN);
        float iconLift = iconLiftRange.interpolate(clamped, ClampMode.NONE);
        float shadowScale = shadowScaleRange.interpolate(clamped, ClampMode.MIN);
        float shadowOffsetX = shadowOffsetXRange.interpolate(clamped, ClampMode.NONE) + shadowOffset.x;
        float shadowOffsetY = shadowOffsetYRange.interpolate(clamped, ClampMode.NONE) + shadowOffset.y;
        float shadowAlpha = shadowAlphaRange.interpolate(clamped, ClampMode.MIN);
        // Splits shadow alpha between the layers by depth. At 0 it all goes to the first layer,
        // and at 1 it all goes to the inverted second layer. At 0.25 the first layer gets 0.75 of
        // it and the second 0.25.
        float shadowAlphaClose = shadowAlpha * (1f - clamped);
        float shadowAlphaFar = shadowAlpha - shadowAlphaClose;

        // Applied after the extra shadowOffset has been added, so that offset is rescaled too.
        shadowOffsetX = ShadowPositions.scaleShadow(shadowOffsetX);

        iconView.setScaleX(iconScale);
        iconView.setScaleY(iconScale);
        iconView.setTranslationY(iconLift);
        shadowLayerFirst.setScaleX(shadowScale);
        shadowLayerFirst.setScaleY(shadowScale);
        shadowLayerFirst.setTranslationX(shadowOffsetX);
        shadowLayerFirst.setTranslationY(shadowOffsetY);
        shadowLayerFirst.setAlpha(shadowAlphaClose);
        shadowLayerSecond.setScaleX(shadowScale);
        shadowLayerSecond.setScaleY(shadowScale);
        shadowLayerSecond.setTranslationX(shadowOffsetX);
        shadowLayerSecond.setTranslationY(shadowOffsetY);
        shadowLayerSecond.setAlpha(shadowAlphaFar);
        positionBadge();
    }

    private void positionBadge()
    {
        // Needs the icon drawable's intrinsic size to place the badge.
        if(badgeView != null && iconView != null && iconView.getDrawable() != null)
        {
            int iw = iconView.getDrawable().getIntrinsicWidth();
            int ih = iconView.getDrawable().getIntrinsicHeight();
            float padding = DisplayUtils.dpToPx(5);
            // Moves the badge from the center toward the bottom-right by half the drawable's size
            // less 5 dp, following the icon's current lift. Example: a 96 px drawable with 5 dp
            // equal to 10 px moves 38 px right and 38 px down, plus the lift.
            float plusX = (iw / 2f) + iconView.getTranslationX() - padding;
            float plusY = (ih / 2f) + iconView.getTranslationY() - padding;
            badgeView.setTranslationX(plusX);
            badgeView.setTranslationY(plusY);
        }
    }

    /**
     * Returns the location of the icon center on the screen in the destination
     * array.
     */
    public void getIconCenter(int[] iconCenter)
    {
        // getLocationOnScreen fills in the top-left corner; half the width and height are added to
        // it and the result is truncated to ints.
        iconView.getLocationOnScreen(iconCenter);
        iconCenter[0] = (int) (iconCenter[0] + iconView.getWidth() / 2f);
        iconCenter[1] = (int) (iconCenter[1] + iconView.getHeight() / 2f);
    }

    public void forcePressed()
    {
        forcedPressed = true;
        // Runs the same press animation a real touch would.
        drawableStateChanged();
        invalidate();
    }

    @Override
    public boolean isPressed()
    {
        // Overridden so a forced press counts wherever isPressed is checked, including
        // drawableStateChanged.
        return forcedPressed || super.isPressed();
    }

    public void setElevationSuppressor(IconElevationListener elevationSuppression)
    {
        suppressor = elevationSuppression;
        // Gives the suppressor a reference back to this view.
        suppressor.setIconView(this);
    }
}
