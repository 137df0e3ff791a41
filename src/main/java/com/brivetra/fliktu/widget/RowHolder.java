/*
 * Holds the views of one chooser row and binds a ChooserItem to them. In multi-select mode the row
 * uses its checkbox, and otherwise its radio button. The control that is not used is hidden once
 * at construction. Binding sets the title and the icon, and checks or unchecks whichever control
 * is in use.
 */
package com.brivetra.fliktu.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivetra.fliktu.R;

public class RowHolder {
    public final View itemView;
    public final TextView label;
    public final ImageView icon;
    public final CheckBox checkBox;
    public final RadioButton radioButton;
    public final boolean multiSelect;
    /**
     * The item last bound, or null until bind is first called.
     */
    ChooserItem item;

    RowHolder(View root, boolean multiSelect, View.OnClickListener listener) {
        itemView = root;
        label = (TextView) root.findViewById(R.id.label);
        icon = (ImageView) root.findViewById(R.id.icon);
        checkBox = (CheckBox) root.findViewById(R.id.checkbox);
        radioButton = (RadioButton) root.findViewById(R.id.radio);

        this.multiSelect = multiSelect;
        disableFocus(radioButton);
        disableFocus(checkBox);
        itemView.setOnClickListener(listener);

        if (multiSelect) {
            radioButton.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    // The row itself handles clicks, so the compound button must not take them.
    private void disableFocus(View v) {
        v.setClickable(false);
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);
    }

    /**
     * The selected flag only changes the visible control. Clicks on the row go to the listener
     * given at construction.
     */
    final void bind(ChooserItem item, boolean selected) {
        this.item = item;
        label.setText(item.getTitle());
        icon.setImageDrawable(item.getIcon());
        if (multiSelect) {
            checkBox.setChecked(selected);
        } else {
            radioButton.setChecked(selected);
        }
    }
}
