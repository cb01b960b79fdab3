/*
 * Drives the whole app through MainActivity under Robolectric. It uses Start's helpers to launch,
 * search and wait out progress dialogs, and AppTest to give each test fresh storage and fresh
 * static state. Menu items are reached by position: 0 sort, 1 clear, 4 help, 5 about and 6 exit.
 * In the row context menu, item 0 opens the verse, 1 lists its surah, 2 widens the listed verses
 * and 3 copies the verse. A test may launch twice to see what survives a restart, since storage
 * and preferences persist within a test.
 */
package org.xeustechnologies.android.qindex.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.xeustechnologies.android.qindex.Start.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xeustechnologies.android.qindex.AppTest;
import org.xeustechnologies.android.qindex.R;
import org.xeustechnologies.android.qindex.Surahs;

public class MainActivityTest extends AppTest {

    /**
     * The references of the rows that a query lists, in the list's order.
     */
    static String refs(Activity main, String query) {
        // A null query reads the list as it stands. Each reference is the text before the first
        // space, because rows joins the reference and the translation with a space.
        if (query != null) {
            search(main, query);
        }
        List<String> refs = new ArrayList<String>();
        for (String row : rows(main)) {
            refs.add(row.substring(0, row.indexOf(' ')));
        }
        return String.join(" ", refs);
    }

    static float textSize(Activity main, int id) {
        ListView list = main.findViewById(R.id.List);
        // Builds row 0's view fresh from the adapter, so it shows the current sizes. There must be
        // at least one row.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getTextSize();
    }

    @Test
    public void firstRunInstallsBehindADialogOnce() throws Exception {
        Activity main = launch().get();
        // The shown-dialog count accumulates over the test. After the second launch it is still
        // one, because the install dialog appears only on the first run with this storage.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(installed("index/quran/segments.gen").exists());
        assertTrue(installed("index/trans/segments.gen").exists());
        assertEquals("An-Nas", Surahs.get(114).getName());
        assertEquals("1.0", main.getSharedPreferences("QuranIndex", 0).getString("app.version", null));
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wordsAreSearchedByButtonOrEnterButNotWhenBlank() throws Exception {
        Activity main = launch().get();
        search(main, "refuge");
        assertEquals("Verses found: 2", text(main, R.id.SearchResult));
        assertEquals(asList("113:1 Say: I seek refuge in the Lord of the Daybreak", "114:1 Say: I seek refuge in the Lord of mankind,"), rows(main));
        TextView box = main.findViewById(R.id.searchTxt);
        box.setText("witchcraft");
        // Pressing Enter in the box searches just as the button does.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForDialog();
        assertEquals("113:4", refs(main, null));
        // A blank query must open no progress dialog and leave the earlier results in place.
        int dialogs = ShadowDialog.getShownDialogs().size();
        search(main, "  ");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("113:4", refs(main, null));
    }

    @Test
    public void referencesListSurahsVersesAndRanges() throws Exception {
        Activity main = launch().get();
        assertEquals("112:1 112:2 112:3 112:4", refs(main, "112"));
        assertEquals("112:1 112:2 112:3 112:4 113:1 113:2 113:3 113:4 113:5 114:1 114:2 114:3 114:4 114:5 114:6", refs(main, "112-114"));
        assertEquals("1:5", refs(main, "1:5"));
        assertEquals("1:2 1:3 1:4 1:5", refs(main, "1:2-5"));
        // 114:4 is left out because its translation lacks "mankind", although it is in surah 114.
        assertEquals("114:1 114:2 114:3 114:5 114:6", refs(main, "114 mankind"));
    }

    @Test
    public void sortFlipsTheOrderAndOffersTheOther() throws Exception {
        Activity main = launch().get();
        // The menu is built and prepared by hand so its items can be read. Sort is disabled until
        // there are results, and its title then offers the order not in use.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.getItem(0).isEnabled());
        search(main, "1:2-4");
        main.onPrepareOptionsMenu(menu);
        assertEquals("Sort descending", menu.getItem(0).getTitle());
        shadowOf(main).clickMenuItem(0);
        assertEquals("1:4 1:3 1:2", refs(main, null));
        main.onPrepareOptionsMenu(menu);
        assertEquals("Sort ascending", menu.getItem(0).getTitle());
        shadowOf(main).clickMenuItem(0);
        assertEquals("1:2 1:3 1:4", refs(main, null));
    }

    @Test
    public void clearEmptiesResultsCountAndBox() throws Exception {
        Activity main = launch().get();
        search(main, "112");
        shadowOf(main).clickMenuItem(1);
        assertEquals(0, rows(main).size());
        assertEquals("", text(main, R.id.SearchResult));
        assertEquals("", text(main, R.id.searchTxt));
    }

    @Test
    public void zoomGrowsAndShrinksRowsWithinBounds() throws Exception {
        Activity main = launch().get();
        search(main, "112");
        // Twelve clicks each way end at 36/32 and then back at 16/12. The 16/12 are the starting
        // sizes AppTest sets, so both zoom directions stop at bounds.
        for (int i = 0; i < 12; i++) {
            main.findViewById(R.id.zoomInImg).performClick();
        }
        assertEquals(36, textSize(main, R.id.TransLbl), 0);
        assertEquals(32, textSize(main, R.id.QuranReferenceLbl), 0);
        for (int i = 0; i < 12; i++) {
            main.findViewById(R.id.zoomOutImg).performClick();
        }
        assertEquals(16, textSize(main, R.id.TransLbl), 0);
        assertEquals(12, textSize(main, R.id.QuranReferenceLbl), 0);
    }

    @Test
    public void queriesAreOfferedAgainAfterARestart() throws Exception {
        // The query typed on the first launch must appear in the second launch's suggestion
        // adapter.
        search(launch().get(), "refuge");
        Activity main = launch().get();
        ListAdapter offered = ((AutoCompleteTextView) main.findViewById(R.id.searchTxt)).getAdapter();
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < offered.getCount(); i++) {
            items.add(offered.getItem(i));
        }
        assertTrue(items.contains("refuge"));
    }

