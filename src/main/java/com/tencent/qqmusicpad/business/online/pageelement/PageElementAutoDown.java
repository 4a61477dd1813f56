/*
 * Builds a list row with a "download all" label that shows an offline count, plus an auto-download
 * indicator for a folder. The constructor stores the folder and the count. createView inflates or
 * reuses the row, binds both text views and decides whether the indicator shows. Clicks on the
 * label go to the AutoDownAction set through setAction, which can also supply a newer FolderInfo
 * when its disst id matches. setOfflineCount rewrites the label only when the count changes, and
 * it uses the view that createView found.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;

public class PageElementAutoDown extends PageElement {
    private String tag = "PageElementAutoDown";
    private TextView switchButton;
    private TextView downAllText;
    /**
     * Fixed at construction: true only when a non-null FolderInfo was passed in.
     */
    private boolean hasFolder;
    private FolderInfo folderInfo;
    private int offlineCount;

    private View.OnClickListener downAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            action.startDownAll();
        }
    };
    int index = 0;

    /**
     * Rewrites the label only when the value differs, so calling with 5 and then 5 again leaves
     * the text alone; downAllText is assigned only in createView, so this relies on createView
     * having run.
     */
    public void setOfflineCount(int offlineCount) {
        if (this.offlineCount != offlineCount) {
            this.offlineCount = offlineCount;
            downAllText.setText(Resource.getString(R.string.item_switch_offline_state) + "("
                    + this.offlineCount + Resource.getString(R.string.local_shou) + ")");
        }
    }

    public PageElementAutoDown(FolderInfo folderInfo, int offlineCount) {
        super(56);
        if (folderInfo != null) {
            this.folderInfo = folderInfo;
            hasFolder = true;
        } else {
            hasFolder = false;
        }
        this.offlineCount = offlineCount;
    }

    @Override
    public View createView(LayoutInflater mInflater, boolean isFling, View view, int position) {
        if (view == null) {
            view = mInflater.inflate(R.layout.my_music_list_auto_down_item, null);
        }
        if (hasFolder) {
            // Swaps in the action's FolderInfo when it has the same disst id, so the auto-download
            // flag read below comes from the action's copy rather than the one given at
            // construction.
            if (action != null && action.getFolderInfo() != null && folderInfo != null
                    && action.getFolderInfo().getDisstId() == folderInfo.getDisstId()) {
                folderInfo = action.getFolderInfo();
            }
            switchButton = (TextView) view.findViewById(R.id.simple_switch_button);
            downAllText = (TextView) view.findViewById(R.id.simple_auto_downall);
            downAllText.setOnClickListener(downAllClickListener);
            downAllText.setText(Resource.getString(R.string.item_switch_offline_state) + "("
                    + offlineCount + Resource.getString(R.string.local_shou) + ")");
            // The indicator shows only when isOwnQq() is true, isOnline() is false and
            // auto-download is on; every other case uses INVISIBLE, which keeps the indicator's
            // layout space.
            if (folderInfo.isOwnQq() && !folderInfo.isOnline()) {
                if (folderInfo != null && folderInfo.isAutoDownload()) {
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setText(R.string.item_switch_autodown_state_on);
                } else {
                    switchButton.setVisibility(View.INVISIBLE);
                }
            } else {
                switchButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a folder the label and its click binding are the same, but the indicator is
            // always hidden.
            switchButton = (TextView) view.findViewById(R.id.simple_switch_button);
            downAllText = (TextView) view.findViewById(R.id.simple_auto_downall);
            downAllText.setOnClickListener(downAllClickListener);
            downAllText.setText(Resource.getString(R.string.item_switch_offline_state) + "("
                    + offlineCount + Resource.getString(R.string.local_shou) + ")");
            switchButton.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onItemClick() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public interface AutoDownAction {
        public FolderInfo getFolderInfo();

        public void startDownAll();
    }

    /**
     * Null until setAction is called; the label's click listener calls it without a null check,
     * while createView checks for null.
     */
    private AutoDownAction action = null;

    public void setAction(AutoDownAction action) {
        this.action = action;
    }

}
