/*
 * Shows one direct search hit and, when started, opens the matching page through the OnlineManager
 * navigator. getView and openTarget both branch on the inherited viewType. Type 27 builds a
 * SingerListRequest, 28 an AlbumRequest from the numeric id, and 29 a CategoryRequest. Any other
 * type hides the row and opens nothing. onStart opens the target at once on Wi-Fi and otherwise
 * queues a network-check observer on the handler, whose OK path calls openTarget.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.appconfig.AlbumUrlBuilder;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.TextHelper;
import com.tencent.qqmusicpad.business.online.data.SearchInfo;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.CategoryRequest;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

public class PageElementSearchInfoDirect extends PageElement {
    /**
     * Read by getView and openTarget without a null check, so it must be set before either runs.
     */
    private SearchInfo searchInfo;
    /**
     * Supplies the album page title string when a type 28 target is opened.
     */
    private Context context;
    private Handler handler;

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public void onStart() {
        // The cancel path is empty, so declining the network check opens nothing.
        Check2GStateObserver mCheck2GStateObserver = new Check2GStateObserver() {
            @Override // com.tencent.qqmusicpad.Check2GStateObserver
            public void onOkClick() {
                PageElementSearchInfoDirect.this.openTarget();
            }

            @Override // com.tencent.qqmusicpad.Check2GStateObserver
            public void onCancelClick() {
            }
        };
        PlayerServiceClient localClient = PlayerServiceClient.getInstance();
        // When the network is not allowed, the observer is posted as msg.obj on message 1 after
        // 500 ms, replacing any pending one. Its OK path opens the target directly.
        if (!localClient.isWifiNetwork()) {
            Message localMessage = new Message();
            localMessage.what = 1;
            localMessage.obj = mCheck2GStateObserver;
            this.handler.removeMessages(1);
            this.handler.sendMessageDelayed(localMessage, 500L);
            return;
        }
        openTarget();
    }

    /**
     * Each branch fetches OnlineManager twice, once to test the navigator for null and once to
     * navigate; with no navigator the request is built and dropped.
     */
    private void openTarget() {
        switch (this.viewType) {
            case 27:
                // The numeric search id is turned into a string by concatenation with an empty
                // string.
                SingerListRequest request = new SingerListRequest(this.searchInfo.getId(), this.searchInfo.getName(), "" + this.searchInfo.getSearchId());
                if (((OnlineManager) AppContainer.getInstance(22)).getNavigator() != null) {
                    ((OnlineManager) AppContainer.getInstance(22)).getNavigator().navigate(request);
                    return;
                }
                return;
            case 28:
                // Integer.parseInt throws NumberFormatException when the id is not a decimal int,
                // such as "12a"; nothing here catches it.
                String url = AlbumUrlBuilder.buildAlbumUrl(Integer.parseInt(this.searchInfo.getId()));
                AlbumRequest request2 = new AlbumRequest(url, this.context.getResources().getString(R.string.viewpage_title_album));
                if (((OnlineManager) AppContainer.getInstance(22)).getNavigator() != null) {
                    ((OnlineManager) AppContainer.getInstance(22)).getNavigator().navigate(request2);
                    return;
                }
                return;
            case 29:
                // Uses the name and category id only; no image or description is involved.
                CategoryRequest request3 = new CategoryRequest(this.searchInfo.getName(), this.searchInfo.getCategoryId());
                if (((OnlineManager) AppContainer.getInstance(22)).getNavigator() != null) {
                    ((OnlineManager) AppContainer.getInstance(22)).getNavigator().navigate(request3);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int viewType) {
        View view = convertView;
        if (!reuse) {
            view = inflater.inflate(R.layout.online_search_direct_item, null);
        }
        ImageView infoImage = (ImageView) view.findViewById(R.id.direct_info_image);
        TextView infotitle = (TextView) view.findViewById(R.id.direct_info_title);
        TextView infoDesc = (TextView) view.findViewById(R.id.direct_info_desc);
        // Clears the image and sets both texts to fixed strings before the branches, so a reused
        // view keeps nothing from the previous hit.
        infoImage.setImageDrawable(null);
        infotitle.setText("\u4f60\u59b9");
        infoDesc.setText("\u6b4c\u624b\u5c55\u793a\u4fe1\u606f");
        // 27 and 28 show name and description, and pick the singer or album image URL by type.
        if (this.viewType == 27 || this.viewType == 28) {
            TextHelper.setText(infotitle, this.searchInfo.getName());
            TextHelper.setText(infoDesc, this.searchInfo.getDescription());
            if (this.viewType == 27 || this.viewType == 28) {
                String imageUrl = "";
                if (this.viewType == 27) {
                    imageUrl = this.searchInfo.getSingerImageUrl();
                } else if (this.viewType == 28) {
                    imageUrl = this.searchInfo.getAlbumImageUrl();
                }
                // A null or blank URL leaves the image empty.
                if (imageUrl != null && imageUrl.trim().length() > 0) {
                    ((ImageLoader) AppContainer.getInstance(2)).loadImage(imageUrl, infoImage);
                }
            }
        } else if (this.viewType == 29) {
            // 29 hides the image and description and shows the name in quotation marks followed by
            // a fixed suffix.
            infoImage.setVisibility(View.GONE);
            TextHelper.setText(infotitle, "\"" + this.searchInfo.getName() + "\"\u7c7b\u578b\u6b4c\u66f2\u63a8\u8350");
            infoDesc.setVisibility(View.GONE);
        } else {
            // Any other type hides the whole row.
            view.setVisibility(View.GONE);
        }
        return view;
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public void onStop() {
    }

    @Override // com.tencent.qqmusicpad.business.online.pageelement.PageElement
    public boolean isSupported() {
        return true;
    }

    public interface SearchInfoDirectAction {
        void check2GState(Check2GStateObserver check2GStateObserver);
    }

    protected PageElementSearchInfoDirect() {
        super(0);
    }
}
