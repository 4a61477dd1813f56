/*
 * Builds one clickable row per card, plus an optional last row for a new card, inside a scrolling
 * white list. Each row keeps its own index, reports it to the listener and then dismisses the
 * popup.
 */
package com.gardatec.tenpayplugin.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardatec.tenpayplugin.TenpayResUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Drop-down list of the bound cards, as "name **tail", the current one in bold. With addNew, a last
 * row asks for a new card; choosing it reports the index just past the cards.
 */
public class BankSelectPopup extends PopupWindow {

	public interface OnBankSelectedListener {
		void onBankSelected(int index);
	}

	/**
	 * Null until set; a click then only dismisses the popup.
	 */
	private OnBankSelectedListener listener;

	/**
	 * banks must hold JSONObjects; a selected value of -1 or one outside the list bolds no row.
	 */
	public BankSelectPopup(Context context, ArrayList banks, int width, boolean addNew, int selected) {
		super(context);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xffffffff);
		// A null list counts as empty, so with addNew the new-card row reports index 0.
		int count = banks != null ? banks.size() : 0;
		for (int i = 0; i < count; i++) {
			JSONObject bank = (JSONObject) banks.get(i);
			String tail = bank.optString("card_tail");
			// For example, name "Bank" with tail "1234" gives "Bank **1234"; a missing or empty
			// tail shows the name alone.
			String label = "".equals(tail) ? bank.optString("name") : bank.optString("name") + " **" + tail;
			TextView row = addRow(context, list, label, i);
			if (i == selected)
				row.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (addNew)
			addRow(context, list, TenpayResUtil.getString(context, "unipay_tenpay_bin_fill_card"), count);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		setContentView(scroll);
		setWidth(width);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent color, so only the list's own white background shows.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * The index is final so the click listener can keep it after this method returns.
	 */
	private TextView addRow(Context context, LinearLayout list, String label, final int index) {
		TextView row = new TextView(context);
		row.setText(label);
		row.setTextSize(16);
		row.setTextColor(0xff000000);
		row.setPadding(24, 24, 24, 24);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onBankSelected(index);
				// Runs after the listener, so the popup closes whether or not one is set.
				dismiss();
			}
		});
		list.addView(row, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setOnBankSelectedListener(OnBankSelectedListener listener) {
		this.listener = listener;
	}
}
