// Stand-in for the TVK video player's complete view's gallery labels: one text item per page label (uicontroller.recommendController.LabelAdapter).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.content.Context;
import android.widget.ArrayAdapter;

class LabelAdapter extends ArrayAdapter<String> {
    private final VideoCompleteViewNew view;

    LabelAdapter(VideoCompleteViewNew view, Context context, int resource, String[] labels) {
        super(context, resource, labels);
        this.view = view;
    }
}
