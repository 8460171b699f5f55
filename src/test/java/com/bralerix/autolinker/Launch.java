/*
 * Starts the app the way a launcher would. It asks the package manager for the launch intent,
 * builds the named activity with that intent and lets the main looper run for three seconds. It
 * then prints the activity, its visible texts, the next activity it started and any dialog that is
 * showing. texts walks a view tree depth first and joins the non-empty text of visible TextViews
 * with " | ".
 */
package com.bralerix.autolinker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start here, where Robolectric stands in for a device: launches the manifest's launcher
 * activity with the launcher's intent, lets it run, and prints what is on screen.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName with asSubclass turns the component's class name into a buildable Activity
        // class; asSubclass throws ClassCastException if the class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Three seconds is longer than the 2000 ms splash delay that AppTest checks, so a delayed
        // start has happened before anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("Texts: " + texts(activity.getWindow().getDecorView(), new StringBuilder()));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started next: " + next.getComponent().getClassName());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog " + dialog.getClass().getSimpleName() + ": "
                    + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A view that is not VISIBLE cuts off its whole subtree, because its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between entries, e.g. texts "Title" then "OK" give "Title |
            // OK".
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
