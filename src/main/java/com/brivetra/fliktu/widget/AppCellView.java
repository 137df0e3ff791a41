/*
 * A recyclable grid cell that inflates its layout into itself and shows one app's icon and label.
 * GridAdapter binds it to an app and a position. Binding also registers the cell with the grid's
 * staggered animator and gives first-row cells the grid's top offset as padding. Taps and long
 * presses go through CellClickListener to the grid's listener, and changes in pressed state are
 * passed on to the icon.
 */
package com.brivetra.fliktu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.AppItem;

public class AppCellView extends RelativeLayout {
    final AppGridView grid;
    public final View content;
    public final ShadowedIconView icon;
    final TextView label;
    /**
     * Stays -1 until the first bind, so it matches no real position before then.
     */
    int position = -1;
    AppItem app;
    /**
     * The last pressed state given to the icon, so the icon is only updated when that state
     * changes.
     */
    private boolean pressed;
    private boolean drawn = false;

    public AppCellView(AppGridView grid, Context context) {
        super(context);
        this.grid = grid;
        content = LayoutInflater.from(context).inflate(R.layout.view_app_cell, this, true);
        icon = (ShadowedIconView) this.findViewById(R.id.icon);
        label = (TextView) this.findViewById(R.id.label);
        setOnClickListener(new CellClickListener(this, grid));
        setOnLongClickListener(new CellClickListener(this, grid));
        icon.setElevationSuppressor(grid);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean newPressed = isPressed();
        if (newPressed != pressed) {
            pressed = newPressed;
            icon.setPressed(newPressed);
        }
    }

    public void bind(AppItem app, int position) {
        this.app = app;
        icon.setApp(app);
        label.setText(app != null ? app.getLabel() : null);
        this.position = position;
        grid.staggeredAnimator.bindView(this, position);
        // Cells of the first row carry the top offset as padding.
        int topPad = 0;
        // Positions 0, 1 and 2 count as the first row, as in the cell animations, which treat
        // positions below 3 the same way. Every other cell gets zero top padding, which also
        // clears any padding left over when a recycled first-row cell is reused.
        if (position <= 2) {
            topPad = grid.computeTopOffset();
            // The grid's centeringOffset is rewritten each time a first-row cell binds.
            grid.centeringOffset = topPad;
        }
        setPadding(getPaddingLeft(), topPad, getPaddingRight(), getPaddingBottom());
        // Set on every bind, as a recycled cell may have been faded for a disabled app before.
        content.setAlpha(app != null && !app.isEnabled() ? 0.5f : 1f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!drawn) {
            drawn = true;
        }
    }

    public void getIconCenter(int[] center) {
        icon.getIconCenter(center);
    }

    // Touches in the top padding are not handled by the cell.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because && short-circuits, a touch at y 5 px on a cell with 20 px of top padding returns
        // false without reaching super, so no press or click starts there.
        return event.getY() >= getPaddingTop() && super.onTouchEvent(event);
    }
}
