/*
 * Provides the shared setup and helpers for the app's Robolectric tests. Before each test it swaps
 * the io() scheduler and marks the guides as seen. After each test it resets the Rx hooks, closes
 * the store and empties FileProvider's cache. Helpers save projects with slides and lines, start
 * activities with a project id, run the main looper, return the dialog on screen and replay finger
 * strokes.
 */
package com.garratia.drawnanimate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.model.Slide;
import com.garratia.drawnanimate.utils.SpotlightUtils;

import io.objectbox.BoxStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with its real Application and store. Background Rx work (not delays)
 * runs at once on the calling thread; the first-run guides count as seen unless a test resets them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpApp() {
        // Only the io() scheduler is replaced. Other schedulers keep their normal behaviour, so
        // work posted to the main looper still needs idle() or idleFor() before assertions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Marks the four guides as seen before any activity starts, so their overlays add no views
        // and catch no touches. ProjectsActivityTest clears the preferences when it wants a guide
        // back.
        SpotlightUtils.seenProjects(app());
        SpotlightUtils.seenDraw(app());
        SpotlightUtils.seenCopyPaste(app());
        SpotlightUtils.seenAnimation(app());
    }

    @After
    public void tearDownApp() throws Exception {
        // Clearing the hooks here stops the trampoline handler from carrying over into the next
        // test.
        RxJavaPlugins.reset();
        // Closes the store that the Application opened for this test.
        store().close();
        // FileProvider keeps each authority's roots for the process; each test has other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and then read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static Application app() {
        // This cast only holds while the test runtime's Application is this package's Application
        // class; otherwise it throws ClassCastException.
        return (Application) RuntimeEnvironment.getApplication();
    }

    static BoxStore store() {
        return app().getBoxStore();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the looper clock forward, so posts delayed by up to millis also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible; idle() then flushes the tasks those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Intent projectIntent(Class<?> type, Project project) {
        // ProjectsActivityTest expects this same extra key on the intent it sees started.
        return new Intent(app(), type).putExtra("EXTRA_PROJECT_ID", project.id);
    }

    static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed. The cast throws
        // if the latest dialog is not a MaterialDialog.
        return dialog != null && dialog.isShowing() ? (MaterialDialog) dialog : null;
    }

    /**
     * A saved project with one slide per entry of lines; each line given as x, y pairs in
     * fractions of the canvas.
     */
    static Project project(String name, float[][]... slides) {
        Project project = new Project();
        project.setName(name);
        // Every test gets the same brush and canvas settings; DrawActivityTest reads the width 10
        // and the black colour back from saved lines.
        project.setWidthRatio(0.5f);
        project.setLastUsedColor("#FF000000");
        project.setLastWidthUsed(10);
        project.setFPS(4);
        // The project is saved first so that project.id exists before slides are added to it.
        DatabaseRepository.saveProject(store(), project);
        for (float[][] lines : slides) {
            Slide slide = new Slide();
            project.addSlide(store(), slide);
            for (float[] xy : lines) {
                Line line = new Line();
                line.setColor("#FF000000");
                line.setWidthPercent(0.05f);
                slide.addLine(store(), line);
                // Values are read in pairs: {0.1f, 0.2f, 0.9f, 0.2f} gives points (0.1, 0.2) and
                // (0.9, 0.2). With an odd count, integer division drops the last value.
                Point[] points = new Point[xy.length / 2];
                for (int i = 0; i < points.length; i++) {
                    points[i] = new Point(1, 1, xy[2 * i], xy[2 * i + 1]);
                }
                line.setPoints(store(), Arrays.asList(points));
            }
        }
        // Reloads the project so the caller gets the stored slides and lines with their ids.
        return DatabaseRepository.getProject(store(), project.id);
    }

    /**
     * A finger stroke through the given view coordinates.
     */
    static void stroke(View view, float... xy) {
        long time = 0;
        for (int i = 0; i < xy.length; i += 2) {
            // Event times count up from 0. Three pairs give DOWN at 0, MOVE at 1, MOVE at 2, then
            // UP at 3 on the last pair. At least one pair is required.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, time++, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        // Runs whatever the view posted while it handled the stroke, before the caller asserts.
        idle();
    }
}
