/*
 * Shows the downloaded or downloading MV tasks from the download manager in a checkable list and
 * deletes the ticked ones. initData filters the manager's task list by the management type from
 * the intent into MvListAdapter, whose checkStates and selectedItems track the ticks while
 * mSelectCount and the header image mirror them. The delete button starts a DeleteTask whose
 * background step passes the selection to the download manager and posts UI messages to mHandler.
 * The activity registers as a download listener in onCreate and unregisters in onDestroy; the
 * deletion-complete callback posts the message that closes the loading layer and finishes the
 * screen.
 */
package com.tencent.qqmusicpad.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import toast.ToastUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.business.download.DownloadMvTask;
import com.tencent.qqmusicpad.business.musicdownload.MusicDownloadListener;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EditMvListActivity extends ModelMusicActivity implements MusicDownloadListener {
    private static final String TAG = ModelMusicActivity.class.getSimpleName();
    /**
     * Message codes handled by mHandler; the handler and the code that sends to it use the
     * literals 12, 10 and 13 rather than these names.
     */
    private static final int MSG_CHOICE_LIST_EMPTY = 12;
    private static final int MSG_PAGE_DOWNLOAD_FINISH = 10;
    private static final int MSG_SHOW_LOADING = 13;
    /**
     * Values expected in the songManagementType extra; they decide which task states initData
     * lists and which click statistic the delete button records.
     */
    public static final int MANAGE_TYPE_DOWNLOADED = 1;
    public static final int MANAGE_TYPE_DOWNLOADING = 2;
    /**
     * Stays 0 when the extra is missing, in which case no task matches and initData finishes the
     * activity.
     */
    private int mManagementType = 0;
    private ListView mMvListVew;
    private MvListAdapter mAdapter;
    private View mSubHeaderView;
    private ImageView mAddAllImg;
    private Button mDeleteBtn;
    /**
     * Number of ticked rows shown on the delete button; the row and header click handlers keep it
     * in step with the adapter instead of recomputing it.
     */
    private int mSelectCount = 0;

    public EditMvListActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inherited flag already holds false while the base
        // class's onCreate runs.
        this.bAutoStaticsFrom = false;   
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_mv_list_layout);
        // initUI must run before initData, which uses mAdapter and mAddAllImg created there.
        this.initUI();
        ((com.tencent.qqmusicpad.business.download.DownloadManager) AppContainer.getInstance(57)).addDownloadListener(this);
        this.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((com.tencent.qqmusicpad.business.download.DownloadManager) AppContainer.getInstance(57)).removeDownloadListener(this);
        mAdapter.release();
        mAdapter = null;
    }

    private void initUI() {
        this.findViewById(R.id.leftControlLayout).setVisibility(View.GONE);
        Button e = (Button) this.findViewById(R.id.controlButton);
        e.setText(R.string.finish_btn_text);
        e.setVisibility(View.VISIBLE);
        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMvListActivity.this.finish();
            }
        });
        TextView title = (TextView) this.findViewById(R.id.titleTextView);
        title.setText(R.string.music_list_manager);
        mMvListVew = (ListView) this.findViewById(R.id.edit_mv_list);
        mDeleteBtn = (Button) this.findViewById(R.id.edit_download_btn);
        // The header row works as a select-all toggle; it is added before setAdapter, which older
        // ListView versions require for header views.
        mSubHeaderView = LayoutInflater.from(this).inflate(R.layout.music_list_edit_chose_all_item, null);
        this.mAddAllImg = (ImageView) mSubHeaderView.findViewById(R.id.editChoseImg);
        mMvListVew.addHeaderView(mSubHeaderView);
        mAdapter = new MvListAdapter(this);
        mMvListVew.setAdapter(mAdapter);
        mSubHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles against the current state: if any row is unticked everything becomes
                // ticked, otherwise everything is cleared, and the count becomes the full item
                // count or zero.
                mAdapter.setAllSelected(!mAdapter.isAllSelected());
                if(mAdapter.isAllSelected()) {
                    mSelectCount = mAdapter.getCount();
                    mAddAllImg.setBackgroundResource(R.drawable.edit_btn_selected);
                }
                else {
                    mSelectCount = 0;
                    mAddAllImg.setBackgroundResource(R.drawable.edit_btn_unselected);
                }
                setCountNum();
                mAdapter.notifyDataSetChanged();
            }
        });

        this.setCountNum();
        mDeleteBtn.setOnClickListener(mOnClickListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back simply closes the screen through backButtonPressed, and menu opens the inherited
        // menu; both are consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.backButtonPressed();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                this.showMenu();
                return true;
            }

            return super.onKeyDown(keyCode, msg);
        }
    }

    /**
     * Labels the delete button with the selection count, e.g. the delete string followed by (3)
     * when three rows are ticked.
     */
    private void setCountNum() {
        String text = this.mContext.getResources().getString(R.string.common_pop_menu_delete);
        mDeleteBtn.setText(text + "(" + mSelectCount + ")");
    }


    private void initData() {
        Intent intent = this.getIntent();
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
            if (extras != null) {
                // Bundle.getInt returns 0 for a missing key.
                this.mManagementType = extras.getInt("songManagementType");
            }
        }

        // Rebuilds the list from scratch so no stale tasks or ticks survive.
        this.mAdapter.clearItems();
        Vector downloadTaskVector = ((com.tencent.qqmusicpad.business.download.DownloadManager) AppContainer.getInstance(57)).getTaskList();
        // state 40 belongs to the downloaded list, states 0/10/30/50 to the downloading list
        for (int i = 0; i < downloadTaskVector.size(); ++i) {
            // A task is added only when its state matches the current management type; with type 0
            // nothing is added.
            if ((((AbstractDownloadTask) downloadTaskVector.elementAt(i)).getState() == 40 && this.mManagementType == 1) || ((((AbstractDownloadTask) downloadTaskVector.elementAt(i)).getState() == 0 || ((AbstractDownloadTask) downloadTaskVector.elementAt(i)).getState() == 10 || ((AbstractDownloadTask) downloadTaskVector.elementAt(i)).getState() == 30 || ((AbstractDownloadTask) downloadTaskVector.elementAt(i)).getState() == 50) && this.mManagementType == 2)) {
                this.mAdapter.addItem((AbstractDownloadTask) downloadTaskVector.elementAt(i));
            }
        }
        // An empty list leaves nothing to edit, so the screen closes at once.
        if (mAdapter.getCount() == 0) {
            this.finish();
            return;
        }
        // Freshly added rows all start unticked, so for a non-empty list this shows the unselected
        // image.
        if(this.mAdapter.isAllSelected()){
            this.mAddAllImg.setBackgroundResource(R.drawable.edit_btn_selected);
        }else
        {
            this.mAddAllImg.setBackgroundResource(R.drawable.edit_btn_unselected);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    protected FolderInfo getCurFolderInfo() {
        return null;
    }

    @Override
    protected SongInfo getSelectedSongInfo() {
        return null;
    }

    @Override
    protected boolean deleteSong(SongInfo song, boolean isfolder) {
        return false;
    }

    @Override
    public void downloadTaskRefresh() {
    }

    @Override
    protected void backButtonPressed() {
        this.finish();
    }

    @Override
    public boolean finishWhenJump() {
        return false;
    }

    @Override
    public int getSaveUIID() {
        return 51;
    }

    @Override
    public void addSongsToDownloadlistOver() {
    }

    /**
     * Called by the download manager after a deletion; only when isCurrentActivity is true does it
     * post message 10, which closes the loading layer and finishes the screen.
     */
    @Override
    public void deleteSongsDownLoadListOver() {
        if (this.isCurrentActivity()) {

            this.mHandler.sendEmptyMessage(10);
        }

    }

    @Override
    public void downloadFinish() {
    }

    @Override
    public void downloadError(int downloadError) {
    }

    @Override
    public void downloadAdd() {
    }

    @Override
    public void onPreThemeChanged() {
    }

    @Override
    public void onPostThemeChanged() {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // touchSafe drops repeated taps; the delayed mTouchSafeHandler message is posted in
            // finally so it goes out even if starting the task throws.
            if (touchSafe) {
                touchSafe = false;

                try {
                    // A ClickStatistics is built with id 1089 for the downloaded list or 1093 for
                    // the downloading list.
                    if (EditMvListActivity.this.mManagementType == 1) {
                        new ClickStatistics(1089);
                    } else if (EditMvListActivity.this.mManagementType == 2) {
                        new ClickStatistics(1093);
                    }

                    EditMvListActivity.this.handleAsncTask();
                } finally {
                    EditMvListActivity.this.mTouchSafeHandler.sendEmptyMessageDelayed(0, 500L);
                }

            }
        }
    };
    /**
     * Runs UI work for messages posted from the background delete step and from download
     * callbacks: 10 closes the loading layer and finishes, 12 shows a toast asking the user to
     * pick an MV, 13 shows the deleting loading layer.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 10:
                        EditMvListActivity.this.closeFloatLayerLoading();
                        EditMvListActivity.this.finish();
                        return;
                    case 12:
                        ToastUtil.show(EditMvListActivity.this.mContext, 2, "请选择要删除的MV");
                        return;
                    case 13:
                        EditMvListActivity.this.showFloatLayerLoading(EditMvListActivity.this, EditMvListActivity.this.mContext.getResources().getString(R.string.music_list_edit_loading_deleteing), false, false, false);
                    default:
                        return;
                }
            } catch (Exception ex) {
                MLog.e(EditMvListActivity.TAG, ex);
            }
        }
    };

    /**
     * Cancels any running delete task with interruption before starting a new one; a cancelled
     * task's onCancelled posts message 10, which finishes the activity. Exceptions while starting
     * are swallowed.
     */
    private void handleAsncTask() {
        try {
            if (this.mTask != null) {
                this.mTask.cancel(true);
                this.mTask = null;
            }

            this.mTask = new EditMvListActivity.DeleteTask();
            this.mTask.execute(new Void[0]);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Runs on the AsyncTask worker thread, so all UI changes go through mHandler. An empty
     * selection posts 12 and deletes nothing; otherwise 13 requests the loading layer before the
     * selected tasks go to the download manager, whose later callback ends the screen.
     */
    private boolean deleteDownLoadMvs() {
        ArrayList delList = this.mAdapter.getSelectedItems();
        if (delList == null) {
            return false;
        } else if (delList.size() == 0) {
            this.mHandler.sendEmptyMessage(12);
            return false;
        } else {
            Message msg = new Message();
            msg.what = 13;
            this.mHandler.sendMessage(msg);
            ((com.tencent.qqmusicpad.business.download.DownloadManager) AppContainer.getInstance(57)).deleteDownloadTasks(delList);
            return true;
        }
    }

    private EditMvListActivity.DeleteTask mTask;
    private class DeleteTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The boolean from deleteDownLoadMvs is not used; the task result is always 0.
            EditMvListActivity.this.deleteDownLoadMvs();
            return Integer.valueOf(0);
        }

        protected void onDeleteResult(Integer result) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            this.onDeleteResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            EditMvListActivity.this.mTask = null;
            EditMvListActivity.this.mHandler.sendEmptyMessage(10);
        }
    }


    /**
     * Uses binary units with strict greater-than thresholds and two decimals: 1536 gives 1.50KB,
     * exactly 1024 stays 1024.00B, and 5242880 gives 5.00MB.
     */
    public String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString = "";
        if (fileS > 1024L * 1024L * 1024L) {
            fileSizeString = df.format((double) fileS / (1024 * 1024 * 1024)) + "GB";
        } else if (fileS > 1024 * 1024) {
            fileSizeString = df.format((double) fileS / (1024 * 1024)) + "MB";
        } else if (fileS > 1024) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else {
            fileSizeString = df.format((double) fileS) + "B";
        }
        return fileSizeString;
    }

    /**
     * Keeps items and checkStates as parallel lists indexed by row position, plus selectedItems
     * holding the ticked tasks in tick order, or in list order after select all.
     */
    private class MvListAdapter extends BaseAdapter {
        private List<AbstractDownloadTask> items = new ArrayList<AbstractDownloadTask>();
        private final LayoutInflater inflater;
        private List<Boolean> checkStates = new ArrayList<Boolean>();
        private ArrayList<AbstractDownloadTask> selectedItems = new ArrayList<AbstractDownloadTask>();

        public MvListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void clearItems() {
            items.clear();
            checkStates.clear();
            this.selectedItems.clear();
        }

        public void release() {
            clearItems();
            items = null;
            checkStates = null;
            selectedItems = null;
        }

        /**
         * Rebuilds checkStates with one entry per item so the parallel lists stay the same length.
         */
        public void setAllSelected(boolean value) {
            checkStates.clear();
            for (int i = 0; i < items.size(); ++i) {
                this.checkStates.add(value);
            }

            this.selectedItems.clear();
            if (value) {
                this.selectedItems.addAll(this.items);
            }
        }

        /**
         * Returns true for an empty list, since no entry is false.
         */
        public boolean isAllSelected() {
            for (Boolean iter : checkStates) {
                if (!iter) return false;
            }
            return true;
        }

        /**
         * Tasks already present by equals are ignored, keeping one check state per distinct task.
         */
        public void addItem(AbstractDownloadTask item) {
            if (!items.contains(item)) {
                items.add(item);
                this.checkStates.add(false);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        public ArrayList<AbstractDownloadTask> getSelectedItems() {
            return this.selectedItems;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ItemViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.edit_mv_list_item, null);
                holder = new ItemViewHolder();
                holder.checkImg = (ImageView) view.findViewById(R.id.editChoseImg);
                holder.albumImg = (ImageView) view.findViewById(R.id.download_mv_album);
                holder.nameText = (TextView) view.findViewById(R.id.download_mv_name);
                holder.subtitleText = (TextView) view.findViewById(R.id.download_mv_subtitle);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            // The cast requires every listed task to be a DownloadMvTask.
            this.bindView(holder, (DownloadMvTask) this.getItem(position), position);
            // A fresh listener is attached on each bind so it captures this row's current
            // position. With three rows, tapping row 1 turns checkStates into false, true, false,
            // adds that task to selectedItems and raises mSelectCount to 1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean checkState = checkStates.get(position);
                    checkStates.set(position, !checkState);
                    if (checkState) {
                        --mSelectCount;
                        selectedItems.remove(items.get(position));
                    } else {
                        ++mSelectCount;
                        selectedItems.add(items.get(position));
                    }

                    if (isAllSelected()) {
                        mAddAllImg.setBackgroundResource(R.drawable.edit_btn_selected);
                    } else {
                        mAddAllImg.setBackgroundResource(R.drawable.edit_btn_unselected);
                    }
                    setCountNum();
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        // fills one row from the task's MV info and its check state
        private void bindView(ItemViewHolder holder, DownloadMvTask task, int pos) {
            final MvInfo info = task.mvInfo;
            holder.nameText.setText(info.getVName());
            String subtitle = info.getVSingerName();
            long fileSize = info.getFileSize();
            // A size of 0 or less shows only the singer name; otherwise the text is e.g. 5.00MB,
            // two spaces, then the singer.
            if (fileSize <= 0) {
                holder.subtitleText.setText(subtitle);
            } else {
                holder.subtitleText.setText(
                        FormetFileSize(fileSize) + "  " + subtitle);
            }
            ImageLoader mImageLoader = (ImageLoader) AppContainer.getInstance(2);
            // The default drawable fills the cover view until the image from the MV's cover URL is
            // loaded.
            mImageLoader.loadImage(info.getCoverUrl(), holder.albumImg, R.drawable.mv_item_default_img);
            if(checkStates.get(pos)) {
                holder.checkImg.setBackgroundResource(R.drawable.edit_btn_selected);
            }
            else{
                holder.checkImg.setBackgroundResource(R.drawable.edit_btn_unselected);
            }
        }
    }

    private class ItemViewHolder {
        public ImageView checkImg;
        public ImageView albumImg;
        public TextView nameText;
        public TextView subtitleText;

    }
}
