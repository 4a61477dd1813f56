/*
 * Shows a translucent popup pinned to the top-right of the screen. The popup is full screen height
 * and two fifths of the screen width, and lists MV entries by name and singer under a title. The
 * constructor builds and shows the window at once, then wires a MvListAdapter over the given list.
 * selectedIndex is shared with that adapter, which paints the row at that index in a select color.
 * Row clicks go straight to the caller's OnItemClickCallback. After dismiss the window reference
 * is null, so isShowing reports false from then on.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;

import java.util.ArrayList;

public class MvPopUpWindow {
    private TextView titleView;
    private String title;
    private ListView listView;
    private MvListAdapter adapter;
    private OnItemClickCallback itemClickCallback;
    private PopupWindow popupWindow;
    /**
     * Index of the highlighted row; -1 highlights nothing because no row position equals it.
     */
    private int selectedIndex = -1;
    private Context  context;

    /**
     * Moves the highlight by scrolling the list to the new index when it is below the row count,
     * then redrawing rows so getView recolors the old and new positions. It relies on the
     * constructor having already built adapter and listView.
     */
    public void setSelectedIndex(int selectIndex) {
        selectedIndex = selectIndex;
        if(adapter != null && selectedIndex < adapter.getCount()) listView.setSelection(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards every row click, with its arguments unchanged, to the callback given to the
     * constructor.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
            itemClickCallback.onItemClick(parent, view, position, id);
        }

    };
    
    /**
     * Caches a row's two text views so recycled rows skip findViewById.
     */
    static class ViewHolder{
        
        TextView titleView;
        TextView singerView;
        
    }

    /**
     * Inner rather than static so getView can read selectedIndex and the outer context. A null
     * list is treated as empty.
     */
    class MvListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<MvInfo> mvList;
        
        public MvListAdapter(Context context, ArrayList<MvInfo> mvList){
            this.mvList = mvList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public int getCount () {
            return mvList == null ? 0 : mvList.size();
        }

        public Object getItem (int position) {
            // Returns null instead of throwing for positions past the end or for a null list.
            return mvList != null && mvList.size() > position ? mvList.get(position) : null;
        }

        public long getItemId (int position) {
            return position;
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {
            
            ViewHolder holder;
            View contentView = null; 
            // New rows are inflated and get a holder as their tag; recycled rows read that same
            // tag back.
            if(convertView == null){
                holder = new ViewHolder();
                contentView =  inflater.inflate(R.layout.popup_mv_list_item, null);
                holder.titleView = (TextView)contentView.findViewById(R.id.popup_mv_lit_name);
                holder.singerView = (TextView)contentView.findViewById(R.id.singer_name);
                contentView.setTag(holder);
            }else{
                contentView = convertView; 
                holder = (ViewHolder)contentView.getTag();
            }
            // Singer text has its <em> and </em> markers removed, so "<em>Foo</em> Band" shows as
            // "Foo Band".
            if(mvList != null && mvList.size() > position){
                holder.titleView.setText(mvList.get(position).getVName());
                holder.singerView.setText(mvList.get(position).getVSingerName().replace("<em>", "").replace("</em>", ""));
            }
            
            // Both branches set a color because a recycled row may still carry the highlight color
            // from another position.
            if(position == selectedIndex){
                holder.titleView.setTextColor(((MusicUIConfigure)AppContainer
                        .getInstance(51)).getSelectColor());
                holder.singerView.setTextColor(((MusicUIConfigure)AppContainer
                        .getInstance(51)).getSelectColor());
            }else{
                holder.titleView.setTextColor(context.getResources().getColorStateList(R.color.mv_list_item_title_color));
                holder.singerView.setTextColor(context.getResources().getColorStateList(R.color.mv_list_item_title_color));
            }
            return contentView;
        }

    }

    public interface OnItemClickCallback {
        public void onItemClick (AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * selectId sets the initial highlighted row; anchor is used only to place the window.
     */
    public MvPopUpWindow(Context context, View anchor, String musicName, ArrayList<MvInfo> mvList,
            int selectId, OnItemClickCallback clickCallback) {
        
        itemClickCallback = clickCallback;
        title = musicName;
        this.context = context;
        this.selectedIndex = selectId;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_mv_list, null);
        popupWindow = new PopupWindow(contentView);
        // The background drawable, together with the focusable and outside-touchable settings,
        // lets a touch outside the popup dismiss it and lets the list take key focus.
        ColorDrawable cd = new ColorDrawable(0xDD000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        popupWindow.setHeight(ScreenMetrics.getScreenHeight());
        // Integer math multiplies before dividing, so a 1280-pixel-wide screen gives 1280 * 2 / 5
        // = 512.
        popupWindow.setWidth(ScreenMetrics.getScreenWidth() * 2 / 5);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The window is already on screen here; the adapter, selection and title are applied
        // afterwards to its visible content view.
        showAt(anchor);
        adapter = new MvListAdapter(this.context, mvList);
        listView = (ListView)contentView.findViewById(R.id.mv_popup_listview);
        listView.setSelector(R.drawable.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Only scrolls when the index lies inside the list; a null list leaves the scroll position
        // alone.
        if(mvList != null && selectedIndex < mvList.size()){
            listView.setSelection(selectedIndex);
        }
        titleView  = (TextView)contentView.findViewById(R.id.mv_popup_list_title); 
        titleView.setText(title);
    }

    private void showAt (View anchor) {
        // RIGHT|TOP with zero offsets puts the popup in the top-right corner of the anchor's
        // window; the anchor supplies only the window, not a position.
        popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    public boolean isShowing () {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Takes effect once; later calls do nothing because the reference has been cleared.
     */
    public void dismiss () {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
