/*
 * A preference that reads a url attribute from its XML declaration, draws its own
 * title-and-summary view, and opens that url in a viewing app when clicked.
 */
package org.xeustechnologies.android.qindex.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xeustechnologies.android.qindex.R;

/* 
 * Link Preference 
 * 
 */

public class LinkPreference extends Preference
{

	private String url;
	
	
	public LinkPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// The url is read from the preference's XML attributes.
		TypedArray appearance = context.obtainStyledAttributes(attrs, R.styleable.LinkPreference);
		// url stays null if the attribute is absent.
		url = appearance.getString(R.styleable.LinkPreference_url);
		// Recycled only after the read, because a recycled array can no longer be used.
		appearance.recycle();
	}
	
	
	@Override
	protected View onCreateView (ViewGroup parent)
	{
		final LinearLayout layout = new LinearLayout(getContext());
		final LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayout.gravity = Gravity.TOP;
		// A weight of 1 lets the title take any spare height above the summary.
		titleLayout.weight = 1;
		
		final LinearLayout.LayoutParams summaryLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		summaryLayout.gravity = Gravity.BOTTOM;	
				
		// The padding values are pixels, while the text sizes below are in scaled pixels.
		layout.setPadding(15, 5, 10, 5);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView title = new TextView(getContext());
		title.setText(getTitle());
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		title.setGravity(Gravity.LEFT);
		title.setLayoutParams(titleLayout);
		
		TextView summ = new TextView(getContext());
		summ.setText(getSummary());
		summ.setTextSize(15);
		summ.setTypeface(Typeface.SANS_SERIF);
		summ.setGravity(Gravity.LEFT);
		summ.setLayoutParams(summaryLayout);
		
		layout.addView(title);
		layout.addView(summ);
		layout.setId(android.R.id.widget_frame);		
		
		return layout;
	}

	
	@Override
	protected void onClick ()
	{	
		super.onClick();	
		// The system chooses an app that can view the parsed url.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getContext().startActivity(i);
	}
	
}
