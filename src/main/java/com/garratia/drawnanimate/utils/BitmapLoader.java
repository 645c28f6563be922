/*
 * Renders a slide's drawn lines into a bitmap when the Single is subscribed to, and emits that
 * bitmap. The bitmap is sized to the given width and height and scaled by the project target's
 * width ratio.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garratia.drawnanimate.BitmapHelper;
import com.garratia.drawnanimate.model.Slide;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

public class BitmapLoader {

    public static Single<Bitmap> load(ImageView imageView, Slide slide, int width, int height) {
        Context context = imageView.getContext();
        // Available memory is read now, on the calling thread, and the value is captured for the
        // deferred render.
        long availableMemory = Utils.getAvailableMemory(context);
        WeakReference<ImageView> imageViewReference = new WeakReference<>(imageView);
        return Single.<Bitmap>create(emitter -> {
            float percentage = slide.project.getTarget().getWidthRatio();
            Bitmap bitmap = BitmapHelper.getBitmap(availableMemory, percentage, slide.lines, width, height);
            if (bitmap != null) {
                emitter.onSuccess(bitmap);
            } else {
                // A null bitmap from the helper becomes an error, since a Single cannot emit null.
                emitter.onError(new Throwable("bitmap = null"));
            }
        }).doAfterTerminate(imageViewReference::clear);
    }
}
