package com.gardatec.tenpayplugin.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Payment password field: six hidden digits, with no long press, so nothing can be copied out.
 */
public class TenpaySecureEditText extends EditText {

	public TenpaySecureEditText(Context context) {
		super(context);
		init();
	}

	public TenpaySecureEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		setLongClickable(false);
	}
}
