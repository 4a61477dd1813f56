/*
 * Holds the MV player screen's views, one public field for each id of the layout named in
 * ViewMapping. MvPlayerController reads and toggles these views to show pause, loading, error and
 * the user guide.
 */
package fm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusiccar.ui.utitl.ViewMapping;

/**
 * The views of the full-screen MV player, bound from its layout by their ViewMapping ids.
 */
@ViewMapping(R.layout.pad_mv_player_activity)
public class MvPlayerBinding {
    @ViewMapping(R.id.mv_video_container)
    public ViewGroup videoContainer;
    /**
     * Shown together with pausedPlayIcon on pause and hidden on play; updateProgress reads its
     * visibility to tell a pause from buffering.
     */
    @ViewMapping(R.id.mv_paused_cover)
    public View pausedCover;
    @ViewMapping(R.id.mv_paused_play_icon)
    public View pausedPlayIcon;
    @ViewMapping(R.id.mv_top_controls)
    public View topControls;
    @ViewMapping(R.id.mv_header_panel)
    public View headerPanel;
    @ViewMapping(R.id.mv_side_panel)
    public View sidePanel;
    @ViewMapping(R.id.mv_bottom_controls)
    public View bottomControls;
    @ViewMapping(R.id.mv_footer_panel)
    public View footerPanel;
    @ViewMapping(R.id.mv_loading_layout)
    public View loadingLayout;
    @ViewMapping(R.id.mv_loading_text)
    public TextView loadingText;
    @ViewMapping(R.id.mv_ad_view)
    public View adView;
    /**
     * Shown on a bad index, an empty URL or a player error; playAt hides it again before it loads
     * the next URL.
     */
    @ViewMapping(R.id.mv_error_view)
    public View errorView;
    @ViewMapping(R.id.mv_user_guide_layout)
    public View userGuideLayout;
    @ViewMapping(R.id.mv_user_guide_close)
    public View userGuideCloseButton;
}
