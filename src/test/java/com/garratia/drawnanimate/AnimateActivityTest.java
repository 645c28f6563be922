/*
 * Robolectric tests of the animate screen, built on AppTest's helpers (project, projectIntent,
 * start, latestDialog, idle, store, app). Each test makes a two-slide project, opens the screen
 * and follows one path: playing the slides as a looping AnimationDrawable, changing the rate
 * through the speed dialog, exporting and sharing a GIF, recreating the screen during an export,
 * and a premium user's repeated export. The tests call idle before checking results of an export
 * or a rate change.
 */
package com.garratia.drawnanimate;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garratia.drawnanimate.activity.AnimateActivity;
import com.garratia.drawnanimate.activity.DrawActivity;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.utils.BillingUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnimateActivityTest extends AppTest {

    private AnimateActivity activity;

    private Project twoSlides() {
        // Two slides with one line each; the space in the name reappears as an underscore in the
        // exported file name checked below.
        return project("Wave Hand", new float[][]{{0.1f, 0.1f, 0.9f, 0.9f}}, new float[][]{{0.9f, 0.1f, 0.1f, 0.9f}});
    }

    private AnimationDrawable playing() {
        // The animation plays as the image view's background drawable.
        return (AnimationDrawable) activity.findViewById(R.id.animate_iv).getBackground();
    }

    @Test
    public void theAnimateButtonPlaysTheSlidesAsALoopAtTheProjectsRate() {
        Project project = twoSlides();
        DrawActivity draw = start(DrawActivity.class, projectIntent(DrawActivity.class, project));
        draw.findViewById(R.id.animate_btn).performClick();
        Intent next = shadowOf(draw).getNextStartedActivity();
        activity = start(AnimateActivity.class, next);

        AnimationDrawable animation = playing();
        assertEquals(2, animation.getNumberOfFrames());
        // 250 ms per frame is 1000 / 4, so a new project runs at 4 fps, which the speed bar in the
        // next test shows as progress 3.
        assertEquals(250, animation.getDuration(0));
        // Not one-shot, so the slides loop.
        assertFalse(animation.isOneShot());
        assertTrue(animation.isRunning());
    }

    @Test
    public void theSpeedDialogSavesTheNewRateAndRestartsTheAnimation() {
        Project project = twoSlides();
        activity = start(AnimateActivity.class, projectIntent(AnimateActivity.class, project));
        activity.findViewById(R.id.skip2_iv).performClick();
        MaterialDialog dialog = latestDialog();
        SeekBar bar = dialog.getCustomView().findViewById(R.id.fps_bar);
        assertEquals(3, bar.getProgress());
        bar.setProgress(7);
        // FPSView reports only when tracking stops, so the test calls onStopTrackingTouch itself;
        // setProgress alone would save nothing.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();

        // Progress 7 becomes 8 fps, so each frame now lasts 1000 / 8 = 125 ms.
        assertEquals(8, DatabaseRepository.getProject(store(), project.id).getFPS());
        assertEquals(125, playing().getDuration(0));
    }

    @Test
    public void shareBuildsALoopingGifInTheCacheAndOffersItThenAFreeUserGetsThePrompt() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Project project = twoSlides();
        activity = start(AnimateActivity.class, projectIntent(AnimateActivity.class, project));
        // The view size is read before exporting because the GIF's size must match it.
        int width = activity.findViewById(R.id.animate_iv).getWidth();
        int height = activity.findViewById(R.id.animate_iv).getHeight();

        activity.findViewById(R.id.skip_iv).performClick();
        // A progress dialog shows during the export and is gone once it finishes.
        assertNotNull(latestDialog().getProgressBar());
        idle();
        assertNull(latestDialog());

        File gif = new File(activity.getCacheDir(), "images/Wave_Hand.gif");
        try (InputStream in = new FileInputStream(gif); ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            ImageReader reader = ImageIO.getImageReaders(stream).next();
            reader.setInput(stream);
            // getNumImages(true) scans the whole stream, so 2 confirms one GIF frame per slide.
            assertEquals(2, reader.getNumImages(true));
            assertEquals(width, reader.getWidth(0));
            assertEquals(height, reader.getHeight(0));
        }
        // ISO-8859-1 maps each byte to one char so the bytes can be searched as text; NETSCAPE2.0
        // names the application extension that holds the loop count, and ";" is the GIF trailer
        // byte.
        String data = new String(java.nio.file.Files.readAllBytes(gif.toPath()), "ISO-8859-1");
        assertTrue(data.contains("NETSCAPE2.0"));
        assertTrue(data.endsWith(";"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The GIF is offered through a chooser wrapping a send intent whose stream is a content
        // URI from the package's ".provider" authority.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());

        // A second export by a free user shows a dialog with a custom view instead of a progress
        // bar and starts no activity.
        activity.findViewById(R.id.skip_iv).performClick();
        assertNotNull(latestDialog().getCustomView());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void turningTheScreenDuringAnExportClosesItsDialogAndTheNewScreenSharesTheGif() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AnimateActivity> controller = Robolectric.buildActivity(AnimateActivity.class,
                projectIntent(AnimateActivity.class, twoSlides())).setup();
        idle();
        controller.get().findViewById(R.id.skip_iv).performClick();
        MaterialDialog progress = latestDialog();
        assertNotNull(progress.getProgressBar());

        // recreate destroys and rebuilds the activity as a rotation would; the old progress dialog
        // must be closed, and the share must still start from the new instance.
        controller.recreate();
        assertFalse(progress.isShowing());
        idle();
        activity = controller.get();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPremiumUserExportsASecondGif() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Premium lifts the limit hit at the end of the share test, so both exports start a
        // chooser.
        BillingUtils.setPremium(app(), true);
        activity = start(AnimateActivity.class, projectIntent(AnimateActivity.class, twoSlides()));
        // Calls the listener method directly, changing the rate between the two exports.
        activity.onFPSChanged(5);
        activity.findViewById(R.id.skip_iv).performClick();
        idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        activity.onFPSChanged(6);
        activity.findViewById(R.id.skip_iv).performClick();
        idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
