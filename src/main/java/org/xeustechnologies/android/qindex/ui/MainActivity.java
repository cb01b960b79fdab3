/*
 * Main search screen for a Quran index: on first run or after a version change it unpacks bundled
 * Lucene indexes to external storage, then runs user queries against the translation index on a
 * worker thread and shows the matching verses in a list. Search text, results, sort order and text
 * sizes live in static fields, so they survive the activity being recreated, and the shared
 * adapter is built only once. Results get back to the UI thread through a Handler message that
 * calls updateView. A long press on a row opens a context menu that shows, copies or widens the
 * search around a verse. Both searchers are opened in onResume and closed in onPause.
 */
package org.xeustechnologies.android.qindex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipInputStream;

import org.calnevel.lucene.LuceneHelper;
import org.xeustechnologies.android.qindex.QiConstants;
import org.xeustechnologies.android.qindex.QiUtils;
import org.xeustechnologies.android.qindex.QuranSearcher;
import org.xeustechnologies.android.qindex.R;
import org.xeustechnologies.android.qindex.Surah;
import org.xeustechnologies.android.qindex.Surahs;
import org.xeustechnologies.android.qindex.Verse;
import org.xeustechnologies.android.qindex.ZipUtils;

public class MainActivity extends Activity {
    private final static int INSTALL_DIALOG_ID = 2;
    private final static int SEARCH_DIALOG_ID = 1;
    private final static int CONTEXT_MENU_ID = 4;
    private final static int ABOUT_DIALOG_ID = 3;
    private final static int SETTINGS_REQUEST = 1;
    /**
     * Everything installed lives under this directory on external storage; the three files below
     * are subfolders of it.
     */
    private final static File installDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + QiConstants.INSTALL_DIR);
    private final static File trans = new File(installDir, QiConstants.INSTALL_TRANS_DIR);
    private final static File transIndex = new File(installDir, QiConstants.INSTALL_INDEX_TRANS_DIR);
    private final static File quranIndex = new File(installDir, QiConstants.INSTALL_INDEX_QURAN_DIR);
    /**
     * Static, so the same searcher objects are shared by every instance of this activity within
     * the process.
     */
    private static QuranSearcher translationSearcher = new QuranSearcher(transIndex);
    private static QuranSearcher quranSearcher = new QuranSearcher(quranIndex);
    /**
     * Created by the first onCreate and reused afterwards, so rows already shown stay in the list
     * when the activity is rebuilt.
     */
    private static QuranIndexAdaptor qiAdaptor = null;
    private static List<Verse> verses = new ArrayList<Verse>();
    private static String searchQuery = "";
    private static boolean sortDescending = false;
    private static int transTextSize = QiConstants.DEFAULT_TRANS_TEXT_SIZE;
    private static int transRefTextSize = QiConstants.DEFAULT_TRANS_REF_TEXT_SIZE;
    private ListView lv;
    private AutoCompleteTextView searchTxt;
    private TextView resultTxt;
    private ArrayAdapter<String> queryAdaptor = null;
    private final Set<String> cachedQueries = new HashSet<String>();
    private int verseIndex;
    /**
     * The Handler is built while the activity is constructed on the main thread, so messages sent
     * from worker threads run updateView there; only arg1 == 1 triggers it.
     */
    private final Handler callback = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    if (msg.arg1 == 1) {
		updateView();
	    }
	}
    };

    public void onCreateContextMenu(ContextMenu menu, View v,
	    ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.main_context_menu, menu);
    }

    /**
     * Stores the long-pressed row position in verseIndex and dispatches on the chosen item; ids
     * this menu does not know go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
	boolean selected = true;
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	verseIndex = info.position;
	Verse v = qiAdaptor.getItem(verseIndex);
	switch (item.getItemId()) {
	case R.id.open_verse:
	    openVerse(v);
	    break;
	case R.id.open_surah:
	    openSurah(v);
	    break;
	case R.id.expand:
	    expandContext(v);
	    break;
	case R.id.copy_verse:
	    copyVerse(v);
	    break;
	default:
	    selected = super.onContextItemSelected(item);
	}
	return selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	// Only the first creation makes the adapter; later creations reuse it with its current
	// contents.
	if (qiAdaptor == null) {
	    qiAdaptor = new QuranIndexAdaptor(this, R.layout.verse_row, new ArrayList<Verse>());
	}
	// Loads the saved query history from the private cache file to feed the autocomplete
	// drop-down.
	queryAdaptor = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, loadQueries());
	lv = (ListView) findViewById(R.id.List);
	lv.setAdapter(qiAdaptor);
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
		Toast.makeText(MainActivity.this, R.string.long_press_message, Toast.LENGTH_SHORT).show();
	    }
	});
	registerForContextMenu(lv);

	searchTxt = (AutoCompleteTextView) findViewById(R.id.searchTxt);
	searchTxt.setText(searchQuery);
	searchTxt.setAdapter(queryAdaptor);
	searchTxt.setOnKeyListener(new OnKeyListener() {
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only a key-down Enter with non-blank text starts a search and consumes the event; any
		// other key returns false so the text field handles it normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
		    if (keyCode == KeyEvent.KEYCODE_ENTER) {
			searchQuery = searchTxt.getText() + "";
			if (!searchQuery.trim().equals("")) {
			    doSearch();
			    return true;
			}
		    }
		}
		return false;
	    }
	});

	Button searchBtn = (Button) findViewById(R.id.searchBtn);
	searchBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		searchQuery = searchTxt.getText() + "";
		if (!searchQuery.trim().equals("")) {
		    doSearch();
		}
	    }
	});

	resultTxt = (TextView) findViewById(R.id.SearchResult);
	// Restores the result count after recreation, since verses is static and may already hold
	// results.
	if (verses.size() > 0) {
	    resultTxt.setText("Verses found: " + verses.size());
	}

	// Zoom In Control
	ImageView zoomIn = (ImageView) findViewById(R.id.zoomInImg);
	zoomIn.setAlpha(170);
	zoomIn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// Sizes grow by 2 in lockstep; from 16/12, ten taps reach 36/32, after which the check
		// fails and further taps do nothing.
		if (transTextSize < QiConstants.MAX_TRANS_TEXT_SIZE && transRefTextSize < QiConstants.MAX_TRANS_REF_TEXT_SIZE) {
		    transTextSize = transTextSize + QiConstants.TEXT_ZOOM_FACTOR;
		    transRefTextSize = transRefTextSize + QiConstants.TEXT_ZOOM_FACTOR;
		    updateView();
		}
	    }
	});

	// Zoom Out Control
	ImageView zoomOut = (ImageView) findViewById(R.id.zoomOutImg);
	zoomOut.setAlpha(170);
	zoomOut.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		// Shrinking stops at the starting sizes of 16 and 12.
		if (transTextSize > QiConstants.DEFAULT_TRANS_TEXT_SIZE && transRefTextSize > QiConstants.DEFAULT_TRANS_REF_TEXT_SIZE) {
		    transTextSize = transTextSize - QiConstants.TEXT_ZOOM_FACTOR;
		    transRefTextSize = transRefTextSize - QiConstants.TEXT_ZOOM_FACTOR;
		    updateView();
		}
	    }
	});

	quranSearcher.setAnalyzer(LuceneHelper.getAnalyzer("ar"));
	// Runs on every creation; install itself decides whether unpacking is needed.
	install(INSTALL_DIALOG_ID);
    }

    /**
     * Surah metadata is loaded once per process from a raw resource; a failure there is only
     * printed. Unpacking happens when the stored app.version differs from the current one or when
     * either index folder is missing or empty.
     */
    public void install(final int dialogId) {
	final SharedPreferences sp = getSharedPreferences(QiConstants.PREF_NAME, MODE_PRIVATE);
	try {
	    if (Surahs.isEmpty()) {
		Surahs.loadSurahs(getResources().openRawResource(R.raw.surahs));
	    }
	} catch (Exception e1) {
	    e1.printStackTrace();
	}
	if (!sp.getString(QiConstants.APP_VERSION, "").equals(QiUtils.getVersion(this)) || !transIndex.exists() || transIndex.list() == null || !(transIndex.list().length > 0) || !quranIndex.exists() || quranIndex.list() == null || !(quranIndex.list().length > 0)) {
	    showDialog(dialogId);
	    // Unzips both bundled indexes off the UI thread, opens the searchers, then records the
	    // version so the next start skips this step. A failing step closes the dialog and says so.
	    new Thread(new Runnable() {
		public void run() {
		    // One unpacking at a time: an instance recreated meanwhile waits for the running one.
		    synchronized (MainActivity.class) {
			try {
			    installDir.mkdirs();
			    trans.mkdir();
			    // extract quran index
			    ZipUtils.unzip(new ZipInputStream(getResources().openRawResource(R.raw.quran)), quranIndex);
			    // extract en index
			    ZipUtils.unzip(new ZipInputStream(getResources().openRawResource(R.raw.en)), transIndex);
			    quranSearcher.open();
			    translationSearcher.open();
			    // Resets both translation keys to "default", which onResume maps to the English
			    // analyzer.
			    sp.edit().putString(QiConstants.PREF_KEY_TRANS, QiConstants.PREF_TRANS_DEFVAL).putString(QiConstants.PREF_KEY_CUR_TRANS, QiConstants.PREF_TRANS_DEFVAL).putString(QiConstants.APP_VERSION, QiUtils.getVersion(MainActivity.this)).commit();
			    dismissDialog(dialogId);
			} catch (Exception e) {
			    e.printStackTrace();
			    runOnUiThread(new Runnable() {
				public void run() {
				    removeDialog(dialogId);
				    Toast.makeText(MainActivity.this, "Installing the indexes failed", Toast.LENGTH_LONG).show();
				}
			    });
			}
		    }
		}
	    }).start();
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Settings are read again on every resume, so changes made in SettingsActivity take effect on
	// return.
	boolean highlight = getSharedPreferences(QiConstants.PREF_NAME, MODE_PRIVATE).getBoolean(QiConstants.PREF_KEY_HIGHLIGHT, false);
	String trans = getSharedPreferences(QiConstants.PREF_NAME, MODE_PRIVATE).getString(QiConstants.PREF_KEY_CUR_TRANS, null);

	try {
	    quranSearcher.open();
	    translationSearcher.open();
	} catch (IOException e) {
	    e.printStackTrace();
	}

	translationSearcher.setHighlight(highlight);
	quranSearcher.setHighlight(highlight);
	// A non-default cur_trans passes its first two characters to getAnalyzer; null or "default"
	// uses "en".
	translationSearcher.setAnalyzer(LuceneHelper.getAnalyzer(trans != null && !trans.equals(QiConstants.PREF_TRANS_DEFVAL) ? trans.substring(0, 2) : "en"));
    }

    @Override
    protected void onPause() {
	try {
	    // Releases both indexes while the activity is not visible, after a search that is still
	    // running; onResume opens them again.
	    translationSearcher.close();
	    quranSearcher.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	super.onPause();
    }

    /**
     * Adds non-blank queries to the history, starts the background search, then hides the soft
     * keyboard.
     */
    private void doSearch() {
	if (searchQuery != null && !searchQuery.trim().equals("")) {
	    saveQuery(searchQuery);
	}
	updateAdaptor();
	InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	in.hideSoftInputFromWindow(searchTxt.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	if (requestCode == SETTINGS_REQUEST) {
	    // Result code 1 from settings empties the in-memory history and attaches an empty adapter.
	    // The history file is not changed here.
	    if (resultCode == 1) {
		cachedQueries.clear();
		queryAdaptor = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
		searchTxt.setAdapter(queryAdaptor);
	    }
	}
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
	Dialog dialog;
	switch (id) {
	case INSTALL_DIALOG_ID:
	    ProgressDialog loadingDialog = new ProgressDialog(this);
	    loadingDialog.setIndeterminate(true);
	    loadingDialog.setCancelable(true);
	    loadingDialog.setMessage(getResources().getString(R.string.installing));
	    dialog = loadingDialog;
	    break;
	case SEARCH_DIALOG_ID:
	    ProgressDialog searchDialog = new ProgressDialog(this);
	    dialog = searchDialog;
	    searchDialog.setIndeterminate(true);
	    searchDialog.setCancelable(true);
	    searchDialog.setMessage(getResources().getString(R.string.searching));
	    break;
	case ABOUT_DIALOG_ID:
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.about);
	    View v = LayoutInflater.from(this).inflate(R.layout.about, null);
	    builder.setView(v);
	    builder.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		    dismissDialog(ABOUT_DIALOG_ID);
		}
	    });
	    dialog = builder.create();
	    break;
	default:
	    dialog = super.onCreateDialog(id);
	}
	return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Menu item ids 0 to 6 are the cases handled in onOptionsItemSelected.
	menu.add(0, 0, 0, R.string.sort_asc).setIcon(R.drawable.list);
	menu.add(0, 1, 0, R.string.clear).setIcon(R.drawable.delete);
	menu.add(0, 2, 0, R.string.trans_downloads).setIcon(R.drawable.download);
	menu.add(0, 3, 0, R.string.settings).setIcon(R.drawable.settings);
	menu.add(0, 4, 0, R.string.help).setIcon(R.drawable.help);
	menu.add(0, 5, 0, R.string.about).setIcon(R.drawable.info);
	menu.add(0, 6, 0, R.string.exit).setIcon(R.drawable.logout);
	return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	// Sorting is disabled while the list is empty; otherwise the title offers the opposite of the
	// current order.
	if (qiAdaptor.getCount() == 0) {
	    menu.getItem(0).setEnabled(false);
	} else {
	    menu.getItem(0).setEnabled(true);
	    menu.getItem(0).setTitle(sortDescending ? R.string.sort_asc : R.string.sort_desc);
	}
	return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	// Flips the order and redraws; updateView does the actual sort.
	case 0:
	    if (sortDescending) {
		sortDescending = false;
	    } else {
		sortDescending = true;
	    }
	    updateView();
	    break;
	case 1:
	    // Clearing only empties the static results and query; updateView then clears the adapter
	    // and the count text.
	    verses.clear();
	    searchQuery = "";
	    searchTxt.setText("");
	    updateView();
	    break;
	case 2:
	    showTransDownloadActivity();
	    break;
	case 3:
	    showSettingsActivity();
	    break;
	case 4:
	    showHelp();
	    break;
	case 5:
	    showDialog(ABOUT_DIALOG_ID);
	    break;
	// Covers the Exit item (id 6) and any other id.
	default:
	    finish();
	}
	return true;
    }

    private void showHelp() {
	Intent i = new Intent(this, HelpActivity.class);
	startActivity(i);
    }

    private void openVerse(Verse v) {
	// Builds the header text from surah metadata looked up by number, fetches the Arabic text, and
	// passes both to VerseActivity with the verse's translation.
	Surah s = Surahs.get(Integer.parseInt(v.getSurahNumber()));
	Bundle b = new Bundle();
	b.putString(QiConstants.VERSE_REF, "[" + v.getSurahNumber() + ":" + v.getVerseNumber() + "] " + s.getName() + " (" + s.getTranslation() + ")\n" + s.getType() + " - " + s.getVerseCount() + " Verses, " + s.getRukuCount() + " Ruku(s)");
	try {
	    // The Arabic text comes from searching the Quran index for "surah:verse" and taking the
	    // translation field of the first hit. If this fails, verse_arabic is simply left out of
	    // the bundle.
	    b.putString(QiConstants.VERSE_ARABIC, quranSearcher.search(v.getSurahNumber() + ":" + v.getVerseNumber()).get(0).getTranslation());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	b.putString(QiConstants.VERSE_DETAIL, v.getTranslation());
	Intent intent = new Intent(getBaseContext(), VerseActivity.class);
	intent.putExtras(b);
	startActivity(intent);
    }

    private void copyVerse(Verse v) {
	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), "Holy Quran [" + v.getSurahNumber() + ":" + v.getVerseNumber() + "]\n" + v.getTranslation());
	clipboard.setPrimaryClip(clip);
	Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
    }

    private void openSurah(Verse v) {
	// The bare surah number is used as the query, which lists that surah's verses.
	searchQuery = v.getSurahNumber();
	doSearch();
    }

    private void expandContext(Verse v) {
	// expandFactor is a string preference, default "3". Negative values become 3 and values above
	// 10 are capped at 10.
	String store = getSharedPreferences(QiConstants.PREF_NAME, MODE_PRIVATE).getString(QiConstants.PREF_KEY_EXPAND_FACTOR, "3");
	int expandFactor = Integer.parseInt(store), verse, surah;
	if (expandFactor < 0) {
	    expandFactor = QiConstants.MIN_EXPAND_FACTOR;
	} else if (expandFactor > QiConstants.MAX_EXPAND_FACTOR) {
	    expandFactor = QiConstants.MAX_EXPAND_FACTOR;
	}
	verse = Integer.parseInt(v.getVerseNumber());
	surah = Integer.parseInt(v.getSurahNumber());
	// Builds a range query around the verse, clamped to the surah's verse count. Example: verse 5,
	// factor 3, surah of 7 verses gives start 5-3=2 and end min(8,7)=7, so "surah:2-7". A negative
	// start becomes 1.
	searchQuery = surah + ":" + (((verse - expandFactor) < 0) ? 1 : (verse - expandFactor)) + "-" + ((verse + expandFactor) > Surahs.get(surah).getVerseCount() ? Surahs.get(surah).getVerseCount() : (verse + expandFactor));
	doSearch();
    }

    private void showSettingsActivity() {
	Intent i = new Intent(this, SettingsActivity.class);
	startActivityForResult(i, SETTINGS_REQUEST);
    }

    private void showTransDownloadActivity() {
	Intent i = new Intent(this, TransDownloadActivity.class);
	startActivity(i);
    }

    /**
     * cachedQueries is checked first, so a query is written to the file and added to the drop-down
     * only once per run. Each entry is appended after a newline.
     */
    private void saveQuery(final String query) {
	if (!cachedQueries.contains(query)) {
	    BufferedWriter writer = null;
	    try {
		writer = new BufferedWriter(new OutputStreamWriter(openFileOutput(QiConstants.SEARCH_CACHE_FILE, Context.MODE_APPEND)));
		writer.append("\n" + query);
		queryAdaptor.add(query);
		cachedQueries.add(query);
	    } catch (FileNotFoundException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    } finally {
		if (writer != null) {
		    try {
			writer.close();
		    } catch (IOException e) {
		    }
		}
	    }
	}
    }

    private String[] loadQueries() {
	BufferedReader reader = null;
	try {
	    // On first run the file does not exist; the exception is printed and an empty array is
	    // returned.
	    reader = new BufferedReader(new InputStreamReader(openFileInput(QiConstants.SEARCH_CACHE_FILE)));
	    String line;
	    while ((line = reader.readLine()) != null) {
		cachedQueries.add(line);
	    }
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    if (reader != null) {
		try {
		    reader.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	// The set removes duplicate lines read from the file.
	return cachedQueries.toArray(new String[cachedQueries.size()]);
    }

    /**
     * The search runs on a worker thread using the trimmed static query. If it throws, verses is
     * emptied, so no earlier results stand for this query; the view is refreshed and the dialog
     * dismissed either way.
     */
    private void updateAdaptor() {
	showDialog(SEARCH_DIALOG_ID);
	new Thread(new Runnable() {
	    public void run() {
		try {
		    verses = translationSearcher.search(searchQuery.trim());
		} catch (Exception e) {
		    e.printStackTrace();
		    verses = new ArrayList<Verse>();
		}
		sendUpdateViewMessage(1);
		dismissDialog(SEARCH_DIALOG_ID);
	    }
	}).start();
    }

    /**
     * Sent from the worker thread; arg1 is the code the callback Handler checks.
     */
    private void sendUpdateViewMessage(int id) {
	Message m = new Message();
	m.arg1 = id;
	callback.sendMessage(m);
    }

    /**
     * Sorts the static list in place, then copies it into the adapter, so the adapter's list and
     * verses stay separate lists. The count label is blanked when there are no results.
     */
    private void updateView() {
	QiUtils.sortVerses(verses, sortDescending);
	qiAdaptor.notifyDataSetChanged();
	qiAdaptor.clear();
	qiAdaptor.addAll(verses);
	lv.refreshDrawableState();
	if (verses.size() > 0) {
	    resultTxt.setText("Verses found: " + verses.size());
	} else {
	    resultTxt.setText("");
	}
    }

    public void onAttachedToWindow() {
	super.onAttachedToWindow();
	// Asks for a 32-bit window format when the activity window is attached.
	getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
	try {
	    // dismissDialog throws when that dialog was never shown, so the exception is ignored;
	    // dismissing here keeps the progress dialog out of the saved state.
	    dismissDialog(SEARCH_DIALOG_ID);
	} catch (Exception e) {
	}
	super.onSaveInstanceState(outState);
    }

    /**
     * Row adapter for verses that also tracks one optionally selected row.
     */
    class QuranIndexAdaptor extends ArrayAdapter<Verse> {
	/**
	 * The same list instance handed to ArrayAdapter, so getView reads exactly the rows that add
	 * and clear change.
	 */
	private final List<Verse> verses;
	/**
	 * Position of the selected row, or -1 when none is selected.
	 */
	private int selectedPosition;

	public QuranIndexAdaptor(final Context context, final int textViewResourceId, final List<Verse> verses) {
	    super(context, textViewResourceId, verses);
	    this.verses = verses;
	    selectedPosition = -1;
	}

	/**
	 * Choosing the selected position again clears the selection; any other position replaces it.
	 */
	public void toggleSelectedPosition(final int pos) {
	    if (selectedPosition == pos) {
		selectedPosition = -1;
	    } else {
		selectedPosition = pos;
	    }
	    notifyDataSetChanged();
	}

	public int getSelectedItem() {
	    return selectedPosition;
	}

	@Override
	public void clear() {
	    super.clear();
	    selectedPosition = -1;
	}

	@Override
	public void remove(final Verse verse) {
	    super.remove(verse);
	    selectedPosition = -1;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
	    View v = convertView;
	    if (v == null) {
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.verse_row, null);
	    }
	    TextView transLbl = (TextView) v.findViewById(R.id.TransLbl);
	    TextView refLbl = (TextView) v.findViewById(R.id.QuranReferenceLbl);
	    transLbl.setTextSize(transTextSize);
	    refLbl.setTextSize(transRefTextSize);

	    Verse verse = verses.get(position);
	    if (verse != null) {
		// The translation is rendered as HTML, which lets search highlighting markup show as
		// formatting.
		transLbl.setText(Html.fromHtml(verse.getTranslation()));
		refLbl.setText(verse.getSurahNumber() + ":" + verse.getVerseNumber());
	    }
	    return v;
	}

	/**
	 * Adds verses one by one through ArrayAdapter.add, keeping this adapter's verses list in step.
	 */
	public void addAll(final List<Verse> verses) {
	    for (Verse v : verses) {
		add(v);
	    }
	}
    }
}
