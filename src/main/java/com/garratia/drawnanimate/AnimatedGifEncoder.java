/*
 * Turns a sequence of Android bitmaps into an animated GIF written to the caller's stream. Calls
 * go start, then addFrame once per frame, then finish. The encoder is created on the first frame,
 * so the first frame's size and the repeat count set by then hold for the whole file, while
 * quality and frame delay are read again for each frame. Every method reports failure by returning
 * false, and an IOException is printed and swallowed.
 */
package com.garratia.drawnanimate;

import android.graphics.Bitmap;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.KMeansQuantizer;
import com.squareup.gifencoder.MedianCutQuantizer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes bitmaps as the frames of an animated GIF; the encoding itself is com.squareup.gifencoder's.
 * The first frame fixes the size.
 */
public class AnimatedGifEncoder {

    private OutputStream out;
    private GifEncoder encoder;
    private int repeat = 0;
    private int quality = 10;
    private long delayMillis = 0;

    /**
     * 0 loops forever.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * Below 10 the slower, closer k-means colour reduction is used.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFrameRate(float fps) {
        // The delay is rounded to whole milliseconds: 4 fps gives 250, and 24 fps gives 1000 / 24
        // = 41.67, so 42.
        delayMillis = Math.round(1000f / fps);
    }

    public boolean start(OutputStream os) {
        out = os;
        return true;
    }

    public boolean addFrame(Bitmap frame) {
        // Fails if start was never called or the frame is null; nothing is written.
        if (out == null || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        try {
            if (encoder == null) {
                encoder = new GifEncoder(out, width, height, repeat);
            }
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            encoder.addImage(pixels, width, new ImageOptions()
                    .setColorQuantizer(quality < 10 ? KMeansQuantizer.INSTANCE : MedianCutQuantizer.INSTANCE)
                    .setDelay(delayMillis, TimeUnit.MILLISECONDS));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean finish() {
        if (encoder == null) {
            return false;
        }
        try {
            encoder.finishEncoding();
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
