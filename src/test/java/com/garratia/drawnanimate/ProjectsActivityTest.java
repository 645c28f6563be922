/*
 * Covers the projects list. open() builds ProjectsActivity, runs the looper and keeps the
 * controller, activity and RecyclerView, so tests can pause and resume or reopen the screen.
 * tile() and tileTitle() read rows by adapter position: position 0 is the new-project tile and
 * saved projects follow. Tests check stored projects, started intents, "Answers" log lines, free
 * and premium limits, and the first-visit guide.
 */
package com.garratia.drawnanimate;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garratia.drawnanimate.activity.DrawActivity;
import com.garratia.drawnanimate.activity.ProjectsActivity;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.utils.BillingUtils;
import com.garratia.drawnanimate.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ProjectsActivityTest extends AppTest {

    /**
     * Kept so tests can drive the lifecycle after start, as in pause().resume().
     */
    private ActivityController<ProjectsActivity> controller;
    private ProjectsActivity activity;
    private RecyclerView list;

    private void open() {
        controller = Robolectric.buildActivity(ProjectsActivity.class).setup();
        idle();
        activity = controller.get();
        list = activity.findViewById(R.id.recycler_view);
    }

    private View tile(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // throws for such positions.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String tileTitle(int position) {
        return ((TextView) tile(position).findViewById(R.id.title_tv)).getText().toString();
    }

    private void pick(int item) {
        // Runs the looper first so the dialog opened by the previous click is showing before its
        // list is read.
        idle();
        latestDialog().getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    @Test
    public void startShowsTheNewProjectTileThenSavedProjectsAndTheBanner() {
        open();
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.new_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        project("Walk", new float[][]{{0.1f, 0.1f, 0.9f, 0.9f}});
        // The project was saved after the list loaded; the pause and resume cycle is what makes it
        // appear.
        controller.pause().resume();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Walk", tileTitle(1));
    }

    @Test
    public void createProjectSavesItWithOneSlideAndOpensTheDrawScreen() {
        open();
        tile(0).performClick();
        MaterialDialog dialog = latestDialog();
        dialog.getInputEditText().setText("ab");
        // A two-letter name leaves the positive button off; the four-letter "Jump" turns it on.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog.getInputEditText().setText("Jump");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Project project = DatabaseRepository.getProjects(store()).get(0);
        assertEquals("Jump", project.getName());
        assertEquals(1, project.slides.size());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(project.id, next.getLongExtra("EXTRA_PROJECT_ID", -1));
        // Analytics events appear as log lines tagged "Answers"; exactly one of them ends with
        // "Create Project".
        assertEquals(1, ShadowLog.getLogsForTag("Answers").stream().filter(log -> log.msg.endsWith("Create Project")).count());
    }

    @Test
    public void renameAndDeleteFromTheLongPressMenu() {
        Project project = project("Old name");
        open();
        tile(1).performLongClick();
        // Item 0 of the long-press menu is rename; item 1, used below, is delete.
        pick(0);
        MaterialDialog rename = latestDialog();
        rename.getInputEditText().setText("New name");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("New name", DatabaseRepository.getProject(store(), project.id).getName());
        assertEquals("New name", tileTitle(1));

        // The options button opens the same menu as a long press.
        tile(1).findViewById(R.id.options_btn).performClick();
        pick(1);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertNull(DatabaseRepository.getProject(store(), project.id));
        // Only the new-project tile is left.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingATileOpensThatProject() {
        // An empty slide array saves a project with no slides.
        Project project = project("Run", new float[][]{});
        open();
        tile(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(project.id, next.getLongExtra("EXTRA_PROJECT_ID", -1));
    }

    @Test
    public void settingsOpenTheAppsSystemSettings() {
        open();
        activity.findViewById(R.id.skip_iv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The data URI has the form package:<name>, so its scheme-specific part is the package
        // name.
        assertEquals(activity.getPackageName(), next.getData().getSchemeSpecificPart());
    }

    @Test
    public void aFreeUserWithThreeProjectsGetsThePurchasePromptAndStaysFree() {
        project("One");
        project("Two");
        project("Three");
        open();
        // With three saved projects, a free user who taps the new tile gets a prompt with a custom
        // view instead of the name input.
        tile(0).performClick();
        MaterialDialog prompt = latestDialog();
        assertNotNull(prompt.getCustomView());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Pressing the prompt's positive button does not grant premium by itself, and no project
        // is created.
        assertFalse(BillingUtils.isPremium(activity));
        assertEquals(3, DatabaseRepository.getProjects(store()).size());
    }

    @Test
    public void aPremiumUserCreatesAFourthProjectAndSeesNoBanner() {
        // Set before open() so the activity hides the banner when it is created.
        BillingUtils.setPremium(app(), true);
        project("One");
        project("Two");
        project("Three");
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        tile(0).performClick();
        MaterialDialog dialog = latestDialog();
        assertNotNull(dialog.getInputEditText());
        dialog.getInputEditText().setText("Four");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(4, DatabaseRepository.getProjects(store()).size());
    }

    @Test
    public void theGuideShowsOnTheFirstVisitOnly() {
        // Clearing the preferences undoes the seen flags set in AppTest, so this visit counts as
        // the first.
        PreferenceUtils.getSharedPreferences(app()).edit().clear().commit();
        open();
        // idleFor rather than idle, so the delayed work that adds the guide has run.
        idleFor(1100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The guide is added to the content frame as a second child.
        assertEquals(2, content.getChildCount());
        activity.onBackPressed();
        // Back does not close the activity while the guide is showing.
        assertFalse(activity.isFinishing());
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());

        // The second open finds the flag set by the first and adds no guide.
        open();
        idleFor(1100);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
