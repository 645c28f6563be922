/*
 * Logs usage events to Crashlytics Answers: each public method hands a fixed event name to report,
 * which sends it as a custom event with no attributes.
 */
package com.garratia.drawnanimate;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Reports one named usage event for each action.
 */
public class FabricAnswersHelper {

    public static void reportProjectList() {
        report("Project List");
    }

    public static void reportCreateProject() {
        report("Create Project");
    }

    public static void reportOpenProject() {
        report("Open Project");
    }

    public static void reportDeleteProject() {
        report("Delete Project");
    }

    public static void reportProjectsAdClicked() {
        report("Projects Ad Clicked");
    }

    public static void reportProjectsAdShown() {
        report("Projects Ad Shown");
    }

    public static void reportDrawView() {
        report("Draw View");
    }

    public static void reportAnimateView() {
        report("Animate View");
    }

    public static void reportAnimateAdClicked() {
        report("Animate Ad Clicked");
    }

    public static void reportAnimateAdShown() {
        report("Animate Ad Shown");
    }

    public static void reportExportGIF() {
        report("Export GIF");
    }

    /**
     * The name string alone identifies the event, so renaming one makes later reports appear under
     * a different event from earlier ones.
     */
    private static void report(String name) {
        Answers.getInstance().logCustom(new CustomEvent(name));
    }
}
