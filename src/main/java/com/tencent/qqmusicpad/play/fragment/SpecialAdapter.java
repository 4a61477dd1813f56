/*
 * Binds each album map in listData to a row showing its cover, album name and singer, the last two
 * taken from the album's first song. The list is the same instance the fragment refills in place,
 * so notifyDataSetChanged is enough to redraw. A tap on a row's more button hands that first song
 * to the delegate.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 专辑ListView 适配器类
 */
public class SpecialAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Caches a row's views and is stored in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		SimpleDraweeView coverView;
		TextView titleView;
		TextView singerView;
		ImageButton moreButton;
	}
	SingerAdapter.AdapterMoreDelegate delegate;
	Context context;
	/**
	 * The same list instance the fragment fills; it is not copied.
	 */
	List<HashMap<String, Object>> listData; 
	LayoutInflater layoutInflater;
	
	public SpecialAdapter(Context context,List<HashMap<String, Object>> listData, 
		SingerAdapter.AdapterMoreDelegate delegate) {
		this.context = context;
		this.listData = listData;
		this.delegate = delegate;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		if(listData!=null)
			return listData.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int posion, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if(convertView==null) {
			convertView = layoutInflater.inflate(R.layout.specialitem, viewGroup,false);
			holder = new ViewHolder();
			holder.coverView = (SimpleDraweeView)convertView.findViewById(R.id.specialicon);
			holder.titleView = (TextView)convertView.findViewById(R.id.special_name);
			holder.singerView = (TextView)convertView.findViewById(R.id.singername);
			holder.moreButton = (ImageButton)convertView.findViewById(R.id.moredbutton);
			holder.moreButton.setOnClickListener(this);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		HashMap<String, Object> hashMap = listData.get(posion);
		Object obj = hashMap.get("pic");
		// Clears the cover first, so a recycled row never keeps the previous album's image when
		// the new entry has no URL.
		holder.coverView.setImageURI((Uri) null);
		if (obj != null) {
			String uri = (String) obj;
			if (!TextUtils.isEmpty(uri)) {
				MLog.d("special","imgdebug Uri:" + uri);
			    ((ImageLoader) AppContainer.getInstance(2)).loadImage(uri, holder.coverView);
			}
		}
		Object info = hashMap.get("songinfo");
		holder.singerView.setText("");
		holder.titleView.setText("");
		// Texts and tag are reset before filling, so a row without a song list shows blanks.
		holder.moreButton.setTag(null);
		if(info!=null) {
			List<SongInfo> songInfolist = (List<SongInfo>)info;
			// The first song stands for the album. Grouping creates a bucket only when a song is
			// added, so the list is never empty.
			holder.moreButton.setTag(songInfolist.get(0));
			String singername = songInfolist.get(0).getSinger();
			if(singername!=null) holder.singerView.setText(singername);
			String name = songInfolist.get(0).getAlbum();
			if(name !=null) holder.titleView.setText(name);
		}
		// The holder is stored on every bind, for both new and reused rows.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Forwards the more button's song tag, passing null as the delete delegate.
		if(delegate!=null)
		delegate.onMoreButtonClick(v, (SongInfo)v.getTag(), true,1,null);
	}
	

}
