/*
 * Shows a preference that, when clicked, opens an AlertDialog listing app rows through an
 * AppChooserAdapter. selected holds the current choice as the rows' source objects. In
 * single-select mode a row tap commits and closes the dialog. In multi-select mode taps toggle
 * rows until the Save button is pressed. shownSelection is a snapshot of selected, taken when the
 * dialog opens and again after each report to selectionListener. With no items, the dialog shows
 * the message text with an OK button instead.
 */
package com.brivetra.fliktu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.app.AppItem;
import com.brivetra.fliktu.apps.AppInfoItem;

import java.util.ArrayList;
import java.util.List;

public class AppChooserPreference extends Preference implements View.OnClickListener{

	private Drawable icon;
	private CharSequence message;
	private AppChooserListener selectionListener;
	/**
	 * Holds source objects, not row wrappers. Membership tests and removals use equals.
	 */
	private final List selected = new ArrayList();
	/**
	 * The selection as the dialog found it, or as it was last reported. A dialog closed without
	 * saving puts it back.
	 */
	final List shownSelection = new ArrayList();
	/**
	 * Holds wrapped rows for the adapter. setAppItems and setEntityItems each rebuild the list
	 * from scratch.
	 */
	final List items = new ArrayList();
	private final AppChooserAdapter adapter = new AppChooserAdapter(this);
	/**
	 * Replaced on each onClick(). Single-select row taps close the dialog through this field.
	 */
	AlertDialog dialog;
	public boolean multiSelect;
	boolean saveVisible;

	public AppChooserPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The widget layout supplies the ImageView with id icon that onBindView fills.
		setWidgetLayoutResource(R.layout.pref_widget_app_icon);
	}

	public AppChooserPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWidgetLayoutResource(R.layout.pref_widget_app_icon);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#setIcon(android.graphics.drawable.Drawable)
	 */
	@Override
	public void setIcon(final Drawable icon) {
		// The drawable is kept in this class's own field and not passed to super, so it appears in
		// the widget slot. notifyChanged triggers a rebind.
		this.icon = icon;
		notifyChanged();
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#setIcon(int)
	 */
	@Override
	public void setIcon(final int iconRes) {
		final Drawable icon = getContext().getResources().getDrawable(iconRes);
		setIcon(icon);
	}

	public void setMessage(final int stringId){
		final String message = getContext().getString(stringId);
		setMessage(message);
	}

	public void setMessage(final CharSequence message){
		// Nothing is refreshed here. The message is read only when the next dialog is built.
		this.message = message;
	}

	public void setSaveVisible(final boolean saveVisible){
		this.saveVisible = saveVisible;
	}

	@Override
	protected void onBindView(final View view) {
		super.onBindView(view);
		final ImageView widget = (ImageView)view.findViewById(R.id.icon);
		widget.setImageDrawable(icon);
		// The icon shows only while the preference is enabled. Otherwise it is GONE and takes no
		// space.
		final int state = isEnabled() && widget != null ? View.VISIBLE : View.GONE;
		widget.setVisibility(state);
	}

	public void setAppItems(final List appItems){
		items.clear();
		// The cast is unchecked, so a list holding anything other than AppItem throws
		// ClassCastException during this loop.
		for (final AppItem source : (List<AppItem>)appItems){
			final AppChooserItem item = new AppChooserItem(this, source);
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	public void setEntityItems(final List entityItems){
		items.clear();
		for (final AppInfoItem source : (List<AppInfoItem>)entityItems){
			final ResolvedAppChooserItem item = new ResolvedAppChooserItem(this, source);
			items.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the selection without telling selectionListener and without touching
	 * shownSelection.
	 */
	public void setSelection(final Object item){
		selected.clear();
		selected.add(item);
		adapter.notifyDataSetChanged();
	}

	public void setSelectedItems(final List newSelection){
		selected.clear();
		selected.addAll(newSelection);
		adapter.notifyDataSetChanged();
	}

	public void setMultiSelect(final boolean multiSelect){
		this.multiSelect = multiSelect;
	}

	public void setSelectionListener(final AppChooserListener listener){
		this.selectionListener = listener;
	}

	RowListener pickListener;
	public void setPickListener(final RowListener pickListener){
		this.pickListener = pickListener;
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference#onClick()
	 */
	@Override
	protected void onClick() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
			.setTitle(getTitle())
			;
		// The builder gets no item listener. Row taps are handled in onClick(View), which reads a
		// RowHolder from each row's tag.
		if (adapter.getCount() > 0){
			builder.setAdapter(adapter, null);
			if (multiSelect){
				// Only multi-select needs Save, because single-select commits on tap.
				builder.setPositiveButton(R.string.save, new AppChooserClickListener(this));
			}
			builder.setNegativeButton(android.R.string.cancel, null);
		} else {
			builder.setMessage(message)
				.setPositiveButton(android.R.string.ok, null);
		}

		// The snapshot is taken before the dialog appears, so it holds the state from before any
		// taps.
		shownSelection.clear();
		shownSelection.addAll(selected);
		dialog = builder.show();
		// Attached after show(), so it covers every way this dialog closes.
		dialog.setOnDismissListener(new AppChooserDismissListener(this));
	}

	@Override
	public void onClick(final View view) {
		final RowHolder holder = (RowHolder)view.getTag();
		final Object source = holder.item.getSource();
		// Multi-select only toggles membership and redraws. Nothing is reported from here.
		if (multiSelect){
			if (isSelected(source)){
				selected.remove(source);
			} else {
				selected.add(source);
			}
			adapter.notifyDataSetChanged();
		} else {
			// Tapping the row that is already selected just closes the dialog, with no report.
			if (isSelected(source)){
				dialog.dismiss();
			} else {
				selected.clear();
				selected.add(source);
				adapter.notifyDataSetChanged();
				// This runs before dismiss(), so shownSelection already holds the new choice when
				// the dialog closes.
				notifySelectionChanged();
				dialog.dismiss();
			}
		}
	}

	protected void notifySelectionChanged(){
		if (selectionListener != null) {
			// The listener receives the live selected list, not a copy, so later toggles show
			// through it.
			selectionListener.onSelectionChanged(this, selected);
		}
		// Refreshing the snapshot makes the state just reported the one a later cancel returns to.
		shownSelection.clear();
		shownSelection.addAll(selected);
	}

	public boolean isSelected(final Object item){
		return selected.contains(item);
	}

}
