/*
 * Backs a music grid whose item views are built once per item and kept in lstItemView, a list
 * parallel to mItems, so getView, setItemText and the focus methods all reach the same view for a
 * position. Adding an item inflates its view at once and starts a background cover load, and
 * remove keeps both lists and the selected index in step. The selection is shown by moving one
 * shared AnimImageView into the chosen item's selector container.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.AnimImageView;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;
import com.tencent.utils.L;
import com.tencent.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicChildGridAdapter extends BaseAdapter {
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
    private List<View> lstItemView = new ArrayList<View>();
    public int itemWidth;
    private int mDefaultAlbumResId = R.drawable.i_music_gridview_default;
    /**
     * Index of the highlighted item in both lists, or -1 when none is selected.
     */
    private int mSelPosition = -1;
    /**
     * One marker view shared by all items; a view can have only one parent, so it is moved between
     * items, never copied.
     */
    private AnimImageView animImageView = null;
    private final String TAG = "MusicChildGridAdapter";
    /**
     * Selector container touched most recently by setItemFocusForAnimation.
     */
    private LinearLayout prelyContainer = null;

    public MusicChildGridAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemWidth = UIUtils.getViewWidth_px(context, R.layout.item_music_grid, R.id.i_music_g_container);
        L.E("itemWidth", itemWidth + "");
        animImageView = new AnimImageView(mContext);
        animImageView.setOnceImageResource(R.drawable.img_gridview_select_playing);
    }

    public void addItem(String itemImageURL, String itemTitle, String itemText, Object objDate) {
        addItem(new Item(itemImageURL, itemTitle, itemText, objDate));
    }

    public void addItem(Item item) {
        mItems.add(item);
        // The view is built right after the add, so index size - 1 names the new item and
        // lstItemView stays aligned with mItems.
        lstItemView.add(makeView((mItems.size() - 1)));
    }

    public void removeAll() {
        mItems.clear();
        lstItemView.clear();
        mSelPosition = -1;
    }

    public void setDefaultAlbum(int resId) {
        mDefaultAlbumResId = resId;
    }

    public void remove(int position) {
        mItems.remove(position);
        lstItemView.remove(position);
        // Clears the selection when the removed index is the selected one; removing an item
        // before it moves mSelPosition back one place.
        if (mSelPosition == position) {
            mSelPosition = -1;
        } else if (position < mSelPosition) {
            mSelPosition--;
        }
    }

    public int getCount() {
        return mItems.size();
    }

    public Item getItem(int position) {
        // An empty list gives null instead of an exception; with items present, an out-of-range
        // position still throws.
        return mItems.size() > 0 ? mItems.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void setItemText(int position, String text) {
        // Updates only the built view; the stored Item keeps its original itemText.
        View view = lstItemView.get(position);
        TextView itemText = (TextView) view.findViewById(R.id.i_music_g_text);
        itemText.setText(text);
    }

    public void setItemFocus(String title) {
        // Every item with a matching title is selected in turn, so with duplicate titles the last
        // match ends up selected; an item with a null itemTitle throws here.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).itemTitle.equals(title)) {
                setItemFocus(i);
            }
        }
    }

    // 设置选中焦点
    public void setItemFocus(int position) {
        // The previous selection is cleared only while mSelPosition is still inside lstItemView;
        // otherwise nothing changes, not even mSelPosition.
        if (mSelPosition < lstItemView.size()) {
            if (mSelPosition != -1) {
                View selView = lstItemView.get(mSelPosition);
                setItemFocusForAnimation(selView, false);
            }
            mSelPosition = position;
            View selView = lstItemView.get(mSelPosition);
            // For example, going from 2 to 5 empties item 2's selector, moves the marker into item
            // 5's selector, and then redraws through notifyDataSetChanged.
            setItemFocusForAnimation(selView, true);
            this.notifyDataSetChanged();
        }
    }

    public void clearAllItemFocus() {
        // Removes the marker only when a selection exists and leaves mSelPosition as it is, so a
        // later setItemFocus still clears that index first.
        if (lstItemView != null && lstItemView.size() > mSelPosition && mSelPosition >= 0) {
            L.E(TAG, "clearAllItemFocus");
            View clearView = lstItemView.get(mSelPosition);
            setItemFocusForAnimation(clearView, false);
        }
    }

    // 焦点变动加入动画
    private void setItemFocusForAnimation(View view, boolean add) {
        // Emptying the last container first detaches animImageView from its old parent, since
        // adding a view that still has a parent throws IllegalStateException.
        if (prelyContainer != null) {
            prelyContainer.removeAllViews();
        }
        LinearLayout lyContainer = (LinearLayout) view.findViewById(R.id.i_music_g_selector);
        lyContainer.removeAllViews();
        try {
            // Blocks the calling thread for 200 ms; setItemFocus can call this method twice, so it
            // waits about 400 ms in all.
            Thread.sleep(200);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        lyContainer.removeAllViews();
        if (add) {
            lyContainer.addView(animImageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        // Remembered even when add is false, so the next call empties this container again.
        prelyContainer = lyContainer;
    }

    private View makeView(int position) {
        View view = inflater.inflate(R.layout.item_music_grid, null);

        ImageView image = (ImageView) view.findViewById(R.id.i_music_g_image);

        TextView title = (TextView) view.findViewById(R.id.i_music_g_title);
        title.setHorizontallyScrolling(true);
        title.setText(mItems.get(position).itemTitle);
        TextView text = (TextView) view.findViewById(R.id.i_music_g_text);
        text.setText(mItems.get(position).itemText);
        // An empty or null text is hidden with GONE, so it takes no space in the cell.
        if(TextUtils.isEmpty(mItems.get(position).itemText)){
            text.setVisibility(View.GONE);
        }
        new AsyncLoadImage().execute(image, mItems.get(position).itemImageURL);
        return view;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return lstItemView.get(position);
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
            // mDefaultAlbumResId is read when the background step runs, so setDefaultAlbum also
            // affects loads that are queued but not yet started.
            Bitmap bitmap = IOUtils.getBitmapByUrl(url, path, mContext, mDefaultAlbumResId);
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
