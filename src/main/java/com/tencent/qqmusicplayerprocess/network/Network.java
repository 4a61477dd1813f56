package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;

import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.builder.controller.ReqBlockController;
import com.lordaren.cyclone.manager.FrozenRequestManager;
import com.tencent.qqmusicplayerprocess.network.base.RequestQueue;
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entry point for sending requests: hands them to the request queue, holds back requests the
 * block controller stops until {@link #tryUnblockRequests()}, and classifies network failures.
 */
public final class Network {

    /** The network is not connected. */
    public static final int ERROR_NETWORK_BROKEN = 1100008;
    /** The request could not be sent because of its own arguments (for example an unknown cmd). */
    public static final int ERROR_LOGIC = 1100009;

    /** Circuit breaker of the frozen-request config: fed with final responses, tells when to hold requests back. */
    public static final FrozenRequestManager FROZEN = new FrozenRequestManager(Cyclone.config.frozenConfig);

    private static final int PING_PORT = 80;
    private static final int PING_TIMEOUT_MS = 5000;

    private static final List<BlockedRequest> sBlockedRequests = new ArrayList<>();

    private static final class BlockedRequest {
        final RequestArgs args;
        final OnResultListener listener;

        BlockedRequest(RequestArgs args, OnResultListener listener) {
            this.args = args;
            this.listener = listener;
        }
    }

    private Network() {
    }

    /**
     * Sends the request and returns its rid, which {@link #cancel(int)} takes.
     */
    public static int request(RequestArgs args, OnResultListener listener) {
        ReqBlockController blockController = Cyclone.controller.reqBlock;
        if (blockController.isBlockEnabled() && blockController.shouldBlockRequest(args)) {
            if (blockController.isBlockFallbackAllowed()) {
                handleLogicError(args.rid, listener, "request blocked", args.extra);
            } else {
                synchronized (sBlockedRequests) {
                    sBlockedRequests.add(new BlockedRequest(args, listener));
                }
            }
            return args.rid;
        }
        RequestQueue.INSTANCE.add(args, listener);
        return args.rid;
    }

    /**
     * Sends again every request held back by the block controller; those still blocked are held
     * back again.
     */
    public static void tryUnblockRequests() {
        List<BlockedRequest> blocked;
        synchronized (sBlockedRequests) {
            blocked = new ArrayList<>(sBlockedRequests);
            sBlockedRequests.clear();
        }
        for (BlockedRequest request : blocked) {
            request(request.args, request.listener);
        }
    }

    public static void cancel(int rid) {
        synchronized (sBlockedRequests) {
            Iterator<BlockedRequest> iterator = sBlockedRequests.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().args.rid == rid) {
                    iterator.remove();
                }
            }
        }
        RequestQueue.INSTANCE.cancel(rid);
    }

    /**
     * The WNS id of this device, as the network library's WNS adapter reports it; 0 while WNS has
     * handed out none.
     */
    public static long getWid() {
        return Cyclone.adapter.wnsAdapter.getWid();
    }

    /**
     * Whether an HTTP status counts as success: 2xx and 304.
     */
    public static boolean requestSuccess(int statusCode) {
        return NetworkCodeHelper.isSuccessStatus(statusCode);
    }

    public static void handleNetworkBroken(int rid, OnResultListener listener, String where, Bundle extra) {
        deliverError(rid, listener, ERROR_NETWORK_BROKEN, "Network is broken(" + where + ")", extra);
    }

    public static void handleLogicError(int rid, OnResultListener listener, String message, Bundle extra) {
        deliverError(rid, listener, ERROR_LOGIC, message, extra);
    }

    private static void deliverError(int rid, OnResultListener listener, int errorCode, String message, Bundle extra) {
        if (listener == null) {
            return;
        }
        try {
            listener.onResult(new CommonResponse(rid, -1, errorCode, message, extra));
        } catch (Exception ignored) {
            // A failing listener must not break the request flow.
        }
    }

    /**
     * Whether the message of the throwable or of one of its causes contains the text.
     */
    public static boolean errorStringContain(Throwable e, String text) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if (message != null && message.contains(text)) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /**
     * Some systems deny the app's network access per app; sockets then fail with EACCES.
     */
    public static boolean isMIUIPermissionDeniedException(Throwable e) {
        return errorStringContain(e, "EACCES") || errorStringContain(e, "Permission denied");
    }

    public static boolean isSocksAuthFail(Throwable e) {
        return errorStringContain(e, "SOCKS : authentication failed");
    }

    /**
     * Whether a TCP connection to the domain (or IP) can be opened. Blocks for up to 5 seconds.
     */
    public static boolean ping(String domain) {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getByName(domain), PING_PORT), PING_TIMEOUT_MS);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
