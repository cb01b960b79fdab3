/*
 * Lists the translation archives a server offers and lets the user download them into, or remove
 * them from, the translations folder on external storage. A DirectDownloader is started in
 * onResume and shut down in onPause, and each fetch is queued on it. These fetches are the list
 * file, read into memory, and archives, written to the external cache directory. The downloader's
 * callbacks hand their results to the callback Handler, with a dialog id in the message bundle.
 * LOAD_TRANS_LIST_DIALOG_ID carries the list text to updateUi, while DOWNLOAD_PROGRESS_DIALOG_ID
 * triggers a list reload, so the checkmarks reflect the new file.
 */
package org.xeustechnologies.android.qindex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.calnevel.jddl.DirectDownloader;
import org.calnevel.jddl.DownloadAdaptor;
import org.calnevel.jddl.DownloadListener;
import org.calnevel.jddl.DownloadTask;
import org.xeustechnologies.android.qindex.QiConstants;
import org.xeustechnologies.android.qindex.R;

public class TransDownloadActivity extends Activity {

	// UI fields
	private ListView transList;
	/**
	 * Holds one row per valid list line; updateUi clears and refills it on each reload.
	 */
	private TranslationsAdaptor transAdaptor;
	private ProgressDialog loadingDialog;
	private ProgressDialog mProgressDialog;

	// Dialog ids
	public static final int DOWNLOAD_PROGRESS_DIALOG_ID = 0;
	public static final int LOAD_TRANS_LIST_DIALOG_ID = 1;

	/**
	 * Replaced by a started instance in every onResume and shut down and nulled in onPause, so
	 * tasks can be queued only while the activity is resumed.
	 */
	private DirectDownloader dd = new DirectDownloader();

