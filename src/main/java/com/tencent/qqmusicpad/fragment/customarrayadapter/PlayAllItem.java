package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

/**
 * The row at the head of a song list that plays the whole list: a tap on its button or label goes
 * to the click listener the list gives it.
 */
public class PlayAllItem extends AdapterItem {

    private View.OnClickListener onClickListener;

    public PlayAllItem(Context context, int itemType) {
        super(context, itemType);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null || convertView.findViewById(R.id.tv_song_play_all) == null) {
            convertView = inflater.inflate(R.layout.item_play_all_header, null);
        }
        TextView label = (TextView) convertView.findViewById(R.id.tv_song_play_all);
        label.setText(R.string.play_all);
        label.setOnClickListener(onClickListener);
        convertView.findViewById(R.id.iv_song_play_all).setOnClickListener(onClickListener);
        return convertView;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
