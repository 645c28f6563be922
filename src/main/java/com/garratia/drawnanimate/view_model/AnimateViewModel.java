/*
 * Drives the project's frame animation and GIF export off the main thread and delivers their
 * results back on it. onAnimate builds an AnimationDrawable, shows it on the given ImageView and
 * starts it, replacing any animation still loading. onCreateGIF starts one GIF export and hands
 * the same cached progress stream to any caller that arrives while isMakingGIF is set.
 * Subscriptions are disposed when the view model is cleared.
 */
package com.garratia.drawnanimate.view_model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.garratia.drawnanimate.ProgressModel;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.utils.GifMaker;
import com.garratia.drawnanimate.utils.ProjectAnimator;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AnimateViewModel extends BaseViewModel {

    /**
     * Kept separately from the base class's composite so that each new onAnimate call can cancel
     * only the previous animation load.
     */
    private Disposable animatingDisposable = null;
    public boolean isMakingGIF = false;
    private Observable<ProgressModel<byte[]>> onCreateGIFObservable;
    private ProgressModel<byte[]> gifProgress = new ProgressModel<>(0.01f);

    public AnimateViewModel() {

    }

    public Single<AnimationDrawable> onAnimate(Context context, ImageView imageView, Project project, int speed,
                                               int width, int height) {
        if (animatingDisposable != null) {
            // Stops an earlier, slower load from later overwriting the background with an older
            // animation.
            animatingDisposable.dispose();
        }
        Single<AnimationDrawable> onAnimateSingle = ProjectAnimator.animate(context, project,
                speed, width, height)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
        animatingDisposable = onAnimateSingle.subscribe(
                animationDrawable -> {
                    imageView.setBackground(animationDrawable);
                    animationDrawable.start();
                }, Throwable::printStackTrace);
        return onAnimateSingle;
    }

    public Observable<ProgressModel<byte[]>> onCreateGIF(Context context, Project project, int speed,
                                                          int width, int height) {
        if (isMakingGIF) {
            // Repeat calls during an export get a replay of the cached progress instead of
            // starting a second export.
            return onCreateGIFObservable;
        }

        isMakingGIF = true;

        onCreateGIFObservable = GifMaker.make(context, project, speed, width, height)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();
        // Registered with the base class so the export subscription is disposed in onCleared.
        addObservable(onCreateGIFObservable.subscribe((ProgressModel<byte[]> byteProgressModel) -> {
            gifProgress = byteProgressModel;
            // The flag only drops when isDone is true and progress is 0 or at least 0.99. For
            // example, isDone with progress 1.0 gives false, and isDone with progress 0.5 keeps it
            // true.
            isMakingGIF = !gifProgress.isDone()
                    || gifProgress.getProgress() > 0f && gifProgress.getProgress() < 0.99f;
            Log.e("AnimateViewModel", "onCreateGIF | getProgress: " + gifProgress.getProgress());
        }, throwable -> isMakingGIF = false));
        return onCreateGIFObservable;
    }

    @Override
    protected void onCleared() {
        if (animatingDisposable != null) {
            animatingDisposable.dispose();
        }
        super.onCleared();
    }
}
