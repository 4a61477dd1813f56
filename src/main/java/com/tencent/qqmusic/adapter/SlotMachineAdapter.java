/*
 * Supplies views for a wheel widget, each row an image and a title built from items added through
 * either addItem. getItem builds a row only the first time a position is requested and keeps it in
 * two parallel lists. Later requests for that position return the same view, so its image loads
 * once. Each new row starts an AsyncLoadImage that fetches the bitmap off the UI thread and then
 * sets it on the row's ImageView.
 */
package com.tencent.qqmusic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tencent.wheel.widget.adapters.AbstractWheelAdapter;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * file:SlotMachineAdapter.java
 * 自定义的滚轮适配器。用于每一项为 一张图片和一个标题 的样式
 */
public class SlotMachineAdapter extends AbstractWheelAdapter {
    final private String TAG = "SlotMachineAdapter";
    private Context mContext;
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private LayoutInflater inflater;
    /**
     * Passed to IOUtils.getBitmapByUrl with every image load.
     */
    private int mDefaultAlbumResId = R.drawable.i_music_gridview_default;

    /** 类对象构造函数，初始化成员变量 */
    public SlotMachineAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** 添加一条数据
     * @param itemImageURL 图片路径URL
     * @param itemTitle 文本内容
     * @param itemText 文本内容
     * @param itemDate 关联的对象
     */
    public void addItem(final String itemImageURL, final String itemTitle, final String itemText, final Object itemDate) {
        mItems.add(new Item(itemImageURL, itemTitle, itemText, itemDate));
    }


    /** 添加一条数据 */
    public void addItem(final SlotMachineAdapter.Item it) {
        mItems.add(it);
    }
    
    public void clearAllItem(){
        // The cache is cleared along with the items, so getItem cannot return a removed item's
        // view for a reused position.
        mItems.clear();
        lstPosition.clear();
        lstView.clear();
    }

    // 数据项
    public static class Item {
        public String itemImageURL;
        public String itemTitle;
        public String itemText;
        /**
         * Arbitrary object the caller attaches to the item; the adapter itself never reads it.
         */
        public Object itemDate;
        public Item(final String itemImageURL, final String itemTitle, final String itemText, final Object itemDate  ) {
            this.itemImageURL = itemImageURL;
            this.itemTitle = itemTitle;
            this.itemText = itemText;
            this.itemDate = itemDate;
        }
    }

    /** 获得数据项数量 */
    public int getCount() {
        return mItems.size();
    }

    /**
     * Both getItem methods index straight into the list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Item getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Only the title is set before returning. The image appears later, once the background task
     * finishes.
     */
    private View makeview(int index){
        View v = inflater.inflate(R.layout.item_music_wheelview, null);
        ImageView imgAlbum = (ImageView) v.findViewById(R.id.i_music_g_image_wv);
        TextView txtTitle = (TextView) v.findViewById(R.id.i_music_g_title_wv);
        txtTitle.setText(mItems.get(index).itemTitle);
        new AsyncLoadImage().execute(imgAlbum, mItems.get(index).itemImageURL);
        return v;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    /**
     * Parallel lists keyed by position. The contains check in getItem keeps each position in them
     * at most once.
     */
    List<Integer> lstPosition = new ArrayList<Integer>();
    List<View> lstView = new ArrayList<View>();
    /**
     * 获取指定位置的视图，已创建的视图会被缓存复用。
     */
    @Override
    public View getItem(int position, View convertView,ViewGroup viewgroup) {
       
       View v = null;
       if(!lstPosition.contains(position)){
           // Evicts the oldest cached row once more than 50 are held, so up to 51 stay cached. An
           // evicted position is rebuilt and its image reloaded on its next request.
           if(lstPosition.size()> 50){
               lstPosition.remove(0);
               lstView.remove(0);
           }
           v =makeview(position);
           lstPosition.add(position);
           lstView.add(v);
       }else{
           v=lstView.get(lstPosition.indexOf(position));
       }
       return v;
    }
    
    /**
     * The cache file is named after a digest of the URL and its last path segment. The bitmap
     * reaches the UI thread through publishProgress.
     */
    class AsyncLoadImage extends AsyncTask<Object, Object, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            // Runs off the UI thread, and an empty URL leaves the cache file path null. The
            // ImageView is handed on through publishProgress with the bitmap because views may
            // only be touched on the UI thread.
            ImageView imgAlbum = (ImageView) params[0];
            String url = (String) params[1];
            String imageFile = null;
            if (!TextUtils.isEmpty(url)) {
                imageFile = S.getImageCacheFilePathForUrl(url);
            }
            Bitmap bitmap = IOUtils.getBitmapByUrl(url, imageFile, mContext, mDefaultAlbumResId);
            publishProgress(imgAlbum, bitmap);
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... params) {
            // Runs on the UI thread, where setting the bitmap on the view is allowed.
            ImageView imgAlbum = (ImageView) params[0];
            Bitmap bitmap = (Bitmap) params[1];
            imgAlbum.setImageBitmap(bitmap);
        }
    }
}
