/*
 * Dialog that lists menu rows, each an icon and a text, at the bottom center of the screen. The
 * backdrop is dimmed and a touch outside cancels the dialog. Callers add rows with addMenuItem,
 * which appends to the adapter's list, and register a click listener that the ListView calls. Each
 * row view is tagged with its menu id, since getItem returns null and getItemId returns 0 for
 * every row.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

import java.util.ArrayList;

public class OptionMenu extends Dialog{
    private ListView menuList;
    private MenuListAdapter menuAdapter = null;
    private AdapterView.OnItemClickListener itemClickListener;
    public OptionMenu(Context context){
        super(context,R.style.OptionMenuDialog);
        // The size wraps the content, and dimAmount 0.6 combined with FLAG_DIM_BEHIND darkens
        // whatever lies behind the dialog.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount =0.6f;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getAttributes().gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        
        this.setContentView(R.layout.menu);
        this.setCanceledOnTouchOutside(true);
        menuList = (ListView)findViewById(R.id.menu_list);
        menuAdapter = new MenuListAdapter(context);
        menuList.setAdapter(menuAdapter);
        
    }
    
    /**
     * Rows appear in the order they are added. id comes back as the row view's tag; textID and
     * iconID are resource ids.
     */
    public void addMenuItem(int id,int textID,int iconID){
        menuAdapter.addItem(id, textID, iconID);
    }
    
    /**
     * Keeps the listener and sets it on the list; calling this again replaces the previous one.
     */
    public void setItemClickListener (AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        menuList.setOnItemClickListener(this.itemClickListener);
    }
    public class MenuListAdapter extends BaseAdapter{

        private Context context = null;
        private ArrayList<MenuItemData> items = null; 
        private final LayoutInflater inflater;
        public MenuListAdapter(Context c){
            items = new ArrayList<OptionMenu.MenuListAdapter.MenuItemData>();
            this.context = c;
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public void addItem(int id,int textID,int iconID){
            items.add(new MenuItemData(id, textID, iconID));
        }
        public int getCount () {
            return items.size();
        }

        /**
         * Rows are identified through the view tag, not through getItem or getItemId.
         */
        public Object getItem (int position) {
            return null;
        }

        public long getItemId (int position) {
            return 0;
        }

        public View getView (int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, but both child views are looked up again on every call.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.menu_item, null);
            }

            ImageView imgView = (ImageView)convertView.findViewById(R.id.menu_icon);
            TextView txtView = (TextView)convertView.findViewById(R.id.menu_text);
            MenuItemData data = items.get(position);
            // The icon is set as the image view's background, not as its image source.
            imgView.setBackgroundResource(data.iconID);
            // An invalid string resource id makes setText throw; the exception is logged and the
            // row keeps whatever text it already had.
            try{
                txtView.setText(data.textID);                
            }catch(Exception e){
                MLog.e("OptionMenu", e);
            }
            // The menu id is stored as a boxed Integer, for the item click listener to read back
            // from the clicked view.
            convertView.setTag(data.id);
                   
            return convertView;
        }
        
        
        /**
         * Holder for one row's menu id, text resource and icon resource.
         */
        class MenuItemData{
            MenuItemData(int id,int textID,int iconID){
                this.id=id;
                this.textID=textID;
                this.iconID=iconID;
            }
            private int id;
            private int textID;
            private int iconID;
            
        }
    }
}
