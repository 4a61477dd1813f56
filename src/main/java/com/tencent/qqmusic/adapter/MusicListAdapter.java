/*
 * Backs a music list of title and text rows, each also carrying a media path, an image path and a
 * progress value. Callers fill it with addItem, and getView inflates a fresh row on every call and
 * appends it to two parallel lists that map recently built positions to their views.
 * setFocusForBg, clearSelectBg and remove look up those cached rows to move the playing indicator.
 * That indicator is one shared animated image, which setImageViewBg moves between rows. Rows
 * matching the static select_item of MusicList, or of MusicListNoPage when the white-font flag is
 * set, get larger text.
 */
package com.tencent.qqmusic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.tencent.qqmusic.model.MusicList;
import com.tencent.qqmusic.model.MusicListNoPage;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.S;
import com.tencent.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * file:MusicListAdapter.java
 * 自定义的音乐列表适配器。用于音乐列表每一项为 两个文本信息（标题和内容）的样式
 */
public class MusicListAdapter extends BaseAdapter {
    /**
     * Shared sentinel of -1: it means no selected row in mSelPosition and no progress in
     * Item.progress.
     */
    private int DEFAULT_VALUE = -1;
    private Context mContext;
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private int mSelPosition = DEFAULT_VALUE;
    private LayoutInflater inflater;
    private boolean mFontColorSet = false;
    /**
     * Holds whichever select_item value makeView read last, so it is refreshed on every row build.
     */
    private int select_item = -1;
    /**
     * Container that last received animImageView, kept so the image can be detached before it is
     * added to another row.
     */
    private LinearLayout prelyContainer = null;
    private int mDefaultAlbumResId = R.drawable.icon;
    /**
     * One indicator instance serves the whole adapter, so at most one row can show it at a time.
     */
    private AnimImageView animImageView;

    /**
     * The boolean flag turns row text white and makes makeView read MusicListNoPage.select_item
     * instead of MusicList.select_item.
     */
    public MusicListAdapter(Context context, int fontSizeResId, boolean fontColorResId) {
        mContext = context;        
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFontColorSet = fontColorResId;
        animImageView=new AnimImageView(mContext);
        animImageView.setOnceImageResource(R.drawable.img_list_select_playing);
    }
    
