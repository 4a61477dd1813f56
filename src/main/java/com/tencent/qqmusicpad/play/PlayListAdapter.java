/*
 * Shows songInfos as rows of song name and singer, coloring the row of the currently playing song
 * with the playing color and the others black with a secondary singer color. songInfos is a public
 * field the owner sets and replaces; while it is null the list is empty. getItem and getItemId
 * return null and 0, so callers must read songs from songInfos.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqmusiccar.v2.data.song.SdkSongInfoConverterKt;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.List;

/**
 *
 * @ClassName: PlayListAdapter
 * 
 */
public class PlayListAdapter extends BaseAdapter {

	Context mContext;

	class SongViewHolder {

		TextView titleView;

		TextView artistView;

	}

	/**
	 * 歌曲列表
	 */
	public List<SongInfo> songInfos;
	
	public PlayListAdapter(Context context){
		mContext = context;
	}

	@Override
	public int getCount() {
		if(songInfos != null)
			return songInfos.size();
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		SongViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.playitem, null);

			viewHolder = new SongViewHolder();

			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.song_name);
			viewHolder.artistView = (TextView) convertView
					.findViewById(R.id.singer_name);
		}else{
			// Recycled views carry their SongViewHolder as tag; when no holder is found the view
			// is returned unchanged.
			viewHolder = (SongViewHolder)convertView.getTag();
		}
		if(viewHolder == null) return convertView;
		
		// Positions past the end of the list and null entries return the view without binding
		// text.
		if(songInfos != null && songInfos.size() > position)
		{
			SongInfo info = songInfos.get(position);
			
			if(info == null){
				return convertView;
			}
			
			try{
				// The SDK's playing song is converted to the player SongInfo type so equals can
				// compare it with this row; with nothing playing s is null and the row gets normal
				// colors. An exception leaves the colors the view already had, and the text is
				// still bound.
				com.tencent.qqmusic.openapisdk.model.SongInfo playing = MusicPlayerHelper.getInstance().getPlaySong();
				SongInfo s = playing == null ? null : SdkSongInfoConverterKt.toPlayerSongInfo(playing);
				if(info.equals(s)){
					viewHolder.titleView.setTextColor(mContext.getResources().getColor(R.color.playing_sign_color));
					viewHolder.artistView.setTextColor(mContext.getResources().getColor(R.color.playing_sign_color));
				}else{
					viewHolder.titleView.setTextColor(Color.BLACK);
					viewHolder.artistView.setTextColor(mContext.getResources().getColor(R.color.noselect_front_small_color));
				}
			}catch(Exception e){
				
			}

			viewHolder.titleView.setText(info.getName());
			viewHolder.artistView.setText(info.getSinger());
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

}
