/*
 * Shows the empty state of a follow list: a fixed image, a title and a subtitle picked from two
 * flags fixed at construction. A tap anywhere on the row goes to the Callbacks set through
 * setCallbacks, while isEnabled reports the row as not enabled.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class PageElementEmptyFollow extends PageElement {

    private Callbacks callbacks;
    private boolean singerFollow = true;
    private boolean masterView = true;

    public PageElementEmptyFollow(int type, boolean singerFollow, boolean masterView) {
        super(type);
        this.singerFollow = singerFollow;
        this.masterView = masterView;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle, View convertView, int position) {
        if (!canRecycle) {
            convertView = inflater.inflate(R.layout.common_list_empty_view, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.list_empty_image);

        // callbacks is read at tap time, so setting it after the view is bound still works. With
        // none set, the tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null) {
                    callbacks.onEmptyViewClicked();
                }
            }
        });

        TextView title = (TextView) convertView.findViewById(R.id.list_empty_mainTitle);
        TextView subTitle = (TextView) convertView.findViewById(R.id.list_empty_desc);

        image.setBackgroundResource(R.drawable.no_fan_or_follow_image);
        title.setText(R.string.local_message_load_failed_title);
        // masterView picks the master or guest wording and singerFollow picks singer or user. For
        // example, masterView false with singerFollow true gives the guest no-followed-singer
        // subtitle.
        subTitle.setText(masterView ?
                (singerFollow ? R.string.profile_master_no_followed_singer_subtitile : R.string.profile_master_no_followed_user_subtitile) :
                (singerFollow ? R.string.profile_guest_no_followed_singer_subtitile : R.string.profile_guest_no_followed_user_subtitile));

        return convertView;
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface Callbacks {
        public void onEmptyViewClicked();
    }
}
