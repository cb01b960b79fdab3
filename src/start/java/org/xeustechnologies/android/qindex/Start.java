/*
 * The start: runs the app under Robolectric, its host here, from the launcher activity that the
 * manifest declares, waits for the first-run install and prints what the main screen shows. Given
 * a query (-Dquery=...), it types it into the search box, presses Search and prints the count line
 * and the rows as the list shows them. README says how to run it; it is not one of the tests.
 */
package org.xeustechnologies.android.qindex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity main = launch().get();
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            search(main, query);
        }
        System.out.println(main.getTitle());
        System.out.println("[" + text(main, R.id.searchTxt) + "] [" + text(main, R.id.searchBtn) + "]");
        System.out.println(text(main, R.id.SearchResult));
        for (String row : rows(main)) {
            System.out.println(row);
        }
    }

    /**
     * Starts the manifest's launcher activity and waits for its first-run install to finish.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, intent).setup();
        waitForDialog();
        return controller;
    }

    /**
     * Types a query into the search box, presses Search and waits for the results.
     */
    public static void search(Activity main, String query) {
        ((TextView) main.findViewById(R.id.searchTxt)).setText(query);
        main.findViewById(R.id.searchBtn).performClick();
        waitForDialog();
    }

    /**
     * Runs the main looper until the latest dialog, if any, is closed.
     */
    public static void waitForDialog() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    /**
     * Runs the main looper until the condition holds, for 20 seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The rows of the results list as it shows them: reference, then text.
     */
    public static List<String> rows(Activity main) {
        ListView list = main.findViewById(R.id.List);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.QuranReferenceLbl) + " " + text(row, R.id.TransLbl));
        }
        return rows;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
