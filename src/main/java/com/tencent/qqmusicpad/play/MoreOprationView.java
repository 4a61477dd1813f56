/*
 * Builds the song action menu shown inside a pop menu: add to playlist, download, play MV, delete
 * and share, each acting on the public songInfo field. The owner sets songInfo and parPop, calls
 * updateButtonState to show or hide buttons and set the download label, and then shows the menu.
 * Every click handler reads songInfo when it is clicked and then closes parPop. The class also
 * takes callbacks from a SonglibView folder popup and a SongLibEditView name popup. It opens the
 * name popup beside the folder popup and reloads the folder list once a playlist is created.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import download.DownloadManager;

import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusic.innovation.common.util.NetworkUtils;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.DownloadActivity;
import com.tencent.qqmusicpad.activity.MainActivity;

import mv.MvPlayer;

import toast.ToastUtil;

import java.util.ArrayList;

import common.AlbumCoverUtil;
import com.tencent.qqmusic.innovation.common.util.ScreenUtils;


import services.ServiceLocator;

import util.SongUtils;

public class MoreOprationView extends LinearLayout implements SonglibView.SonglibListener, SongLibEditView.EditListener {
    private Context context;
    private View contentView;
    private LinearLayout storeSongButton;
    private LinearLayout downloadAllButton;
    private LinearLayout playMvButton;
    private LinearLayout deleteSongButton;
    private LinearLayout shareSongButton;
    public int type;
    /**
     * Song that every button acts on. Set it before calling updateButtonState or allowing a click,
     * because the download handler calls methods on it without a null check.
     */
    public SongInfo songInfo;
    public View anchorView;
    public OperationCallback operationCallback;
    /**
     * Besides being closed by every button, parPop supplies popLeft and popTop, which addClick
     * uses to place the name popup.
     */
    public PopMenu parPop;
    public ImoreDeleteDelegate delegate;
    /**
     * songLibView and folderPopup are never created here, so the owner must assign them before
     * addClick, onFinishEdit or addFolder runs. Only songLibEditView and editPopup are created by
     * this class.
     */
    SonglibView songLibView;
    SongLibEditView songLibEditView;
    PopupWindow editPopup;
    PopupWindow folderPopup;
    TextView downloadText;
    ArrayList<SongInfo> selectedSongs;

    public MoreOprationView(final Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        initViews(type);
    }

    private void initViews(final int type) {
        // Inflated without a parent and added as the only child at the end of initViews, so every
        // button lookup goes through contentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.moreopration, null);

        //加入歌单
        storeSongButton = (LinearLayout) contentView.findViewById(R.id.storesong);
        storeSongButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at click time, not at construction, so logging in after the
                // menu is built still takes effect.
                User user = ServiceLocator.getContainer().get(UserManager.class).user();
                // Navigation needs MainActivity's NavController. From any other context the click
                // only closes the menu.
                if (context instanceof MainActivity) {
                    if (user == null) {
                        ToastUtil.show(context, 2, "请先登录QQ音乐帐户");
                    } else {
                        Bundle bundle = new Bundle();
                        // The add-to-playlist screen takes a list, so the single song is wrapped
                        // in a one-element list under the SONG_ID_LSIT key.
                        ArrayList<SongInfo> songInfos = new ArrayList<>();
                        songInfos.add(songInfo);
                        bundle.putParcelableArrayList("SONG_ID_LSIT", songInfos);
                        ((MainActivity) context).getNavController().navigate(R.id.songListAddFragment, bundle);
                    }
                }

                // Every button ends by closing the pop menu (parPop), even when the action was skipped,
                // so parPop must be set before the view is shown or a click throws.
                parPop.dismiss();
            }
        });

        //下载
        downloadAllButton = contentView.findViewById(R.id.downloadall);
        downloadText = contentView.findViewById(R.id.downtext);
        downloadAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A song that can be neither bought nor trial-played opens nothing.
                // updateButtonState also disables this button for such songs.
                if (songInfo.canBuyOrTrial()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), DownloadActivity.class);
                    ArrayList<SongInfo> songInfos = new ArrayList<>();
                    songInfos.add(songInfo);
                    intent.putExtra(DownloadActivity.Companion.getSongListKey(), songInfos);
                    getContext().startActivity(intent);
                }
                parPop.dismiss();
            }
        });

        playMvButton = contentView.findViewById(R.id.playMV);
        playMvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MainActivity) {
                    // The list stays empty when the song has no MV id, and MvPlayer.play is still
                    // called with that list and start index 0.
                    ArrayList<MvInfo> list = new ArrayList<>();
                    if (songInfo != null && songInfo.hasMvId()) {
                        MvInfo info = new MvInfo("");
                        info.setVideoId(songInfo.getMvId());
                        // Numeric ids are turned into strings by joining them to an empty string.
                        // The title goes through SongUtils.parseTag, and only its text part is
                        // kept.
                        info.setVSingerId("" + songInfo.getSingerId());
                        info.setName(SongUtils.parseTag(songInfo.getTitleName()).text);
                        info.setCoverUrl(AlbumCoverUtil.getCoverUrl(songInfo));
                        info.setVSingerName(songInfo.getArtistName());
                        info.setSingerUin("" + songInfo.getSingerUin());

                        list.add(info);
                    }
                    MvPlayer.play((MainActivity) context, list, 0);
                }
                parPop.dismiss();
            }
        });

        //删除
        deleteSongButton = (LinearLayout) contentView.findViewById(R.id.deleteSong);
        deleteSongButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parPop.dismiss();
            }
        });
        shareSongButton = (LinearLayout) contentView.findViewById(R.id.layout_share_song);
        shareSongButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 // With no network a toast is shown; in both cases the menu then closes.
                 if(!NetworkUtils.isNetworkAvailable()){
                     ToastUtil.show(context, 2, getResources().getString(R.string.share_toast_no_network));
                 }
                parPop.dismiss();
            }
        });
        selectedSongs = new ArrayList<>();
        addView(contentView);
    }

    @Override
    public void onFinishEdit(String text) {
        editPopup.dismiss();
        songLibView.refreshList();
    }

    @Override
    public void addClick(View view) {
        // While the name popup is open, the folder popup stops closing on outside touches.
        folderPopup.setOutsideTouchable(false);
        // The name view and its popup are created once and reused on later clicks. The listener
        // and popup settings are applied again on each click.
        if (songLibEditView == null) songLibEditView = new SongLibEditView(context);
        songLibEditView.listener = this;
        if (editPopup == null)
            editPopup = new PopupWindow(songLibEditView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editPopup.setBackgroundDrawable(getResources().getDrawable(R.color.grey));
        editPopup.setFocusable(true);
        editPopup.setOutsideTouchable(true);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Measured first with AT_MOST screen bounds so getMeasuredWidth is known before placement.
        // x is popLeft minus both popup widths minus a 10 px gap, which puts the popup left of the
        // folder list. For example, popLeft 900 with widths 300 and 250 gives x = 340, and y is
        // parPop.popTop.
        songLibEditView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
        //弹出到触摸位置
        editPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, parPop.popLeft - songLibView.getMeasuredWidth() - songLibEditView.getMeasuredWidth() - 10, parPop.popTop);
        // Toggles the soft keyboard for typing the playlist name.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns at once if songInfo is null. Otherwise it hides delete, add-to-playlist, MV and
     * share, then shows them again by rule: delete for any operationtype except 3, add-to-playlist
     * if canDownload, MV if hasMvId. Share stays hidden.
     */
    public void updateButtonState(int operationtype) {
        //获取下载和播放状态信息
        int downloadState = 0;
        int downloadResult = 0;
        SongInfo info = songInfo;
        if (info == null) return;
        deleteSongButton.setVisibility(View.GONE);
        storeSongButton.setVisibility(View.GONE);
        playMvButton.setVisibility(View.GONE);
        shareSongButton.setVisibility(View.GONE);

        //更新删除按钮
        if (operationtype != 3)
            deleteSongButton.setVisibility(View.VISIBLE);

        //更新下载按钮
        if (info.canBuyOrTrial()) {//是否可购买或可试听
            // The same DownloadManager from AppContainer is queried twice, once for the list state
            // and once for the song's own state.
            downloadState = ((DownloadManager) AppContainer.getInstance(15)).getListState(songInfo);
            downloadResult = ((DownloadManager) AppContainer.getInstance(15)).getSongState(songInfo);
            // The first four branches all show 已下载 and disable the button; only the final else
            // keeps it enabled. For example, list state 2 with song state 20 fails every test, so
            // 下载 is shown and the button is enabled. Song state 0 with list state 2 instead
            // matches the third branch.
            if ((downloadState == 1 || songInfo.getDownloadFileType() == 700) && downloadResult == 40) {
                downloadText.setText("已下载");
                downloadAllButton.setEnabled(false);
            } else if (songInfo.isVideo() && (downloadState == 3 || songInfo.getDownloadFileType() == 128) && downloadResult == 40) {
                downloadText.setText("已下载");
                downloadAllButton.setEnabled(false);
            } else if (downloadState != 4 && downloadResult == 0) {
                downloadText.setText("已下载");
                downloadAllButton.setEnabled(false);
            } else if (downloadResult == 10 || downloadResult == 50 || downloadResult == 30) {
                downloadText.setText("已下载");
                downloadAllButton.setEnabled(false);
            } else {
                downloadText.setText("下载");
                downloadAllButton.setEnabled(true);
            }
        } else {
            downloadText.setText("无法下载");
            downloadAllButton.setEnabled(false);
        }

        //更新加入歌单按钮
        boolean canDownload = info.canDownload();
        if (canDownload) {
            storeSongButton.setVisibility(View.VISIBLE);
        }

        //更新mv按钮
        if (info.hasMvId()) {
            playMvButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addFolder() {
        // SonglibView calls this right after addSongs.execute returns, so the folder popup closes
        // whatever the add's outcome.
        folderPopup.dismiss();
    }

    public interface OperationCallback {
    }

    /** Told when the menu's song was deleted, so the list it came from can redraw. */
    public interface ImoreDeleteDelegate {
        void deleteSuccess();
    }
}
