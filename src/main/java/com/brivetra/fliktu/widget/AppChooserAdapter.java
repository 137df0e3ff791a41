/*
 * Shows the owner preference's item list in a list view, one row per item, and reuses row views
 * through a holder stored in each view's tag. Each row is bound to its item and to whether the
 * owner counts that item's source as selected. After each bind, the owner's pick listener, if set,
 * gets the row view, its holder and the checked state.
 */
package com.brivetra.fliktu.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetra.fliktu.R;

class AppChooserAdapter extends BaseAdapter
{
	final AppChooserPreference owner;

	AppChooserAdapter(final AppChooserPreference owner)
	{
		this.owner = owner;
	}

	@Override
	public Object getItem(final int position)
	{
		return getItemAt(position);
	}

	@Override
	public int getCount()
	{
		return owner.items.size();
	}

	public ChooserItem getItemAt(final int position)
	{
		return (ChooserItem) owner.items.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final RowHolder holder;
		if (convertView != null)
		{
			// A recycled row already carries the holder set when it was inflated, so no new holder
			// is built.
			holder = (RowHolder) convertView.getTag();
		}
		else
		{
			convertView = LayoutInflater.from(owner.getContext())
			                            .inflate(R.layout.view_app_row, parent, false);
			holder = new RowHolder(convertView, owner.multiSelect, owner);
			convertView.setTag(holder);
		}

		final ChooserItem item = getItemAt(position);
		// Selection is looked up by the wrapped source object, not by the chooser item wrapper.
		final boolean isChecked = owner.isSelected(item.getSource());
		holder.bind(item, isChecked);

		if (owner.pickListener != null)
		{
			owner.pickListener.onRowChanged(convertView, holder, isChecked);
		}

		return convertView;
	}
}
