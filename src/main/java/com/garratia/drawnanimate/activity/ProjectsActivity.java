/*
 * Shows the saved projects as a list whose first tile creates a new project, and turns taps on
 * that list into opening, creating, renaming or deleting a project. onCreate builds the views and
 * adapter, fills the list and schedules a one-time intro that highlights the first tile. onResume
 * re-reads the projects and reloads or hides the banner ad. The adapter reports taps to
 * onItemClick and onItemLongClick, which choose a dialog, and each dialog that writes to the
 * database ends by refreshing the list or leaving for the draw screen. isSpotlightShown links the
 * intro to back-button handling.
 */
package com.garratia.drawnanimate.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garratia.drawnanimate.FabricAnswersHelper;
import com.garratia.drawnanimate.Feature;
import com.garratia.drawnanimate.NavigationManager;
import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.SpotlightManager;
import com.garratia.drawnanimate.adapter.ProjectsAdapter;
import com.garratia.drawnanimate.callbacks.OnItemEventListener;
import com.garratia.drawnanimate.callbacks.OnProjectLongClickListener;
import com.garratia.drawnanimate.callbacks.PurchaseCallback;
import com.garratia.drawnanimate.callbacks.PurchaseRequestCallback;
import com.garratia.drawnanimate.callbacks.SpotlightCallback;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.model.Slide;
import com.garratia.drawnanimate.utils.BillingUtils;
import com.garratia.drawnanimate.utils.DisplayUtils;
import com.garratia.drawnanimate.utils.FeatureGateUtils;
import com.garratia.drawnanimate.utils.SpotlightUtils;
import com.garratia.drawnanimate.utils.Utils;
import com.garratia.drawnanimate.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's item listener, as the target of the rename and delete menu, as the
 * purchase result receiver, and as the listener told when the intro ends.
 */
public class ProjectsActivity extends BaseActivity implements OnItemEventListener<Project>, OnProjectLongClickListener, PurchaseCallback, SpotlightCallback {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private ProjectsAdapter mProjectsAdapter;
    private AdView mAdView;

