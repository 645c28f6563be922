/*
 * Drives the draw screen from end to end. Each test saves a project, opens DrawActivity on it and
 * then uses the canvas, buttons, slide picker or overflow spinner. It checks both the rows
 * reloaded from the store and the pixels the canvas renders. open() sets the canvas and picker
 * fields, so they are only valid after it runs.
 */
package com.garratia.drawnanimate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.garratia.drawnanimate.activity.DrawActivity;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.model.Slide;
import com.garratia.drawnanimate.widget.ColorView;
import com.garratia.drawnanimate.widget.FabricView;
import com.garratia.drawnanimate.widget.NoDefaultSpinner;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawActivityTest extends AppTest {

    /**
     * Null until open() runs; every test calls open() first.
     */
    private DrawActivity activity;
    private FabricView canvas;
    private DiscreteScrollView picker;

    private void open(Project project) {
        activity = start(DrawActivity.class, projectIntent(DrawActivity.class, project));
        canvas = activity.findViewById(R.id.faricView);
        picker = activity.findViewById(R.id.picker);
    }

    private Project saved(Project project) {
        // Reads a fresh copy from the store on each call, so assertions see what was saved, not
        // the objects held by the test.
        return DatabaseRepository.getProject(store(), project.id);
    }

    /**
     * The colour the canvas shows at (x, y).
     */
    private int shown(float x, float y) {
        // Renders the whole view into a new offscreen bitmap on each call, so the result reflects
        // the current layers. x and y are truncated to whole pixels.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    private void menu(int title) {
        NoDefaultSpinner spinner = activity.findViewById(R.id.spinner);
        // Items are matched by the string for title rather than by position, because the item
        // count changes (two items, three after a copy).
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(activity.getString(title))) {
                spinner.setSelection(i);
                // Runs the selection listener's work before returning. A title not found throws an
                // AssertionError.
                idle();
                return;
            }
        }
        throw new AssertionError("not in the menu: " + activity.getString(title));
    }

    @Test
    public void aStrokeIsSavedWithItsPointsColourAndWidthAndTheThumbnailShowsIt() throws Exception {
        // An empty line array gives the project one slide with no lines.
        Project project = project("Draw", new float[0][]);
        open(project);
        float w = canvas.getWidth(), h = canvas.getHeight();
        // Draws through three points along the middle row, at 20%, 50% and 80% of the width.
        stroke(canvas, w * 0.2f, h * 0.5f, w * 0.5f, h * 0.5f, w * 0.8f, h * 0.5f);

        Line line = saved(project).slides.get(0).lines.get(0);
        assertEquals(3, line.points.size());
        // Points are stored as fractions of the canvas, so the middle point reads back as 0.5, not
        // in pixels.
        assertEquals(0.5f, line.points.get(1).getXPercent(), 0.01f);
        assertEquals("#FF000000", line.getColor());
        // The width is stored relative to the canvas; getWidth(w) scales it back to the project's
        // last width of 10.
        assertEquals(10, line.getWidth(w), 0.5f);
        assertEquals(Color.BLACK, shown(w * 0.5f, h * 0.5f));

        ImageView thumbnail = picker.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_view);
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The new line crosses the centre, so the thumbnail's centre pixel must no longer be
        // white.
        assertTrue(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) != Color.WHITE);
    }

    @Test
    public void undoRemovesTheLastLineAndRedoPutsItBack() {
        // Two horizontal lines at 20% and 60% of the height. The one at 60% is the last line,
        // which undo removes.
        Project project = project("Undo", new float[][]{{0.1f, 0.2f, 0.9f, 0.2f}, {0.1f, 0.6f, 0.9f, 0.6f}});
        open(project);
        float w = canvas.getWidth(), h = canvas.getHeight();
        assertEquals(Color.BLACK, shown(w / 2, h * 0.6f));

        activity.findViewById(R.id.undo_btn).performClick();
        assertEquals(1, saved(project).slides.get(0).lines.size());
        assertEquals(Color.WHITE, shown(w / 2, h * 0.6f));
        assertTrue(activity.findViewById(R.id.redo_btn).isEnabled());

        activity.findViewById(R.id.redo_btn).performClick();
        Slide slide = saved(project).slides.get(0);
        assertEquals(2, slide.lines.size());
        assertEquals(2, slide.lines.get(1).points.size());
        assertEquals(Color.BLACK, shown(w / 2, h * 0.6f));
        // Redo turns off again once the only undone line is restored.
        assertFalse(activity.findViewById(R.id.redo_btn).isEnabled());
    }

    @Test
    public void layersShowThePreviousSlideFaintlyFromSlideTwoOn() {
        Project project = project("Onion", new float[][]{{0.1f, 0.5f, 0.9f, 0.5f}}, new float[0][]);
        open(project);
        View layers = activity.findViewById(R.id.onion_btn);
        // Layers stay disabled on the first slide, which has no slide before it.
        assertFalse(layers.isEnabled());

        picker.smoothScrollToPosition(1);
        // smoothScrollToPosition animates; one second of looper time lets it settle and the
        // selection reach the canvas.
        idleFor(1000);
        float w = canvas.getWidth(), h = canvas.getHeight();
        assertEquals(Color.WHITE, shown(w / 2, h / 2));
        assertTrue(layers.isEnabled());
        layers.performClick();
        int faint = shown(w / 2, h / 2);
        // A red channel between 151 and 254 means the first slide's black line is drawn partly
        // transparent over white, neither fully black nor white.
        assertTrue(Color.red(faint) > 150 && Color.red(faint) < 255);
        layers.performClick();
        assertEquals(Color.WHITE, shown(w / 2, h / 2));
    }

    @Test
    public void theColourPanelSetsColourAndWidthForTheProjectAndTheNextLine() {
        Project project = project("Colour", new float[0][]);
        open(project);
        activity.findViewById(R.id.color_btn_root).performClick();
        ColorView panel = activity.findViewById(R.id.color_view);
        ViewGroup colors = panel.findViewById(R.id.colors);
        // The fourth swatch; the assertions expect it to set red, #FFFF0000.
        colors.getChildAt(3).performClick();
        SeekBar width = panel.findViewById(R.id.width_bar);
        width.setProgress(20, false);
        // setProgress with false does not report a user change, so the listener is called directly
        // with fromUser true, as a drag would do.
        shadowOf(width).getOnSeekBarChangeListener().onProgressChanged(width, 20, true);

        assertEquals("#FFFF0000", saved(project).getLastUsedColor());
        assertEquals(20, saved(project).getLastWidthUsed(), 0);
        float w = canvas.getWidth(), h = canvas.getHeight();
        stroke(canvas, w * 0.2f, h / 2, w * 0.8f, h / 2);
        Line line = saved(project).slides.get(0).lines.get(0);
        assertEquals("#FFFF0000", line.getColor());
        assertEquals(20, line.getWidth(w), 0.5f);
        // The sample is 8 px below the line's centre, inside a 20 px wide stroke (10 px each
        // side), which confirms the stroke is thick.
        assertEquals(Color.RED, shown(w / 2, h / 2 + 8));
    }

    @Test
    public void theNewSlideTileAddsASlideAndTheSlidesSwitch() {
        Project project = project("Slides", new float[][]{{0.1f, 0.5f, 0.9f, 0.5f}});
        open(project);
        // Position 1 is the tile after the only slide, which adds a new slide.
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleFor(1000);
        assertEquals(2, saved(project).slides.size());
        float w = canvas.getWidth(), h = canvas.getHeight();
        assertEquals(Color.WHITE, shown(w / 2, h / 2));

        // A negative horizontal velocity flings back to the first slide.
        picker.fling(-2000, 0);
        idleFor(1000);
        assertEquals(Color.BLACK, shown(w / 2, h / 2));
        // Moving between slides must not add a slide.
        assertEquals(2, saved(project).slides.size());
    }

    @Test
    public void theMenuCopiesPastesAndClearsASlide() {
        Project project = project("Copy", new float[][]{{0.1f, 0.5f, 0.9f, 0.5f}}, new float[0][]);
        open(project);
        NoDefaultSpinner spinner = activity.findViewById(R.id.spinner);
        // Two items before a copy, three after; paste is picked from the menu below.
        assertEquals(2, spinner.getCount());
        menu(R.string.copy_slide);
        assertEquals(3, spinner.getCount());

        picker.smoothScrollToPosition(1);
        idleFor(1000);
        menu(R.string.paste_slide);
        Slide second = saved(project).slides.get(1);
        assertEquals(1, second.lines.size());
        // The pasted line gets its own id, so it is a new row rather than the first slide's row.
        assertNotEquals(saved(project).slides.get(0).lines.get(0).id, second.lines.get(0).id);
        float w = canvas.getWidth(), h = canvas.getHeight();
        assertEquals(Color.BLACK, shown(w / 2, h / 2));

        menu(R.string.clear_slide);
        // Clearing asks for confirmation; the positive button confirms it.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, saved(project).slides.get(1).lines.size());
        assertEquals(Color.WHITE, shown(w / 2, h / 2));
    }
}
