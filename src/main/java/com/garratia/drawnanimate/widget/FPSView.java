/*
 * Wraps R.layout.fps_view. The bar's progress is the rate minus one, and the label shows progress
 * + 1 while the bar moves. The listener is told only when the user lets go, and it receives the
 * raw progress, not the rate.
 */
package com.garratia.drawnanimate.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.FPSBarListener;

/**
 * The animation speed bar. Its value is the rate less one, from 1 up to 24 frames per second.
 */
public class FPSView extends LinearLayout {

    private final TextView mFPSText;
    private final SeekBar mFPSBar;
    private FPSBarListener mListener;

    public FPSView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.fps_view, this);
        mFPSText = findViewById(R.id.fps_tv);
        mFPSBar = findViewById(R.id.fps_bar);
        mFPSBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showFPS(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passes the progress, the rate minus one: a bar left at 7 shows "8 fps", but the
                // listener gets 7.
                if (mListener != null) mListener.onFPSChanged(seekBar.getProgress());
            }
        });
    }

    public void setFPS(int fps) {
        // setFPS(4) puts the bar at 3. showFPS is called directly because SeekBar fires no change
        // callback when the progress is already 3.
        mFPSBar.setProgress(fps - 1);
        showFPS(fps);
    }

    public void setListener(FPSBarListener listener) {
        mListener = listener;
    }

    private void showFPS(int fps) {
        mFPSText.setText(fps + " fps");
    }
}
