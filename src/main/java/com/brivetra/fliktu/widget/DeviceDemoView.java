/*
 * Plays a demo animation on a device mockup for a chosen FlickMode. initViews inflates the layout
 * and finds the mockup image, a touch ripple, a picker overlay and six app icons. setVersion must
 * come before start, which picks images and timings for the mode. It then starts the ripple
 * sequence, or shows the picker straight away. animateSequence passes the ripple's end to
 * DemoFadeChain and starts a delayed pulse that feeds DemoIdleListener and
 * DemoViewAnimatorUpdater, and each of these receives this view. Each animation step does nothing
 * unless the started flag is set.
 */
package com.brivetra.fliktu.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.util.DisplayUtils;

public class DeviceDemoView extends RelativeLayout
{
    private View picker; //< floating view to pick an app
    private View touchRipple; //< ripple on the device mockup to represent flick
    /**
     * Package-private, like deviceContent, so other classes in this package can reach the mockup
     * views.
     */
    ImageView deviceImage; //< mockup of the device
    View deviceContent;
    private View[] appIcons; //< the existing apps above the picker
    /**
     * Set once start accepts a known mode; only the unknown-mode branch clears it again.
     */
    private boolean started; //< true if this view is already running its animation
    /**
     * While null, start falls through to its last branch and nothing animates.
     */
    private FlickMode version;

    public DeviceDemoView(Context context)
    {
        super(context);
        initViews();
    }

    public DeviceDemoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public DeviceDemoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeviceDemoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.device_demo_view, this, true);
        deviceImage = (ImageView) findViewById(R.id.device);
        deviceContent = findViewById(R.id.device_content);
        touchRipple = findViewById(R.id.touch_ripple);
        picker = findViewById(R.id.picker);
        appIcons = new View[]{findViewById(R.id.app1), findViewById(R.id.app2), findViewById(R.id.app3),
                findViewById(R.id.app4), findViewById(R.id.app5), findViewById(R.id.app6)};
        // Adds 15 dp of padding on every side and turns off padding clipping, so children such as
        // the scaled ripple can draw into the padding.
        int padding = DisplayUtils.dpToPixels(15f);
        setClipToPadding(false);
        setPadding(padding, padding, padding, padding);
    }

    public void setVersion(FlickMode version)
    {
        this.version = version;
    }

    public void start()
    {
        // Only the first accepted start runs; later calls do nothing, even if setVersion has
        // changed the mode since.
        if (!started)
        {
            started = true;
            if (this.version == FlickMode.TAP_AND_FLICK)
            {
                // Times in milliseconds: a 2 s wait before the first ripple, then the press, lift
                // and idle times that the fade chain receives.
                int initialDelay = 2000;
                int depressTime = 200;
                int liftTime = 1500;
                int idleTime = 2300;
                animateSequence(initialDelay, depressTime, liftTime, idleTime);
            } else if (this.version == FlickMode.SHARE)
            {
                deviceImage.setImageResource(R.drawable.gsf_device_share_sm);
                // Share mode skips the ripple and fades the picker in at once, with no end
                // listener.
                animatePicker(0, null);
            } else if (this.version == FlickMode.COPY_AND_FLICK)
            {
                deviceImage.setImageResource(R.drawable.gsf_device_copy_sm);
                // Re-anchors the ripple 3 dp from the top with no left margin, centered
                // horizontally, for the copy mockup.
                LayoutParams rippleParams = (LayoutParams) touchRipple.getLayoutParams();
                rippleParams.topMargin = DisplayUtils.dpToPixels(3f);
                rippleParams.leftMargin = 0;
                rippleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                touchRipple.setLayoutParams(rippleParams);
                int initialDelay = 1000;
                int depressTime = 1000;
                int liftTime = 1500;
                int idleTime = 2000;
                animateSequence(initialDelay, depressTime, liftTime, idleTime);
            } else
            {
                // Unknown or null mode: the flag is cleared so a later start can still run.
                started = false;
            }
        }
    }


    /**
     * Start managed animation sequence on the device demo view
     */
    final void animateSequence(long initialDelay, long depressTime, long liftTime, long idleTime)
    {
        Animator.AnimatorListener rippleListener = new DemoFadeChain(this, depressTime, liftTime, initialDelay, idleTime);
        animateRipple(initialDelay, rippleListener);
        // The pulse is timed apart from the ripple; in tap-and-flick mode it starts at 2300 ms,
        // while the ripple starts at 2000 ms.
        animatePulse(idleTime);
    }

    /**
     * Expand and fade out the touch ripple, chain an optional end listener.
     *
     * @param initialDelay an optional delay to start at
     * @param listener an optional listener to pass the animation end to
     */
    private void animateRipple(long initialDelay, Animator.AnimatorListener listener)
    {
        if (started)
        {
            touchRipple.setVisibility(VISIBLE);
            // Reset on every run so the ripple grows from nothing to 1.33 times its size while
            // fading from 0.9 to 0 over 700 ms.
            touchRipple.setAlpha(0.9f);
            touchRipple.setScaleX(0);
            touchRipple.setScaleY(0);
            // setListener replaces whatever listener this view's property animator held, so a null
            // listener clears an earlier one.
            touchRipple.animate().scaleY(1.33f).scaleX(1.33f).alpha(0).setStartDelay(initialDelay).setDuration(700).setInterpolator(new AccelerateInterpolator()).setListener(listener);

        }
    }

    private void animatePulse(long startDelay)
    {
        if (started)
        {
            // Runs 0 to 1 and back to 0 over 1000 ms; the anticipate-overshoot interpolator pushes
            // values slightly past both ends.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1, 0);
            animator.setInterpolator(new AnticipateOvershootInterpolator());
            animator.setStartDelay(startDelay);
            animator.setDuration(1000);
            animator.addListener(new DemoIdleListener(this));
            animator.addUpdateListener(new DemoViewAnimatorUpdater(this));
            animator.start();
        }
    }

    /**
     * Fade in the app picker and slide the apps into it, then call the end
     * listener parameter.
     */
    final void animatePicker(long initialDelay, Animator.AnimatorListener listener)
    {

        if (started)
        {
            picker.setVisibility(VISIBLE);
            picker.setAlpha(0);
            // The null listener drops one left behind by fadePicker, so that callback does not
            // fire again when the picker fades in.
            picker.animate().alpha(1).setInterpolator(new DecelerateInterpolator()).setStartDelay(initialDelay).setListener(null).setDuration(500);
            for (int i = 0; i < appIcons.length; i++)
            {
                View icon = appIcons[i];
                icon.setTranslationY(DisplayUtils.dpToPx(12));
                icon.setAlpha(0);
                // Each icon rises 12 dp while fading in, 60 ms after the one before. The first
                // three icons reach full alpha and the rest reach 0.42. With no initial delay, the
                // sixth icon starts at 300 ms and ends at 633 ms.
                icon.animate().translationY(0).alpha(i < 3 ? 1 : 0.42f).setDuration(333).setStartDelay(initialDelay + (60 * i)).setInterpolator(new DecelerateInterpolator());
            }
            // All icons run for 333 ms and the last one starts latest, so a listener on it fires
            // after every icon has settled.
            appIcons[appIcons.length - 1].animate().setListener(listener);
        }
    }

    /**
     * Fades the picker to alpha 0 over 333 ms, but the picker stays VISIBLE and the icons are not
     * touched.
     */
    final void fadePicker(long initialDelay, Animator.AnimatorListener listener)
    {
        if (started)
            picker.animate().alpha(0).setInterpolator(new AccelerateInterpolator()).setStartDelay(initialDelay).setDuration(333).setListener(listener);
    }

}
