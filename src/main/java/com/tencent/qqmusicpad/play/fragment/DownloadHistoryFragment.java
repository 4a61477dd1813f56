package com.tencent.qqmusicpad.play.fragment;

import androidx.fragment.app.Fragment;

/**
 * The download page's history tab. DownloadFragment keeps a field for it but shows only its list
 * tab (DownLoadListFragment), so nothing creates or calls it.
 */
public class DownloadHistoryFragment extends Fragment {
}
