/*
 * Sets up the preferences screen on a named preferences file and fills the translation list with
 * the default entry plus the archives found in the translations folder on external storage. When
 * the chosen translation differs from the one recorded as installed, onSharedPreferenceChanged
 * calls install. install wipes the extracted index and unzips either the chosen archive or the
 * bundled raw resource on a background thread, behind progress dialog 1. The clear-cache item
 * deletes the search cache file and sets result 1; otherwise the activity returns result 0.
 */
package org.xeustechnologies.android.qindex.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import org.xeustechnologies.android.qindex.QiConstants;
import org.xeustechnologies.android.qindex.R;
import org.xeustechnologies.android.qindex.ZipUtils;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the preferences declared in XML read and
		// write this named file; the listener registered next is attached to the same file.
		this.getPreferenceManager().setSharedPreferencesName(QiConstants.PREF_NAME);
		addPreferencesFromResource(R.xml.preferences);
		this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// Translations List
		ListPreference lp = (ListPreference) findPreference(QiConstants.PREF_KEY_TRANS);
		// The default value goes first so it is always offered, even when getTranslations returns
		// null because the folder is absent.
		List<String> trans = new ArrayList<String>();
		trans.add(QiConstants.PREF_TRANS_DEFVAL);
		List<String> temp = getTranslations();
		if (temp != null) {
			trans.addAll(temp);
		}

		// The same strings serve as entries and values, so the stored preference is the archive
		// file name itself, which install later opens inside the translations folder.
		String[] ta = trans.toArray(new String[trans.size()]);
		lp.setEntries(ta);
		lp.setEntryValues(ta);

		CheckBoxPreference highlight = (CheckBoxPreference) findPreference(QiConstants.PREF_KEY_HIGHLIGHT);
		highlight.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Only switching the option on shows the warning; returning true stores the change
				// either way.
				if ((Boolean) newValue) {
					Toast.makeText(SettingsActivity.this, R.string.highlight_warn, Toast.LENGTH_LONG).show();
				}

				return true;
			}
		});

		final Preference clearCache = this.findPreference(QiConstants.PREF_KEY_CLEAR_CACHE);
		clearCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Disabled after one use; result 1 overrides the 0 set at the end of onCreate, so
				// the caller can tell the cache was cleared.
				preference.setEnabled(false);
				setResult(1);

				return deleteFile(QiConstants.SEARCH_CACHE_FILE);
			}
		});

		// Enables the item only when the cache file exists among the app's private files;
		// otherwise its state stays as the resource declares it.
		String[] fl = this.fileList();
		for (String s : fl) {
			if (s.equalsIgnoreCase(QiConstants.SEARCH_CACHE_FILE)) {
				clearCache.setEnabled(true);
			}
		}

		setResult(0);
	}

	/**
	 * Returns null when the folder is missing, else the matching names sorted; for example
	 * "de.zip" is kept, while "German.zip" and "DE.zip" are dropped by the pattern of two
	 * lowercase letters, a dot and a lowercase extension.
	 */
	private List<String> getTranslations() {
		String extFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
		File f = new File(extFolder + QiConstants.INSTALL_DIR + QiConstants.INSTALL_TRANS_DIR);

		List<String> list = null;
		if (f.exists()) {
			String[] files = f.list();

			list = new ArrayList<String>();
			Pattern p = Pattern.compile("^[a-z]{2}\\.[a-z]+$");
			for (String file : files) {
				if (p.matcher(file).matches()) {
					list.add(file);
				}
			}

			Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
		}

		return list;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		SharedPreferences.Editor e = sharedPreferences.edit();

		// On translation change, install the selected translation index

		String trans = sharedPreferences.getString(QiConstants.PREF_KEY_TRANS, QiConstants.PREF_TRANS_DEFVAL);
		String curTrans = sharedPreferences.getString(QiConstants.PREF_KEY_CUR_TRANS, QiConstants.PREF_TRANS_DEFVAL);

		// Example: the list holds "fr.zip" while the current value is the default, so fr.zip is
		// installed and then recorded as current.
		if (!curTrans.equals(trans)) {
			install(trans);
			e.putString(QiConstants.PREF_KEY_CUR_TRANS, trans);
			e.commit();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only id 1 is built here, an indeterminate, cancelable progress dialog shown while
		// install extracts the index.
		if (id == 1) {
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getResources().getString(R.string.installing_trans));
			progress.setIndeterminate(true);
			progress.setCancelable(true);
		} else {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	protected void onSaveInstanceState(Bundle outState) {
		try {
			// dismissDialog throws when dialog 1 was never shown, so the exception is ignored and
			// state saving continues.
			dismissDialog(1);
		} catch (Exception e) {
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Removes the previously extracted index under the index/trans folder before extracting, so
	 * files from the old translation do not mix with the new one.
	 */
	private void install(String trans) {
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + QiConstants.INSTALL_DIR);

		File indexDir = new File(f, "index/");

		File index = new File(indexDir, "trans/");
		if (index.exists() && index.isDirectory()) {
			String[] files = index.list();
			if (files != null && files.length > 0) {
				try {
					delete(index);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			showDialog(1);
		} catch (Exception e) {
		}

		final String t = trans;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					f.mkdirs();

					InputStream is;
					// The default value maps to the bundled raw archive; any other value is a file
					// name inside the translations folder.
					if (t.equals(QiConstants.PREF_TRANS_DEFVAL)) {
						is = getResources().openRawResource(R.raw.en);
					} else {
						File trans = new File(f, QiConstants.INSTALL_TRANS_DIR + t);
						is = new FileInputStream(trans);
					}

					ZipUtils.unzip(new ZipInputStream(is), index);

				} catch (Exception e) {
					e.printStackTrace();
					// The old index is gone: choosing the default again installs the bundled one
					runOnUiThread(new Runnable() {
						public void run() {
							removeDialog(1);
							((ListPreference) findPreference(QiConstants.PREF_KEY_TRANS)).setValue(QiConstants.PREF_TRANS_DEFVAL);
						}
					});
					// Returning here skips the dismiss below, since removeDialog has already
					// closed and discarded the dialog.
					return;
				}

				try {
					dismissDialog(1);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Deletes depth first: every child, then the directory once it reads as empty. Results of
	 * File.delete are not checked, so a directory with a child that could not be removed stays in
	 * place.
	 */
	public void delete(File file) throws IOException {
		if (file.isDirectory()) {
			// directory is empty, then delete it
			if (file.list().length == 0) {
				file.delete();
			} else {
				// list all the directory contents
				String files[] = file.list();
				for (String temp : files) {
					// construct the file structure
					File fileDelete = new File(file, temp);
					// recursive delete
					delete(fileDelete);
				}
				// check the directory again, if empty then delete it
				if (file.list().length == 0) {
					file.delete();
					System.out.println("Directory is deleted : " + file.getAbsolutePath());
				}
			}
		} else {
			// if file, then delete it
			file.delete();
			System.out.println("File is deleted : " + file.getAbsolutePath());
		}
	}
}
