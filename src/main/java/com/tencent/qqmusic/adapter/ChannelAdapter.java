/*
 * Supplies a fixed set of channel icons to a list or grid: the constructor inflates one item view
 * per drawable id and shows that drawable in its unselected image, and getView returns the stored
 * view for each position, so the item count never changes after construction.
 */
package com.tencent.qqmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.qqmusicpad.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private Context mContext;
    private List<View> itemViews;

    public ChannelAdapter(Context context, int[] drawableResIds) {
        mContext = context;
        itemViews = new ArrayList<View>();
        // An empty array gives an adapter with zero items, and positions follow the array order.
        for (int i = 0; i < drawableResIds.length; i++) {
            itemViews.add(makeDefaultView(drawableResIds[i]));
        }
    }

    public int getCount() {
        return itemViews.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not a model object.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private View makeDefaultView(int drawableId) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View defaultView = inflater.inflate(R.layout.item_channel, null);

        ImageView imageUnselectView = (ImageView) defaultView.findViewById(R.id.i_channel_unselect);
        imageUnselectView.setImageResource(drawableId);
        imageUnselectView.setVisibility(View.VISIBLE);
        return defaultView;
    }

    // item views are built once in the constructor and reused here
    public View getView(int position, View convertView, ViewGroup parent) {
        return itemViews.get(position);
    }
}
