/*
 * Owns the key-value files a process opens and its IPC link to a server. getSharedPreference
 * caches one SpProxy per file name. MODE_PRIVATE gets a plain SpSystemImpl; any other mode gets an
 * SpCompositeImpl, connected at once if a link exists. onServerConnected builds the client channel
 * from a binder and hands it to each composite file created so far, and onServerDisconnected
 * clears it again. startServer records server instances, which receive local commits through
 * systemSpListener. flush and destroy walk all these lists, and destroy also empties them, so
 * files requested afterwards are new instances.
 */
package com.tencent.qqmusic.splib;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这是进程内管理Sp文件的接口（主要是子进程）。
 * 主要功能有：
 * 1. 管理子进程中的Sp文件：{@link SpManager#getSharedPreference(String, int)}
 * 子进程向主进程相关api对接在此类中
 */
public class SpManager {
    private static final String TAG = Logger.tag("SpManager");

    /**
     * Supplies spMonitor for each proxy and ipcTransferFactory for building the client channel.
     */
    @NonNull
    private final Config config;
    @NonNull
    private final Context context;

    // 主进程入口
    @Nullable
    private ComponentName componentName;
    @Nullable
    private IpcTransactor ipcForClient;

    /**
     * Holds every SpSystemImpl created, private or shared, so that flush and destroy reach each
     * one.
     */
    @NonNull
    private final List<SpSystemImpl> createSystemImplList;
    @NonNull
    private final List<SpCompositeImpl> createdCompositeImplList;
    /**
     * Keyed by file name only, so a later call with a different mode returns the proxy made by the
     * first call.
     */
    @NonNull
    private final Map<String, SpProxy> createdSpProxyMap;// 子进程使用，负责将api实现类转换给用户
    /**
     * Guarded by its own monitor rather than the manager's, because startServer and the listener
     * callback are not synchronized on the manager.
     */
    @NonNull
    private final List<SpRemoteServer> startedServers;

    @NonNull
    private final IKeyValueFile.Listener systemSpListener = new IKeyValueFile.Listener() {
        @Override
        public void onTransactCommitted(@NonNull String name, @NonNull Transaction transaction, boolean fromServer) {
            //当前进程sp变更
            if (SwordSwitches.switches7 != null
                    && (SwordSwitches.switches7[1129] & 0x1) > 0) {
                boolean isSupport = SwordProxy.proxyMoreArgs(new Object[]{name, transaction, Boolean.valueOf(fromServer)}, this, 76233).isSupported;
                if (isSupport) {
                    return;
                }
            }
            synchronized (startedServers) {
                for (SpRemoteServer server : startedServers) {
                    server.onTransactCommitted(name, transaction, fromServer);
                }
            }
        }
    };

    SpManager(@NonNull Config config, @NonNull Context context) {
        this.config = config;
        this.context = context;

        startedServers = new ArrayList<>();

        createdCompositeImplList = new ArrayList<>();
        createSystemImplList = new ArrayList<>();
        createdSpProxyMap = new HashMap<>();
    }

    /**
     * 创建Builder
     *
     * @return Builder
     */
    public static Builder builder() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1119] >> 2 & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 76155);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
        }
        return new Builder();
    }

    public synchronized void destroy() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1121] >> 4 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(null, this, 76173).isSupported;
            if (isSupport) {
                return;
            }
        }
        // Flushes first, while the lists and the client channel still exist, so pending data is
        // written before they are released.
        flush();

        for (SpSystemImpl interimFile : createSystemImplList) {
            // Detaches the forwarder, so the servers destroyed below receive no further commits.
            interimFile.unregisterListener(systemSpListener);
        }

        componentName = null;
        ipcForClient = null;
        synchronized (startedServers) {
            for (SpRemoteServer spRemoteServer : startedServers) {
                spRemoteServer.destroy();
            }
            startedServers.clear();
        }
        createdSpProxyMap.clear();
        createdCompositeImplList.clear();
        createSystemImplList.clear();
    }

    /**
     * 刷新进程内所有sp、待着server的数据到文件。
     */
    public synchronized void flush() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1121] >> 3 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(null, this, 76172).isSupported;
            if (isSupport) {
                return;
            }
        }
        // Order: system files, composite files, started servers, then the remote channel.
        for (SpSystemImpl interimFile : createSystemImplList) {
            interimFile.flush();
        }
        for (SpCompositeImpl interimFile : createdCompositeImplList) {
            interimFile.flush();
        }
        synchronized (startedServers) {
            for (SpRemoteServer spRemoteServer : startedServers) {
                spRemoteServer.flush();
            }
        }
        if (ipcForClient != null) {
            try {
                ipcForClient.flush();
            } catch (RemoteException e) {
                // A RemoteException from the channel is logged and not propagated.
                Logger.e(TAG, e, "[flush] failed to flush ipcForClient!");
            }
        }
    }

    /**
     * 通过名字创建一个SP对象，和原生对齐，{@link Context#getSharedPreferences(String, int)}
     *
     * @param fileName sp文件名
     * @param mode     sp模式
     * @return sharedPreference对象
     */
    @NonNull
    public synchronized SharedPreferences getSharedPreference(@NonNull String fileName, int mode) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1119] >> 6 & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{fileName, mode}, this, 76159);
            if (proxyResult.isSupported) {
                return (SharedPreferences) proxyResult.result;
            }
        }
        SpProxy spProxy = createdSpProxyMap.get(fileName);
        if (spProxy == null) {
            // 初次创建对应文件
            SpSystemImpl interimFile = new SpSystemImpl(config, fileName, 0);
            createSystemImplList.add(interimFile);

            // For example, MODE_PRIVATE (0) yields a process-local file, while any other value
            // yields a file shared through the server.
            if (mode == Context.MODE_PRIVATE) {
                Logger.i(TAG, "[getSharedPreference] creating new [system sp]: %s @ %d", fileName, mode);
                spProxy = new SpProxy(interimFile, config.spMonitor, mode);
            } else {
                // Only shared files forward their commits to started servers.
                interimFile.registerListener(systemSpListener);
                Logger.i(TAG, "[getSharedPreference] creating new [composite sp]: %s @ %d", fileName, mode);
                SpCompositeImpl interimCompositeFile = new SpCompositeImpl(interimFile);
                createdCompositeImplList.add(interimCompositeFile);

                // With no channel yet, the file starts local-only and is connected later by
                // onServerConnected.
                if (ipcForClient != null && componentName != null) {
                    interimCompositeFile.onServerConnected(ipcForClient, ipcForClient, componentName);
                } else if (ipcForClient != null) {
                    throw new IllegalStateException("component name is null!");
                }
                spProxy = new SpProxy(interimCompositeFile, config.spMonitor, mode);
            }
            createdSpProxyMap.put(fileName, spProxy);
        }
        return spProxy;
    }

    /**
     * 子进程通过此入口和主线程进行IPC通信
     *
     * @param binder           binder对象
     * @param serviceComponent ipc通信所用的service
     */
    public synchronized void onServerConnected(@NonNull IBinder binder, @NonNull ComponentName serviceComponent) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1120] >> 4 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyMoreArgs(new Object[]{binder, serviceComponent}, this, 76165).isSupported;
            if (isSupport) {
                return;
            }
        }
        String tag = TAG;
        Logger.i(tag, "[onServerConnected] enter. componentName: " + serviceComponent);
        // The same component with a live channel means a repeated callback, so the existing
        // channel is kept. A null or dead channel falls through and is replaced.
        if (this.componentName != null && this.componentName.equals(serviceComponent)) {
            if (this.ipcForClient == null) {
                Logger.w(tag, "[onServerConnected] weired condition. ipcServer is null while componentName is not null?!");
            } else if (this.ipcForClient.isAlive()) {
                return;
            } else {
                Logger.w(tag, "[onServerConnected] exist ipc seems to be dead. accept new one.");
            }
        }
        this.componentName = serviceComponent;
        IpcTransactor server = IpcTransactor.Stub.asInterface(binder);
        Logger.i(tag, "[onServerConnected] server: %s(%s). creating ipc for client...", server, serviceComponent);
        // The stub wraps the remote binder, and the factory turns it into the channel each
        // composite file uses for requests and replies.
        this.ipcForClient = config.ipcTransferFactory.createIpcForClient(server);
        Logger.i(tag, "[onServerConnected] ipc created. notify server");
        // Reconnects every composite file created so far, including ones still holding the
        // previous channel.
        for (SpCompositeImpl impl : createdCompositeImplList) {
            impl.onServerConnected(this.ipcForClient, this.ipcForClient, serviceComponent);
        }
    }

    /**
     * onServerConnected的对照，主动终止IPC通信。
     *
     * @param serviceComponent 由 {@link #onServerConnected(IBinder, ComponentName)}提供
     */
    public synchronized void onServerDisconnected(@NonNull ComponentName serviceComponent) {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1121] >> 2 & 0x1) > 0) {
            boolean isSupport = SwordProxy.proxyOneArg(serviceComponent, this, 76171).isSupported;
            if (isSupport) {
                return;
            }
        }
        String tag = TAG;
        Logger.i(tag, "[onServerDisconnected] enter. componentName: " + serviceComponent);
        // A disconnect for any component other than the current one is ignored, so a stale
        // callback cannot tear down a newer link.
        if (!serviceComponent.equals(componentName)) {
            Logger.i(tag, "[onServerDisconnected] conponentName not match. ignore.");
            return;
        }
        componentName = null;
        ipcForClient = null;
        // Each composite file drops its proxy and serves later calls from its local system file.
        for (SpCompositeImpl impl : createdCompositeImplList) {
            impl.onServerDisconnected();
        }
    }

    /**
     * 创建主进程的Sp Server，用于在主进程中启动。返回的实体为Sp Client的入口。
     *
     * @return 进程内Sp Server
     */
    @NonNull
    public SpRemoteServer startServer() {
        if (SwordSwitches.switches7 != null
                && (SwordSwitches.switches7[1120] >> 3 & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 76164);
            if (proxyResult.isSupported) {
                return (SpRemoteServer) proxyResult.result;
            }
        }
        // Not synchronized on the manager. Only the list's own lock orders the add against
        // systemSpListener's iteration and against destroy.
        SpRemoteServer spRemoteServer = new SpRemoteServer(config);
        Logger.i(TAG, "[startServer] new server started: " + spRemoteServer);
        synchronized (startedServers) {
            startedServers.add(spRemoteServer);
        }
        return spRemoteServer;
    }
}
