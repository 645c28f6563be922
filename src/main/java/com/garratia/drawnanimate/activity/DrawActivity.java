/*
 * Lets the user draw lines onto the slides of a stored project, switch slides with a horizontal
 * scroller and move on to an animate screen. onCreate loads the project by id and init wires the
 * views and the slide adapter. A one-shot layout listener then applies the saved pen colour and
 * size and attaches the click handlers. FabricView reports each finished stroke to onLineDrawn,
 * which adds it to the current slide, saves the project and refreshes the buttons. Every action
 * reads and writes the slide at currentNumber, and undo feeds a redo stack that is emptied
 * whenever a new stroke is drawn or the slide changes.
 */
package com.garratia.drawnanimate.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garratia.drawnanimate.FabricAnswersHelper;
import com.garratia.drawnanimate.NavigationManager;
import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.SpotlightManager;
import com.garratia.drawnanimate.adapter.SlidesAdapter;
import com.garratia.drawnanimate.callbacks.ColorBarListener;
import com.garratia.drawnanimate.callbacks.FabricCallback;
import com.garratia.drawnanimate.callbacks.OnItemEventListener;
import com.garratia.drawnanimate.callbacks.SpotlightCallback;
import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.model.Slide;
import com.garratia.drawnanimate.utils.AdUtils;
import com.garratia.drawnanimate.utils.BillingUtils;
import com.garratia.drawnanimate.utils.DisplayUtils;
import com.garratia.drawnanimate.utils.SpotlightUtils;
import com.garratia.drawnanimate.utils.Utils;
import com.garratia.drawnanimate.widget.ColorView;
import com.garratia.drawnanimate.widget.FabricView;
import com.garratia.drawnanimate.widget.Toolbar;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the callback interfaces so that the drawing view, the slide scroller, the adapter,
 * the colour bar and the spotlight tour all report back to this one activity.
 */
