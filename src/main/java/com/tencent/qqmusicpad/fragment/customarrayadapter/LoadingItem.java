package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusicpad.R;

/**
 * The list's trailing row that loads the next page by itself: once it is shown it asks its
 * listener to load, and shows the loading footer while that runs.
 */
public class LoadingItem extends CustomItemNextLeaf {

    public LoadingItem(Context context) {
        super(context, 0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.load_more_footer, null);
        }
        convertView.findViewById(R.id.click_next_page_item).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    protected View createFooterView(View convertView) {
        return convertView.findViewById(R.id.auto_next_page_item);
    }

    @Override
    protected void updateFooter() {
        checkLoadNext();
    }
}
