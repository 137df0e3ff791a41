/*
 * A preference row holding a SeekBar that reflects a float value. The row view is inflated once
 * and reused. After each create, bind and notifyChanged, updateProgress maps value onto the bar's
 * 0 to max range. Bar changes go to a SeekBarProgressListener that receives this preference.
 */
package com.brivetra.fliktu.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivetra.fliktu.R;
import com.brivetra.fliktu.util.ClampMode;
import com.brivetra.fliktu.util.FloatRange;

public class SeekBarPreference extends Preference
{
    private View view;
    private SeekBar seekBar;
    private TextView titleView;
    /**
     * Mapped onto the bar's 0 to max range by FloatRange.lerp with ClampMode.BOTH, then truncated
     * to an int progress.
     */
    float value;
    SeekBar.OnSeekBarChangeListener changeListener;

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SeekBarPreference(Context context)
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
        // Creation is keyed on seekBar, so the first inflated view is reused for every later row
        // request.
        if(seekBar == null)
            createView(parent);

        updateProgress();
        return view;
    }


    private View createView(ViewGroup parent)
    {

        this.view = LayoutInflater.from(getContext()).inflate(R.layout.pref_seekbar, parent, false);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        titleView = (TextView) view.findViewById(R.id.title);
        // The title is set from a fixed string resource, whatever title the preference itself has.
        titleView.setText(R.string.pref_theme_shadow);
        return view;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        updateProgress();
    }

    private void updateProgress()
    {
        // view is null until onCreateView runs, so an earlier notifyChanged changes nothing.
        if(view != null)
            seekBar.setProgress((int)FloatRange.lerp(0f, seekBar.getMax(), value, ClampMode.BOTH));
    }

    @Override
    protected void notifyChanged()
    {
        super.notifyChanged();
        updateProgress();
    }
}
