/*
 * Shows a titled list of group member names passed in the launching Intent. onCreate reads the
 * group name and a member string array from the extras. It sets the title and header text, makes
 * the back image close the screen, and fills a MemberListAdapter with the names in array order.
 * The adapter's getView reuses row views by keeping each row's TextView in the view tag.
 */
package com.tencent.qqmusicpad.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import java.util.ArrayList;

public class GroupMemberActivity extends BaseActivity {
    private LayoutInflater inflater = null;

    public GroupMemberActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
        // which is why it comes first.
        this.requestWindowFeature(1);
        this.inflater = (LayoutInflater)this.getSystemService("layout_inflater");
        Bundle b = this.getIntent().getExtras();
        String groupName = b.getString("KEY_GROUP_NAME");
        String[] groupMembers = b.getStringArray("KEY_GROUP_MEMBERS");
        this.setContentView(R.layout.qplay_group_activity);
        // With no member array, the layout is still shown, but the title, header, back handler and
        // list are all left unset.
        if(groupMembers != null) {
            ((TextView)this.findViewById(R.id.titleTextView)).setText(groupName);
            ((TextView)this.findViewById(R.id.header_text)).setText(groupName + this.getResources().getString(R.string.qplay_group_prompt));
            this.findViewById(R.id.simple_divider).setVisibility(View.VISIBLE);
            View leftBtn = this.findViewById(R.id.back_img);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    GroupMemberActivity.this.finish();
                }
            });
            ListView listView = (ListView)this.findViewById(R.id.musicList);
            GroupMemberActivity.MemberListAdapter adapter = new GroupMemberActivity.MemberListAdapter();

            for(int i = 0; i < groupMembers.length; ++i) {
                adapter.addMember(groupMembers[i]);
            }

            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    public void onPreThemeChanged() {
    }

    public void onPostThemeChanged() {
    }

    public boolean finishWhenJump() {
        return false;
    }

    public int getSaveUIID() {
        return 0;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed here and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds member names in insertion order; duplicates are kept as separate rows.
     */
    class MemberListAdapter extends BaseAdapter {
        private ArrayList<String> items = new ArrayList();

        MemberListAdapter() {
        }

        public void addMember(String member) {
            this.items.add(member);
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            // Rows have no ids of their own, so the position is used. For example, the third name
            // gets id 2.
            return (long)position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Object holder = null;
            if(convertView == null) {
                // Passing the parent with attach=false lets the row take its layout params from
                // the ListView without adding it to the ListView yet.
                convertView = GroupMemberActivity.this.inflater.inflate(R.layout.setting_item_simple, parent, false);
                holder = (TextView)convertView.findViewById(R.id.simple_title);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its TextView in the tag set at inflation, so no
                // view lookup is repeated.
                holder = (TextView)convertView.getTag();
            }

            ((TextView) holder).setText(this.items.get(position));
            return convertView;
        }
    }
}
