package com.garratia.drawnanimate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garratia.drawnanimate.BitmapHelper;
import com.garratia.drawnanimate.callbacks.FabricCallback;
import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;
import com.garratia.drawnanimate.utils.DisplayUtils;
import com.garratia.drawnanimate.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing canvas: shows the lines it is given and turns each finger stroke into a new line,
 * handed to the callback when the finger lifts.
 */
public class FabricView extends View {

    private final List<Line> mLines = new ArrayList<>();
    private ArrayList<Point> mStroke;
    private FabricCallback mCallback;
    private int mColor = Color.BLACK;
    private float mSize = 10;

    public FabricView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(FabricCallback callback) {
        mCallback = callback;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setSize(float size) {
        mSize = size;
    }

    public float getSize() {
        return mSize;
    }

    public void cleanPage() {
        mLines.clear();
        invalidate();
    }

    /**
     * Adds the lines to those shown, so later lines draw over earlier ones.
     */
    public void drawLines(List<Line> lines) {
        mLines.addAll(lines);
        invalidate();
    }

    /**
     * The canvas keeps the aspect that new projects record: the screen's width over 90% of its
     * height. Views below it in the layout may cover its lower part.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(width * DisplayUtils.SCREEN_HEIGHT * 0.9f / DisplayUtils.SCREEN_WIDTH));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BitmapHelper.drawLines(canvas, mLines, 0, 0, getWidth(), getHeight());
        if (mStroke != null) {
            BitmapHelper.drawLine(canvas, mStroke, mColor, mSize, 0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStroke = new ArrayList<>();
                mStroke.add(new Point(getWidth(), getHeight(), event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStroke != null) {
                    mStroke.add(new Point(getWidth(), getHeight(), event.getX(), event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mStroke != null) {
                    Line line = new Line();
                    line.setColor(Utils.getColorHex(mColor));
                    line.setWidth((int) mSize, getWidth());
                    ArrayList<Point> points = mStroke;
                    mStroke = null;
                    // The callback gives the line its points, so it stays shown as drawn.
                    mLines.add(line);
                    if (mCallback != null) mCallback.onLineDrawn(line, points);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mStroke = null;
                break;
        }
        invalidate();
        return true;
    }
}
