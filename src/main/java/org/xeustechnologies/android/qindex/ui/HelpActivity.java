/*
 * Shows the help screen: the raw help resource is read into one string, rendered as HTML in a text
 * view, and two semi-transparent image buttons step its text size up or down. Both click listeners
 * change the shared helpTextSize field, which keeps the size between the default and the maximum.
 * The window is switched to 32-bit RGBA once it is attached.
 */
package org.xeustechnologies.android.qindex.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xeustechnologies.android.qindex.QiConstants;
import org.xeustechnologies.android.qindex.R;

/* 
 * Application Help 
 * 
 */

public class HelpActivity extends Activity
{

	/**
	 * Current help text size, shared by both zoom listeners; a new activity instance starts again
	 * at the default.
	 */
	private int helpTextSize = QiConstants.DEFAULT_HELP_TEXT_SIZE;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		TextView helpTxt = (TextView) findViewById(R.id.helpTxt);
		// Keeps the view's starting size equal to helpTextSize, so the first zoom step builds on
		// what is shown.
		helpTxt.setTextSize(QiConstants.DEFAULT_HELP_TEXT_SIZE);
		helpTxt.setText(Html.fromHtml(getHelpText()));
		
		ImageView zoomIn = (ImageView) findViewById(R.id.zoomInImg);
		zoomIn.setAlpha(170);
		zoomIn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// Checked before adding, so growth stops once the size reaches the maximum.
				if(helpTextSize < QiConstants.MAX_HELP_TEXT_SIZE)
				{
					helpTextSize = helpTextSize + QiConstants.TEXT_ZOOM_FACTOR;
					helpTxt.setTextSize(helpTextSize);
				}				
			}
			
		});
		
		ImageView zoomOut = (ImageView) findViewById(R.id.zoomOutImg);
		zoomOut.setAlpha(170);
		zoomOut.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// Never shrinks below the default, which is also the starting size.
				if(helpTextSize > QiConstants.DEFAULT_HELP_TEXT_SIZE)
				{
					helpTextSize = helpTextSize - QiConstants.TEXT_ZOOM_FACTOR;
					helpTxt.setTextSize(helpTextSize);
				}	
			}
			
		});
	}
	
	
	/**
	 * 
	 * Load help text from text file.
	 * 
	 */
	private String getHelpText()
	{
		StringBuilder builder = new StringBuilder();
			
		BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.help)));
		
		try (reader)
		{
			String line;
			
			// readLine drops line terminators and nothing is added back, so layout must come from
			// HTML tags in the resource.
			while((line = reader.readLine()) != null)
			{
				builder.append(line);
			}
		}
		catch(IOException ex)
		{
			// On a read failure, whatever was read so far is returned, possibly an empty string.
			ex.printStackTrace();
		}
	
		return builder.toString();
	}
	
	
	@Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
}
