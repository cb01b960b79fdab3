package org.xeustechnologies.android.qindex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.xeustechnologies.android.qindex.ui.MainActivity;
import org.xeustechnologies.android.qindex.ui.SettingsActivity;

/**
 * Each test starts the app as a new process would: one external storage folder for the whole run,
 * emptied first, and MainActivity's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static File storage;

    @Before
    public void newProcess() throws Exception {
        if (storage == null) {
            storage = Files.createTempDirectory("storage").toFile();
        }
        new SettingsActivity().delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        set("qiAdaptor", null);
        set("verses", new ArrayList<Verse>());
        set("searchQuery", "");
        set("sortDescending", false);
        set("transTextSize", 16);
        set("transRefTextSize", 12);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A file under the app's folder on external storage.
     */
    public static File installed(String path) {
        return new File(storage, "Android/data/org.xeustechnologies.android.qindex/files/" + path);
    }

    /**
     * Builds and starts the activity that the given one started last.
     */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Long-presses a row of a list and chooses an item of the context menu it opens.
     */
    public static void contextMenu(ListView list, int row, int item) {
        Start.waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