    /**
     * Linear scan that calls equals on each stored path, so every stored mediaUrl must be
     * non-null. It returns true on the first match.
     */
    public boolean isExist(String mediaUrl){
        for(int i =0; i< mItems.size();i ++ ){
            if(mItems.get(i).mediaUrl.equals(mediaUrl)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Rewrites every item whose path equals oldPath, not just the first, and leaves cached row
     * views as they were.
     */
    public void replaceUrl(String oldPath, String newPath){
        for(int i =0; i< mItems.size();i ++ ){
            if(mItems.get(i).mediaUrl.equals(oldPath)){
                mItems.get(i).mediaUrl = newPath;
            }
        }
    }
    
    /**
     * Stores the progress on each item whose mediaUrl equals path, with the same non-null
     * requirement as isExist.
     */
    public void setProgress(String path, int progress){
        for(int i =0; i< mItems.size();i ++ ){
            if(mItems.get(i).mediaUrl.equals(path)){
                mItems.get(i).progress = progress;
                if(lstCacheItemPosition.contains(i)){
                }
            }
        }
    }

    /**
     * 添加一条数据
     * @param itemTitle 文本内容
     * @param itemText 文本内容
     * @param mediaUrl 音乐路径
     * @param imgurl 图片路径
     */
    public void addItem(final String itemTitle, final String itemText, final String mediaUrl, final String imgurl) {
        mItems.add(new Item(itemTitle, itemText, mediaUrl, imgurl));
    }
    
    /**
     * The view cache and the selection are cleared together with the items, so later lookups
     * cannot match positions of rows that no longer exist.
     */
    public void removeAll() {
        mItems.clear();
        
        lstCacheItemPosition.clear();
        lstCacheItemView.clear();
        mSelPosition = DEFAULT_VALUE;
    }
    
    /**
     * After removal, the cache entries for rows after the removed one are shifted down by one. For
     * example, a cache of [3,5,8] with 5 removed becomes [3,7]. The selection is reset when the
     * removed row was selected and shifted down when it lay after the removed row.
     */
    public void remove(int index){
        mItems.remove(index);
        int cacheIndex = lstCacheItemPosition.indexOf(index);
        if(cacheIndex != -1){
            lstCacheItemView.remove(cacheIndex);
            lstCacheItemPosition.remove(cacheIndex);
        }
        for(int i = 0;i<lstCacheItemPosition.size();i++){
            if(lstCacheItemPosition.get(i) > index){
                lstCacheItemPosition.set(i, lstCacheItemPosition.get(i) - 1);
            }
        }
        
        if(mSelPosition == index) mSelPosition = DEFAULT_VALUE;
        else if(mSelPosition > index) mSelPosition--;
    }

    // 数据项
    public class Item {
        public String itemTitle;
        public String itemText;
        public String mediaUrl;// 音乐路径
        public String imgUrl;// 图片路径
        public int progress;
        public Item(final String itemTitle, final String itemText, final String mediaUrl, final String imgurl) {
            this.itemTitle = itemTitle;
            this.itemText = itemText;
            this.mediaUrl = mediaUrl;
            this.progress = DEFAULT_VALUE;
            this.imgUrl = imgurl;
        }
    }

    /**
     * 获得数据项数量
     * @return 数据项数量
     */
    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * 获得指定数据项
     * @return 指定数据项
     */
    @Override
    public MusicListAdapter.Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * 获得指定数据项 Id
     * @return 指定数据项 Id
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so after remove it changes for every later row.
        return position;
    }
    
    /**
     * 获得当前焦点数据项位置
     * @return 当前焦点数据项位置
     */
    public int getFocusItemPosition() {
        return mSelPosition;
    }
    
    /**
     * 设置当前焦点数据项位置
     * @param index 当前焦点数据项位置
     */
    public void setFocusForBg(int index) {
        // The indicator is first taken off the old selection's cached view, and then the new index
        // is recorded. When a position was built more than once, indexOf picks its oldest cached
        // view.
        if(lstCacheItemPosition.contains(mSelPosition)){
            setImageViewBg(lstCacheItemView.get(lstCacheItemPosition.indexOf(mSelPosition)), false);
        }
        mSelPosition = index;
        // A negative index only clears the selection, without highlighting or refreshing the list.
        if(index >= 0) {
            if(lstCacheItemPosition.contains(mSelPosition)){
                setImageViewBg(lstCacheItemView.get(lstCacheItemPosition.indexOf(mSelPosition)), true);
            }
            // Refreshing makes the list call getView again, which rebuilds the rows and
            // re-highlights the selected one even if it had no cached view.
            notifyDataSetChanged();
        }
    }
    
    /**
     * Hides the indicator without changing mSelPosition, so the next getView for that position
     * shows it again.
     */
    public void clearSelectBg() {
        if(lstCacheItemPosition.contains(mSelPosition)){
            setImageViewBg(lstCacheItemView.get(lstCacheItemPosition.indexOf(mSelPosition)), false);
        }
    }

    private void setImageViewBg(View view, boolean selected) {
        // animImageView can have only one parent, so it is detached from the previous container
        // before addView. Otherwise ViewGroup.addView throws IllegalStateException.
        if (prelyContainer != null) {
            prelyContainer.removeAllViews();
        }
        LinearLayout lyContainer = (LinearLayout) view.findViewById(R.id.i_music_l_selector);
        lyContainer.removeAllViews();
        if (selected) {
            lyContainer.setVisibility(View.VISIBLE);
            // Both -1 arguments are MATCH_PARENT, so the indicator fills the container.
            lyContainer.addView(animImageView,-1,-1);
        } else {
            lyContainer.setVisibility(View.GONE);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.i_music_l_title);
        TextView txtText = (TextView) view.findViewById(R.id.i_music_l_text);
        prelyContainer = lyContainer;
    }

    /**
     * Inflates a new row with a single-line, end-ellipsized title and text. convertView is never
     * used, so every call costs a full inflate.
     */
    private View makeView(int position) {
        View view = inflater.inflate(R.layout.item_music_list, null);
        TextView txtTitle = (TextView) view.findViewById(R.id.i_music_l_title);
        txtTitle.setText(mItems.get(position).itemTitle);
        txtTitle.setSingleLine(true);
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);

        TextView txtText = (TextView) view.findViewById(R.id.i_music_l_text);
        txtText.setText(mItems.get(position).itemText);
        if(mFontColorSet) {
            txtTitle.setTextColor(Color.WHITE);
            txtText.setTextColor(Color.WHITE);
            select_item = MusicListNoPage.select_item;
        } else {
            select_item = MusicList.select_item;
        }
        // Only the row matching the chosen list's select_item gets text sizes of 26 and 30 scaled
        // pixels; other rows keep the sizes from the layout.
        if(position==select_item)
        {
            txtText.setTextSize(26);
            txtTitle.setTextSize(30);
        }
        txtText.setSingleLine(true);
        txtText.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
    
    
    /**
     * Parallel lists in which view entry i is the row built for position entry i, so they must
     * always be added to and removed from together.
     */
    List<Integer> lstCacheItemPosition = new ArrayList<Integer>();
    List<View> lstCacheItemView= new ArrayList<View>();

    /**
     * 获取列表项的视图
     * @param position 列表项号码
     * @param convertView 未使用
     * @param parent 未使用
     * @return 新创建的列表项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The oldest entry is dropped once more than 30 are held, so the cache peaks at 31
        // entries. A position that is shown again is appended again and can appear several times.
        if(lstCacheItemPosition.size() > 30){
            lstCacheItemPosition.remove(0);
            lstCacheItemView.remove(0);
        }
        
        View v =makeView(position);
        if (mSelPosition == position) {
            setImageViewBg(v, true);
        }
        lstCacheItemPosition.add(position);
        lstCacheItemView.add(v);
        
        if(mItems.get(position).progress != DEFAULT_VALUE){
            setProgress(mItems.get(position).mediaUrl,mItems.get(position).progress);
        }
        return v;
    }
    
   
    /**
     * The cache file name is a digest of the whole URL followed by its last path segment; for
     * example, ".../a/b.jpg" becomes "<digest>_b.jpg". An empty URL passes a null file path.
     */
    class AsyncLoadImage extends AsyncTask<Object, Object, Void> {
        
        /** 后台线程加载图片，通过进度回调把控件和图片交给界面线程 */
        @Override
        protected Void doInBackground(Object... params) {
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

        /** 界面线程接收并显示后台加载的图片 */
        @Override
        protected void onProgressUpdate(Object... params) {
            ImageView imgAlbum = (ImageView) params[0];
            Bitmap bitmap = (Bitmap) params[1];
            imgAlbum.setImageBitmap(bitmap);
        }
    }

}
