/*
 * Supplies the rows of a playback device list: discovered devices and speaker groups, each wrapped
 * in an Item, plus one local-device entry kept as the last row. AddItem inserts new entries in
 * front of that last entry, and ClearAll reduces the list to it again. The position lookups leave
 * that entry out. getView picks each row's icon by type and marks the current renderer using the
 * UDN reported by QPlayServiceHelper.sService. For multi-member groups it wires a button that
 * opens GroupMemberActivity.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.GroupMemberActivity;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayServiceHelper;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {

    protected Context mContext = null;
    protected LayoutInflater inflater;
    /**
     * Invariant: the last element is always the local-device entry added in the constructor and in
     * ClearAll.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>();

    public DeviceListAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems.add(new Item(mContext.getResources().getString(R.string.origin_device)));
    }

    public void AddItem(Item it) {
        // Inserting at size-1 keeps the local entry last: [A, local] becomes [A, B, local] after
        // AddItem(B).
        mItems.add(mItems.size() - 1, it);
    }

    public void ClearAll() {
        mItems.clear();
        mItems.add(new Item(mContext.getResources().getString(R.string.origin_device)));
    }

    public String getUDNbyPosition(int pos) {
        // The bound size-1 excludes the last, local row, so it and any out-of-range position give
        // "".
        if (pos >= 0 && pos < mItems.size() - 1) {
            return mItems.get(pos).getUDN();
        }
        return "";
    }

    public String getGroupIDbyPosition(int pos) {
        if (pos >= 0 && pos < mItems.size() - 1) {
            Item it = mItems.get(pos);
            if (it.getSonosGroup() != null) {
                return it.getSonosGroup().GroupID;
            }
        }
        return "";
    }

    class ViewHolder {
        public TextView tvDeviceName = null;
        public ImageView ivDeviceIcon = null;
        public View viewGroup = null;
        public ImageView ivSelectedIcon = null;
    }

    private View makeView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and the ViewHolder stored as a tag lets recycled rows skip
        // repeated findViewById calls.
        if (convertView == null) {
            // Inflate the view
            convertView = inflater.inflate(R.layout.pop_menu_qplay_item, parent, false);
            holder = new ViewHolder();

            holder.tvDeviceName = (TextView) convertView.findViewById(R.id.qplay_device_name);
            holder.ivDeviceIcon = (ImageView) convertView.findViewById(R.id.qplay_device_icon);
            holder.ivSelectedIcon = (ImageView) convertView.findViewById(R.id.qplay_device_selected_icon);
            holder.viewGroup = convertView.findViewById(R.id.qplay_group_area);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mItems.size()) {
            final Item item = mItems.get(position);
            holder.tvDeviceName.setText(item.getName());
            // The last row always gets the phone icon, whatever its Item says.
            if (position == getCount() - 1) {
                holder.ivDeviceIcon.setBackgroundResource(R.drawable.phone_device_selector);
            } else {
                if (item.isSupportQPlay()) {
                    holder.ivDeviceIcon.setBackgroundResource(R.drawable.qplay_device_selector);
                } else {
                    holder.ivDeviceIcon.setBackgroundResource(R.drawable.speaker_device_selector);
                }
            }
            // When the service is not bound, the selection mark is left as it was, so a recycled
            // row keeps its previous visibility.
            if (QPlayServiceHelper.sService != null) {
                try {
                    String curruuid = QPlayServiceHelper.sService.getCurrentRendererUDN();
                    String uuid = item.getUDN();
                    // A null current renderer is treated as the local device, marking the last
                    // row; otherwise the row whose UDN equals the renderer's is marked.
                    if ((curruuid == null && position == getCount() - 1) || (curruuid != null && curruuid.equals(uuid))) {
                        holder.ivSelectedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSelectedIcon.setVisibility(View.GONE);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            if (item.isGroup()) {
                holder.viewGroup.setVisibility(View.VISIBLE);
                holder.viewGroup.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, GroupMemberActivity.class);
                        // Member zone names are copied into an array so they can go into the
                        // Intent as one extra.
                        String[] names = new String[item.getSonosGroup().mMembers.size()];
                        for (int i = 0; i < item.getSonosGroup().mMembers.size(); i++) {
                            names[i] = item.getSonosGroup().mMembers.get(i).ZoneName;
                        }
                        intent.putExtra("KEY_GROUP_MEMBERS", names);
                        intent.putExtra("KEY_GROUP_NAME", item.getName());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.viewGroup.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {

        return mItems.size();
    }

    @Override
    public Object getItem(int position) {

        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent);
    }
}
