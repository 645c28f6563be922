/*
 * Encodes a project's frames into a looping GIF in memory when subscribed to. It emits progress
 * fractions as each frame is added, then a final item built from the encoded bytes.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.garratia.drawnanimate.AnimatedGifEncoder;
import com.garratia.drawnanimate.ProgressModel;
import com.garratia.drawnanimate.model.Project;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;

public class GifMaker {

    public static Observable<ProgressModel<byte[]>> make(Context context, Project project, int frameRate, int scale, int largeScale) {
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        long availableMemory = Utils.getAvailableMemory(context);
        return Observable.create(emitter -> {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // A repeat count of 0 makes the GIF loop indefinitely.
            encoder.setRepeat(0);
            encoder.setQuality(10);
            encoder.setFrameRate(frameRate);
            encoder.start(bos);
            Bitmap[] bitmaps = project.getBitmaps(availableMemory, scale, largeScale);
            // Progress counts one step for preparing the bitmaps plus one per frame. With 4
            // frames, max is 5, so the emitted fractions are 0.2, 0.4, 0.6, 0.8 and 1.0.
            float max = 1f + bitmaps.length;
            emitter.onNext(new ProgressModel<>(1f / max));
            for (int i = 0; i < max - 1; i++) {
                encoder.addFrame(bitmaps[i]);
                emitter.onNext(new ProgressModel<>((i + 2) / max));
            }
            encoder.finish();
            // The final item is built from the byte array rather than from a fraction.
            emitter.onNext(new ProgressModel<>(bos.toByteArray()));
            emitter.onComplete();
        });
    }
}