public class DrawActivity extends BaseActivity implements FabricCallback,
        DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, OnItemEventListener<Slide>, ColorBarListener,
        SpotlightCallback {

    /**
     * Loaded once in onCreate; every edit changes its slides in memory and then writes it back
     * through DatabaseRepository.saveProject.
     */
    private Project mProject;
    private Toolbar mToolbar;
    private FabricView mFabricView;
    private ColorView mColorView;
    private DiscreteScrollView mDiscreteScrollView;
    private SlidesAdapter mSlidesAdapter;

    private View colorBtnRoot;
    private FloatingActionButton colorButton;
    private ImageButton animateButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton onionButton;
    private View bottomBar;
    private boolean isColorViewShown = false;
    /**
     * While true, the back button does nothing and the copy/paste tour cannot start on top of
     * another tour; onSpotlightFinished resets it.
     */
    private boolean isSpotlightShown = false;
    private InterstitialAd mInterstitialAd;

    /**
     * Index into mProject.slides of the slide being edited; it equals the scroller's adapter
     * position, and with its start value of 0 the project must already hold a slide for the first
     * refresh.
     */
    private int currentNumber = 0;
    /**
     * Clipboard filled by the copy option; it survives slide changes so it can be pasted into
     * another slide, and while it is non-empty the paste option is offered.
     */
    private List<Line> mCopyLines = new ArrayList<>();
    /**
     * Redo stack with the newest entry at index 0: addRedoLine inserts there and getRedoLine takes
     * from there, so redo restores lines in the reverse order they were undone.
     */
    private List<Line> mRedoLines = new ArrayList<>();

    private boolean onionOn = false;

    private boolean hasSeenBasicSpotlight = false;
    private boolean hasSeenCopyPasteSpotlight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reporting
        FabricAnswersHelper.reportDrawView();

        // Get intent info
        long projectId = getIntent().getLongExtra("EXTRA_PROJECT_ID", -1);
        mProject = DatabaseRepository.getProject(getDatabase(), projectId);

        hasSeenBasicSpotlight = SpotlightUtils.hasSeenDraw(this);
        hasSeenCopyPasteSpotlight = SpotlightUtils.hasSeenCopyPaste(this);

        // Must run before the layout listener is attached, because init is what assigns
        // mFabricView.
        init();

        // Set up the fabric view once the layout has happened
        ViewTreeObserver vto = mFabricView.getViewTreeObserver();
        // View sizes and positions are only known after layout, so colour, size, listeners and the
        // colour panel's position wait for the first layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A global layout listener fires on every layout change, so it removes itself
                // first to run exactly once.
                mFabricView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Now this is called after the layout occurs
                initFabricView();
                initClickListeners();
                // Parks the colour panel at the bottom edge of the screen, out of view, until
                // toggleColorView moves it.
                mColorView.setY(DisplayUtils.SCREEN_HEIGHT);
            }
        });

        // Don't start spotlight if it isn't the first time seeing this view
        checkAndShowIntro();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        mFabricView = findViewById(R.id.faricView);
        colorBtnRoot = findViewById(R.id.color_btn_root);
        mColorView = findViewById(R.id.color_view);
        bottomBar = findViewById(R.id.bottom_bar);
        colorButton = findViewById(R.id.color_btn);
        animateButton = findViewById(R.id.animate_btn);
        undoButton = findViewById(R.id.undo_btn);
        redoButton = findViewById(R.id.redo_btn);
        onionButton = findViewById(R.id.onion_btn);
        mDiscreteScrollView = findViewById(R.id.picker);

        mFabricView.setCallback(this);
        mColorView.setColorBarListener(this);
        mSlidesAdapter = new SlidesAdapter(this);
        // The adapter gets the slides plus one null placeholder, so the scroller has one more
        // position than the project has slides.
        mSlidesAdapter.setItems(getAdapterSlides());
        mDiscreteScrollView.setSlideOnFling(true);
        mDiscreteScrollView.setSlideOnFlingThreshold(1100);
        mDiscreteScrollView.setOffscreenItems(5);
        mDiscreteScrollView.setItemTransitionTimeMillis(100);
        mDiscreteScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        mDiscreteScrollView.setAdapter(mSlidesAdapter);
        mDiscreteScrollView.addOnItemChangedListener(this);
        mToolbar.setTitle(mProject.getName());

        initAd();
    }

    /**
     * The ad unit id is always set, but an ad is only requested for non-premium users, so for
     * premium users isLoaded stays false and animate never shows one.
     */
    private void initAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.animate_view_ad_mob_id));

        if (!BillingUtils.isPremium(this)) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    FabricAnswersHelper.reportAnimateAdClicked();
                }

                @Override
                public void onAdOpened() {
                    FabricAnswersHelper.reportAnimateAdShown();
                }
            });
        }
    }

    private void initFabricView() {
        // The colour is kept as a string for Color.parseColor; onColorChanged stores it via
        // Utils.getColorHex.
        mFabricView.setColor(Color.parseColor(mProject.getLastUsedColor()));
        mFabricView.setSize(mProject.getLastWidthUsed());
        refreshColorButton();
    }

    private void initClickListeners() {
        mToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mToolbar.setSpinnerOnItemClickListener(new OnItemEventListener<String>() {
            @Override
            public void onItemClick(String item) {
                // Menu entries are matched by their displayed text, which uses the same string
                // resources that refreshToolbarOptions puts into the spinner.
                if (item.equalsIgnoreCase(getString(R.string.copy_slide))) {
                    mCopyLines = mProject.slides.get(currentNumber).copyLines();
                    refreshActions();
                    Toast.makeText(DrawActivity.this, R.string.slide_copied, Toast.LENGTH_SHORT).show();
                } else if (item.equalsIgnoreCase(getString(R.string.paste_slide))) {
                    mProject.slides.get(currentNumber).pasteLines(getDatabase(), mCopyLines);
                    refreshCurrentPage();
                    // Refreshes the scroller entry for this slide so its thumbnail shows the
                    // pasted lines.
                    mSlidesAdapter.notifyItemChanged(currentNumber);

                } else if (item.equalsIgnoreCase(getString(R.string.clear_slide))) {

                    // Clearing is destructive, so it only runs from the dialog's positive button.
                    new MaterialDialog.Builder(DrawActivity.this)
                        .title(R.string.Clear_Slide)
                            .content(R.string.are_you_sure_you_want_to_clear_this_slide)
                            .positiveText(R.string.Clear)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    clear();
                                }
                            })
                            .negativeText(R.string.Cancel)
                            .show();
                }

            }

            @Override
            public boolean onItemLongClick(String item) {
                return false;
            }

        });

        onionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The onion view shows the previous slide, so the first slide has nothing to show
                // and the toggle is ignored there.
                if (currentNumber > 0) {
                    onionOn = !onionOn;
                    refreshCurrentPage();
                }
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProject.slides.get(currentNumber).lines.size() > 0) {
                    // Takes the last line in the list, which is the newest one because onLineDrawn
                    // appends. It is copied into the redo stack before deleteLine removes the
                    // original.
                    final Line lineToDelete = mProject.slides.get(currentNumber).lines.get(mProject.slides.get(currentNumber).lines.size() - 1);
                    addRedoLine(lineToDelete);
                    mProject.slides.get(currentNumber).deleteLine(getDatabase(), lineToDelete);
                    mProject.setLastModifiedDate(new Date());
                    DatabaseRepository.saveProject(getDatabase(), mProject);
                    refreshCurrentPage();
                    mSlidesAdapter.notifyItemChanged(currentNumber);
                }
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRedoLine fails on an empty stack; refreshActions enables this button only
                // while mRedoLines has entries.
                mProject.slides.get(currentNumber).pasteLine(getDatabase(), getRedoLine());
                refreshCurrentPage();
                mSlidesAdapter.notifyItemChanged(currentNumber);
            }
        });

        colorBtnRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleColorView();
            }
        });

        animateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animate();
            }
        });
    }

    private void animate() {
        // The interstitial shows only if one is loaded and AdUtils allows it; otherwise the
        // fullscreen counter is incremented. In both cases the animate screen is opened next.
        if (mInterstitialAd.isLoaded() && AdUtils.shouldShowFullscreen(this)) {
            mInterstitialAd.show();
        } else {
            AdUtils.incrementFullscreenCount(this);
        }

        NavigationManager.navigateToAnimateScreen(DrawActivity.this,
                NavigationManager.Transition.FORWARD,
                mProject.id);
    }

    private void clear() {
        mProject.slides.get(currentNumber).clearLines();
        mProject.setLastModifiedDate(new Date());
        DatabaseRepository.saveProject(getDatabase(), mProject);
        refreshCurrentPage();
        mSlidesAdapter.notifyItemChanged(currentNumber);
    }

    /**
     * Matches by id and returns the index of the first match. For slide ids [4, 7, 9], slide 7
     * gives 1; an id not found gives 3, the size of the list, which is the placeholder's position.
     */
    private int getSlidePosition(Slide slide) {
        int position = 0;

        for (Slide projectSlide : mProject.slides) {
            if (projectSlide.id == slide.id) {
                break;
            }
            position++;
        }

        return position;
    }

    private Line getRedoLine() {
        Line line = mRedoLines.get(0);
        mRedoLines.remove(0);
        return line;
    }

    /**
     * Builds a new Line with the colour, width and copied points so the stacked entry does not
     * depend on the line that deleteLine is about to remove.
     */
    private void addRedoLine(Line line) {
        Line newLine = new Line();
        newLine.setColor(line.getColor());
        newLine.setWidthPercent(line.getWidthPercent());
        newLine.setPoints(getDatabase(), line.copyPoints());
        mRedoLines.add(0, newLine);
    }

    private void clearRedoLines() {
        mRedoLines.clear();
    }

    // Need a separate list for the adapter because the last item in the selector is the "Add slide"
    // button, which is actually a fake slide.
    private List<Slide> getAdapterSlides() {
        // Make a copy
        List<Slide> slides = new ArrayList<>(mProject.slides);
        // Add button slide
        slides.add(null);
        // For example, 3 slides give an adapter list of 4, and position 3 is the add-slide entry.
        return slides;
    }

    /**
     * Loads the panel with the pen's current colour and size, then animates it over 200 ms. Hidden
     * means its top sits at the bottom bar's lower edge; shown means its bottom meets the bar's
     * top edge.
     */
    private void toggleColorView() {
        isColorViewShown = !isColorViewShown;
        mColorView.setColor(mFabricView.getColor());
        mColorView.setSize((int) mFabricView.getSize());

        float colorYValue;

        if (!isColorViewShown) {
            colorYValue = bottomBar.getY() + bottomBar.getHeight();
        } else {
            colorYValue = bottomBar.getY() - mColorView.getHeight();
        }

        mColorView.animate()
                .y(colorYValue)
                .setDuration(200);
    }

    /**
     * Lines of the previous slide, faded, are drawn before the current slide's lines so the
     * current ones appear on top.
     */
    private void refreshCurrentPage() {
        // Clean the page
        mFabricView.cleanPage();
        // Draw the current page
        if (onionOn && currentNumber > 0) {
            mFabricView.drawLines(getOnionLines(mProject.slides.get(currentNumber - 1).lines));
        }
        mFabricView.drawLines(mProject.slides.get(currentNumber).lines);

        refreshActions();
    }

    private void refreshColorButton() {
        // The button's diameter is twice the pen size. The cast binds to getSize before the
        // multiply, so 7.6 becomes 7 and then 14.
        int size = (int) mFabricView.getSize() * 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colorButton.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        colorButton.setLayoutParams(layoutParams);

        colorButton.setBackgroundTintList(ColorStateList.valueOf(mFabricView.getColor()));
    }

    private void refreshActions() {
        boolean hasAnyLines = false;
        boolean hasLines;

        // The loop stops at the first slide that has lines, so hasAnyLines ends true exactly when
        // some slide has a line; the animate button depends on this.
        for (Slide slide : mProject.slides) {
            if (slide.lines.size() > 0) {
                hasAnyLines = true;
            } else {
                hasAnyLines = false;
            }
            if (hasAnyLines) {
                break;
            }
        }

        hasLines = mProject.slides.get(currentNumber).lines.size() > 0;

        animateButton.setEnabled(hasAnyLines);
        undoButton.setEnabled(hasLines);
        // Redo stays enabled only while the stack is non-empty, which guards getRedoLine against
        // an empty list.
        redoButton.setEnabled(mRedoLines.size() > 0);
        onionButton.setImageLevel(onionOn ? 0 : 1);
        onionButton.setEnabled(currentNumber > 0);

        refreshToolbarOptions(hasLines);

        refreshColorButton();
    }

    /**
     * Offers copy and clear only when the current slide has lines, and paste only when the
     * clipboard holds lines, in the order copy, paste, clear. An empty slide with an empty
     * clipboard gives an empty menu.
     */
    private void refreshToolbarOptions(boolean hasLines) {
        ArrayList<String> values = new ArrayList<>();

        if (hasLines) {
            values.add(getString(R.string.copy_slide));
        }

        if (mCopyLines.size() > 0) {
            values.add(getString(R.string.paste_slide));
        }

        if (hasLines) {
            values.add(getString(R.string.clear_slide));
        }

        String[] arr = values.toArray(new String[0]);
        mToolbar.setSpinnerItems(arr);
    }

    /**
     * Builds new Line objects with the same points and width and the colour passed through
     * Utils.adjustAlpha with 0.25. They are only handed to drawLines and are never added to a
     * slide.
     */
    private ArrayList<Line> getOnionLines(List<Line> lines) {
        ArrayList<Line> grayLines = new ArrayList<>();

        for (Line line : lines) {
            String newColor = Utils.adjustAlpha(line.getColor(), .25f);
            Line newLine = new Line();
            newLine.setPoints(getDatabase(), line.points);
            newLine.setWidthPercent(line.getWidthPercent());
            newLine.setColor(newColor);
            grayLines.add(newLine);
        }

        return grayLines;
    }

    /**
     * Adds and saves a slide, points currentNumber at the new last index and rebuilds the adapter
     * list, so the placeholder moves one place on. The scroll that follows calls
     * onCurrentItemChanged with an index now inside the slide list, so no second slide is created.
     */
    private void newSlide() {
        Slide slide = new Slide();
        mProject.addSlide(getDatabase(), slide);
        DatabaseRepository.saveProject(getDatabase(), mProject);
        currentNumber = mProject.slides.size() - 1;
        mSlidesAdapter.setItems(getAdapterSlides());
        mDiscreteScrollView.smoothScrollToPosition(currentNumber);
    }

    // Keep the Spotlight in the manager. Callbacks will return to the activity
    private void checkAndShowIntro() {
        // Spotlight
        // Don't start spotlight if it isn't the first time seeing this view
        if (!hasSeenBasicSpotlight) {
            isSpotlightShown = true;
            SpotlightManager spotlightManager = new SpotlightManager(this, this);

            // Delayed by 500 ms and delivered on the main thread, where the target views are read
            // and the tour is started.
            addObservable(Single.just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        spotlightManager.addSpotlight(undoButton, R.string.undo, R.string.tap_this_to_undo_the_last_line_drawn);
                        spotlightManager.addSpotlight(redoButton, R.string.redo, R.string.tap_this_to_redo_the_last_line_drawn);
                        spotlightManager.addSpotlight(onionButton, R.string.layers, R.string.tap_this_to_show_a_layer_of_the_previous_slide);
                        spotlightManager.addSpotlight(colorBtnRoot, R.string.color_and_size, R.string.tap_this_to_change_line_color_and_width);
                        // The last child of the scroller is used as the target for the add-slide
                        // entry.
                        spotlightManager.addSpotlight(mDiscreteScrollView.getChildAt(mDiscreteScrollView.getChildCount() - 1), R.string.new_slide, R.string.tap_this_to_make_another_slide);
                        spotlightManager.addSpotlight(animateButton, R.string.animate, R.string.tap_this_to_view_your_beautiful_animation);
                        spotlightManager.start();

                        // The seen flag is set and stored right after the tour starts, so the tour
                        // runs once per install state kept by SpotlightUtils.
                        hasSeenBasicSpotlight = true;
                        SpotlightUtils.seenDraw(this);
                    }));
        }
    }

    /**
     * Called after each drawn line, so the copy/paste tour appears with the first stroke, but only
     * if it was never seen and no other tour is running.
     */
    private void checkAndShowCopyPasteIntro() {
        // Spotlight
        // Don't start spotlight if it isn't the first time seeing this view
        if (!hasSeenCopyPasteSpotlight && !isSpotlightShown) {
            isSpotlightShown = true;
            SpotlightManager spotlightManager = new SpotlightManager(this, this);

            addObservable(Single.just(1)
                    .delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        spotlightManager.addSpotlight(mToolbar.getSpinnerRoot(), R.string.more_options, R.string.in_this_menu_youll_find_copy_paste_clear);
                        spotlightManager.start();

                        hasSeenCopyPasteSpotlight = true;
                        SpotlightUtils.seenCopyPaste(this);
                    }));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a tour is running. Otherwise it first closes an open colour panel
        // and only then leaves the screen.
        if (!isSpotlightShown) {
            if (isColorViewShown) {
                toggleColorView();
            } else {
                super.onBackPressed();
            }
        }
    }

    // ------------------------------------------------------------------------
    // Callbacks
    // ------------------------------------------------------------------------

    // Called from spotlight
    @Override
    public void onSpotlightFinished() {
        isSpotlightShown = false;
    }

    @Override
    public void onLineDrawn(Line line, ArrayList<Point> points) {
        // Strokes that are null or have no points are ignored. A real stroke empties the redo
        // stack, since the undone lines no longer follow on from it.
        if (line != null && points != null && !points.isEmpty()) {
            clearRedoLines();
            mProject.slides.get(currentNumber).addLine(getDatabase(), line);
            mProject.setLastModifiedDate(new Date());
            // The points are attached after the line is added to the slide, and the project is
            // saved after both.
            line.setPoints(getDatabase(), points);

            DatabaseRepository.saveProject(getDatabase(), mProject);
            refreshActions();
            mSlidesAdapter.notifyItemChanged(currentNumber);

            checkAndShowCopyPasteIntro();
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // The redo stack belongs to the slide being left, so it is cleared to stop redo pasting
        // those lines into another slide.
        clearRedoLines();
        currentNumber = adapterPosition;
        // Reaching the placeholder position, which is one past the last slide, creates a new slide
        // before the page is drawn.
        if (currentNumber >= mProject.slides.size()) {
            newSlide();
        }
        refreshCurrentPage();
    }

    // OnItemEventListener<Slide> callbacks
    @Override
    public void onItemClick(Slide item) {
        // The null item is the add-slide placeholder from getAdapterSlides; a real slide is
        // scrolled to, which then triggers onCurrentItemChanged.
        if (item == null) {
            newSlide();
        } else {
            mDiscreteScrollView.smoothScrollToPosition(getSlidePosition(item));
        }
    }

    @Override
    public boolean onItemLongClick(Slide item) {
        return false;
    }

    // ColorBarListener callbacks
    @Override
    public void onColorChanged(int color) {
        // Saved as a hex string, which initFabricView parses on the next visit.
        mProject.setLastUsedColor(Utils.getColorHex(color));
        DatabaseRepository.saveProject(getDatabase(), mProject);
        mFabricView.setColor(color);
        refreshColorButton();
    }

    @Override
    public void onWidthChanged(int size) {
        // The width is saved with the project so initFabricView can restore it, then applied to
        // the pen and the colour button.
        mProject.setLastWidthUsed(size);
        DatabaseRepository.saveProject(getDatabase(), mProject);
        mFabricView.setSize(size);
        refreshColorButton();
    }
}
