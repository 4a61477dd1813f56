/*
 * Shows a clear icon as the right compound drawable whenever the field is focused, enabled and not
 * empty. Text changes and focus changes both recompute it, and a touch released over the icon
 * empties the field.
 */
package com.gardatec.tenpayplugin.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Text field with a clear button at its right end, shown while it has focus and text; a tap on the
 * button empties the field.
 */
public class ClearableEditText extends EditText {

	/**
	 * Its bounds are set once in init, since setCompoundDrawables draws a drawable only at the
	 * bounds it already has.
	 */
	private Drawable clearIcon;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				updateIcon();
			}
		});
		updateIcon();
	}

	private void updateIcon() {
		// Keeps the left, top and bottom drawables and swaps only the right one.
		Drawable[] d = getCompoundDrawables();
		boolean show = isFocused() && isEnabled() && length() > 0;
		setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// A focus change fires no text watcher, so the icon is recomputed here too.
		updateIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap counts as on the icon when x lies within the icon's width left of the right
		// padding; width 400, padding 10 and icon 48 give x > 342.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			// Emptying the text fires afterTextChanged, which hides the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
