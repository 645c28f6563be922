package com.garratia.drawnanimate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;

import java.util.List;

/**
 * Draws slides: on the canvas, in thumbnails, animation frames and GIF frames alike.
 */
public class BitmapHelper {

    private static final int BYTES_PER_PIXEL = 4;

    /**
     * Draws the lines on white into a new width x height bitmap, the drawing kept at the canvas
     * aspect widthRatio (width over height) and centred. A bitmap that would not fit in
     * availableMemInBytes is made smaller; null when none can be made.
     */
    public static Bitmap getBitmap(long availableMemInBytes, float widthRatio, List<Line> lines, int width, int height) {
        long bytes = (long) width * height * BYTES_PER_PIXEL;
        if (bytes > availableMemInBytes) {
            double scale = Math.sqrt((double) availableMemInBytes / bytes);
            width = (int) (width * scale);
            height = (int) (height * scale);
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        float drawWidth = width;
        float drawHeight = width / widthRatio;
        if (drawHeight > height) {
            drawHeight = height;
            drawWidth = height * widthRatio;
        }
        drawLines(canvas, lines, (width - drawWidth) / 2, (height - drawHeight) / 2, drawWidth, drawHeight);
        return bitmap;
    }

    /**
     * Draws the lines in the width x height area whose top left corner is at (left, top).
     */
    public static void drawLines(Canvas canvas, List<Line> lines, float left, float top, float width, float height) {
        for (Line line : lines) {
            drawLine(canvas, line.points, Color.parseColor(line.getColor()), line.getWidth(width), left, top, width, height);
        }
    }

    /**
     * A single point draws as a dot.
     */
    public static void drawLine(Canvas canvas, List<Point> points, int color, float strokeWidth,
                                float left, float top, float width, float height) {
        if (points.isEmpty()) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Point first = points.get(0);
        if (points.size() == 1) {
            canvas.drawPoint(left + first.getX(width), top + first.getY(height), paint);
            return;
        }
        Path path = new Path();
        path.moveTo(left + first.getX(width), top + first.getY(height));
        for (Point point : points.subList(1, points.size())) {
            path.lineTo(left + point.getX(width), top + point.getY(height));
        }
        canvas.drawPath(path, paint);
    }
}
