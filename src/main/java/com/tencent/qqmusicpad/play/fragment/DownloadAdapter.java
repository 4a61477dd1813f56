/*
 * Adapts a list of key-value maps to download rows, where each map's "isvisible" and "isselect"
 * Boolean entries drive a selection icon. Tapping the icon flips "isselect" in the map at that
 * row's position, redraws the list and then notifies delegate.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import java.util.HashMap;
import java.util.List;

public class DownloadAdapter extends BaseAdapter  implements View.OnClickListener {
	/**
	 * Owned by the caller and changed in place by onClick; a null list yields zero rows.
	 */
	public List<HashMap<String, Object>> data;
	Context context;

	public DownloadAdapter(Context c, List<HashMap<String, Object>> data){
		this.data = data;
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed; rows are reached only through data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		LinearLayout bgLayout;
		TextView nameText;
		TextView infoText;
		ProgressBar progressBar;
		ImageView hdIcon;
		ImageView selectIcon;
	}

	LayoutInflater layoutInflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		// New rows cache their views in a ViewHolder; reused rows read it back from the tag, which
		// is set again on every call below.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.downloaditem, null);
			holder = new ViewHolder();
			holder.bgLayout = (LinearLayout)convertView.findViewById(R.id.downloadmusicbg);
			holder.nameText = (TextView)convertView.findViewById(R.id.downloadmusic_name);
			holder.infoText = (TextView)convertView.findViewById(R.id.downloadmusicinfo_name);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.download_progress);
			holder.hdIcon = (ImageView)convertView.findViewById(R.id.downloadmusic_hd);
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.downloadmusicselect_icon);
			// Attached once per inflated view; the adapter itself handles the click.
			holder.selectIcon.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String,Object> itemData = data.get(position);
		
		

		Boolean isSelect = (Boolean)itemData.get("isselect");
		Boolean isVisible =(Boolean) itemData.get("isvisible");
		
		// The icon shows only when "isvisible" is true, a missing value counting as false. Hidden
		// rows get the unselected image so a reused view keeps no old state.
		if(isVisible!=null&&isVisible){
			holder.selectIcon.setVisibility(View.VISIBLE);
			if(isSelect!=null&&isSelect){
				holder.selectIcon.setImageResource(R.drawable.playall);
			}else{
				holder.selectIcon.setImageResource(R.drawable.playpoint);
			}
			
		}else{
			holder.selectIcon.setImageResource(R.drawable.playpoint);
			holder.selectIcon.setVisibility(View.GONE);
		}
		
		// The position tag tells onClick which map to change.
		holder.selectIcon.setTag(position);
		convertView.setTag(holder);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// A missing "isselect" becomes true; otherwise it flips, so true becomes false.
		Integer pos = (Integer) v.getTag();
		Boolean isselect =(Boolean) data.get(pos).get("isselect");
		if(isselect!=null){
			data.get(pos).put("isselect", !isselect);
		}else{
			data.get(pos).put("isselect", true);
		}
		// The redraw runs before the delegate call, so the delegate sees the updated map.
		this.notifyDataSetChanged();
	if (delegate != null) {
			delegate.onButtonClick(v);
		}
	}

	public interface IButtonDelegate {
		public void onButtonClick(View view);
	}

	public IButtonDelegate delegate;
}
