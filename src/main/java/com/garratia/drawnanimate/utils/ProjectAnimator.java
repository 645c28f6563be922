/*
 * Builds a looping AnimationDrawable from a project's frame bitmaps when subscribed to, and emits
 * it as a Single. The context is held only weakly, so a pending subscription does not keep it
 * alive, and the reference is cleared once the Single terminates.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.garratia.drawnanimate.model.Project;

import io.reactivex.Single;

import java.lang.ref.WeakReference;

public class ProjectAnimator {

    public static Single<AnimationDrawable> animate(Context context, Project project, int frameRate, int scale, int largeScale) {
        WeakReference<Context> contextReference = new WeakReference<>(context);
        return Single.<AnimationDrawable>create(emitter -> {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.setOneShot(false);
            Context ctx = contextReference.get();
            if (ctx != null) {
                long availableMemory = Utils.getAvailableMemory(ctx);
                Bitmap[] bitmaps = project.getBitmaps(availableMemory, scale, largeScale);
                for (Bitmap bmp : bitmaps) {
                    // The context is looked up again for each frame. If it has been collected
                    // midway, the partly built animation is dropped and an error is emitted
                    // instead.
                    Context ctx2 = contextReference.get();
                    if (ctx2 != null) {
                        // Each frame lasts 1000 / frameRate milliseconds using integer division;
                        // for example, 12 fps gives 83 ms. A frameRate of 0 throws an
                        // ArithmeticException.
                        animationDrawable.addFrame(new BitmapDrawable(ctx2.getResources(), bmp), 1000 / frameRate);
                    } else {
                        emitter.onError(new Throwable("ctx2 = null"));
                        return;
                    }
                }
                emitter.onSuccess(animationDrawable);
            } else {
                emitter.onError(new Throwable("ctx = null"));
            }
        }).doAfterTerminate(contextReference::clear);
    }
}
