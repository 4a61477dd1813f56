package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.R;

import java.util.List;

/**
 * Rows of the song-list picker: a row of type 0 is one of the user's lists, a row of type 1 shows
 * its own title, subtitle and icon (the login placeholder). A click on a row goes to the
 * listener's onFolderClick.
 */
public class SonglibAdapter extends BaseAdapter {

    /** One row. selected marks a list the songs can still be added to. */
    public static class Item {
        public int type;
        public String title;
        public String subtitle;
        public int iconRes;
        public boolean selected;
        public FolderInfo folder;
    }

    public interface Listener {
        void onAddFolder();

        void onCancel();

        void onFolderClick(Item item);
    }

    private final Context context;
    private final List<Item> items;
    private int mode;
    private Listener listener;

    public SonglibAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    /** Mode 2 is the add-songs picker: list rows that cannot take the songs are shown dimmed. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.songlib_item, parent, false);
        final Item item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.songlib_item_icon);
        TextView title = (TextView) view.findViewById(R.id.songlib_item_title);
        TextView subtitle = (TextView) view.findViewById(R.id.songlib_item_subtitle);
        if (item.type == 0 && item.folder != null) {
            // 201 is the favourites list, drawn with its own icon.
            icon.setImageResource(item.folder.getId() == 201L ? R.drawable.my_bill_fav_icon
                    : R.drawable.my_bill_normal_icon);
            title.setText(item.folder.getName());
            subtitle.setText(item.folder.getCount() + context.getString(R.string.favor_message_song_unit));
        } else {
            icon.setImageResource(item.iconRes);
            title.setText(item.title);
            subtitle.setText(item.subtitle);
        }
        view.setAlpha(mode == 2 && item.type == 0 && !item.selected ? 0.4f : 1f);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFolderClick(item);
                }
            }
        });
        return view;
    }
}
