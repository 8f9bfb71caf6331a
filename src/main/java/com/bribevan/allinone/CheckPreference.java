/*
 * A preference row using the preference_right layout that shows a drawable in its checkmark view.
 * The drawable comes from the styled attribute at construction or from setCheckDrawable, and any
 * change triggers a rebind.
 */
package com.bribevan.allinone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bribevan.allinone.pro.R;

public class CheckPreference extends Preference {
	private Drawable checkDrawable;
	
	public CheckPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.preference_right);
		TypedArray a = context.obtainStyledAttributes(attrs,
				PreferenceStyleables.CHECK_PREFERENCE,
				defStyle, 0);
		// Index 0 is the first entry of CHECK_PREFERENCE; the result is null when the attribute is
		// unset.
		checkDrawable = a.getDrawable(0);
		a.recycle();
	}
	
	public void setCheckDrawable(Drawable d) {
		// Only a real change (set, cleared or unequal) calls notifyChanged, so repeating the same
		// value causes no rebind.
		if ((d == null && checkDrawable != null)
		|| (d != null && !d.equals(checkDrawable))) {
			checkDrawable = d;
			notifyChanged();
		}
	}
	
	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		ImageView v = view.findViewById(R.id.checkmark);
		// When the drawable is null, the view keeps the image its layout supplies.
		if (v != null && checkDrawable != null) {
			v.setImageDrawable(checkDrawable);
		}
	}
}
