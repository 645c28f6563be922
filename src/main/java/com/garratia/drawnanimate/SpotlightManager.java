/*
 * Steps are queued with addSpotlight and used up in order. start lays a full-size dark overlay
 * over the activity's content view and shows the first step. Each tap on the overlay calls
 * showNext, which clears the overlay, takes the next step off the front of the list, and draws a
 * yellow frame over its target with the texts in the other half of the screen. Targets are
 * measured when their step shows, so they must be laid out by then.
 */
package com.garratia.drawnanimate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratia.drawnanimate.callbacks.SpotlightCallback;
import com.garratia.drawnanimate.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A guided tour over an activity: each step marks one view and shows its title and description.
 * A tap moves to the next step; after the last the overlay goes and the callback runs.
 */
public class SpotlightManager {

    private final Activity mActivity;
    private final SpotlightCallback mCallback;
    /**
     * Used as a queue: showNext removes index 0, so steps show in the order they were added and
     * each shows once.
     */
    private final List<Step> mSteps = new ArrayList<>();
    private FrameLayout mOverlay;

    private static class Step {
        final View target;
        final int titleRes;
        final int descriptionRes;

        Step(View target, int titleRes, int descriptionRes) {
            this.target = target;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
        }
    }

    public SpotlightManager(Activity activity, SpotlightCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void addSpotlight(View target, int titleRes, int descriptionRes) {
        mSteps.add(new Step(target, titleRes, descriptionRes));
    }

    public void start() {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        mOverlay = new FrameLayout(mActivity);
        // Alpha 0xCC is 204 of 255, about 80% opaque, so the screen stays dimly visible beneath.
        mOverlay.setBackgroundColor(0xCC000000);
        // Being clickable, the overlay takes every tap for itself, so the views under it get none
        // and each tap advances the tour.
        mOverlay.setClickable(true);
        mOverlay.setOnClickListener(view -> showNext());
        content.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Shows the first step at once; if no steps were added, the overlay is removed again
        // straight away and the callback runs.
        showNext();
    }

    private void showNext() {
        mOverlay.removeAllViews();
        if (mSteps.isEmpty()) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
            mCallback.onSpotlightFinished();
            return;
        }
        Step step = mSteps.remove(0);
        int padding = DisplayUtils.convertDpToPixels(mActivity, 16);
        boolean targetInTopHalf = true;

        if (step.target != null) {
            int[] targetLocation = new int[2];
            int[] overlayLocation = new int[2];
            // Both positions are window coordinates, and subtracting the content view's origin
            // gives the offset inside the overlay, which fills it. For example, a target at y=300
            // with content at y=80 gets a top margin of 220.
            step.target.getLocationInWindow(targetLocation);
            ((View) mOverlay.getParent()).getLocationInWindow(overlayLocation);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(DisplayUtils.convertDpToPixels(mActivity, 3), Color.YELLOW);
            View marker = new View(mActivity);
            marker.setBackground(frame);
            // The marker copies the target's current size; a target not yet laid out has size 0
            // and gets no visible frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(step.target.getWidth(), step.target.getHeight());
            params.leftMargin = targetLocation[0] - overlayLocation[0];
            params.topMargin = targetLocation[1] - overlayLocation[1];
            mOverlay.addView(marker, params);
            // Compares the target's vertical centre with half the screen height: top 220 and
            // height 100 give 270, below 960 on a 1920-pixel screen, so the texts go at the
            // bottom. With no target they also go at the bottom.
            targetInTopHalf = params.topMargin + step.target.getHeight() / 2 < DisplayUtils.getScreenHeight(mActivity) / 2;
        }

        LinearLayout texts = new LinearLayout(mActivity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // The top and bottom padding of 8 × 16 dp keeps the texts well away from the screen edge
        // they sit against.
        texts.setPadding(padding, padding * 8, padding, padding * 8);
        TextView title = new TextView(mActivity);
        title.setText(step.titleRes);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        TextView description = new TextView(mActivity);
        description.setText(step.descriptionRes);
        description.setTextColor(Color.WHITE);
        description.setTextSize(16);
        texts.addView(title);
        texts.addView(description);
        mOverlay.addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, targetInTopHalf ? Gravity.BOTTOM : Gravity.TOP));
    }
}
