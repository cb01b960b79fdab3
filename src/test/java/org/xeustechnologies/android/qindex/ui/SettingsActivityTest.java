/*
 * Robolectric tests that reach the settings screen through the main screen's options menu, change
 * one preference, and then check the effect on the main screen's searches, stored preferences and
 * files. open() and back() are used as a pair around each change: open() pauses the main screen
 * and takes the started settings activity, and back() pauses settings and resumes the main screen
 * before its results are read. The shared launch, search and wait helpers come from Start and
 * AppTest, and the served translation file is borrowed from TransDownloadActivityTest.
 */
package org.xeustechnologies.android.qindex.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.xeustechnologies.android.qindex.Start.*;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.widget.AutoCompleteTextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.xeustechnologies.android.qindex.AppTest;
import org.xeustechnologies.android.qindex.R;

public class SettingsActivityTest extends AppTest {

    /**
     * Opens Settings from the main screen's options menu, which pauses the main screen.
     */
    static ActivityController<SettingsActivity> open(ActivityController<? extends Activity> main) {
        // Menu item 3 is the Settings entry; clearingTheHistoryEmptiesTheDropDown clicks the same
        // item.
        shadowOf(main.get()).clickMenuItem(3);
        // Pausing the main screen before settings is created follows the lifecycle of one activity
        // covering another.
        main.pause();
        // Takes the activity the main screen has just started.
        // clearingTheHistoryEmptiesTheDropDown does this step by hand so it can keep the request
        // intent.
        return next(main.get(), SettingsActivity.class);
    }

    /**
     * Leaves Settings for the main screen.
     */
    static void back(ActivityController<SettingsActivity> settings, ActivityController<? extends Activity> main) {
        settings.pause();
        main.resume();
    }

    /**
     * performClick with the screen runs the preference's own click handling, as a user tap would,
     * so listeners and toasts fire.
     */
    static void click(SettingsActivity settings, Preference preference) {
        preference.performClick(settings.getPreferenceScreen());
    }

    @Test
    public void aChosenTranslationIsInstalledAndSearched() throws Exception {
        ActivityController<? extends Activity> main = launch();
        // Copying the file straight into the installed trans folder makes it selectable without
        // going through the download screen.
        Files.copy(TransDownloadActivityTest.SERVED.toPath(), installed("trans/en.transliteration").toPath());
        ActivityController<SettingsActivity> settings = open(main);
        ListPreference trans = (ListPreference) settings.get().findPreference("trans");
        // The list offers "default" first, then each installed translation by its file name.
        assertArrayEquals(new CharSequence[] {"default", "en.transliteration"}, trans.getEntries());
        trans.setValue("en.transliteration");
        // Choosing a value makes the app load that index behind a dialog, so the test waits before
        // leaving.
        waitForDialog();
        back(settings, main);
        // "alrrahmani" occurs only in the transliteration, and it matches 2 verses, the first
        // being 1:1.
        search(main.get(), "alrrahmani");
        assertEquals("Verses found: 2", text(main.get(), R.id.SearchResult));
        assertEquals("1:1 Bismi Allahi alrrahmani alrraheemi", rows(main.get()).get(0));
        // Switching back to "default" makes the same word find nothing, which shows that searches
        // follow the chosen index.
        settings = open(main);
        ((ListPreference) settings.get().findPreference("trans")).setValue("default");
        waitForDialog();
        back(settings, main);
        search(main.get(), "alrrahmani");
        assertEquals(0, rows(main.get()).size());
    }

    @Test
    public void aBrokenTranslationGivesWayToTheDefault() throws Exception {
        ActivityController<? extends Activity> main = launch();
        byte[] en = Files.readAllBytes(new File("src/main/res/raw/en").toPath());
        // Only the first half of the bundled English index is written, so the file cannot be
        // opened as a complete index.
        Files.write(installed("trans/en.broken").toPath(), Arrays.copyOf(en, en.length / 2));
        ActivityController<SettingsActivity> settings = open(main);
        ((ListPreference) settings.get().findPreference("trans")).setValue("en.broken");
        waitForDialog();
        // The stored "cur_trans" value has fallen back to "default" instead of keeping the broken
        // name.
        assertEquals("default", main.get().getSharedPreferences("QuranIndex", 0).getString("cur_trans", null));
        back(settings, main);
        // "refuge" still finds 2 verses, so the default translation is in use.
        search(main.get(), "refuge");
        assertEquals("Verses found: 2", text(main.get(), R.id.SearchResult));
    }

