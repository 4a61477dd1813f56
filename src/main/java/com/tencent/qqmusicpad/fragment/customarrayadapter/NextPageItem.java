package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusicpad.R;

/**
 * The list's trailing row that loads the next page when tapped: it shows the tap prompt, and
 * the loading footer while the load it asked for runs.
 */
public class NextPageItem extends CustomItemNextLeaf {

    private View promptView;

    public NextPageItem(Context context) {
        super(context, 1);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, View convertView, int position) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.load_more_footer, null);
        }
        promptView = convertView.findViewById(R.id.click_next_page_item);
        promptView.setVisibility(loadNext ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    protected View createFooterView(View convertView) {
        return convertView.findViewById(R.id.auto_next_page_item);
    }

    @Override
    protected void updateFooter() {
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onItemClick() {
        checkLoadNext();
        if (loadNext && promptView != null) {
            promptView.setVisibility(View.GONE);
        }
    }
}
