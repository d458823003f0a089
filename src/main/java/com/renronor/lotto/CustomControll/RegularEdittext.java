/*
 * EditText that, when built with XML attributes, loads a fixed regular-weight font from the app
 * assets and applies it; if loading throws, the widget keeps its default typeface.
 */
package com.renronor.lotto.CustomControll;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class RegularEdittext extends EditText {

	public RegularEdittext(Context context) {
		super(context);
	}

	public RegularEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);

		// set custom font to EditText
		setCustomFont(context, attrs);
	}

	public RegularEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// set custom font to EditText
		setCustomFont(context, attrs);
	}

	/**
	 * The attributes are not read, so every instance gets the same font.
	 */
	private void setCustomFont(Context ctx, AttributeSet attrs) {
		setCustomFont(ctx, "");
	}

	private boolean setCustomFont(Context ctx, String asset) {
		String fontName;
		Typeface tf = null;
		try {
			fontName = "fonts/helvetica-neue-regular.ttf";
			
			tf = Typeface.createFromAsset(ctx.getAssets(), fontName);

		} catch (Exception e) {
			// Returning false skips setTypeface below, leaving the current typeface in place.
			return false;
		}
		setTypeface(tf);
		return true;
	}

}
