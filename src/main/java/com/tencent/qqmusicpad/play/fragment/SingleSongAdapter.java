/*
 * Lists songs stored in maps under the key "songinfo", drawing each row's name, singer and a
 * quality icon. A row view is inflated once and reused through a ViewHolder kept as the view's
 * tag. Every row's more button shares this adapter as click listener and forwards that row's
 * SongInfo to the delegate.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.HashMap;
import java.util.List;

public class SingleSongAdapter extends BaseAdapter implements View.OnClickListener {

    LayoutInflater layoutInflater;
    /**
     * Each entry is read only for its "songinfo" value. A null entry or a missing key leaves the
     * texts from whichever row the recycled view last showed.
     */
    public List<HashMap<String, Object>> data;
    Context context;
    SingerAdapter.AdapterMoreDelegate delegate;

    public SingleSongAdapter(Context context, List<HashMap<String, Object>> data,
            SingerAdapter.AdapterMoreDelegate delegate) {
        this.context = context;
        this.data = data;
        this.delegate = delegate;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 from getItemId for every position, so callers must go through
        // data to find a row's song.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.singlesongitem, null);
            viewholder = new ViewHolder();
            viewholder.musicBg = (LinearLayout) convertView.findViewById(R.id.sigsongmusicbg);
            viewholder.musicInfoName = (TextView) convertView
                    .findViewById(R.id.sigsongmusicinfo_name);
            viewholder.musicName = (TextView) convertView.findViewById(R.id.sigsongmusic_name);
            viewholder.hdIcon = (ImageView) convertView.findViewById(R.id.sigsongmusic_hd);
            viewholder.moreButton = (ImageButton) convertView.findViewById(R.id.moredbutton);
            // The click listener is set only when a view is inflated; recycled views keep it, and
            // only the button's tag changes per row.
            viewholder.moreButton.setOnClickListener(this);
            
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> hm = data.get(position);
        // The tag is reset on every bind, to null when there is no song, so a recycled button
        // never sends the previous row's song.
        viewholder.moreButton.setTag(hm != null ? hm.get("songinfo") : null);
        if (hm != null) {
            Object obj = hm.get("songinfo");
            if (obj != null) {
                SongInfo info = (SongInfo) obj;
                String musicName = info.getName();
                if (musicName != null) {
                    viewholder.musicName.setText(musicName);
                }
                // The sq icon needs lossless size and a bitrate of exactly 700, and the hq icon
                // needs high size and exactly 320; any other case hides the icon. For example, a
                // song with lossless and high sizes at bitrate 320 shows hq.
                if (info.hasLosslessSize() && info.getBitrate() == 700) {
                    viewholder.hdIcon.setImageResource(R.drawable.sq_icon);
                    viewholder.hdIcon.setVisibility(View.VISIBLE);
                } else if (info.hasHighSize() && info.getBitrate() == 320) {
                    viewholder.hdIcon.setImageResource(R.drawable.hq_icon);
                    viewholder.hdIcon.setVisibility(View.VISIBLE);
                } else {
                    viewholder.hdIcon.setVisibility(View.GONE);
                }

                String name = info.getSinger();
                if (name != null) {
                    viewholder.musicInfoName.setText(name);
                }
            }
        }
        // The holder is stored after binding, and getView reads it back when this view is
        // recycled.
        convertView.setTag(viewholder);
        return convertView;
    }

    class ViewHolder {
        LinearLayout musicBg;
        TextView musicName;
        TextView musicInfoName;
        ImageView hdIcon;
        ImageButton moreButton;
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            // Sends the tagged song, true, 1 and null in place of a delete delegate.
            delegate.onMoreButtonClick(v, (SongInfo) v.getTag(), true, 1, null);
        }
    }

}
