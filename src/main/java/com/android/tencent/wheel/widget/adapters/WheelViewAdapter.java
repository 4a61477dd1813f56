/*
 * Contract for feeding a wheel with item views by index, the number of items, and a separate
 * empty-item view; both view calls receive a convertView, and DataSetObserver registration lets
 * observers hear of data changes.
 */
package com.android.tencent.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	public View getItem(int index, View convertView, ViewGroup parent);
	
	public int getItemsCount();

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

	public View getEmptyItem(View convertView, ViewGroup parent);

}
