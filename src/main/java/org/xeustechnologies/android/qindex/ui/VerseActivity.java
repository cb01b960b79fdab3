/*
 * Shows one verse from intent extras: the reference as title, then the reshaped Arabic text and
 * the translation with markup tags removed, in a bundled font. Two image buttons step the text
 * size up and down within fixed bounds.
 */
package org.xeustechnologies.android.qindex.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.amr.arabic.ArabicUtilities;
import org.xeustechnologies.android.qindex.QiConstants;
import org.xeustechnologies.android.qindex.R;

public class VerseActivity extends Activity {

	/**
	 * Text size in scaled pixels; the zoom buttons move it in TEXT_ZOOM_FACTOR steps, never below
	 * this starting value.
	 */
	private int transTextSize = QiConstants.DEFAULT_TRANS_TEXT_SIZE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.verse_activity);

		// The caller must supply VERSE_REF, VERSE_ARABIC and VERSE_DETAIL extras; the detail
		// string is used without a null check.
		Bundle args = getIntent().getExtras();

		TextView tvt = (TextView) findViewById(R.id.vDialogTitle);
		final TextView tva = (TextView) findViewById(R.id.vQDialogText);
		tvt.setText(args.getString(QiConstants.VERSE_REF));

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
		tva.setTypeface(font, Typeface.NORMAL);

		// Reshaped Arabic text followed by the translation with markup tags stripped
		tva.setText(ArabicUtilities.reshape(args.getString(QiConstants.VERSE_ARABIC)) + "\n\n" + args.getString(QiConstants.VERSE_DETAIL).replaceAll("\\<[^>]*>", "") + "\n");
		tva.setGravity(Gravity.CENTER);
		tva.setTextSize(transTextSize);

		ImageView zoomIn = (ImageView) findViewById(R.id.zoomInImg);
		// Alpha 170 of 255 leaves the zoom icons partly transparent over the text.
		zoomIn.setAlpha(170);
		zoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Grows only while below the maximum, so the last step may end somewhat past it
				// when the range is not a multiple of the step.
				if (transTextSize < QiConstants.MAX_TRANS_TEXT_SIZE) {
					transTextSize += QiConstants.TEXT_ZOOM_FACTOR;
					tva.setTextSize(transTextSize);
				}
			}
		});

		ImageView zoomOut = (ImageView) findViewById(R.id.zoomOutImg);
		zoomOut.setAlpha(170);
		zoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lower bound is the default size, so zooming out never shrinks text below
				// where it started.
				if (transTextSize > QiConstants.DEFAULT_TRANS_TEXT_SIZE) {
					transTextSize -= QiConstants.TEXT_ZOOM_FACTOR;
					tva.setTextSize(transTextSize);
				}
			}
		});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}
}
