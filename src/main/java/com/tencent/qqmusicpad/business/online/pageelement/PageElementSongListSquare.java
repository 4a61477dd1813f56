/*
 * Holds a group of three song items (latest, hot, recommended) and computes a square thumbnail
 * size that fits three items across the screen. The constructor measures the display width,
 * subtracts the horizontal list margins and the grid's centre margins, and splits the rest by
 * three. The message handler forwards 2G-check requests to the action set through
 * setListSquareAction. getView returns null, and the play and menu hooks do nothing.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusiccar.network.response.model.item.SongItem;
import com.tencent.qqmusiccar.service.SystemService;

/**
 * 广场歌单样式的，用作单个元素展示
 * 
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class PageElementSongListSquare extends PageElement {
    private final String logTag = "PageElementSongListSquare";

    public static class FolderGroup {
        public SongItem latest;
        public SongItem hot;
        public SongItem recommended;
    }

    private FolderGroup folders;
    // Default sizes that the constructor always replaces with the computed width.
    private int itemWidth = 201;
    private int thumbWidth = 201;
    private int thumbHeight = 201;
    private SongLIstSquareAction listSquareAction = null;
    private Context context;
    private int spanCount;

    public interface SongLIstSquareAction {
        void check2GState(Check2GStateObserver check2GStateObserver);
    }

    @SuppressLint("NewApi")
    public PageElementSongListSquare(FolderGroup folderGroup, final Context context, int spanCount) {
        super(63);
        // A null context fails at once, because the dimensions below are read from its resources.
        if (context == null) {
            throw new NullPointerException("context cann't be null!");
        }
        this.folders = folderGroup;
        this.context = context;
        this.spanCount = spanCount;

        int width;
        // Older platforms lack Display.getSize, so the deprecated getWidth is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = SystemService.sWindowsManager.getDefaultDisplay().getWidth();
        } else {
            Point size = new Point();
            SystemService.sWindowsManager.getDefaultDisplay().getSize(size);
            width = size.x;
        }
        // The (int) cast applies to the whole difference before the integer division. For example,
        // width 1080 with margins 20 and 10 gives (1080 - 40 - 20) / 3 = 340.
        itemWidth = (int) (width - context.getResources().getDimension(R.dimen.list_item_margin_horizontal) * 2 - context
                .getResources().getDimension(R.dimen.list_margin_center_for_musichalls_grid) * 2) / 3;
        thumbWidth = itemWidth;
        thumbHeight = itemWidth;
    }

    public void setListSquareAction(SongLIstSquareAction listSquareAction) {
        this.listSquareAction = listSquareAction;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    // Created with the no-argument constructor, so it delivers messages on the looper of the
    // thread that builds this element.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Only message 1 carrying a Check2GStateObserver is forwarded. Any
                        // exception, including one from an unset action, is logged rather than
                        // thrown.
                        if (msg.obj instanceof Check2GStateObserver) {
                            listSquareAction.check2GState((Check2GStateObserver) msg.obj);
                        }
                        break;
                }
            } catch (Exception e) {
                MLog.e(logTag, e);
            }
        }
    };

                
    @Override
    public View getView(LayoutInflater inflater, boolean convertView, View view, int pos) {
        return null;
    }

    @Override
    public void playSong() {

    }

    @Override
    public void showPopMenu() {

    }
}
