/*
 * Backs a grid of music videos: callers fill mItems through addItem, and each getView call
 * inflates a new item_mv view, fills its title and text, and starts an AsyncLoadImage task that
 * gets the cover on a background thread and sets it on the main thread. Nothing is cached between
 * calls, so a cell shown again is built and loaded again. Neither addItem nor removeAll notifies
 * observers, so the grid shows changes only after notifyDataSetChanged is called.
 */
package com.tencent.qqmusic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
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

import java.io.Serializable;
import java.util.ArrayList;

public class MVAdapter extends BaseAdapter {
    /**
     * Holds one entry and implements Serializable with a fixed serialVersionUID; itemVid is stored
     * here but never shown by the item view.
     */
    public static class MVItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String itemImageURL;
        public String itemTitle;
        public String itemText;
        public String itemVid;

        public MVItem(String itemImageURL, String itemTitle, String itemText, String itemVid) {
            this.itemImageURL = itemImageURL;
            this.itemTitle = itemTitle;
            this.itemText = itemText;
            this.itemVid = itemVid;
        }
    }

    private Context mContext;
    private LayoutInflater inflater;
    private int SelResId = 0;
    private int DefaultResId = 0;
    public int itemWidth;
    public int itemHeight;
    public ArrayList<MVItem> mItems = new ArrayList<MVItem>();

    public MVAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Width and height are measured once, from the i_mv_container of item_mv, and kept in
        // public fields for callers to read.
        itemWidth = UIUtils.getViewWidth_px(context, R.layout.item_mv, R.id.i_mv_container);
        itemHeight = UIUtils.getViewHeight_px(context, R.layout.item_mv, R.id.i_mv_container);
    }

    public void addItem(String itemImageURL, String itemTitle, String itemText, String vid) {
        mItems.add(new MVItem(itemImageURL, itemTitle, itemText, vid));
    }

    public void removeAll() {
        mItems.clear();
    }

    public int getCount() {
        return mItems.size();
    }

    public MVItem getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private View makeView(String itemImageURL, String itemTitle, String itemText) {
        View view = inflater.inflate(R.layout.item_mv, null);
        ImageView image = (ImageView) view.findViewById(R.id.i_mv_image);
        image.setVisibility(View.VISIBLE);
        image.setBackgroundResource(DefaultResId); 
        TextView title = (TextView) view.findViewById(R.id.i_mv_title);
        title.setText(itemTitle);
        TextView text = (TextView) view.findViewById(R.id.i_mv_text);
        text.setText(itemText);
        new AsyncLoadImage().execute(image, itemImageURL);
        return view;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new view and starts another image load
        // for that position.
        return makeView(mItems.get(position).itemImageURL,mItems.get(position).itemTitle, mItems.get(position).itemText);
    }

    class AsyncLoadImage extends AsyncTask<Object, Object, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            ImageView image = (ImageView) params[0];
            String url = (String) params[1];
            String file = null;
            // An empty or null URL leaves the cache path null, and both are still passed on with
            // the default drawable id.
            if (!TextUtils.isEmpty(url)) {
                file = S.getImageCacheFilePathForUrl(url);
            }
            Bitmap bitmap = IOUtils.getBitmapByUrl(url, file, mContext, R.drawable.i_music_gridview_default);
            // The bitmap goes through publishProgress because onProgressUpdate runs on the main
            // thread, the only thread allowed to touch the ImageView.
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
