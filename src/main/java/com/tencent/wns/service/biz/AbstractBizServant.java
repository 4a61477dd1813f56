/*
 * Keeps one account's business session: it logs the account in over a secure channel, registers or
 * unregisters push, binds or unbinds a user id, relays pass-through requests, and turns pushed
 * messages into client messages. The public entry points only queue work on the bizInvoker
 * handler. The handlerCallback and the posted runnables then run doBind, doSendRequest,
 * ensureLoggedIn and transfers on that thread, and checkThread enforces this. Each of those steps
 * first calls ensureLoggedIn, which can block the thread until the login listener calls
 * onLoginResult. State is shared through volatile flags, the static BizUserState ids and
 * serviceHelper.persist, and toString writes the semicolon layout that recover and restore read
 * back.
 */
package com.tencent.wns.service.biz;

import PUSHAPI.STMsg;

import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;

import LANRITIX.WnsCmdPushRegisterRsp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.base.os.HandlerThreadEx;
import com.tencent.wns.auth.SecurityChannel;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.command.CommandDispatcher;
import com.tencent.wns.client.data.ClientMessage;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.protocol.B2LoginRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.ProtocolMessage;
import com.tencent.wns.data.protocol.ProtocolRequest;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.model.IpcErrorResult;
import com.tencent.wns.ipc.model.IpcRequest;
import com.tencent.wns.ipc.model.IpcResult;
import com.tencent.wns.ipc.model.IpcTransferRequest;
import com.tencent.wns.ipc.model.IpcTransferResponse;
import com.tencent.wns.service.MessageDispatcher;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.service.WnsService;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

import java.util.List;

/**
 * 一个 BizServant 与一个用户要提供服务的业务，使用前请设置好相应的 businessType
 * <p/>
 * 恢复逻辑是将之前 persist 的数据还原：uin，bind 和 push 的 uid，还有 available。
 */
public class AbstractBizServant
{
    /**
     * Its persist is called after each change to the bound uid, the push uid, the available flag
     * or the login ticket.
     */
    protected WnsService serviceHelper;

    protected String logTag = "Biz.X";

    /**
     * Read by sendMessages to decide whether messages are delivered; written by restore and, after
     * push-register replies, through setAvailable.
     */
    protected volatile boolean available = false;

    protected long accountUin = 0;

    /**
     * On recovery this takes restore's return value, so a recovered servant counts as registered
     * only when a positive uin was read.
     */
    protected volatile boolean pushRegistered = false;

    protected volatile boolean loginDone = false;

    protected volatile PushRegState pushRegState = PushRegState.NotDone;

    /**
     * Static, so it is shared by every servant in the process; sendDefault uses it to choose
     * command 1 or 2.
     */
    protected static volatile boolean sLoggedOnce = false;

    /**
     * Monitor on which ensureLoggedIn waits for the login result and which onLoginResult notifies.
     */
    protected final Object loginLock = new Object();

    /**
     * Time of the last login failure with code 2103. The start value of -60000 makes the 60-second
     * check in requestB2Login pass on first use without sleeping.
     */
    private volatile long lastLoginFailTime = -60000;

    /**
     * Message codes: 0 runs ensureLoggedIn, 1 runs doSendRequest with the request bundle, and 2
     * runs doBind with cmd and uid from the bundle; msg.obj carries the IRemoteCallback. Returning
     * false lets the Android Handler run its own handleMessage as well.
     */
    protected Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ensureLoggedIn();
                    break;

                case 1:
                    doSendRequest(msg.getData(), (IRemoteCallback) msg.obj);
                    break;