	/**
	 * Downloaded archives are moved here, and list names are resolved against it to decide whether
	 * each one is present.
	 */
	File transDir = new File(Environment.getExternalStorageDirectory() + QiConstants.INSTALL_DIR + QiConstants.INSTALL_TRANS_DIR);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transddl);

		// Check network
		if (!connected()) {
			showMessage(R.string.not_connected);
			finish();
		}

		transAdaptor = new TranslationsAdaptor(this, R.layout.transddl_row);
		transList = (ListView) findViewById(R.id.TransList);
		transList.setAdapter(transAdaptor);
		transList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A short tap only hints; all actions sit behind the long press.
				showMessage(R.string.long_press_message);
			}
		});

		transList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showTransMenu(position);
				return true;
			}
		});

	}

	private boolean connected() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();

		// True only when an active network exists and reports itself connected.
		return (info != null && info.isConnected());
	}

	private void showMessage(int message) {
		Toast t = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		t.show();
	}

	private void showTransMenu(int position) {
		final Translation trans = transAdaptor.getItem(position);

		// The menu always has one item, download or remove depending on the row, so item 0 stands
		// for whichever was offered.
		String array[] = { getResources().getString(R.string.trans_download) };
		if (trans.downloaded) {
			array = new String[] { getResources().getString(R.string.trans_remove) };
		}

		new AlertDialog.Builder(this).setTitle("").setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setItems(array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						if (trans.downloaded) {
							// If selected trans in active
							SharedPreferences prefs = TransDownloadActivity.this.getSharedPreferences(QiConstants.PREF_NAME, MODE_PRIVATE);
							String selTrans = prefs.getString(QiConstants.PREF_KEY_CUR_TRANS, QiConstants.PREF_TRANS_DEFVAL);

							// Compares with the translation recorded as installed by the settings
							// screen, so the archive behind the current index cannot be removed
							// here.
							if (selTrans.equals(trans.name)) {
								showMessage(R.string.trans_in_use);
							} else {
								new File(transDir, trans.name).delete();
								// Reloads the list from the server so the removed entry loses its
								// checkmark.
								loadList();
							}
						} else {
							// The name has already passed isPlainFileName in updateUi, so it is
							// appended to the base URL as a single path segment.
							new DownloadFileAsync().download(QiConstants.BASE_DDL_URL + trans.name);
						}
						break;

				}

				dialog.dismiss();
			}
		}).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case DOWNLOAD_PROGRESS_DIALOG_ID:
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage(this.getResources().getString(R.string.downloading));
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Cancelling stops every task queued on the downloader, not only this download.
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dd.cancelAll();
					}
				});

				mProgressDialog.show();
				dialog = mProgressDialog;
				break;
			case LOAD_TRANS_LIST_DIALOG_ID:
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(true);
				loadingDialog.setMessage(this.getResources().getString(R.string.loading));
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dd.cancelAll();

						// Cancelling with no rows leaves nothing to show, so the activity closes.
						if (transAdaptor.getCount() <= 0) {
							finish();
						}
					}
				});

				dialog = loadingDialog;
				break;
			default:
				dialog = null;
		}

		return dialog;
	}

	@Override
	protected void onPause() {
		dd.shutdown();
		dd = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		dd = new DirectDownloader();
		new Thread(dd).start();

		loadList();
	}

	private static final String _ID = "id";
	private static final String CONTENT = "content";
	@SuppressLint("HandlerLeak")
	private final Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle d = msg.getData();
			int id = d.getInt(_ID);

			switch (id) {
				case DOWNLOAD_PROGRESS_DIALOG_ID:
					loadList();
					break;
				case LOAD_TRANS_LIST_DIALOG_ID:
					Bundle b = msg.getData();
					updateUi(b.getString(CONTENT));
					break;

			}
		}
	};

	/**
	 * Download translation archive
	 * */
	class DownloadFileAsync implements DownloadListener {

		private File downloadFile;
		/**
		 * Stays -1 until onStart reports the size from the server.
		 */
		private int fsize = -1;
		private String fname;

		protected String download(String url) {
			// Takes the text after the last slash, for example "de.zip" from a URL ending in
			// /files/de.zip.
			fname = url.substring(url.lastIndexOf('/') + 1);
			// The archive is written to the app's external cache and moved only in onComplete, so
			// a partial file never appears in the translations folder.
			downloadFile = new File(TransDownloadActivity.this.getExternalCacheDir(), fname);
			// Shown before the task is queued: the downloader's thread updates it from the first bytes
			showDialog(DOWNLOAD_PROGRESS_DIALOG_ID);

			try {
				DownloadTask dt = new DownloadTask(new URL(url), new FileOutputStream(downloadFile), this);

				dd.download(dt);
			} catch (Exception e) {
				e.printStackTrace();
				// Closes the progress dialog when the URL or the output file cannot be set up,
				// since no task was queued.
				dismissDialog(DOWNLOAD_PROGRESS_DIALOG_ID);
			}

			return null;
		}

		@Override
		public void onComplete() {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			transDir.mkdirs();
			// Moves the finished archive into the translations folder; the rename result is not
			// checked.
			downloadFile.renameTo(new File(transDir, fname));

			Bundle b = new Bundle();
			b.putInt(_ID, DOWNLOAD_PROGRESS_DIALOG_ID);

			Message m = new Message();
			m.setData(b);

			// Sent through the handler so the list reload runs on the UI thread.
			callback.sendMessage(m);
		}

		@Override
		public void onStart(String name, int size) {
			this.fsize = size;
		}

		@Override
		public void onUpdate(int chunk, int downloaded) {
			// Percentage of the reported size; for example, 512000 of 2048000 bytes gives 25.
			mProgressDialog.setProgress(downloaded * 100 / this.fsize);
		}

		@Override
		public void onCancel() {
			// Removes the partly written cache file, so no incomplete archive remains there.
			if (downloadFile.exists()) {
				downloadFile.delete();
			}
		}
	}

	// Load list from server
	private void loadList() {
		showDialog(LOAD_TRANS_LIST_DIALOG_ID);

		// The list file is collected in memory and decoded with the platform default charset once
		// it completes.
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			dd.download(new DownloadTask(new URL(QiConstants.BASE_DDL_URL + QiConstants.TRANSLATION_LIST_FILE_NAME), bos, new DownloadAdaptor() {
				@Override
				public void onComplete() {
					dismissDialog(LOAD_TRANS_LIST_DIALOG_ID);

					Bundle b = new Bundle();
					b.putInt(_ID, LOAD_TRANS_LIST_DIALOG_ID);
					b.putString(CONTENT, new String(bos.toByteArray()));

					Message m = new Message();
					m.setData(b);

					callback.sendMessage(m);
				}
			}));
		} catch (Exception e) {
			Log.e(getClass().getName(), String.valueOf(e));
			dismissDialog(LOAD_TRANS_LIST_DIALOG_ID);
		}
	}

	// Update UI with loaded translations list
	private void updateUi(String content) {
		// Splits on LF or CRLF; each line is "name|description", so "de.zip|German" gives name
		// de.zip and description German, and a line without a bar has a null description.
		String lines[] = content.split("\\r?\\n");

		if (lines != null && lines.length > 0) {
			transAdaptor.clear();

			for (String line : lines) {
				Translation t = new Translation();
				String[] lp = line.split("\\|");

				// Lines whose name fails the check, including empty lines, which split to a single
				// empty string, are skipped.
				if (!isPlainFileName(lp[0])) {
					continue;
				}

				t.name = lp[0];
				if (lp.length > 1) {
					t.description = lp[1];
				}

				// Marked downloaded only when a file of that name already exists in the
				// translations folder.
				if (!new File(transDir, t.name).exists()) {
					t.downloaded = false;
				} else {
					t.downloaded = true;
				}

				transAdaptor.add(t);
			}
		}
	}

	// Accept only names that denote a single entry directly inside the translations folder
	private boolean isPlainFileName(String name) {
		// Rejects empty names, the two dot names and any separator; the final comparison with
		// File.getName also drops anything that would resolve to more than its last component.
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..") && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0 && name.equals(new File(name).getName());
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Requests a 32-bit window format.
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	class Translation {
		public String name;
		public String description;
		public boolean downloaded;
	}

	class TranslationsAdaptor extends ArrayAdapter<Translation> {
		public TranslationsAdaptor(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call instead of reusing convertView.
			View row = TransDownloadActivity.this.getLayoutInflater().inflate(R.layout.transddl_row, parent, false);

			TextView name = (TextView) row.findViewById(R.id.TransNameLbl);
			TextView desc = (TextView) row.findViewById(R.id.TransDescLbl);
			ImageView dImg = (ImageView) row.findViewById(R.id.DownloadedImg);

			Translation trans = getItem(position);

			name.setText(trans.name);
			desc.setText(trans.description);

			// A checkmark marks archives present on storage, and the down arrow marks those that
			// can be fetched.
			if (trans.downloaded) {
				dImg.setImageResource(R.drawable.checkmark);
			} else {
				dImg.setImageResource(R.drawable.down);
			}

			return row;
		}
	}

}
