/*
 * Parses bank_data once in onCreate and filters its banklist into two parallel lists, the JSON
 * objects and their display names. The names feed a single-choice ListView. A preset
 * RESULT_CANCELED result covers the back key, and a tap replaces it with the tapped bank before
 * finishing.
 */
package com.gardatec.tenpayplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Bank choice for a new card. Lists the banks of bank_data that take new cards (not the bound
 * ones, not disabled, and with key_type "-1" only quickmode banks), the current bank_name checked.
 * Returns the chosen bank as JSON text in "bank", and the steps taken in "trace".
 */
public class TenpayPluginSelectBankActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Same order as the names shown, so a list position indexes straight into this list.
	 */
	private final ArrayList<JSONObject> banks = new ArrayList<JSONObject>();
	private int payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// Used only to build the trace strings.
		payType = intent.getIntExtra("pay_type", 0);
		boolean quickOnly = "-1".equals(intent.getStringExtra("key_type"));
		String selectedName = intent.getStringExtra("bank_name");
		ArrayList<String> names = new ArrayList<String>();
		// Stays -1 when no bank matches bank_name; when several match, the last one wins, since
		// each match overwrites it.
		int checked = -1;
		try {
			// Malformed bank_data throws a JSONException, which the catch below swallows, leaving
			// the banks added so far.
			JSONArray list = new JSONObject(intent.getStringExtra("bank_data")).optJSONArray("banklist");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject bank = list.optJSONObject(i);
				String type = bank.optString("type");
				// Skips disabled banks, non-quickmode banks when quickOnly is set, and every bound
				// card type.
				if (bank.optInt("disabled") == 1 || (quickOnly && bank.optInt("quickmode") != 1)
						|| "FASTPAY_DEBIT".equals(type) || "FASTPAY_CREDIT".equals(type) || "DEBIT".equals(type) || "CREDIT".equals(type))
					continue;
				// optString gives "" for a missing sname, and a null bank_name never equals it.
				if (bank.optString("sname").equals(selectedName))
					checked = banks.size();
				banks.add(bank);
				names.add(bank.optString("name"));
			}
		} catch (Exception ex) {
		}
		ListView listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		if (checked >= 0)
			listView.setItemChecked(checked, true);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		// Default result, so leaving with the back key reports a cancel with a "keyback" trace;
		// onItemClick overwrites it.
		setResult(RESULT_CANCELED, new Intent().putExtra("trace", trace("keyback")));
	}

	private String trace(String orig) {
		// For example, payType 3 with "choose" gives "tenpay.bank.choose.3".
		return "tenpay.bank." + orig + "." + payType;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("trace", trace("choose")).putExtra("bank", banks.get(position).toString()));
		finish();
	}
}
