/*
 * Backs the main music grid: mItems holds the data, and getView builds each cell on first request
 * and caches it in two parallel lists, lstPosition for positions and lstView for the views at the
 * same index. Lookups go through lstPosition.indexOf, which searches the list from the start.
 * setFocusForBg stores the chosen position in mSelPosition and redraws the grid, and clearAllItem
 * empties the data and the cache but leaves mSelPosition as it is.
 */
package com.tencent.qqmusic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicGridAdapter extends BaseAdapter {
    public static class Item {
        public String itemImageURL;
        public String itemTitle;
        public String itemText;
        public Object itemDate;

        public Item(String itemImageURL, String itemTitle, String itemText, Object itemDate) {
            this.itemImageURL = itemImageURL;
            this.itemTitle = itemTitle;
            this.itemText = itemText;
            this.itemDate = itemDate;
        }
    }

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Item> mItems = new ArrayList<Item>();
    public int itemWidth;
    private int mSelPosition = -1;
    /**
     * Positions whose views are cached, oldest first; entry i pairs with entry i of lstView.
     */
    List<Integer> lstPosition = new ArrayList<Integer>();
    List<View> lstView = new ArrayList<View>();

    private final String TAG = "MusicGridAdapter";

    public MusicGridAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemWidth = UIUtils.getViewWidth_px(context, R.layout.item_music_grid_main, R.id.i_music_g_container_main);
    }

    public void addItem(String itemImageURL, String itemTitle, String itemText, Object itemDate) {
        mItems.add(new Item(itemImageURL, itemTitle, itemText, itemDate));
    }

    public void addItem(Item item) {
        mItems.add(item);
    }

    public void clearAllItem() {
        mItems.clear();
        // Cached views are dropped together with the data, because the same position may name a
        // different item once new items are added.
        lstPosition.clear();
        lstView.clear();
    }

    public int getCount() {
        Log.v(TAG, "getCount:" + mItems.size());
        return mItems.size();
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setFocusForBg(int position) {
        if (lstPosition.contains(mSelPosition)) {
            View convertView = lstView.get(lstPosition.indexOf(mSelPosition));
            setImageViewBg(convertView, View.INVISIBLE);
        }
        mSelPosition = position;
        if (lstPosition.contains(mSelPosition)) {
            View convertView = lstView.get(lstPosition.indexOf(mSelPosition));
            setImageViewBg(convertView, View.VISIBLE);
        }
        // notifyDataSetChanged makes the grid call getView again, which returns cached views for
        // positions still in lstPosition.
        notifyDataSetChanged();
    }

    private void setImageViewBg(View convertView, int nVisibility) {

    }

    private View makeView(int position) {
        View view = inflater.inflate(R.layout.item_music_grid_main, null);

        ImageView image = (ImageView) view.findViewById(R.id.i_music_g_image_main);

        TextView title = (TextView) view.findViewById(R.id.i_music_g_title_main);
        title.setText(mItems.get(position).itemTitle);
        TextView text = (TextView) view.findViewById(R.id.i_music_g_text_main);
        // Only null hides the text; an empty string still gets a VISIBLE view, and INVISIBLE keeps
        // the view's space in the layout.
        if (mItems.get(position).itemText != null) {
            text.setVisibility(View.VISIBLE);
            text.setText(mItems.get(position).itemText);
        } else {
            text.setVisibility(View.INVISIBLE);
        }
        new AsyncLoadImage().execute(image, mItems.get(position).itemImageURL);

        return view;
    }

    // keeps up to about 50 built views, dropping the oldest first
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v(TAG, "position:" + position + "itemTitle:" + mItems.get(position).itemTitle);
        // A position not yet cached gets a new view, while a cached one returns its stored view;
        // convertView is ignored in both cases.
        if (!lstPosition.contains(position)) {
            // The size is checked before adding, so at 50 entries nothing is dropped and the lists
            // grow to 51; after that, each new position drops index 0 and adds one, staying at 51.
            if (lstPosition.size() > 50) {
                lstPosition.remove(0);
                lstView.remove(0);
            }
            convertView = makeView(position);
            if (mSelPosition == position) {
                setImageViewBg(convertView, View.VISIBLE);
            } else {
                setImageViewBg(convertView, View.INVISIBLE);
            }

            lstPosition.add(position);
            lstView.add(convertView);
        } else {
            convertView = lstView.get(lstPosition.indexOf(position));
        }
        return convertView;
    }

    class AsyncLoadImage extends AsyncTask<Object, Object, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            ImageView image = (ImageView) params[0];
            String url = (String) params[1];
            String path = null;
            if (!TextUtils.isEmpty(url)) {
                path = S.getImageCacheFilePathForUrl(url);
            }
            // The fallback here is always i_music_gridview_default, passed with the URL, the
            // context and a cache path that is null for an empty URL.
            Bitmap bitmap = IOUtils.getBitmapByUrl(url, path, mContext, R.drawable.i_music_gridview_default);
            // onProgressUpdate runs on the main thread, where setting the bitmap on the ImageView
            // is allowed.
            publishProgress(image, bitmap);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... params) {
            ImageView image = (ImageView) params[0];
            Bitmap bitmap = (Bitmap) params[1];
            image.setImageBitmap(bitmap);
        }
    }
}
