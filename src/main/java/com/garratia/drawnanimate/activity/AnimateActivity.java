/*
 * Plays a project's frames as an animation and exports them as a shared GIF. onCreate loads the
 * project named by the intent's id and takes its frame rate; init wires the toolbar and waits for
 * the first layout so the image view has a size before animate renders at that size. Export goes
 * through a feature gate and a storage-permission check; saveFile then either re-shares the cached
 * file URI or starts GIF creation in the view model. loadState shows progress in a dialog until
 * GIFDone writes the bytes to a file and shares it. Changing speed saves the project and
 * re-animates, which clears the cached URI so the next export rebuilds the GIF.
 */
package com.garratia.drawnanimate.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garratia.drawnanimate.FabricAnswersHelper;
import com.garratia.drawnanimate.Feature;
import com.garratia.drawnanimate.ProgressModel;
import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.SpotlightManager;
import com.garratia.drawnanimate.callbacks.FPSBarListener;
import com.garratia.drawnanimate.callbacks.SpotlightCallback;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.utils.FeatureGateUtils;
import com.garratia.drawnanimate.utils.FileUtils;
import com.garratia.drawnanimate.utils.SharingUtils;
import com.garratia.drawnanimate.utils.SpotlightUtils;
import com.garratia.drawnanimate.view_model.AnimateViewModel;
import com.garratia.drawnanimate.widget.FPSView;
import com.garratia.drawnanimate.widget.Toolbar;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class AnimateActivity extends BaseActivity implements FPSBarListener, SpotlightCallback {

    private Toolbar mToolbar;
    private GifImageView animateIV;
    private AnimateViewModel mViewModel;
    private Uri fileUri;
    private MaterialDialog mMaterialProgressDialog;
    private FPSView mFPSView;
    private int mFrameRate;
    private Project mProject;
    private boolean isSpotlightShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(AnimateViewModel.class);

        setContentView(R.layout.animate_view);
        FabricAnswersHelper.reportAnimateView();

        // Defaults to -1 when the intent carries no project id.
        long projectId = getIntent().getLongExtra("EXTRA_PROJECT_ID", -1);
        mProject = DatabaseRepository.getProject(getDatabase(), projectId);
        mFrameRate = mProject.getFPS();

        init();
        checkAndShowIntro();
        loadState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it is not left attached to the destroyed window, and
        // deletes the exported GIF so it does not outlive this screen.
        hideProgressDialog();
        if (fileUri != null) FileUtils.deleteFile(fileUri);
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        animateIV = findViewById(R.id.animate_iv);

        // Built once and reused as the custom view of every speed dialog, so the slider keeps its
        // last value between openings.
        mFPSView = new FPSView(this);
        mFPSView.setFPS(mFrameRate);
        mFPSView.setListener(this);

        mToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbar.setSkipOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportImage();
            }
        });
        mToolbar.setSkip2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(AnimateActivity.this)
                        .title(R.string.animation_speed)
                        .customView(mFPSView, false)
                        .positiveText(R.string.done)
                        .show();
            }
        });

        // Start the animation once the view has been measured
        ViewTreeObserver vto = animateIV.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself;
                // otherwise each relayout would restart the animation and clear fileUri.
                animateIV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                animate(mFrameRate);
            }
        });
    }

    /**
     * The view model's isMakingGIF flag outlives a recreated activity, so on creation this shows
     * the dialog again and subscribes to onCreateGIF if a GIF is still being made; otherwise it
     * only hides the dialog.
     */
    private void loadState() {
        Log.e("loadState", "mViewModel.isCreatingGIF: " + mViewModel.isMakingGIF);
        if (mViewModel.isMakingGIF)
            showProgressDialog();
        else {
            hideProgressDialog();
            return;
        }

        addObservable(mViewModel.onCreateGIF(this, mProject, mFrameRate, animateIV.getWidth(), animateIV.getHeight())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(progressModel -> {
                    // Intermediate items only move the progress bar; the filter below lets just
                    // the finished item through, and map turns it into the GIF bytes.
                    if (!progressModel.isDone()) {
                        Log.e("loadState", "onCreateGIF | onProgress: " + progressModel.getProgress());
                        updateProgressDialog(progressModel.getProgress());
                    }
                })
                .filter(ProgressModel::isDone)
                .map(ProgressModel::getData)
                .subscribe(bytes -> {
                    Log.e("loadState", "onCreateGIF | onSuccess");
                    GIFDone(bytes);
                    // Runs again after the GIF is written so that the dialog is hidden once
                    // isMakingGIF reads false.
                    loadState();
                }, throwable -> {
                    Log.e("loadState", "onCreateGIF | throwable");
                    hideProgressDialog();
                    Toast.makeText(this, R.string.an_error_occurred_while_creating_gif, Toast.LENGTH_LONG).show();
                })
        );
    }

    private void exportImage() {
        // The lambda runs only when the gate blocks the GIF feature and starts the purchase flow
        // with no callback; a true result means export is allowed.
        if (FeatureGateUtils.checkFeaturesAndShow(this, getDatabase(), Feature.GIF, () -> {
            startPurchaseFlow(null);
        })) {
            requestStoragePermission(this, getString(R.string.requires_storage_permission), () -> saveFile());
        }
    }

    /**
     * A non-null fileUri means a GIF at the current frame rate already exists, so it is shared
     * without rebuilding.
     */
    private void saveFile() {
        if (fileUri != null) {
            SharingUtils.share(this, fileUri);
        } else {
            mViewModel.onCreateGIF(this, mProject, mFrameRate, animateIV.getWidth(), animateIV.getHeight());
            loadState();
        }
    }

    /**
     * Writes the finished GIF to the project's app image file, records the export, then shares it
     * through a content URI.
     */
    private void GIFDone(byte[] bytes) {
        File file = FileUtils.getAppImageFile(this, mProject.getName());
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bos.write(bytes);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.an_error_occurred_while_creating_gif, Toast.LENGTH_LONG).show();
            // Returning before fileUri is set means the next export tries to build the GIF again.
            return;
        }

        FabricAnswersHelper.reportExportGIF();
        FeatureGateUtils.exportedGIF(this);

        // The authority must match the one the app's FileProvider is declared with, or
        // getUriForFile throws.
        fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        SharingUtils.share(this, fileUri);
    }

    private void animate(int frameRate) {
        mFrameRate = frameRate;
        // Clearing the cached URI stops an export from sharing a GIF made at the previous frame
        // rate.
        fileUri = null;
        addObservable(mViewModel.onAnimate(this, animateIV, mProject, mFrameRate, animateIV.getWidth(), animateIV.getHeight())
                .subscribe(animationDrawable -> { }, Throwable::printStackTrace));
    }

    private void showProgressDialog() {
        // Not cancelable, so back and outside taps cannot dismiss it; only the red Cancel button
        // does.
        mMaterialProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.creating_gif)
                .cancelable(false)
                .progress(false, 100, false)
                .progressPercentFormat(NumberFormat.getPercentInstance())
                .negativeText(R.string.cancel)
                .negativeColor(Color.RED)
                .onNegative((dialog, which) -> hideProgressDialog())
                .show();
    }

    private void updateProgressDialog(float progress) {
        // Progress arrives as a fraction of one; for example 0.375 becomes 37 of the dialog's
        // maximum of 100, since the cast truncates.
        mMaterialProgressDialog.setProgress((int) (100 * progress));
    }

    private void hideProgressDialog() {
        if (mMaterialProgressDialog != null && mMaterialProgressDialog.isShowing())
            mMaterialProgressDialog.dismiss();
    }

    private void checkAndShowIntro() {
        // Shows the speed-button spotlight only the first time this screen is opened, and marks it
        // seen once started.
        if (!SpotlightUtils.hasSeenAnimation(this)) {
            isSpotlightShown = true;

            SpotlightManager spotlightManager = new SpotlightManager(this, this);

            // The 500 ms delay runs off the main thread, so the result is moved back to the main
            // thread before touching views; the subscription is disposed with the activity.
            addObservable(Single.just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((integer) -> {
                        spotlightManager.addSpotlight(mToolbar.getSkip2(), R.string.animation_speed, R.string.tap_here_to_change_animation_speed);
                        spotlightManager.start();

                        SpotlightUtils.seenAnimation(this);
                    }));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the spotlight is on screen; onSpotlightFinished clears the flag.
        if (!isSpotlightShown)
            super.onBackPressed();
    }

    @Override
    public void onSpotlightFinished() {
        isSpotlightShown = false;
    }

    @Override
    public void onFPSChanged(int FPS) {
        // The reported value is raised by one before use; for example a report of 11 saves and
        // plays the project at 12 fps.
        FPS += 1;
        mProject.setFPS(FPS);
        DatabaseRepository.saveProject(getDatabase(), mProject);
        animate(FPS);
    }
}
