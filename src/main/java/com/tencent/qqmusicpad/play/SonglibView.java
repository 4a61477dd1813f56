/*
 * A popup list of the user's playlists for adding a set of songs to one of them. refreshList
 * builds folderItems. When logged in, it adds one item per eligible folder, marked selected if the
 * folder lacks at least one of the songs. When logged out, it adds a single login-prompt item.
 * Clicking a selected folder sends every song to the AddSongs use case and notifies the listener
 * through addFolder. Change notices arrive through onDataChanged and go through a Handler that
 * rebuilds the list and refreshes the adapter.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.LoginActivity;
import com.tencent.qqmusicpad.usecase.playlist.AddSongs;

import toast.ToastUtil;

import hn.AppInjector;

import java.util.ArrayList;
import java.util.List;

import services.ServiceLocator;

import org.jetbrains.annotations.NotNull;

import ug.Logger;

import vm.DataListener;

import wo.FolderRepository;

public class SonglibView extends LinearLayout implements DataListener {
    Context context;
    ListView listView;
    TextView addButton;
    public SonglibListener listener;
    public SonglibAdapter adapter;
    private ArrayList<FolderInfo> folders;
    /**
     * Backing list for the adapter. It is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    List<SonglibAdapter.Item> folderItems;
    public PopupWindow popup;
    public List<SongInfo> songs;
    private SonglibAdapter.Listener itemListener = new SonglibAdapter.Listener() {
        @Override
        public void onAddFolder() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFolderClick(SonglibAdapter.Item item) {
            String useruin = ServiceLocator.getContainer().get(UserManager.class).uin();

            // A null uin counts as logged out and leads to the login screen.
            if (useruin != null) {
                if (item != null) {
                    // Only folders marked selected, meaning they lack at least one of the songs,
                    // trigger an add. Clicks on other folders do nothing.
                    if (item.selected) {
                        FolderInfo info = item.folder;
                        try {
                            if (songs != null) {
                                // Ids and types are sent as parallel string lists in song order.
                                // For example, two songs give two ids and two types at matching
                                // indices.
                                List<String> songIdList = new ArrayList<>();
                                List<String> songTypeList = new ArrayList<>();
                                for (SongInfo song : songs) {
                                    songIdList.add(song.getId() + "");
                                    songTypeList.add(song.getType() + "");
                                }
                                AddSongs addSongs = AppInjector.INSTANCE.addSongs();
                                AddSongs.Params params = new AddSongs.Params(info.getId() + "", songIdList, songTypeList);
                                addSongs.setCallback(new AddSongs.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.show(context, 0, R.string.toast_add_to_music_list_already);
                                        AppInjector.INSTANCE.getFolderRepo().refresh();
                                    }

                                    @Override
                                    public void onError(@NotNull Throwable error) {
                                        ToastUtil.show(context, 2, R.string.toast_add_to_music_list_failed);
                                    }
                                });
                                addSongs.execute(params);

                                // The listener is told right after execute is called, not from
                                // onSuccess, so addFolder runs whether or not the add succeeds.
                                if (listener != null) listener.addFolder();
                            }
                        } catch (Exception e) {
                            Logger.error("SonglibView", e);
                        }

                    }
                }
            } else {
                // When logged out, the popup closes before the login screen opens. CLEAR_TOP
                // brings an existing LoginActivity in the task to the front by finishing the
                // activities above it.
                if (popup != null) popup.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }

    };

    public SonglibView(Context context, List<SongInfo> songs) {
        super(context);
        this.context = context;
        this.songs = songs;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.songlibpop, null);
        folderItems = new ArrayList<>();
        listView = (ListView) contentView.findViewById(R.id.musicliblist);
        addButton = (TextView) contentView.findViewById(R.id.addlib);

        // The adapter wraps folderItems before refreshList fills it, so a later refill shows up
        // after notifyDataSetChanged.
        adapter = new SonglibAdapter(context, folderItems);
        adapter.setMode(2);
        adapter.setListener(itemListener);
        listView.setAdapter(adapter);
        refreshList();
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addClick(v);
                }
            }
        });
        addView(contentView);
    }

    private void loadFolders() {
        folderItems.clear();
        //当前用户
        Long.parseLong(ServiceLocator.getContainer().get(UserManager.class).uin());
        FolderRepository repository = AppInjector.INSTANCE.getFolderRepo();
        folders = (ArrayList<FolderInfo>) repository.getFolderList();

        try {
            if (songs != null && folders != null) {
                int size = folders.size();
                for (int i = 0; i < size; i++) {
                    SonglibAdapter.Item item = new SonglibAdapter.Item();
                    item.selected = false;
                    FolderInfo info = folders.get(i);
                    //跳过类型为2的歌单和id为201的歌单
                    if (info.getType() != 2 && info.getId() != 201L) {
                        // Stops at the first song missing from the folder and marks the item
                        // selected. A folder that already holds every song is still listed, but
                        // unselected. For example, with songs A and B and a folder holding only A,
                        // B is not contained, so selected becomes true. With an empty songs list
                        // the loop never runs, and the item is added with no folder set.
                        for (int j = 0; j < songs.size(); j++) {
                            SongInfo songinfo = songs.get(j);
                            boolean iscontain = repository.containsSong(info.getId(), songinfo.getId());
                            item.type = 0;
                            item.folder = info;
                            if (!iscontain) {
                                item.selected = true;
                                break;
                            }
                        }
                        folderItems.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop but keeps the items already added.
            Logger.error("SonglibView", e);
        }
    }

    /**
     * Only rebuilds folderItems. The caller must notify the adapter, as handleMessage does after
     * calling this.
     */
    public void refreshList() {
        if (ServiceLocator.getContainer().get(UserManager.class).isLogin()) {
            addButton.setVisibility(View.VISIBLE);
            loadFolders();
        } else {
            folderItems.clear();
            addButton.setVisibility(View.GONE);
            // When logged out, the list holds a single type 1 item with a fixed title, subtitle
            // and cover icon, and the add button is hidden.
            SonglibAdapter.Item item = new SonglibAdapter.Item();
            item.type = 1;
            item.title = "我喜欢的单曲";
            item.subtitle = "登录后收藏喜欢的歌曲";
            item.iconRes = R.drawable.my_music_cover_like_mark;
            folderItems.add(item);
        }
    }

    public interface SonglibListener {
        void addClick(View v);

        void addFolder();
    }

    /**
     * Handler() binds to the looper of the thread that creates the view, so notices from any
     * thread rebuild the list on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshList();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDataChanged(boolean isError) {
        // The error flag is ignored; every notice triggers a full rebuild.
        handler.sendEmptyMessage(0);
    }
}
