/*
 * Starts an ImageSearchServer in the plain JVM, passes its address, the steps and the statuses
 * folder to a Robolectric run of Screen.show through system properties, and exits with that run's
 * outcome. Inside the run, show hands each step to take and then lets settle drain the looper and
 * move the current activity to any screen that was started or uncovered. The methods screen, find
 * and shown look at the showing dialog when there is one, and otherwise at the current activity.
 * The back list is a stack: settle pushes onto it when it follows a new activity and pops from it
 * when the current one finishes.
 */
package com.quasaren.statusdownloader.statussaver.createstatus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ImageSearchServer;
import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host, Robolectric: starts the image search stand-in on a folder of pictures,
 * puts copies of the files of a statuses folder, if one is named, where the messaging app keeps its
 * statuses, launches the manifest's launcher activity, takes the given steps, then writes the screen
 * it shows to target/screen.png and prints that screen's words.
 * Usage: Start PICTURES [STEPS [STATUSES]], STEPS separated by ';': "type:TEXT" types into the screen's first
 * text field, "id:NAME" taps the first view with that id, "back" presses back, any other step taps
 * the view that shows that word.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port, and the next line reads the real port back from
        // the server's address.
        HttpServer server = ImageSearchServer.start(0, new File(args[0]));
        System.setProperty("pixabay.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        // Robolectric loads the app's classes, this one too, anew: the steps reach them as a property.
        System.setProperty("start.steps", args.length > 1 ? args[1] : "");
        // An empty value means nothing is copied, because show checks the value after trimming it.
        System.setProperty("start.statuses", args.length > 2 ? args[2] : "");
        // Only this one test method runs, so every failure printed below comes from show.
        Result result = new JUnitCore().run(Request.method(Screen.class, "show"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop(0);
        // The exit code is 0 only when show passed, so a calling script can tell a failed step
        // from a good run. System.exit also ends the process whatever threads are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes draw produce real pixels for the PNG written at the end of show.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        /**
         * The activity that steps act on; settle replaces it as screens open and close.
         */
        Activity activity;
        /**
         * The activities covered by the current one, with the most recent last.
         */
        final List<Activity> back = new ArrayList<>();

        @Test
        public void show() throws Exception {
            // Registers MediaStoreProvider under the "media" authority for the whole run.
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            // A blank or all-space property skips the copy. Otherwise the folder's files are
            // copied into the statuses folder that ShowStatusActivity lists, under the run's
            // external storage.
            if (!System.getProperty("start.statuses").trim().isEmpty()) {
                FileUtils.copyDirectory(new File(System.getProperty("start.statuses").trim()),
                        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses"));
            }
            // Building MainActivity with the launch intent from the package manager gives it the
            // intent a real launch would carry.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // Splitting "a;;b" gives an empty middle step, which the blank check skips. Steps are
            // also trimmed, so "a; b" works too.
            for (String step : System.getProperty("start.steps").split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + step.trim());
                // Each step is settled before the next one, so a step can use a screen that the
                // step before it opened.
                take(step.trim());
                settle();
            }
            // Uses the dialog's view when a dialog shows, so the picture and the printed words
            // match what a step could tap.
            View root = screen();
            // The bitmap takes the root's laid-out size; a root with width or height 0 makes
            // Bitmap.createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws
            // FileNotFoundException. The quality value 100 has no effect on lossless PNG.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName() + " (target/screen.png)");
            // The words come in tree order, with each parent before its children.
            for (String word : words(root, new ArrayList<String>())) {
                System.out.println("  " + word);
            }
            // The toast may come from any earlier step, since ShadowToast keeps the latest one
            // shown during the run.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        /**
         * The type of the key decides how find matches: null matches any view, an Integer matches
         * an id, and a String matches shown words.
         */
        private void take(String step) {
            if (step.equals("back")) {
                // A showing dialog takes the back press first. Only when no dialog shows does the
                // activity get onBackPressed, which by default finishes it, so settle returns to
                // the activity below.
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    ShadowDialog.getLatestDialog().dismiss();
                } else {
                    activity.onBackPressed();
                }
            } else if (step.startsWith("type:")) {
                // The text after "type:" is used as it is, spaces included: "type:sun & sea" puts
                // "sun & sea" into the first visible EditText.
                shown(EditText.class, null).setText(step.substring("type:".length()));
            } else if (step.startsWith("id:")) {
                // getIdentifier returns 0 for an unknown name, and shown then throws unless some
                // view has id 0.
                int id = activity.getResources().getIdentifier(step.substring(3), "id", activity.getPackageName());
                shown(View.class, id).performClick();
            } else {
                // A step such as "Create status" taps the first view whose text or content
                // description is exactly that.
                shown(View.class, step).performClick();
            }
        }

        /**
         * Lets background work and the main looper run, then follows a newly started activity.
         */
        private void settle() throws InterruptedException {
            // Twenty rounds of 100 ms of looper time plus 100 ms of real time give about two
            // seconds of each. This lets work on other threads finish and lets the main looper run
            // what that work posts.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // This is a loop because the activity below may be finishing too. When the back list
            // is empty, the finished activity stays current.
            while (activity.isFinishing() && !back.isEmpty()) {
                activity = back.remove(back.size() - 1);
            }
            // Each call takes one started intent off the application's list; the recursive settle
            // call picks up any later ones.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    // Only classes that the run can load are built; an intent that names another
                    // app's class ends up in the catch.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    back.add(activity);
                    activity = Robolectric.buildActivity(type, next).setup().get();
                    // Settling the new screen right away follows any activity it starts in turn
                    // and runs its loading before the next step.
                    settle();
                } catch (ClassNotFoundException e) {
                    System.out.println("Started outside the app: " + next);
                }
            } else if (next != null) {
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("Started outside the app: " + next + " " + next.getExtras() + (inner == null ? "" : " " + inner.getExtras()));
            }
        }

        /**
         * The latest dialog counts only while it is showing; once it is dismissed, the activity's
         * view is used again.
         */
        private View screen() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
            return activity.getWindow().getDecorView();
        }

        /**
         * Throws IllegalArgumentException naming the key, which fails show and with it the whole
         * run.
         */
        private <T extends View> T shown(Class<T> type, Object key) {
            T view = find(screen(), type, key);
            if (view == null) {
                throw new IllegalArgumentException("Nothing on the screen shows " + key);
            }
            return view;
        }

        /**
         * The first shown view of the type whose id, or whose words, are the given key (any key
         * when it is null).
         */
        private static <T extends View> T find(View view, Class<T> type, Object key) {
            // A view that is invisible or gone hides its whole subtree, so nothing under it can
            // match.
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            // An Integer never equals a String, so an id key never matches a view's words, and a
            // word key never matches an id.
            if (type.isInstance(view) && (key == null || key.equals(view.getId()) || key.equals(word(view)))) {
                return type.cast(view);
            }
            // The search is depth first in child order: a parent is tested before its children,
            // and the first match ends the search.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    T found = find(((ViewGroup) view).getChildAt(i), type, key);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /**
         * A TextView's non-empty text wins over its content description. An empty EditText falls
         * back to its description, and a view with neither gives null.
         */
        private static String word(View view) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                return ((TextView) view).getText().toString();
            }
            return view.getContentDescription() == null ? null : view.getContentDescription().toString();
        }

        /**
         * Appends to the given list and returns that list, skipping invisible subtrees the same
         * way find does.
         */
        private static List<String> words(View view, List<String> words) {
            if (view.getVisibility() == View.VISIBLE) {
                if (word(view) != null) {
                    words.add(word(view));
                }
                if (view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        words(((ViewGroup) view).getChildAt(i), words);
                    }
                }
            }
            return words;
        }
    }
}