    /**
     * Set true as soon as the intro is scheduled, which is before its one-second delay, and
     * cleared only by onSpotlightFinished; while true, back presses are ignored.
     */
    private boolean isSpotlightShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projects_view);
        FabricAnswersHelper.reportProjectList();
        init();
        refreshList();
        // Runs after refreshList so the adapter already holds the create tile that the delayed
        // intro points at.
        checkAndShowIntro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the database each time the screen returns to the foreground, so the list
        // reflects edits made while it was away.
        refreshList();
        refreshAdMob();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        mAdView = findViewById(R.id.adView);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mProjectsAdapter = new ProjectsAdapter(this);
        mRecyclerView.setAdapter(mProjectsAdapter);

        // Skip-click on the toolbar opens settings with the upward transition.
        mToolbar.setSkipOnClickListener((View view) -> NavigationManager.navigateToSettingsScreen(this, NavigationManager.Transition.UP));

        refreshAdMob();
    }

    /**
     * Premium users get the ad view hidden. Everyone else gets a fresh ad request on every call
     * and a new listener that reports ad clicks and opens, replacing any earlier one.
     */
    private void refreshAdMob() {
        if (BillingUtils.isPremium(this)) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    FabricAnswersHelper.reportProjectsAdClicked();
                }

                @Override
                public void onAdOpened() {
                    FabricAnswersHelper.reportProjectsAdShown();
                }
            });
        }
    }

    private void refreshList() {
        // The copy makes the list mutable for the insert below, whatever the repository returns.
        // With three saved projects the adapter receives four items, with null at position 0.
        List<Project> projects = new ArrayList<>(DatabaseRepository.getProjects(getDatabase()));
        // The leading null entry is the "new project" tile
        projects.add(0, null);
        mProjectsAdapter.setItems(projects);
    }

    /**
     * Menu positions map to the item order given to the builder: 0 is rename and 1 is delete, so
     * reordering the items means reordering the cases.
     */
    private void showLongPressDialog(Project project) {
        new MaterialDialog.Builder(this)
                .items(getString(R.string.edit_name), getString(R.string.delete))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        switch (position) {
                            case 0:
                                onEditName(project);
                                break;
                            case 1:
                                onDelete(project);
                                break;
                        }
                    }
                })
                .show();
    }

    private void showNewProjectDialog() {
        // The naming dialog appears only when the feature gate check for projects returns true.
        // The callback passed in starts the purchase flow when purchaseSelected is fired.
        if (FeatureGateUtils.checkFeaturesAndShow(this, getDatabase(), Feature.PROJECT, new PurchaseRequestCallback() {
            @Override
            public void purchaseSelected() {
                ProjectsActivity.this.startPurchaseFlow(ProjectsActivity.this);
            }
        })) {
            // Names must be 3 to 20 characters, with the counter shown in red outside that range;
            // false disallows empty input.
            new MaterialDialog.Builder(this)
                    .title(R.string.new_project)
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .inputRange(3, 20, Color.RED)
                    .input(getString(R.string.name_project), null, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            Project project = new Project();
                            project.setName(input.toString());

                            // The canvas ratio is screen width over 90% of screen height: on a
                            // 1080 x 1920 screen that is 1080 / 1728 = 0.625.
                            float widthRatio = DisplayUtils.SCREEN_WIDTH / (DisplayUtils.SCREEN_HEIGHT * 0.9f);
                            project.setWidthRatio(widthRatio);

                            // New projects start with black, a line width of 10 and 4 frames per
                            // second.
                            project.setLastUsedColor(Utils.getColorHex(Color.BLACK));
                            project.setLastWidthUsed(10);
                            project.setFPS(4);
                            // The project is stored first and then gets a single empty slide
                            // before the draw screen opens.
                            DatabaseRepository.saveProject(getDatabase(), project);

                            Slide slide = new Slide();
                            project.addSlide(getDatabase(), slide);

                            // true makes openProject report a creation rather than an open.
                            openProject(project, true);
                        }
                    })
                    .negativeText(R.string.Cancel)
                    .negativeColor(Color.BLACK)
                    .show();
        }
    }

    private void openProject(Project project, boolean isNew) {
        if (isNew) {
            FabricAnswersHelper.reportCreateProject();
        } else {
            FabricAnswersHelper.reportOpenProject();
        }
        // Only the project id is passed on, so the draw screen works from the stored project.
        NavigationManager.navigateToDrawScreen(this, NavigationManager.Transition.FORWARD, project.id);
    }

    /**
     * Runs only until the projects intro is recorded as seen. The highlight is built one second
     * later on the main looper, which gives the list time to lay out its first child. It is marked
     * seen right after starting, so it is not repeated even if the user leaves mid-intro.
     */
    private void checkAndShowIntro() {
        if (!SpotlightUtils.hasSeenProjects(this)) {
            isSpotlightShown = true;

            final SpotlightManager spotlightManager = new SpotlightManager(this, this);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Child 0 is the create tile, because refreshList puts the null entry at
                    // position 0.
                    spotlightManager.addSpotlight(mRecyclerView.getChildAt(0), R.string.new_project, R.string.tap_here_to_create_a_new_project);

                    spotlightManager.start();

                    SpotlightUtils.seenProjects(ProjectsActivity.this);
                }
            }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the intro flag is set.
        if (!isSpotlightShown) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSpotlightFinished() {
        isSpotlightShown = false;
    }

    @Override
    public void purchased() {
        refreshAdMob();
    }

    @Override
    public void onItemClick(Project item) {
        // A null item is the create tile; any other item is an existing project.
        if (item != null) {
            openProject(item, false);
        } else {
            showNewProjectDialog();
        }
    }

    @Override
    public boolean onItemLongClick(Project item) {
        if (item != null) {
            showLongPressDialog(item);
        }
        // Returns true even for the create tile, so a long press there is consumed and does
        // nothing.
        return true;
    }

    @Override
    public void onEditName(final Project project) {
        new MaterialDialog.Builder(this)
                .title(R.string.name_project)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(3, 20, Color.RED)
                .input(getString(R.string.name_project), project.getName(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        project.setName(String.valueOf(input));
                        DatabaseRepository.saveProject(getDatabase(), project);
                        ProjectsActivity.this.refreshList();
                    }
                })
                .negativeText(R.string.Cancel)
                .negativeColor(Color.BLACK)
                .show();
    }

    @Override
    public void onDelete(Project project) {
        new MaterialDialog.Builder(this)
                .title(R.string.delete_project)
                .content(R.string.are_you_sure_you_want_to_delete_this_project)
                .positiveText(R.string.delete)
                .positiveColor(Color.RED)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DatabaseRepository.deleteProject(getDatabase(), project.id);
                        ProjectsActivity.this.refreshList();
                        FabricAnswersHelper.reportDeleteProject();
                    }
                })
                .negativeText(R.string.Cancel)
                .negativeColor(Color.BLACK)
                .show();
    }
}
