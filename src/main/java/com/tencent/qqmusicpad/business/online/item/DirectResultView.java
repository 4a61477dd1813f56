/*
 * Turns a direct result into a row. It reuses the recycled row when allowed. If there is no result
 * it hides the row; otherwise it fills the title and description and asks the container's image
 * loader for the picture.
 */
package com.tencent.qqmusicpad.business.online.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.pageelement.PageElement;
import com.tencent.qqmusicpad.fragment.search.OnlineSearchFragment;

/** The row of a search's direct result: its picture, title and description. */
public class DirectResultView extends PageElement {

    /** Set when the row stands above the result tabs rather than in a list. */
    public boolean isDirectResult = false;

    private final OnlineSearchFragment.DirectResult data;

    /**
     * data may be null, and then every row this element gives is hidden rather than filled.
     */
    public DirectResultView(DirectInfo info, OnlineSearchFragment.DirectResult data) {
        super(0);
        this.data = data;
    }

    @Override
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int position) {
        // A recycled row is taken only when reuse is asked and one is passed; otherwise the layout
        // is inflated afresh without a parent.
        View view = reuse && convertView != null ? convertView : inflater.inflate(R.layout.online_search_direct_item, null);
        if (data == null) {
            view.setVisibility(View.GONE);
            return view;
        }
        // Set back to visible because a recycled row may have been hidden by an element with no
        // data.
        view.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.direct_info_title)).setText(data.title);
        ((TextView) view.findViewById(R.id.direct_info_desc)).setText(data.description);
        ImageView image = (ImageView) view.findViewById(R.id.direct_info_image);
        ImageLoader loader = (ImageLoader) AppContainer.getInstance(2);
        // The picture is loaded only when the container's instance 2 is present and the address
        // has non-blank text; otherwise the image view is left as it was.
        if (loader != null && data.picUrl != null && !data.picUrl.trim().isEmpty()) {
            loader.loadImage(data.picUrl, image);
        }
        return view;
    }
}
