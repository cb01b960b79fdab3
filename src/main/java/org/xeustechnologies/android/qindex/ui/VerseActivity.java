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
import org.xeustechnologies.android.qindex.R;

public class VerseActivity extends Activity {

	private int transTextSize = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.verse_activity);

		Bundle args = getIntent().getExtras();

		TextView tvt = (TextView) findViewById(R.id.vDialogTitle);
		final TextView tva = (TextView) findViewById(R.id.vQDialogText);
		tvt.setText(args.getString("verse_ref"));

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
		tva.setTypeface(font, Typeface.NORMAL);

		// Reshaped Arabic text followed by the translation with markup tags stripped
		tva.setText(ArabicUtilities.reshape(args.getString("verse_arabic")) + "\n\n" + args.getString("verse_detail").replaceAll("\\<[^>]*>", "") + "\n");
		tva.setGravity(Gravity.CENTER);
		tva.setTextSize(transTextSize);

		ImageView zoomIn = (ImageView) findViewById(R.id.zoomInImg);
		zoomIn.setAlpha(170);
		zoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transTextSize < 36) {
					transTextSize += 2;
					tva.setTextSize(transTextSize);
				}
			}
		});

		ImageView zoomOut = (ImageView) findViewById(R.id.zoomOutImg);
		zoomOut.setAlpha(170);
		zoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (transTextSize > 16) {
					transTextSize -= 2;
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