                case 2:
                    doBind(msg.getData().getString("cmd"), msg.getData().getString("uid"), (IRemoteCallback) msg.obj);
                    break;

            }
            return false;
        }
    };

    protected volatile boolean closed = false;

    /**
     * Single worker thread for this servant. Field initializers run before the constructor bodies,
     * so its handler already exists when init queues the first login.
     */
    protected HandlerThreadEx bizInvoker = new HandlerThreadEx("Wns.Account.Invoker", false, 0,
            handlerCallback);

    /**
     * True while a push-register request is in flight; doSendRequest rejects any further request
     * with 605 until a listener or a failure path clears it.
     */
    private volatile boolean pushRegBusy;

    /**
     * Same guard as pushRegBusy, but for bind and unbind requests.
     */
    private volatile boolean bindBusy;

    private AbstractBizServant(WnsService serviceHelper, long uin, boolean available, boolean pushRegistered)
    {
        setServiceHelper(serviceHelper);
        setAccountUin(uin);
        this.available = available;
        this.pushRegistered = pushRegistered;

        init();
    }

    /**
     * Recovery constructor: the fields come from the split persisted string, and pushRegistered
     * takes restore's result.
     */
    public AbstractBizServant(WnsService serviceHelper, String[] values)
    {
        setServiceHelper(serviceHelper);
        String[] items = values;

        pushRegistered = restore(items);

        init();
    }

    public AbstractBizServant(WnsService serviceHelper, long uin, boolean available)
    {
        this(serviceHelper, uin, available, false);
    }

    /**
     * Every constructor ends here, so each new servant queues a login attempt on its worker thread
     * straight away.
     */
    private void init()
    {
        scheduleLogin();
    }

    /**
     * Only packs the command name and uid and queues message 2; the work and the reply happen
     * later in doBind on the worker thread.
     */
    public void requestBind(String uid, boolean bind, IRemoteCallback callback)
    {
        Bundle data = new Bundle();
        data.putString("cmd", bind ? "wnscloud.bind" : "wnscloud.unbind");
        data.putString("uid", uid);

        Message msg = bizInvoker.getHandler().obtainMessage(2, callback);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Every path that set bindBusy clears it again: in a finally in both listener callbacks, when
     * the session refuses the send (605), and when login fails (520).
     */
    private void doBind(String cmd, final String uid, final IRemoteCallback callback)
    {
        checkThread();

        if (bindBusy)
        {
            WnsService.sendResult(new IpcErrorResult(), 605, 0, com.tencent.wns.data.Error.getErrorMessage(605),
                    callback);
            return;
        }

        bindBusy = true;

        if (ensureLoggedIn())
        {
            int timeoutMs = (int) ConfigManager.getInstance()
                    .getLong("RequestTimeout", 60000L);

            ProtocolRequest escortLoginRequest = new ProtocolRequest(getAccountUin(), uid, cmd, timeoutMs);
            escortLoginRequest.setPriority((byte) 5);

            // The local uid is changed and persisted before the server answers, so it stays
            // changed even if the request later fails.
            if ("wnscloud.bind".equals(cmd))
            {
                BizUserState.uid = uid;
            } else if ("wnscloud.unbind".equals(cmd))
            {
                BizUserState.uid = "";
            }
            serviceHelper.persist();

            escortLoginRequest.setListener(new OnDataSendListener()
            {
                @Override
                public void onDataSendSuccess(long uin, int wnsCode, Object info, boolean isFinished)
                {
                    try
                    {
                        WnsService.sendResult(new IpcErrorResult(), wnsCode, 0, "", callback);
                    } finally
                    {
                        bindBusy = false;
                    }
                }

                @Override
                public void onDataSendFailed(long uin, int wnsCode, String errorMsg)
                {
                    try
                    {
                        WnsService.sendResult(new IpcErrorResult(), wnsCode, 0, errorMsg, callback);
                    } finally
                    {
                        bindBusy = false;
                    }
                }

                @Override
                public void onDataSendProgress(long uin, boolean isResponseData, byte[] data)
                {
                }
            });

            // When the session manager refuses the request, the busy flag and the 605 reply are
            // handled here rather than in the listener.
            if (!SessionManager.getInstance().send(escortLoginRequest))
            {
                bindBusy = false;
                WnsService.sendResult(new IpcErrorResult(), 605, 0,
                        com.tencent.wns.data.Error.getErrorMessage(605), callback);
            }
        } else
        {
            bindBusy = false;
            WnsService.sendResult(new IpcErrorResult(), 520, 0,
                    com.tencent.wns.data.Error.getErrorMessage(520), callback);
        }
    }

    /**
     * Only the request's own bundle is sent; message 1 makes the worker thread run doSendRequest.
     */
    public void postRequest(IpcRequest data, IRemoteCallback callback)
    {
        Bundle bundle = new Bundle();
        Message msg = bizInvoker.getHandler().obtainMessage(1, callback);
        msg.setData(data.toBundle());
        msg.sendToTarget();
    }

    /**
     * Sends a push register or unregister request for the current uin, with BizUserState.uid as
     * the bound uid, and reports the outcome through the callback.
     */
    private void doSendRequest(Bundle data, final IRemoteCallback callback)
    {
        checkThread();

        IpcRequest ipcRequest = new IpcRequest(data);
        // This flag goes into the request and, after a successful reply, becomes the available
        // state.
        final boolean pushRegister = ipcRequest.isPushRegister();

        if (pushRegBusy)
        {
            WnsService.sendResult(new IpcResult(), 605, 0, com.tencent.wns.data.Error.getErrorMessage(605),
                    callback);
            return;
        }

        pushRegBusy = true;

        if (ensureLoggedIn())
        {
            int timeoutMs = (int) ConfigManager.getInstance()
                    .getLong("RequestTimeout", 60000L);

            PushRegisterRequest request = new PushRegisterRequest(getAccountUin(), pushRegister,
                    0, null, (short) 0, BizUserState.uid, ipcRequest.getPushData(), ipcRequest.getPushFlags());

            request.setTimeout(timeoutMs);
            request.setPriority((byte) 5);
            request.setListener(new OnDataSendListener() {
                @Override
                public void onDataSendSuccess(long uin, int wnsCode, Object info, boolean isFinished)
                {
                    // Cleared before any other work, so a new request can be accepted once the
                    // server has answered.
                    pushRegBusy = false;

                    // A success without downstream data is reported as is and leaves pushUid,
                    // pushRegState and available unchanged.
                    if (info == null)
                    {
                        WnsService.sendResult(new IpcResult(), wnsCode, 0, "", callback);
                        return;
                    }

                    QmfDownstream downstream = (QmfDownstream) info;

                    // The push uid is decoded only for a register call whose business buffer is
                    // non-empty and whose biz code is 0. A missing or empty sUID is logged and the
                    // old pushUid is kept.
                    if (pushRegister
                            && downstream.BusiBuff != null
                            && downstream.BusiBuff.length != 0
                            && downstream.BizCode == 0)
                    {

                        WnsCmdPushRegisterRsp rsp = WupTool.decodeWup(WnsCmdPushRegisterRsp.class, downstream.BusiBuff);

                        if (rsp == null || TextUtils.isEmpty(rsp.sUID))
                        {
                            WnsLog.e(logTag, "decode push register rsp error.");
                        } else
                        {
                            BizUserState.pushUid = rsp.sUID;
                        }
                    }

                    pushRegState = PushRegState.Success;
                    // A successful register makes the servant available, and a successful
                    // unregister makes it unavailable, which then blocks sendMessages.
                    setAvailable(pushRegister, 0);
                    serviceHelper.persist();
                    WnsService.sendResult(new IpcResult(), wnsCode, 0, "", callback);
                }

                @Override
                public void onDataSendFailed(long uin, int wnsCode, String errorMsg)
                {
                    pushRegBusy = false;

                    WnsService.sendResult(new IpcResult(), wnsCode, 0, errorMsg, callback);
                }

                @Override
                public void onDataSendProgress(long uin, boolean isResponseData, byte[] data)
                {
                }
            });

            if (!SessionManager.getInstance().send(request))
            {
                pushRegBusy = false;
                WnsService.sendResult(new IpcResult(), 605, 0, com.tencent.wns.data.Error.getErrorMessage(605),
                        callback);
            }
        } else
        {
            pushRegBusy = false;
            WnsService.sendResult(new IpcResult(), 520, 0,
                    com.tencent.wns.data.Error.getErrorMessage(520), callback);
        }
    }

    /**
     * The work runs on the worker thread. Each listener callback sends its own response bundle, so
     * the callback may be called more than once for one request.
     */
    public void transferRequest(final IpcTransferRequest request, final IRemoteCallback callback)
    {
        bizInvoker.getHandler().post(new Runnable() {
            @Override
            public void run()
            {
                if (closed)
                {
                    return;
                }

                // isSessionValid returns false in this class, so ensureLoggedIn runs before every
                // transfer.
                if (!isSessionValid())
                {
                    ensureLoggedIn();
                }

                // Without an established channel the transfer is not attempted; the caller gets
                // 520 with a message saying the secure channel is not yet set up.
                if (!SecurityChannel.isEstablished(String.valueOf(getAccountUin()), getAccountUin()))
                {
                    if (callback != null)
                    {
                        try
                        {
                            IpcTransferResponse response = new IpcTransferResponse();
                            response.setWnsCode(520);
                            response.setBizErrorMsg("尚未建立安全通道");
                            WnsLog.i(logTag, "END Transfer(V) => " + response);
                            callback.onRemoteCallback(response.toBundle());
                        } catch (RemoteException e)
                        {
                            WnsLog.i(logTag, "透传回调远端异常", e);
                        }
                    }
                    return;
                }

                SessionManager.getInstance().transfer(getAccountUin(), request.getCmd(), request.getBuffer(),
                        request.getUid(), request.getSeq(), 1, request.getFlags(), request.getTimeout(),
                        request.getRetryCount(), new OnDataSendListener() {
                            @Override
                            public void onDataSendSuccess(long arg0, int arg1, Object info, boolean isFinished)
                            {
                                if (callback != null)
                                {
                                    try
                                    {
                                        QmfDownstream qmfDownstream = (QmfDownstream) info;

                                        // A success without a downstream object is turned into a
                                        // failure reply with code 539.
                                        if (qmfDownstream == null)
                                        {
                                            onDataSendFailed(arg0, 539, "Success But No Data !?");
                                            return;
                                        }

                                        IpcTransferResponse response = new IpcTransferResponse();
                                        response.setWnsCode(qmfDownstream.WnsCode);
                                        response.setBusiBuff(qmfDownstream.BusiBuff);
                                        response.setBizCode(qmfDownstream.BizCode);
                                        response.setBizErrorMsg(qmfDownstream.BizErrorMsg);
                                        response.setPartial(isFinished);
                                        response.setFinished(isFinished);

                                        WnsLog.i(logTag, "END Transfer(S) => " + response + "wid:" + qmfDownstream.Uin+"seq:"+qmfDownstream.Seq+"uid:"+qmfDownstream.Uid);
                                        callback.onRemoteCallback(response.toBundle());

                                    } catch (RemoteException e)
                                    {
                                        WnsLog.i(logTag, "透传回调远端异常", e);
                                    }
                                }
                            }

                            @Override
                            public void onDataSendProgress(long arg0, boolean isResponseData, byte[] data)
                            {
                                if (callback != null)
                                {
                                    try
                                    {
                                        // Progress chunks always report code 0 with finished set,
                                        // and use isResponseData as the partial flag.
                                        IpcTransferResponse response = new IpcTransferResponse();
                                        response.setWnsCode(0);
                                        response.setBusiBuff(data);
                                        response.setBizCode(0);
                                        response.setBizErrorMsg(null);
                                        response.setPartial(isResponseData);
                                        response.setFinished(true);

                                        WnsLog.i(logTag, "END Transfer(V) => " + response);
                                        callback.onRemoteCallback(response.toBundle());

                                    } catch (RemoteException e)
                                    {
                                        WnsLog.i(logTag, "透传回调远端异常", e);
                                    }
                                }
                            }

                            @Override
                            public void onDataSendFailed(long arg0, int wnsCode, String errorMsg)
                            {
                                if (callback != null)
                                {
                                    try
                                    {
                                        // Failure replies carry no body and set both partial and
                                        // finished to false, which sets them apart from progress
                                        // replies.
                                        IpcTransferResponse response = new IpcTransferResponse();
                                        response.setWnsCode(wnsCode);
                                        response.setBusiBuff(null);
                                        response.setBizCode(0);
                                        response.setBizErrorMsg(errorMsg);
                                        response.setPartial(false);
                                        response.setFinished(false);

                                        WnsLog.d(logTag, "END Transfer(F) => " + response);
                                        callback.onRemoteCallback(response.toBundle());

                                    } catch (RemoteException e)
                                    {
                                        WnsLog.i(logTag, "透传回调远端异常", e);
                                    }
                                }
                            }
                        }, request.getListenerTimeout());
            }
        });
    }

    // 第一次发送命令 1，之后发送命令 2
    public boolean sendDefault()
    {
        boolean prev;

        // Reading and setting the flag under the class lock makes the test-and-set atomic across
        // servants, so two concurrent first calls cannot both send command 1.
        synchronized (AbstractBizServant.class)
        {
            prev = sLoggedOnce;
            sLoggedOnce = true;
        }

        return sendCommand(prev ? (byte) 2 : (byte) 1);
    }

    public boolean sendCommand(byte cmd)
    {
        // After close no command is dispatched and false is returned; otherwise the dispatcher
        // gets the worker handler and this servant.
        if (closed)
        {
            return false;
        }

        return CommandDispatcher.getInstance().dispatch(cmd, bizInvoker.getHandler(), this);
    }

    public void logout(boolean isFromUser)
    {
        Const.BusinessType type = WnsGlobal.getClient().getBusiness();
        WnsLog.i(logTag, "Logout of " + getAccountUin() + ", tellServer = " + isFromUser + ", businessType=" + type);
        // A missing business type is a setup error and throws. IM and SIMPLE both log out the same
        // way, with true as the third argument.
        if (type == null)
        {
            throw new RuntimeException("must set businessType");
        }
        switch (type)
        {
            case IM:
                SessionManager.getInstance().logout(getAccountUin(), isFromUser, true);
                break;

            case SIMPLE:
                SessionManager.getInstance().logout(getAccountUin(), isFromUser, true);
                break;

            default:
                WnsLog.e(logTag, "unknown business type");
                break;
        }
    }

    /**
     * Message 0 makes the worker thread run ensureLoggedIn.
     */
    public void scheduleLogin()
    {
        bizInvoker.getHandler().sendEmptyMessage(0);
    }

    /**
     * Returns whether the secure channel for this uin exists after at most one login attempt. If
     * the channel is missing, it sends a B2Login and blocks the worker thread for up to 90 seconds
     * (3 * 30 * 1000 ms), until onLoginResult sets loginDone and notifies.
     */
    public boolean ensureLoggedIn()
    {
        if (closed)
        {
            return false;
        }

        checkThread();

        if (!SecurityChannel.isEstablished(String.valueOf(getAccountUin()), getAccountUin()))
        {
            WnsLog.d(logTag, "BEGIN B2Login for <" + accountUin + "> ...");
            // Reset before the request so that a result from an earlier attempt cannot skip the
            // wait.
            loginDone = false;
            requestB2Login(getAccountUin());
            // If the listener already ran during requestB2Login, loginDone is true and a wait
            // would only run until the timeout, so the wait is skipped.
            if (!loginDone)
            {
                synchronized (loginLock)
                {
                    try
                    {
                        // Checked again under the lock, which onLoginResult also holds when it
                        // calls notifyAll.
                        if (!loginDone)
                        {
                            // An interrupt or a timeout ends the wait silently; the result then
                            // depends only on the channel check below.
                            loginLock.wait(3 * 30 * 1000);
                        }
                    } catch (InterruptedException e)
                    {
                        // do nothing
                    }
                }
            } else
            {
                WnsLog.d(logTag, "B2Login Lock Detected, Callback got before Call");
            }
        }

        return SecurityChannel.isEstablished(String.valueOf(getAccountUin()), getAccountUin());
    }

    /**
     * Sends one B2Login for the uin without waiting for it; the listener saves the returned ticket
     * and reports through onLoginResult.
     */
    private void requestB2Login(final long uin)
    {
        checkThread();

        // 上次失败后 60 秒内不重新登录
        if (System.currentTimeMillis() - lastLoginFailTime < 60000L)
        {
            try
            {
                // Sleeps the rest of the 60-second window on the worker thread; for example, a
                // 2103 failure 15000 ms ago gives 60000 - 15000 = 45000 ms of sleep.
                Thread.sleep(60000L - System.currentTimeMillis() + lastLoginFailTime);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        int timeoutMs = (int) ConfigManager.getInstance()
                .getLong("RequestTimeout", 60000L);

        B2LoginRequest request = new B2LoginRequest(uin, null);
        request.setTimeout(timeoutMs);
        request.setListener(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long uin, int wnsCode, Object info, boolean isFinished)
            {
                // The uin from the server replaces the current one, which also renames logTag.
                setAccountUin(uin);

                SecurityChannel.saveTicket(uin, (B2Ticket) info, true);
                AbstractBizServant.this.onLoginResult(wnsCode);

                serviceHelper.persist();
            }

            @Override
            public void onDataSendFailed(long uin, int wnsCode, String errorMsg)
            {
                // Only code 2103 starts the 60-second back-off; any other failure allows an
                // immediate retry.
                if (wnsCode == 2103)
                {
                    lastLoginFailTime = System.currentTimeMillis();
                    WnsLog.e(logTag ,"set " + lastLoginFailTime);
                }

                AbstractBizServant.this.onLoginResult(wnsCode);
            }

            @Override
            public void onDataSendProgress(long uin, boolean isResponseData, byte[] data)
            {
            }
        });

        // The boolean send result is ignored here, so ensureLoggedIn depends on the listener or on
        // its own wait timeout.
        SessionManager.getInstance().send(request);
    }

    /**
     * Logs and throws IllegalStateException when called from any thread other than the worker.
     */
    private void checkThread()
    {
        if (Thread.currentThread() != bizInvoker.getThread())
        {
            IllegalStateException e = new IllegalStateException("must run on bizInvoker thread");
            WnsLog.i(logTag, "", e);
            throw e;
        }
    }

    public void onEvent(int event, byte action)
    {
        if (closed)
        {
            return;
        }
    }

    /**
     * Like notifyForeground and notifyBackground, only dispatches a command byte (7, 5 or 6)
     * through sendCommand, so nothing is sent after close, and the result is dropped.
     */
    public void sendLoginHeartbeat()
    {
        WnsLog.i(logTag, "heartbeat to update login state");
        sendCommand((byte) 7);
    }

    public void notifyForeground()
    {
        WnsLog.i(logTag, "heartbeat to notify entering foreground");
        sendCommand((byte) 5);
    }

    public void notifyBackground()
    {
        WnsLog.i(logTag, "heartbeat to notify entering background");
        sendCommand((byte) 6);
    }

    /**
     * Returns true on every path. When the servant is not closed, it marks the login as done and
     * wakes any thread waiting in ensureLoggedIn, whatever the code.
     */
    public boolean onLoginResult(int ret)
    {
        if (closed)
        {
            return true;
        }

        WnsLog.i(logTag, "END B2Login of " + getAccountUin() + ", ret = " + ret);

        loginDone = true;
        synchronized (loginLock)
        {
            loginLock.notifyAll();
        }
        return true;
    }

    /**
     * Copies each STMsg's Data and MsgTag into an obtained ClientMessage and hands them all to
     * MessageDispatcher in one call. A false result means nothing was dispatched because the
     * servant is closed or unavailable, or the list is null or empty.
     */
    public boolean sendMessages(List<STMsg> msgs)
    {
        if (closed)
        {
            return false;
        }

        if (!isAvailable())
        {
            return false;
        }

        int size = msgs == null ? 0 : msgs.size();
        if (size < 1)
        {
            return false;
        }
        ClientMessage[] messages = new ClientMessage[size];
        for (int i = 0; i < size; i++)
        {
            messages[i] = ClientMessage.obtain();
            messages[i].setData(msgs.get(i).Data);
            messages[i].setMsgTag(msgs.get(i).MsgTag);
        }

        MessageDispatcher.dispatch(messages);

        return true;
    }

    /**
     * Persisted form is uin;uid;available;pushUid; and, for example, uin 123 with an empty uid
     * gives "123;;true;p1;", which split(";") turns into four items with an empty second item.
     */
    @Override
    public String toString()
    {
        return accountUin + ";" + (BizUserState.uid == null ? "" : BizUserState.uid) + ";" + available + ";"
                + BizUserState.pushUid + ";";
    }

    /**
     * Returns null only when building the servant throws. A parse error inside restore is caught
     * there instead and gives a servant whose pushRegistered is false.
     */
    public static AbstractBizServant recover(WnsService serviceHelper, String data)
    {
        try
        {
            String[] items = data.split(";");
            return new AbstractBizServant(serviceHelper, items);

        } catch (Exception e)
        {
            WnsLog.i("AbstractBizServant", "BizServant Recovery Failed", e);
        }

        return null;
    }

    public static AbstractBizServant create(WnsService serviceHelper, long uin, boolean available)
    {
        return new AbstractBizServant(serviceHelper, uin, available);
    }

    /**
     * Needs at least three items (uin, uid and available); the fourth, the push uid, is optional.
     * Fields set before an exception keep their new values, and the result is true only for a
     * positive uin.
     */
    public boolean restore(String[] values)
    {
        try
        {
            String[] items = values;
            setAccountUin(Long.valueOf(items[0]));
            BizUserState.uid = items[1];
            // Boolean.valueOf gives true only for "true", ignoring case; any other text gives
            // false.
            available = Boolean.valueOf(items[2]);
            if (items.length > 3)
            {
                BizUserState.pushUid = items[3];
            }
            return getAccountUin() > 0;

        } catch (Exception e)
        {
            WnsLog.i(logTag, "BizServant Recovery Failed", e);
        }

        return false;
    }

    public void setServiceHelper(WnsService serviceHelper)
    {
        this.serviceHelper = serviceHelper;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available, int code)
    {
        synchronized (this)
        {
            this.available = available;
        }
    }

    public long getAccountUin()
    {
        return accountUin;
    }

    /**
     * logTag follows the uin; for example, uin 123 gives "Biz.123".
     */
    public void setAccountUin(long uin)
    {
        this.accountUin = uin;
        logTag = "Biz." + getAccountUin();
    }

    public static boolean checkUid(String uid)
    {
        return true;
    }

    public void onPushMessage(int cmd, ProtocolMessage msg)
    {
    }

    /**
     * Always false here, which makes transferRequest call ensureLoggedIn every time.
     */
    public boolean isSessionValid()
    {
        return false;
    }

    /**
     * Push registration progress; doSendRequest sets Success after a registration reply that
     * carries data.
     */
    private enum PushRegState
    {
        NotDone,
        Doing,
        Success,
        Failed
    }
}
