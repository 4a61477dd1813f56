/*
 * Places a fixed interested-people layout in the list with no data bound to it. Item clicks are
 * forwarded, together with this element, to the Callback given at construction.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusicpad.R;

public class PageElementInterestedPeople extends PageElement {
    private Context context = null;

    private Callback callback = null;

    public interface Callback {
        void onItemClick(PageElement pageElement);
    }

    public PageElementInterestedPeople(int layoutId, Context ctx, Callback cback) {
        super(layoutId);
        context = ctx;
        callback = cback;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean canRecycle,
                               View convertView, int position) {
        // A recycled view is returned as it is, since nothing in it depends on the row.
        if (!canRecycle) {
            convertView = inflater.inflate(R.layout.profile_interested_people_layout, null);
        }
        return convertView;
    }

    @Override
    public void onItemClick() {
        // With a null callback the click is ignored.
        if (callback != null) {
            callback.onItemClick(this);
        }
    }

    @Override
    public void onItemLongClick() {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
