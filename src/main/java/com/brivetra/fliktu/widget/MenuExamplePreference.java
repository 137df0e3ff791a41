/*
 * Shows an AppPickerView preview of a list of activities inside a preference row, with scrolling
 * and centering turned off. One row view is inflated and then reused on every onCreateView call.
 * update compares the list with the one last shown. If the picker's grid is already visible,
 * update fades the row out and hands over to MenuExampleAnimationListener. Otherwise it sets the
 * list on the picker and shows it directly.
 */
package com.brivetra.fliktu.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.brivetra.fliktu.R;

import java.util.List;

public class MenuExamplePreference extends Preference
{
    View view;
    AppPickerView picker;
    /**
     * Raw List; it is passed unchanged to AppPickerView.setActivities.
     */
    List activities;
    /**
     * The list last handed on, compared in sameList so that an unchanged list does not reload the
     * picker.
     */
    private List shownActivities;

    public MenuExamplePreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MenuExamplePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MenuExamplePreference(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
    }

    public void setActivities(List activities)
    {
        this.activities = activities;
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // Later calls return the same view, so the row keeps its picker and any fade state.
        if(view == null)
        view = createView(parent);
        update();
        return view;
    }

    private View createView(ViewGroup parent)
    {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.pref_example_menu, parent, false);
        picker = (AppPickerView) view.findViewById(R.id.picker);
        picker.setCenteringEnabled(false);
        picker.setScrollingEnabled(false);
        return view;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        update();
    }

    private void update()
    {
        if(picker != null)
        {
            if(!sameList(activities, shownActivities))
            {
                if(picker.isGridShown())
                {
                    // In this branch the new list is not given to the picker here; the listener,
                    // which receives this preference, runs when the 333 ms fade ends.
                    view.animate().alpha(0).setDuration(333).setInterpolator(new AccelerateInterpolator()).setListener(new MenuExampleAnimationListener(this));
                } else
                {
                    picker.setActivities(activities);
                    picker.show();
                }
                // Recorded at once, even while a fade is still running, so a repeat update with
                // the same list starts no second fade.
                shownActivities = activities;
            }
        }
    }

    /**
     * Two nulls count as equal; otherwise List.equals compares the lists element by element.
     */
    private boolean sameList(List list1, List list2)
    {
        if(list1 == null)
            return list2 == null;
        return list1.equals(list2);
    }

    @Override
    protected void notifyChanged()
    {
        super.notifyChanged();
        update();
    }
}
