/*
 * A text field with an add button for creating a new playlist. A non-empty name is sent to the
 * CreatePlaylist use case. On success, a FolderInfo with the returned id is inserted at the top of
 * the folder repository's list, and the listener is told through onFinishEdit. An empty name or a
 * failed creation shows a toast instead.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.usecase.playlist.CreatePlaylist;

import toast.ToastUtil;

import hn.AppInjector;

import org.jetbrains.annotations.NotNull;

public class SongLibEditView extends LinearLayout {
    Context context;
    TextView addButton;
    /**
     * Set by the owner. When it is null, a successful creation still shows the toast and updates
     * the folder list.
     */
    public EditListener listener;
    EditText editText;

    public SongLibEditView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.addsonglib, null);
        addButton = (TextView) contentView.findViewById(R.id.addlib);
        editText = (EditText) contentView.findViewById(R.id.edit_text);
        // LengthFilter caps typed or pasted text at 20 characters, so longer names cannot be
        // entered.
        InputFilter inputFilter = new InputFilter.LengthFilter(20);
        editText.setFilters(new InputFilter[]{inputFilter});
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is captured before the field is cleared, so the success callback still
                // has it.
                final String name = editText.getText().toString();
                if (!isEmptyInput(name)) {//输入文本不能为空
                    InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard toggle and the field reset happen before the request, so they
                    // take effect whether creation later succeeds or fails.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    editText.setText("");

                    //新建歌单
                    CreatePlaylist createPlaylist = AppInjector.INSTANCE.createPlaylist();
                    CreatePlaylist.Params params = new CreatePlaylist.Params(name, null, null, true);
                    createPlaylist.setCallback(new CreatePlaylist.Callback() {
                        @Override
                        public void onCreated(@NotNull String playlistName, @NotNull String id) {
                            ToastUtil.show(context, 0, R.string.toast_create_new_music_list_suc);

                            FolderInfo lib = new FolderInfo();
                            // The use case returns the id as a string, which is parsed to a long
                            // for FolderInfo.
                            lib.setId(Long.parseLong(id));
                            lib.setName(name);
                            // Inserted at index 0 of the repository's list, so the new playlist
                            // comes first when the folder list is rebuilt.
                            AppInjector.INSTANCE.getFolderRepo().getFolderList().add(0, lib);
                            if (listener != null) {
                                listener.onFinishEdit(name);
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable error) {
                            ToastUtil.show(context, 2, R.string.toast_add_failed_for_unknown_error);
                        }
                    });
                    createPlaylist.execute(params);
                }else{
                    ToastUtil.show(context, 2, R.string.toast_empty_imput);
                }
            }
        });
        addView(contentView);
    }

    //判断输入文本是否为空
    private boolean isEmptyInput(String input) {
        // TextUtils.isEmpty is true only for null or zero length, so a name made only of spaces
        // passes.
        return TextUtils.isEmpty(input);
    }

    public interface EditListener {
        void onFinishEdit(String text);
    }

}
