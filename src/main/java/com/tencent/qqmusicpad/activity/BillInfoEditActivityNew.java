package com.tencent.qqmusicpad.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.UserDataManager;

/**
 * The new song list screen the list screens open (edit type 1048579): it asks for the list's name
 * and makes the list in the user's folders, then closes; closing the name dialog closes it too.
 */
public class BillInfoEditActivityNew extends ModelMusicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showCommonInputDialog(R.string.dialog_title_new_music_list, "", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMusicList();
            }
        }, null);
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /** 0 made, 2 over the number of lists allowed, else failed; an empty name makes nothing. */
    @Override
    protected void newMusicList() {
        String name = mInputDialog.getInputText();
        if (name == null || name.trim().length() == 0) {
            showToast(2, R.string.toast_empty_imput);
            return;
        }
        int result = ((UserDataManager) AppContainer.getInstance(40)).addFolder(name, null, false, null);
        if (result == 0) {
            showToast(0, R.string.toast_create_new_music_list_suc);
            mInputDialog.dismiss();
        } else if (result == 2) {
            showToast(2, R.string.toast_exceed_music_list_limit);
        } else {
            showToast(2, "未知错误！");
        }
    }

    @Override
    public int getSaveUIID() {
        return 0;
    }

    @Override
    public void onPreThemeChanged() {
    }
}