    @Test
    public void highlightedRowsOpenAsVerseWithArabicAndPlainTranslation() throws Exception {
        // The preference is committed before launch, so MainActivity reads highlighting as on when
        // it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("QuranIndex", 0).edit().putBoolean("highlightKeywords", true).commit();
        Activity main = launch().get();
        search(main, "worship");
        assertEquals("worship", marked(main));
        contextMenu(main.findViewById(R.id.List), 0, 0);
        Activity verse = next(main, VerseActivity.class).get();
        assertEquals("[1:5] Al-Fatihah (The Opener)\nMeccan - 7 Verses, 1 Ruku(s)", text(verse, R.id.vDialogTitle));
        // The verse text has two parts separated by a blank line: the Arabic, checked by character
        // ranges and not by exact text, then the translation without the highlight marks.
        String[] body = text(verse, R.id.vQDialogText).split("\n\n");
        assertTrue(body[0].chars().anyMatch(c -> c >= 0xFE70) && body[0].chars().noneMatch(c -> c >= 0x0621 && c <= 0x064A));
        assertEquals("Thee (alone) we worship; Thee (alone) we ask for help.\n", body[1]);
        // In the verse screen, zooming in changes the text size of the whole body.
        verse.findViewById(R.id.zoomInImg).performClick();
        assertEquals(18, ((TextView) verse.findViewById(R.id.vQDialogText)).getTextSize(), 0);
    }

    /**
     * The words that the first row marks.
     */
    public static String marked(Activity main) {
        // Joins, with no separators, the text under each StyleSpan in row 0's translation. The
        // label must hold Spanned text, which the test expects when highlighting is on.
        ListView list = main.findViewById(R.id.List);
        Spanned text = (Spanned) ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TransLbl)).getText();
        StringBuilder words = new StringBuilder();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            words.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return words.toString();
    }

    @Test
    public void contextMenuExpandsOpensSurahAndCopies() throws Exception {
        Activity main = launch().get();
        ListView list = main.findViewById(R.id.List);
        search(main, "1:5");
        // Widening from 1:5 lists 1:2 to 1:7. Row 0 is then 1:2, whose surah item lists all of
        // surah 1, and copying row 0 then copies 1:1.
        contextMenu(list, 0, 2);
        waitForDialog();
        assertEquals("1:2 1:3 1:4 1:5 1:6 1:7", refs(main, null));
        contextMenu(list, 0, 1);
        waitForDialog();
        assertEquals("1:1 1:2 1:3 1:4 1:5 1:6 1:7", refs(main, null));
        contextMenu(list, 0, 3);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Holy Quran [1:1]\nIn the name of Allah, the Beneficent, the Merciful.", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Verse copied to the clipboard", ShadowToast.getTextOfLatestToast());
        // A plain tap on a row only shows a hint toast.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("Long-press an entry for its options", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsItsTextWithZoom() throws Exception {
        Activity main = launch().get();
        shadowOf(main).clickMenuItem(4);
        Activity help = next(main, HelpActivity.class).get();
        TextView text = help.findViewById(R.id.helpTxt);
        assertTrue(text.getText().toString().contains("112-114: surahs 112 to 114"));
        assertTrue(text.getText().toString().contains("verses whose translation holds them"));
        // One zoom-in followed by two zoom-outs must end at 16.
        help.findViewById(R.id.zoomInImg).performClick();
        assertEquals(18, text.getTextSize(), 0);
        help.findViewById(R.id.zoomOutImg).performClick();
        help.findViewById(R.id.zoomOutImg).performClick();
        assertEquals(16, text.getTextSize(), 0);
    }

    @Test
    public void aboutShowsItsTextUntilOk() throws Exception {
        Activity main = launch().get();
        shadowOf(main).clickMenuItem(5);
        // The about dialog's view is a single TextView holding the about string.
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.ABOUT_MESSAGE), ((TextView) shadowOf(about).getView()).getText().toString());
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is run so the click on OK takes effect before the dialog is checked.
        waitForDialog();
        assertFalse(about.isShowing());
    }

    @Test
    public void exitFinishes() throws Exception {
        Activity main = launch().get();
        shadowOf(main).clickMenuItem(6);
        assertTrue(main.isFinishing());
    }
}
