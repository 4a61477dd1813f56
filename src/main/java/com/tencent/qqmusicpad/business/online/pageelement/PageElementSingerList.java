/*
 * Binds one singer row in a list. createView fills in the name, circular photo, VIP mark and a
 * tribe or ticket icon from the element's fields, and loadData sends a singer-list request for the
 * same singer. While the player service is not ready, loadData instead posts a delayed retry
 * message carrying a Check2GStateObserver whose OK action calls loadData again.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumCircleCircle;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;

/**
 * 歌手列表单项
 */
public class PageElementSingerList extends PageElement {
    private ImageView photoView;
    public AlbumCircleCircle albumOptions;
    private String singerName;
    private String photoUrl;
    /**
     * URL most recently handed to the image loader, recorded in createView.
     */
    private String loadedPhotoUrl;
    private String vipFlag;
    private String singerMid;
    private boolean hasTribe = false;
    private boolean hasTicket = false;
    /**
     * Receives the delayed retry message that loadData posts.
     */
    private Handler handler;

    protected PageElementSingerList() {
        super(0);
    }

    @Override
    public View createView(LayoutInflater inflater, boolean reuse, View reuseView, int position) {
        // The row view is reused only when reuse is true and reuseView is non-null; otherwise a
        // new one is inflated.
        View view = reuse == false || reuseView == null ? inflater.inflate(
                R.layout.page_element_song_list_circle_photo_item, null) : reuseView;
        ((TextView) view.findViewById(R.id.singer_name)).setText(singerName);
        photoView = (ImageView) view.findViewById(R.id.singer_photo);
        photoView.setVisibility(View.VISIBLE);
        ImageView vipView = (ImageView) view.findViewById(R.id.vip_sign);
        // Any vipFlag other than "0" shows the VIP mark.
        if (vipFlag.equals("0")) {
            vipView.setVisibility(View.GONE);
        } else {
            vipView.setVisibility(View.VISIBLE);
        }
        // A null photoUrl skips loading and leaves whatever image a reused view already showed.
        if (photoUrl != null) {
            loadedPhotoUrl = photoUrl;
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(loadedPhotoUrl, photoView, -1, albumOptions);
        }

        ImageView icon = (ImageView) view.findViewById(R.id.ticket_icon);
        if (icon != null) {
            // Tribe takes precedence over ticket when both flags are set; with neither, the icon
            // is removed from layout.
            if (hasTribe) {
                icon.setBackgroundResource(R.drawable.action_tribeicon);
                icon.setVisibility(View.VISIBLE);
            } else if (hasTicket) {
                icon.setBackgroundResource(R.drawable.action_ticketicon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE); 
            }
        }
        return view;
    }

    @Override
    public void loadData() {
        // OK on the observer retries the whole load; cancel does nothing.
        Check2GStateObserver o = new Check2GStateObserver() {
            @Override
            public void onOkClick() {
                PageElementSingerList.this.loadData();
            }

            @Override
            public void onCancelClick() {

            }
        };
        // 播放服务未就绪时延迟重试
        if (!MusicPlayerHelper.isPlayerServiceInited) {
            Message m = new Message();
            m.what = 1;
            m.obj = o;
            // Pending what=1 messages are dropped first, so repeated calls leave only one retry
            // queued, due 500 ms later.
            handler.removeMessages(1);
            handler.sendMessageDelayed(m, 500);
            return;
        }
        SingerListRequest req = new SingerListRequest(singerMid, singerName, vipFlag);
        // If no request handler is available, the request is dropped without any notice.
        if (((OnlineManager) AppContainer.getInstance(22))
                .getRequestHandler() != null) {
            ((OnlineManager) AppContainer.getInstance(22)).getRequestHandler()
                    .handle(req);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    public interface SingerItemAction {
        public void check2GState(Check2GStateObserver o);
    }

}
