/*
 * Shows pop-up menu entries in a grid: each cell is bound through ViewBinder to an ItemHolder and
 * styled by its entry's enabled flag. init loads the enabled and disabled text colours, creates
 * the MenuAdapter and binds the TitleHolder header; the adapter is set on the grid only if that
 * binding succeeds. setEnabled changes an entry's flag, and getView, isEnabled and the click
 * listener all read that flag, so a disabled entry is greyed, not selectable and ignores taps.
 * setTitle reveals the header's title and top line.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import menu.OnPopMenuItemListener;
import binding.ViewBinder;
import com.tencent.qqmusiccar.ui.utitl.ViewMapping;

/**
 * 播放器弹出菜单的网格视图
 */
public class PlayerPopMenuListView extends GridView {

    private TitleHolder titleHolder;
    private ColorStateList titleColor;
    private ColorStateList disabledTextColor;
    private Context context;
    private MenuAdapter menuAdapter = null;

    public PlayerPopMenuListView(Context context) {
        this(context, null);
    }

    public PlayerPopMenuListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PlayerPopMenuListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        //加载可用与不可用状态的文字颜色
        titleColor = context.getResources().getColorStateList(
                R.color.common_grid_title_color_selector);
        disabledTextColor = context.getResources().getColorStateList(
                R.color.pop_menu_text_disable_color);
        //菜单列表的适配器
        menuAdapter = new MenuAdapter(context);
        //设置标题布局
        Pair<TitleHolder, View> pair;
        pair = ViewBinder.bind(TitleHolder.class);
        // If the header cannot be bound, init stops here, leaving titleHolder null and no adapter
        // on the grid.
        if (pair == null) return;
        titleHolder = pair.first;
        //把适配器设置进去
        setAdapter(menuAdapter);
    }


    public void setEnabled(int position, boolean enabled) {
        // Positions outside the adapter's range are ignored.
        if (position >= 0 && position < menuAdapter.getCount()) {
            menuAdapter.getItem(position).enabled = enabled;
        }
    }

    public void setTitle(String title) {
        // Depends on init having bound the header.
        titleHolder.titleText.setVisibility(View.VISIBLE);
        titleHolder.topLine.setVisibility(View.VISIBLE);
        titleHolder.titleText.setText(title);
    }


    /**
     * 标题布局viewHolder
     */
    @ViewMapping(R.layout.player_popaction_list_head)
    public static class TitleHolder {
        @ViewMapping(R.id.palyer_action_title)
        public TextView titleText;
        @ViewMapping(R.id.top_line)
        public ImageView topLine;
    }

    /**
     * 选项布局viewHolder
     */
    @ViewMapping(R.layout.actionsheet_grid_item)
    public static class ItemHolder {
        @ViewMapping(R.id.pop_menu_icon)
        public ImageView icon;
        @ViewMapping(R.id.pop_menu_text)
        public TextView text;
    }


    /**
     * 一个item选项的数据结构
     */
    private class MenuItem2 {
        String text;
        OnPopMenuItemListener clickHandler;
        boolean enabled;
        int position;
        int iconRes;
        int disabledIconRes;
    }

    /**
     * 操作列表中item对应的数据结构array
     */
    private class MenuAdapter extends ArrayAdapter<MenuItem2> {
        public MenuAdapter(Context context) {
            // Resource id 0, since getView builds every cell itself.
            super(context, 0);
        }

        /**
         * 把菜单项数据绑定到视图
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Pair<ItemHolder, View> pair = null;
            ItemHolder holder = null;
            View v = null;
            final MenuItem2 item = getItem(position);
            // A new cell is bound once and its holder kept as the view's tag; a recycled cell
            // reads the holder back from it.
            if (convertView == null) {
                pair = ViewBinder.bind(ItemHolder.class); // 取得布局View组件的句柄
                if (pair != null) {
                    v = pair.second;
                    holder = pair.first; // 取出actionsheet_grid_item对应的ViewHolder
                    v.setTag(holder);
                }
            } else { // 复用convertView
                v = convertView;
                holder = (ItemHolder) v.getTag();
            }
            if (holder == null) {// 无法绑定时使用默认布局
                // This fallback view is returned without text, icon or click listener.
                v = LayoutInflater.from(context).inflate(R.layout.online_other_item, null);
                return v;
            }
            // 绑定特定的数据
            holder.text.setTextColor(item.enabled ? titleColor : disabledTextColor);
            holder.text.setText(item.text); // 设置MenuItem中的text内容
            // Enabled entries show their normal icon if they have one; disabled entries show the
            // disabled icon if set, or none. The cell's own enabled state follows the entry.
            if (item.enabled) {
                if (item.iconRes != 0) {
                    holder.icon.setBackgroundResource(item.iconRes);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                v.setEnabled(true);
            } else if (!item.enabled && (item.disabledIconRes != 0)) {
                holder.icon.setBackgroundResource(item.disabledIconRes);
                holder.icon.setVisibility(View.VISIBLE);
                v.setEnabled(false);
            } else if (!item.enabled) {
                holder.icon.setVisibility(View.GONE);
                v.setEnabled(false);
            }

            // A new listener on every bind captures the current item and checks enabled again at
            // tap time.
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.enabled
                            && item.clickHandler != null) {
                        item.clickHandler.onItemClick(item.position);
                    }
                }
            }); //item绑定点击监听器

            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            // Lets the grid skip selection and item clicks for disabled entries.
            MenuItem2 item = getItem(position);
            return item.enabled;
        }

    }
}
