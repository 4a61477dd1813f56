/*
 * List adapter over a list of string-keyed maps, with a select flag on each row. getView inflates
 * or reuses a row, reads the "isvisible" and "isselect" entries to show or hide the select icon
 * and pick its image, and tags that icon with its row position. Clicking the icon flips "isselect"
 * in the backing map, refreshes the list and forwards the click to the optional delegate.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import java.util.HashMap;
import java.util.List;

public class RecentAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * The constructor stores the caller's list itself, and onClick writes into its maps, so the
	 * caller sees the toggled flags.
	 */
	public List<HashMap<String,Object>> data;
	Context context;
	public DownloadAdapter.IButtonDelegate delegate;
	LayoutInflater layoutInflater;
	public RecentAdapter(Context context ,List<HashMap<String,Object>> inData){
		this.context = context;
		this.data = inData;
		layoutInflater = LayoutInflater.from(this.context);
	}

	/**
	 * A null list shows as an empty list rather than failing.
	 */
	public int getCount() {
		if(data != null){
			return data.size();
		}else{
			return 0;
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		HashMap<String, Object> item = null;
		// New rows get a fresh holder and a click listener on the select icon; recycled rows take
		// the holder back from their tag.
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.recentitem, null);
			holder = new ViewHolder();
			holder.bgLayout = (LinearLayout)convertView.findViewById(R.id.recentmusicbg);
			holder.infoText = (TextView)convertView.findViewById(R.id.recentmusicinfo_name);
			
			holder.nameText = (TextView)convertView.findViewById(R.id.rececntmusic_name);
			holder.hdIcon = (ImageView)convertView.findViewById(R.id.rececntmusic_hd);
			
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.rececntmusicselect_icon);
			holder.selectIcon.setOnClickListener(this);
			
			holder.downloadIcon = (ImageView)convertView.findViewById(R.id.rececntmusicdownload_icon);
			
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		item = data.get(position);
		Boolean selected = (Boolean)item.get("isselect");
		Boolean visible = (Boolean)item.get("isvisible");
		// A missing or false isvisible hides the icon and resets it to the unselected image, so a
		// recycled row keeps no old state.
		if(visible != null && visible == true){
			holder.selectIcon.setVisibility(View.VISIBLE);
			if(selected != null && selected == true ){
				holder.selectIcon.setImageResource(R.drawable.playall);
			}else{
				holder.selectIcon.setImageResource(R.drawable.playpoint);
			}
		}else{
			holder.selectIcon.setImageResource(R.drawable.playpoint);
			holder.selectIcon.setVisibility(View.GONE);
		}
		
		// onClick reads this tag to find the row's map, so it is rewritten on every bind, recycled
		// rows included.
		holder.selectIcon.setTag(position);
		
		convertView.setTag(holder);
		
		return convertView;
	}

	class ViewHolder{
		LinearLayout bgLayout;
		TextView nameText;
		ImageView hdIcon;
		TextView infoText;
		
		ImageView downloadIcon;
		
		ImageView selectIcon;
	}
	

	/**
	 * A missing isselect entry counts as false, so the first click sets it to true.
	 */
	public void onClick(View v) {
		Integer index = (Integer)v.getTag();
		Boolean selected = (Boolean)data.get(index).get("isselect");
		if(selected != null){
			data.get(index).put("isselect", !selected);
		}else{
			data.get(index).put("isselect", true);
		}
		this.notifyDataSetChanged();
		if(delegate!=null){
			delegate.onButtonClick(v);
		}
	}
}
