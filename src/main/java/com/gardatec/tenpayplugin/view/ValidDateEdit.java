package com.gardatec.tenpayplugin.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Card expiry field: four digits, month then year, shown as "MM/YY". A field marked invalid shows
 * red until its text changes.
 */
public class ValidDateEdit extends EditText {

	private ColorStateList normalColors;

	public ValidDateEdit(Context context) {
		super(context);
		init();
	}

	public ValidDateEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		normalColors = getTextColors();
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				setTextColor(normalColors);
				// Keeps the slash after the month: "123" becomes "12/3".
				String data = getData();
				String shown = data.length() > 2 ? data.substring(0, 2) + "/" + data.substring(2) : data;
				if (!shown.equals(s.toString()))
					s.replace(0, s.length(), shown);
			}
		});
	}

	/** The digits entered, "MMYY" once complete. */
	public String getData() {
		return getText().toString().replaceAll("[^0-9]", "");
	}

	/**
	 * 0: valid at the given time; 1: incomplete; 2: no such month; 3: past its month.
	 */
	public int validate(long now) {
		String data = getData();
		if (data.length() != 4)
			return 1;
		int month = Integer.parseInt(data.substring(0, 2));
		int year = 2000 + Integer.parseInt(data.substring(2));
		if (month < 1 || month > 12)
			return 2;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		int nowYear = c.get(Calendar.YEAR);
		if (year < nowYear || (year == nowYear && month < c.get(Calendar.MONTH) + 1))
			return 3;
		return 0;
	}

	public void markInvalid() {
		setTextColor(0xffff0000);
	}
}
