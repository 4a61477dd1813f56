/*
 * Binds one row per singer from a list of maps, where each map may hold a "pic" image URL string
 * and a "songinfo" list of that singer's songs. getView reuses rows through a ViewHolder kept as
 * the view's tag, clears every field, and then fills in the icon, the name and the song count. The
 * first song is stored as the more button's tag, and the adapter handles the button's click itself
 * by handing that song to the delegate.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.play.MoreOprationView;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.HashMap;
import java.util.List;

public class SingerAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The owner's list is held by reference, so rows change once the owner edits it and calls
	 * notifyDataSetChanged.
	 */
	List<HashMap<String, Object>> listData;
	Context context;
	LayoutInflater layoutInflater;
	AdapterMoreDelegate delegate;
	public SingerAdapter(Context context,List<HashMap<String, Object>> listData, AdapterMoreDelegate delegate) {
		this.context = context;
		this.listData = listData;
		this.delegate = delegate;
		layoutInflater = LayoutInflater.from(this.context);
	}
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> hashMap = listData.get(position);
		ViewHolder viewHolder = null;
		View view = null;
		// A fresh row gets its holder filled and its click listener attached here; a reused row
		// takes both from its tag.
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.singeritem, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (SimpleDraweeView) view
					.findViewById(R.id.singericon);
			viewHolder.name = (TextView) view.findViewById(R.id.singer_name);
			viewHolder.number = (TextView) view.findViewById(R.id.singernumber);
			viewHolder.moreButton = (ImageButton)view.findViewById(R.id.moredbutton);
			viewHolder.moreButton.setOnClickListener(this);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Every field is reset first because a reused row still shows the previous singer; a map
		// without "pic" or "songinfo" then leaves the row blank rather than stale.
		viewHolder.icon.setImageURI((Uri) null);
		viewHolder.name.setText("");
		viewHolder.number.setText("");
		viewHolder.moreButton.setTag(null);
		Object object = hashMap.get("pic");
		if (object != null) {
			String pic = (String) object;
			if (!TextUtils.isEmpty(pic)) {
				MLog.d("special", "jdoe singer Uri:" + pic);
				((ImageLoader) AppContainer.getInstance(2)).loadImage(pic, viewHolder.icon);
			}
		}
		// Name and count come from the list. For example, three songs whose first has singer X
		// show name X and "3" plus the label suffix. A null singer leaves both fields blank, but
		// the button tag is still set when the list is not empty.
		if ((object = hashMap.get("songinfo")) != null) {
			List<SongInfo> infos =  (List<SongInfo>) object;
			if (infos.size() > 0) {
				SongInfo info = infos.get(0);
				viewHolder.moreButton.setTag(info);
				String singer = info.getSinger();
				if (singer != null) {
					viewHolder.name.setText(singer);
					int count = infos.size();
					viewHolder.number.setText(String.valueOf(count) + "首歌曲");
				}
			}
		}
		// The tag is set on every pass so that rows inflated above carry their holder when they
		// are reused.
		view.setTag(viewHolder);
		return view;
	}
	public void onClick(View v) {
		Log.e("fly", "button click");
		// The tag is null when the row had no songs, and it is passed on as it is.
		if (delegate != null && v instanceof ImageButton) {
			delegate.onMoreButtonClick(v, (SongInfo)v.getTag(), true, 1, null);
		}
	}
	class ViewHolder {
		SimpleDraweeView icon;
		TextView name;
		TextView number;
		ImageButton moreButton;
	}
	public interface AdapterMoreDelegate{
		public void onMoreButtonClick(final View anchor, SongInfo songinfo, boolean show, int type, final MoreOprationView.ImoreDeleteDelegate imoreDelegate);
	}
}
