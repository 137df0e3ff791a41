/*
 * Draws a filled, anti-aliased circle in the centre of its bounds, with its size given in dp. It
 * stays fully transparent until a colour is set, and setCircleColor always applies a fixed partial
 * alpha to that colour.
 */
package com.brivetra.fliktu.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.brivetra.fliktu.util.DisplayUtils;

public class CircleDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int circleWidth;
	private final int circleHeight;


	public CircleDrawable(float circleWidth, float circleHeight) {
		paint.setAntiAlias(true);
		paint.setColor(Color.TRANSPARENT);
		paint.setStyle(Paint.Style.FILL);

		// The intrinsic size is stored in pixels after the dp conversion, so layout works with the
		// converted values.
		this.circleWidth = DisplayUtils.dpToPixels(circleWidth);
		this.circleHeight = DisplayUtils.dpToPixels(circleHeight);

	}

	public void setCircleColor(int color) {
		// Keeps only the RGB channels and sets alpha to 125 of 255, so opaque red becomes
		// argb(125, 255, 0, 0); this also replaces any alpha set earlier through setAlpha.
		paint.setColor(Color.argb(125, Color.red(color), Color.green(color), Color.blue(color)));
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return circleWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return circleHeight;
	}

	@Override
	public void draw(Canvas canvas) {
		// The radius uses only the width, so bounds of 100 by 60 pixels give a circle of radius 50
		// around the centre.
		canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), getBounds().width() / 2f, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
