/*
 * Cubic Bezier easing curve with fixed end points (0,0) and (1,1) and two control points, used as
 * an Android Interpolator. getInterpolation first inverts the x polynomial by Newton iteration to
 * find the curve parameter for the input time. It then evaluates the y polynomial at that
 * parameter. The coefficients are recomputed into the shared cubicA/B/C points on every sample, so
 * sampleDerivativeX depends on sampleX having just run, and concurrent calls on one instance share
 * that scratch state.
 */
package com.brivetra.fliktu.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    public static final CubicBezierInterpolator EASE_IN = new CubicBezierInterpolator(0.4f, 0f, 1f, 1f);
    public static final CubicBezierInterpolator FAST_OUT_SLOW_IN = new CubicBezierInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final CubicBezierInterpolator DECELERATE = new CubicBezierInterpolator(0f, 0f, 0.2f, 1f);

    protected PointF start;
    protected PointF end;

    /**
     * Scratch coefficients overwritten on every sample; sampleX fills only the x halves and
     * sampleY only the y halves.
     */
    protected PointF cubicA = new PointF();
    protected PointF cubicB = new PointF();
    protected PointF cubicC = new PointF();

    public CubicBezierInterpolator(PointF s, PointF e) {
        // Only x coordinates are range-checked; y values may leave [0, 1], which lets the curve
        // overshoot.
        if(s.x < 0f || s.x > 1f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }

        if(e.x < 0f || e.x > 1f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }

        start = s;
        end = e;
    }

    public CubicBezierInterpolator(float sx, float sy, float ex, float ey) {
        this(new PointF(sx, sy), new PointF(ex, ey));
    }


    @Override
    public float getInterpolation(float time) {
        float x = solveX(time);
        return sampleY(x);
    }

    protected float sampleY(float t) {
        // Power-basis coefficients of a Bezier with P0=0 and P3=1: c=3*p1, b=3*(p2-p1)-c, a=1-c-b.
        // For FAST_OUT_SLOW_IN y (0, 1) this gives c=0, b=3, a=-2, so y(0.5)=((-1+3)*0.5)*0.5=0.5.
        this.cubicC.y = 3f * this.start.y;
        this.cubicB.y = 3f * (this.end.y - this.start.y) - this.cubicC.y;
        this.cubicA.y = 1 - this.cubicC.y - this.cubicB.y;

        return ((this.cubicA.y * t + this.cubicB.y) * t + this.cubicC.y) * t;
    }

    // Newton-Raphson iteration for the curve parameter matching the given x
    protected float solveX(float time) {
        // The input time is the first guess; the loop takes at most 13 steps and stops early once
        // |x(t) - time| < 0.001.
        float t = time;
        for(int i = 1; i < 14; ++i) {
            float error = sampleX(t) - time;
            if(Math.abs(error) < 0.001) {
                break;
            }
            // Newton step; the sampleX call above refreshed the x coefficients that
            // sampleDerivativeX reads.
            t -= error / sampleDerivativeX(t);
        }
        return t;
    }

    private float sampleDerivativeX(float t) {
        // Horner form of 3a*t^2 + 2b*t + c, the derivative of ((a*t + b)*t + c)*t.
        return this.cubicC.x + (2*this.cubicB.x + 3*this.cubicA.x*t)*t;
    }

    private float sampleX(float t) {
        this.cubicC.x = 3f * this.start.x;
        this.cubicB.x = 3f * (this.end.x - this.start.x) - this.cubicC.x;
        this.cubicA.x = 1 - this.cubicC.x - this.cubicB.x;

        return ((this.cubicA.x * t+ this.cubicB.x) * t + this.cubicC.x)*t;
    }
}
