/*
 * Runs the app's launcher screen without a device and prints each screen's visible view tree to
 * standard output. main runs the nested Run class through JUnit so that the Robolectric runner
 * sets up the Android environment. It then exits with status 0 on success, or prints the failures
 * and exits with 1. Run.start points the app's report and theme URLs at servers started in this
 * process and resolves the launcher activity from the package manager. It builds and prints that
 * screen, then idles the main looper until the screen starts another activity or ten seconds pass,
 * and prints the second screen too.
 */
package com.security.antivrus.total.virus.cleaner.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.threatbook.ReportServer;
import example.cdn.ThemeServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: opens the launcher activity the manifest names under Robolectric, lets
 * it run until it hands on to the next screen, and prints what each screen shows.
 */
public class StartScreen {

    public static void main(String[] args) {
        // start is run through JUnit rather than called directly, because only the @RunWith runner
        // builds the Android classes and application that start relies on.
        Result result = new JUnitCore().run(Run.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        // Exit status 0 means the run passed and 1 that it failed, so a calling script can tell
        // them apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            // The stand-in report service runs in this process; the virus scan asks it.
            AppConfig.reportServiceUrl = ReportServer.start(new File("stubs/cn/threatbook/hashes.txt")).baseUrl();
            // So does the stand-in theme server; the lock-screen skins list its themes.
            AppConfig.themeListUrl = ThemeServer.start(new File("stubs/example/cdn/theme_lock")).listUrl();
            // The intent matches the manifest's MAIN/LAUNCHER entry, limited to this app's own
            // package so no other package's activity can come first.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            // Only the first match is used; if the manifest names none, get(0) throws and the run
            // fails with that error.
            Class<? extends Activity> first = Class.forName(found.get(0).activityInfo.name)
                    .asSubclass(Activity.class);
            // setup drives the activity through create, start, post-create, resume and visible, so
            // its views are inflated before they are printed.
            Activity screen = Robolectric.buildActivity(first, launch).setup().get();
            print(screen);

            Intent next = null;
            long start = System.currentTimeMillis();
            // Sleeping lets other threads and wall-clock checks advance, and idleMainLooper runs
            // main-looper tasks due in the next 200 ms; after 10,000 ms the loop stops with next
            // still null.
            while (next == null && System.currentTimeMillis() - start < 10000) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                // getNextStartedActivity removes the intent it returns, so each started screen is
                // taken only once.
                next = shadowOf(screen).getNextStartedActivity();
            }
            // With no hand-on inside the time limit, only the first screen is printed and the run
            // still counts as passed.
            if (next != null) {
                // The class comes from the intent's explicit component; an intent without one
                // throws here.
                Class<? extends Activity> second = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                print(Robolectric.buildActivity(second, next).setup().get());
            }
        }

        /**
         * Prints a header with the activity's simple class name and title, then walks the window's
         * whole view tree starting from the decor view.
         */
        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
            print(activity.getWindow().getDecorView(), "");
        }

        /**
         * Depth first, one line per visible view, with two more spaces of indent per level; a view
         * that is not VISIBLE is skipped along with all its children.
         */
        private static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            // NO_ID is -1, and ids that are not positive have no resource entry to look up;
            // generated positive ids still throw, and the catch below leaves those unnamed.
            if (view.getId() != View.NO_ID && view.getId() > 0) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception ignored) {
                    // an id without a name
                }
            }
            // Empty text is left out, so a TextView with no text prints only its class and id.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            // Children print in index order, which is also their drawing order.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
