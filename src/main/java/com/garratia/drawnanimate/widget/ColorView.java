/*
 * A vertical panel inflated from R.layout.color_view. The constructor fills the layout's colors
 * row with one equal-width swatch per entry of COLORS and wires the width seek bar. A swatch tap
 * or a user drag first updates the brush preview, an oval filled with the colour and sized to the
 * width, then tells the listener if one is set. setColor and setSize change only the preview (and
 * the bar) without calling the listener, so the owner can sync the panel to its own state.
 */
package com.garratia.drawnanimate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.ColorBarListener;
import com.garratia.drawnanimate.utils.DisplayUtils;

/**
 * The colour and width panel: a row of colours, a width bar and a dot showing the brush.
 */
public class ColorView extends LinearLayout {

    /**
     * The swatches appear left to right in this order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
            0xFFFF9800, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFF9C27B0};

    private final GradientDrawable mBrush = new GradientDrawable();
    private final View mBrushView;
    private final SeekBar mWidthBar;
    private ColorBarListener mColorBarListener;

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFCFD8DC);
        inflate(context, R.layout.color_view, this);

        ViewGroup colors = findViewById(R.id.colors);
        int margin = DisplayUtils.convertDpToPixels(context, 4);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            // Width 0 with weight 1 shares the row equally among the swatches.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, margin, margin, margin);
            colors.addView(swatch, params);
            // Each lambda captures its own swatch's colour from the loop variable.
            swatch.setOnClickListener(view -> {
                setColor(color);
                if (mColorBarListener != null) mColorBarListener.onColorChanged(color);
            });
        }

        mBrush.setShape(GradientDrawable.OVAL);
        mBrush.setStroke(1, Color.DKGRAY);
        mBrushView = findViewById(R.id.brush);
        mBrushView.setBackground(mBrush);
        mWidthBar = findViewById(R.id.width_bar);
        mWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress called from setSize arrives here with fromUser false, so it neither
                // loops back into setSize nor reaches the listener.
                if (fromUser) {
                    // Clamped so the brush never has width 0: progress 0 becomes width 1.
                    int width = Math.max(1, progress);
                    setSize(width);
                    if (mColorBarListener != null) mColorBarListener.onWidthChanged(width);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setColorBarListener(ColorBarListener colorBarListener) {
        mColorBarListener = colorBarListener;
    }

    public void setColor(int color) {
        mBrush.setColor(color);
    }

    /**
     * The width in pixels.
     */
    public void setSize(int size) {
        // SeekBar clamps a size above its maximum, but the dot below still takes the full size.
        mWidthBar.setProgress(size);
        ViewGroup.LayoutParams params = mBrushView.getLayoutParams();
        // The dot's diameter is the size in pixels.
        params.width = size;
        params.height = size;
        mBrushView.setLayoutParams(params);
    }
}
