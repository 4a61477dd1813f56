package actions;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.entity.song.SongInfo;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.ModelMusicActivity;

/**
 * The player screen's song buttons: download opens the host's download menu, and the favourite
 * button shows the favourite state the host sets (1 favourite, 2 not favourite, 3 no favourite
 * button). The favourite button is found in the window of the screen's play area.
 */
public class PlayerActions {

    private final ModelMusicActivity host;
    private final RelativeLayout playBg;
    private SongInfo song;
    private int favState = 3;

    public PlayerActions(ModelMusicActivity host, RelativeLayout playBg) {
        this.host = host;
        this.playBg = playBg;
    }

    public void onDownloadClick(View view) {
        host.showDownloadPopMenu();
    }

    /**
     * Turns the shown state over. No favourite store of the pad is reachable from here, so the
     * change is not saved.
     */
    public void onFavClick(View view) {
        if (favState == 1 || favState == 2) {
            favState = favState == 1 ? 2 : 1;
            showFavState();
        }
    }

    public void updateFavState(SongInfo song, int state) {
        this.song = song;
        this.favState = state;
        showFavState();
    }

    public void refresh() {
        showFavState();
    }

    public void release() {
        song = null;
    }

    private void showFavState() {
        View favButton = playBg.getRootView().findViewById(R.id.favButton);
        if (favButton == null) {
            return;
        }
        favButton.setVisibility(favState == 3 || song == null ? View.GONE : View.VISIBLE);
        favButton.setSelected(favState == 1);
    }
}