    @Test
    public void highlightWarnsAndMarksMatchedWords() throws Exception {
        ActivityController<? extends Activity> main = launch();
        ActivityController<SettingsActivity> settings = open(main);
        // One click switches highlighting on, which assumes it starts off, and the warning toast
        // follows.
        click(settings.get(), settings.get().findPreference("highlightKeywords"));
        assertEquals("Highlighting keywords makes searches slower", ShadowToast.getTextOfLatestToast());
        back(settings, main);
        search(main.get(), "refuge");
        // The matched word is what comes back as marked in the results.
        assertEquals("refuge", MainActivityTest.marked(main.get()));
    }

    @Test
    public void expandUsesTheFactorSetHere() throws Exception {
        ActivityController<? extends Activity> main = launch();
        ActivityController<SettingsActivity> settings = open(main);
        ((EditTextPreference) settings.get().findPreference("expandFactor")).setText("1");
        back(settings, main);
        search(main.get(), "113:3");
        // Runs the first result's context-menu entry at position 2, the expand action, on 113:3.
        contextMenu(main.get().findViewById(R.id.List), 0, 2);
        waitForDialog();
        assertEquals("113:2 113:3 113:4", MainActivityTest.refs(main.get(), null));
        // Written straight into preferences, with no pause and resume of the main screen. The
        // changed result shows the factor is read at every expand, and -1 gives all five verses of
        // surah 113.
        main.get().getSharedPreferences("QuranIndex", 0).edit().putString("expandFactor", "-1").commit();
        contextMenu(main.get().findViewById(R.id.List), 0, 2);
        waitForDialog();
        assertEquals("113:1 113:2 113:3 113:4 113:5", MainActivityTest.refs(main.get(), null));
    }

    @Test
    public void clearingTheHistoryEmptiesTheDropDown() throws Exception {
        ActivityController<? extends Activity> main = launch();
        ActivityController<SettingsActivity> settings = open(main);
        Preference clear = settings.get().findPreference("clearCache");
        // Before any search there is no history, so the clear entry starts disabled.
        assertFalse(clear.isEnabled());
        back(settings, main);
        search(main.get(), "refuge");
        // Opened by hand so that the request intent can be handed back with the result further
        // down.
        shadowOf(main.get()).clickMenuItem(3);
        IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        main.pause();
        settings = ActivityController.of(new SettingsActivity(), request.intent).setup();
        clear = settings.get().findPreference("clearCache");
        assertTrue(clear.isEnabled());
        click(settings.get(), clear);
        assertFalse(clear.isEnabled());
        // Clearing removes the search cache file as well as disabling the entry.
        assertFalse(main.get().getFileStreamPath("qindex.search.cache").exists());
        back(settings, main);
        // The main screen gets settings' result code for the original request, and its dropdown is
        // then empty.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(settings.get()).getResultCode(), null);
        assertEquals(0, ((AutoCompleteTextView) main.get().findViewById(R.id.searchTxt)).getAdapter().getCount());
    }

    @Test
    public void linksOpenTheirUrls() throws Exception {
        ActivityController<? extends Activity> main = launch();
        SettingsActivity settings = open(main).get();
        // The third top-level preference is the category of web links.
        PreferenceCategory web = (PreferenceCategory) settings.getPreferenceScreen().getPreference(2);
        click(settings, web.getPreference(0));
        // peek leaves the intent queued, so the next call reads the same one for its address.
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).peekNextStartedActivity().getAction());
        assertEquals("http://downloads.example/pub/files/android/qindex/", shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, web.getPreference(1));
        assertEquals("market://details?id=org.xeustechnologies.android.qindex", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
