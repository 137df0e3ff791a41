/*
 * A two-state preference whose row embeds a DeviceDemoView. onCreateView inflates the row and
 * keeps references to the demo, title, summary and checkbox. bindDemo pushes the mode into the
 * demo and starts it, then copies in the title, summary and checked state. It runs on every bind
 * and every notifyChanged, so setVersion also reaches a row that already exists.
 */
package com.brivetra.fliktu.widget;

import android.content.Context;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brivetra.fliktu.R;

/**
 * Preference with an embedded fliktu demo view
 */
public class FlikuDemoPreference extends TwoStatePreference
{

    /**
     * Mode handed to the demo view; it stays null until setVersion is called.
     */
    private FlickMode version;
    private DeviceDemoView demoView;
    private TextView summaryView;
    private TextView titleView;
    private CompoundButton checkBox;

    public FlikuDemoPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FlikuDemoPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FlikuDemoPreference(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pref_feature_demo, parent, false);
        demoView = (DeviceDemoView) view.findViewById(R.id.device_demo);
        summaryView = (TextView) view.findViewById(R.id.summary);
        titleView = (TextView) view.findViewById(R.id.title);
        checkBox = (CompoundButton) view.findViewById(R.id.checkbox);
        return view;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        bindDemo();
    }

    private void bindDemo()
    {
        // demoView is null until onCreateView has run; until then changes are only stored and
        // applied at the next bind.
        if(demoView != null)
        {
            demoView.setVersion(version);
            // start runs the animation only once per demo view, so a later mode change does not
            // restart an animation that is already playing.
            demoView.start();
            summaryView.setText(getSummary());
            titleView.setText(getTitle());
            // The checkbox shows checked only while the preference is also enabled.
            checkBox.setChecked(isChecked() && isEnabled());
        }
    }

    @Override
    protected void notifyChanged()
    {
        super.notifyChanged();
        bindDemo();
    }

    public void setVersion(FlickMode version)
    {
        this.version = version;
        notifyChanged();
    }
}
