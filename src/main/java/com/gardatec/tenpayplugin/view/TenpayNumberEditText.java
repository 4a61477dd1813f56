/*
 * Reformats the text after every edit into groups of four digits separated by spaces. getData
 * strips everything except the digits, both for callers and for the reformatting itself.
 */
package com.gardatec.tenpayplugin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field: the digits are shown in groups of four, and getData gives them without the
 * spaces.
 */
public class TenpayNumberEditText extends EditText {

	public TenpayNumberEditText(Context context) {
		super(context);
		init();
	}

	public TenpayNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Regroups from the bare digits; "12345" becomes "1234 5".
				String data = getData();
				StringBuilder shown = new StringBuilder();
				for (int i = 0; i < data.length(); i++) {
					if (i > 0 && i % 4 == 0)
						shown.append(' ');
					shown.append(data.charAt(i));
				}
				// The replace fires this watcher again; the second pass finds matching text and
				// stops, so it does not loop.
				if (!shown.toString().equals(s.toString()))
					s.replace(0, s.length(), shown);
			}
		});
	}

	public String getData() {
		// Drops every non-digit, spaces included.
		return getText().toString().replaceAll("[^0-9]", "");
	}
}
