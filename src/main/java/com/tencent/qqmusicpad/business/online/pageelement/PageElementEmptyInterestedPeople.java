/*
 * Shows the empty state of an interested-people list, with one of two subtitles chosen by
 * peopleType. A tap on the row is forwarded to the Callbacks set through setCallbacks.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

public class PageElementEmptyInterestedPeople extends PageElement {
    private static final String TAG = "PageElementEmptyInterestedPeople";

    private Callbacks callbacks;
    /**
     * Defaults to 0 and is read on each getView, so setPeopleType must come before binding. Only 2
     * selects the other subtitle.
     */
    private int peopleType;

    public PageElementEmptyInterestedPeople(int type) {
        super(type);
    }

    public void setPeopleType(int peopleType) {
        this.peopleType = peopleType;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle, View convertView, int position) {
        if (!canRecycle) {
            convertView = inflater.inflate(R.layout.common_list_empty_view, null);
        }

        // A new listener is set on every bind. It reads callbacks at tap time and does nothing
        // when none is set.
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
        ImageView image = (ImageView) convertView.findViewById(R.id.list_empty_image);

        image.setBackgroundResource(R.drawable.empty_music_list);
        title.setText(R.string.local_message_load_failed_title);
        // peopleType 2 gives the no-daren text; 0, 1 or any other value gives the no-singer text.
        if (2 == peopleType) {
            subTitle.setText(R.string.interested_people_no_daren);
        } else {
            subTitle.setText(R.string.interested_people_no_singer);
        }
        return convertView;
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public void onItemLongClick() {
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public interface Callbacks {
        public void onEmptyViewClicked();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
