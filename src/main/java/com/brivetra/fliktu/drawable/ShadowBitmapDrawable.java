package com.brivetra.fliktu.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The silhouette of a bitmap in black: only the bitmap's alpha is kept, so the shadow has the
 * icon's shape. Inverted, it is drawn flipped top to bottom.
 */
public class ShadowBitmapDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Bitmap silhouette;
	private final int width;
	private final int height;
	private boolean inverted;

	public ShadowBitmapDrawable(Bitmap bitmap) {
		// An alpha-only bitmap is drawn in the paint's colour.
		silhouette = bitmap.extractAlpha();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		paint.setColor(Color.BLACK);
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (inverted) {
			// Mirrored about the horizontal centre line of the bounds, so it stays in place.
			canvas.save();
			canvas.scale(1f, -1f, bounds.exactCenterX(), bounds.exactCenterY());
			canvas.drawBitmap(silhouette, null, bounds, paint);
			canvas.restore();
		} else {
			canvas.drawBitmap(silhouette, null, bounds, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// TRANSLUCENT because the silhouette keeps the bitmap's transparent edges.
		return PixelFormat.TRANSLUCENT;
	}
}
