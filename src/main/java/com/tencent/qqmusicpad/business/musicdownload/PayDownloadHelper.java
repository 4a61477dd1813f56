/*
 * Handles the pay side of song downloads. requestDownloadRpt sends a download report for a task
 * and, in its callback, parses the JSON reply to either start the task's download or mark it
 * failed. fetchUnPayVipSongs scans the song download manager's task list for tasks in state 40
 * whose file is on disk but whose song needs paying for before download, and hands that list to a
 * listener. Neither path returns a result directly. Both report through callbacks.
 */
package com.tencent.qqmusicpad.business.musicdownload;

import android.os.RemoteException;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.musicdownload.protocol.DownloadRptResponse;
import com.tencent.qqmusicpad.business.musicdownload.protocol.DownloadRptSender;
import com.tencent.qqmusicpad.common.download.AbstractDownloadTask;
import com.tencent.qqmusiccommon.util.JsonUtil2;
import com.tencent.qqmusiccommon.util.ResponseHelper;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicplayerprocess.conn.ICallbackListener;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 下载付费相关
 */
public class PayDownloadHelper {

	public static volatile  int pendingTaskIndex = -1;

    /**
     * 请求下载上报，根据结果开始下载或标记失败
     *
     * @param task
     */
    public static void requestDownloadRpt(final DownloadSongTask task) {
        // The outcome is handled in this stub's onResult rather than returned from this method,
        // and handleState is left empty.
        DownloadRptSender.send(task, new ICallbackListener.CallbackListenerStub() {
            @Override
            public void onResult(int result, int encryptResult, int extendResult, ResponseMsg responseMsg) throws RemoteException {
                MLog.i("PayDownloadHelper", "result -> " + result + "  respCode1 -> " + encryptResult);
                // Only a zero result with a non-null body is parsed. Any other result, or a null
                // body, marks the task failed (error 4).
                if (result == 0 && responseMsg.getData() != null) {
                    // The body bytes are decoded with the platform default charset before JSON
                    // parsing.
                    String respMsg = new String(responseMsg.getData());
                    MLog.i("PayDownloadHelper", "respMsg -> " + respMsg);
                    // An exception thrown anywhere in this block is only logged, so in that case
                    // the task is neither started nor marked failed.
                    try {
                        DownloadRptResponse response = JsonUtil2.parseJson(DownloadRptResponse.class, respMsg);
                        // A zero code takes the pass and cd checks below. Any non-zero code fails
                        // the task whether errorCode is positive (error 2) or not (error 3).
                        if (response.getCode() == 0) {
                            UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();

                            MLog.i("PayDownloadHelper", "[handleNotifyResult] task pay:" + task.isVipTask() + " cd:" + response.getCd());
                            // Only VIP tasks hand the result code and the whole response to the
                            // two static hooks below.
                            if (task.isVipTask()) {

                                onPayResultCode(response.getResultCode());
                                onDownloadRptResult(response);
                            }

                            // passStatus 1 wins and starts the download without looking at cd.
                            // Otherwise cd 1 starts it and then checks the song's pay status, and
                            // anything else fails the task. Example: passStatus 0 with cd 1 starts
                            // the download, and passStatus 0 with cd 0 gives error 1.
                            if (response.getPassStatus() == 1) {   // doPass
                                MLog.i("PayDownloadHelper", "[handleNotifyResult] dopass. download now.");
                                task.startDownload();
                            } else if (response.getCd() == 1) {
                                task.startDownload();
                                checkPayStatus(task.songInfo);
                            } else {
                                MLog.e("PayDownloadHelper", "DownloadRptProtocol error ------------>1");
                                task.markDownloadFailed();
                            }
                        } else if (response.getErrorCode() > 0) {
                            MLog.e("PayDownloadHelper", "DownloadRptProtocol error ------------>2");
                            task.markDownloadFailed();
                        } else {
                            MLog.e("PayDownloadHelper", "DownloadRptProtocol error ------------>3");
                            task.markDownloadFailed();
                        }
                        // Runs after every parsed response, once the task has been started or
                        // failed, and passes the response code and raw message on.
                        ResponseHelper.handleResponse(response.getCode(), responseMsg);

                    } catch (Exception e) {
                        MLog.e("PayDownloadHelper", e);
                    }
                } else {
                    MLog.e("PayDownloadHelper", "DownloadRptProtocol error ------------>4");
                    task.markDownloadFailed();
                }
            }

            @Override
            public void handleState(int i) throws RemoteException {
            }
        });
    }
    private static void onPayResultCode(int resultCode){

    }
    private static void onDownloadRptResult(DownloadRptResponse response){

    }

    private static void checkPayStatus(SongInfo info) {
        if (!info.canDownload()) {
            return;
        }
    }
    /**
     * Runs on the caller's thread and calls the listener exactly once, even when the list is
     * empty. A null listener returns at once and skips the scan.
     */
    public static void fetchUnPayVipSongs(GetDownloadUnPayVipSongsListener listener) {
        if (listener == null) {
            return;
        }
        long beginTime = System.currentTimeMillis();
        ArrayList<DownloadSongTask> unPayVipTaskList = new ArrayList<DownloadSongTask>();
        // The song download manager is taken from the app container by its index, and its tasks
        // are read in list order.
        DownloadManager_Songs dm = (DownloadManager_Songs) AppContainer.getInstance(15);
        Vector<AbstractDownloadTask> taskList = dm.getTaskList();
        for (int i = 0; i < taskList.size(); i++) {
            DownloadSongTask task = (DownloadSongTask) taskList.elementAt(i);
            // A task qualifies only in state 40 and only when a file exists at filePath and
            // fileName() joined as is, with no separator inserted between them.
            if (task.getState() == 40 && Util4File.exists(task.filePath + task.fileName())) {
                SongInfo dbSong = task.songInfo;
                // Tasks without song info are skipped instead of ending the scan.
                if (dbSong != null) {
                    MLog.d("PayDownloadHelper", "vip songInfo dbsong isEncryptFile -> " + FileConfig.isEncryptedMediaFile(dbSong.getFilePath()) + "   switch -> " + dbSong.getSwitch1() + "   mPayStatus -> " + dbSong.getPayStatus() + "    filename -> " + dbSong.getFilePath() + "   " + dbSong.getName());
                    // Unpaid: a song whose download must be paid for and is not allowed.
                    if (dbSong.getPayDownloadFlag() > 0 && !dbSong.canDownload()) {
                        unPayVipTaskList.add(task);
                    }
                }
            }
        }
        // Logs the scan's elapsed milliseconds and the number of tasks found, at error level.
        MLog.e("PayDownloadHelper", "getDownloadUnPayVipSongs time -> " + (System.currentTimeMillis() - beginTime) + " unPayVipTaskList:" + unPayVipTaskList.size());
        listener.onDownloadUnPayVipSongsGet(unPayVipTaskList);
    }

    /**
     * Receives the unpaid VIP tasks found by one scan. The list may be empty but is never null.
     */
    public static interface GetDownloadUnPayVipSongsListener{
        public void onDownloadUnPayVipSongsGet(ArrayList<DownloadSongTask> unPayVipTaskList);
    }
}
