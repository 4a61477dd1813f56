/*
 * Acts as a pass-through screen: on each resume it sends a user with no strong music uin to
 * MainActivity and a user with one to the music circle page, both for a result. When that result
 * comes back it either reopens MainActivity on a cleared stack or simply finishes, depending on
 * the backToView extra read in onCreate.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.request.MusicCircleRequest;
import com.tencent.qqmusicpad.play.MainActivity;

/**
 * 跳转到音乐圈，未登录时跳到MainActivity
 */
public class JumpToMusicCircleActivity extends BaseActivity {

    private static final String TAG = "JumpToMusicCircleActivity";

    /**
     * Chooses what onActivityResult does: 1, the default when the extra or the whole bundle is
     * missing, reopens MainActivity; any other value only finishes.
     */
    private int backFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            backFlag = bundle.getInt("backToView", 1);
        } else {
            backFlag = 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation.
        jumpToMusicCircle();
    }

    private void jumpToMusicCircle() {
        MLog.d(TAG, "jumpToMusicCircle");
        if (UserManager.Companion.getInstance(MusicApplication.getContext()).getStrongMusicUin() == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 1002);
            startActivityForResult(intent,0);
        } else {
            Intent cIntent = BaseActivity.getOperationSActivity(new MusicCircleRequest(JumpToMusicCircleActivity.this
                    .getString(R.string.music_circle_view_page_title)), JumpToMusicCircleActivity.this);
            // When no intent comes back nothing is launched and no result will arrive, so this
            // activity stays open.
            if (cIntent != null)
                startActivityForResult(cIntent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; both launches use request 0 and get the same
        // handling. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity
        // in the task.
        if (backFlag == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("app_index_key", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onPostThemeChanged() {

    }

    @Override
    public void onPreThemeChanged() {

    }

    @Override
    public int getSaveUIID() {
        return 1001;
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

}
