/*
 * Base for loaders that fetch a song list in the background and report the outcome to the player
 * service through PlayerServiceConnector. Subclasses supply the loading steps. startLoading and
 * reload only delegate to loadOnLooper and doLoad, and results go out through notifyLoadSuccess or
 * notifyLoadFailed. LoadHandler runs on a caller-given Looper and turns message codes into error
 * handling, holding the shared lock so that the cancellation check and the reaction happen
 * together.
 */
package com.tencent.qqmusicplayerprocess.audio.playlist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.util.ArrayList;

public abstract class AsyncLoadList implements Parcelable {
    protected LoadHandler handler;
    /**
     * Guards LoadHandler's message handling; subclasses can synchronize on the same object to keep
     * their own state changes apart from it.
     */
    protected final Object lock = new Object();

    protected abstract void doLoad();

    protected abstract boolean isCancelled();

    protected abstract void loadOnLooper(Looper looper);

    protected abstract void onLoadError();

    public final void startLoading(Looper looper) {
        loadOnLooper(looper);
    }

    public final void reload() {
        doLoad();
    }

    public int getErrorCode() {
        return -1;
    }

    /**
     * A null or empty list counts as a failure. Otherwise the list, the start position and this
     * loader go to the service. Nothing is sent while the service is disconnected, and a
     * RemoteException is only printed.
     */
    protected void notifyLoadSuccess(ArrayList<SongInfo> playlist, int pos) {
        MLog.d("AsyncLoadList", "loadSuc");
        if (playlist == null) {
            notifyLoadFailed();
        } else if (playlist.size() == 0) {
            notifyLoadFailed();
        } else {
            if (PlayerServiceConnector.isConnected()) {
                try {
                    PlayerServiceConnector.service.onLoadListSuccess(this, playlist, pos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports failure only while the service is connected; otherwise the result is dropped.
     */
    protected void notifyLoadFailed() {
        if (PlayerServiceConnector.isConnected()) {
            try {
                PlayerServiceConnector.service.onLoadListFailed(this);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no data, and CREATOR returns null, so an instance passed through a Parcel is read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Parcelable.Creator<AsyncLoadList> CREATOR = new Parcelable.Creator<AsyncLoadList>() {
        @Override
        public AsyncLoadList createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public AsyncLoadList[] newArray(int size) {
            return new AsyncLoadList[size];
        }
    };

    public class LoadHandler extends Handler {
        public LoadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Does nothing once isCancelled is true. Codes 1 and 2 are logged and call onLoadError,
         * codes 3 and 4 report failure, and any other code is ignored. Exceptions are logged so
         * they do not escape into the Looper.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                synchronized (AsyncLoadList.this.lock) {
                    if (!isCancelled()) {
                        switch (msg.what) {
                            case 1:
                            case 2: {
                                MLog.e("AsyncLoadList", "msg type:" + msg.what);
                                onLoadError();
                                break;
                            }
                            case 3:
                            case 4: {
                                notifyLoadFailed();
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MLog.e("AsyncLoadList", e);
            }
        }
    }
}
