/*
 * Carries the connection service's calls across processes. On the client, Stub.asInterface wraps a
 * binder in a Proxy that flattens each call into a Parcel and sends it with a transaction code; on
 * the service, Stub.onTransact reads that Parcel back and calls the implementing method. Both
 * sides must agree on each code and on the field order: presence flag and request, then strategy,
 * encoding and listener binder, with any field a call lacks left out. The four send calls return
 * an int in the reply, while the setters, start and stop return nothing. sendMsg is built on
 * sendRequest and has no code of its own.
 */
package com.tencent.qqmusicplayerprocess.conn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the connection service as its clients see it: sendRequest queues a request
 * with a strategy and returns the index the service gave it; the result comes to the listener.
 * Stub.asInterface and its proxy are the client side, Stub.onTransact the service's.
 */
public interface IConnection extends IInterface {
    int sendRequest(RequestMsg requestMsg, int strategy, OnResultListener listener) throws RemoteException;

    /** Runs the request at once on the service's binder thread, skipping the queue. */
    int sendRequestNow(RequestMsg requestMsg, OnResultListener listener) throws RemoteException;

    /** A local request whose text file is in the given encoding. */
    int sendEncodedRequest(RequestMsg requestMsg, int strategy, String encoding, OnResultListener listener) throws RemoteException;

    /** A request answered from a local file. */
    int sendLocalRequest(RequestMsg requestMsg, int strategy, OnResultListener listener) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void start() throws RemoteException;

    void setPort(int port) throws RemoteException;

    /** sendRequest for a caller that listens through an ICallbackListener. */
    default int sendMsg(RequestMsg requestMsg, int strategy, final ICallbackListener callback) throws RemoteException {
        // Wraps the callback in a fresh OnResultListener binder on each call, which forwards both
        // events; a null callback sends a null listener.
        return sendRequest(requestMsg, strategy, callback == null ? null : new OnResultListener.Stub() {
            @Override
            public void handleState(int state) throws RemoteException {
                callback.handleState(state);
            }

            @Override
            public void onResult(int arg1, int arg2, int arg3, ResponseMsg responseMsg) throws RemoteException {
                callback.onResult(arg1, arg2, arg3, responseMsg);
            }
        });
    }

    void setBandwidth(int bandwidth) throws RemoteException;

    void setProxyPort(int port) throws RemoteException;

    void stop() throws RemoteException;

    abstract class Stub extends Binder implements IConnection {
        private static final String DESCRIPTOR = "com.tencent.qqmusicplayerprocess.conn.IConnection";
        /**
         * Proxy and onTransact share these constants; onTransact's range check and its test for
         * which calls return an int both rely on sendRequest to sendLocalRequest being the lowest
         * four codes and stop the highest.
         */
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendRequestNow = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendEncodedRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendLocalRequest = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setPort = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setBandwidth = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setProxyPort = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, so a caller must check the result before use.
         */
        public static IConnection asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process the binder is the Stub itself, returned as is, so calls
            // run directly without parceling; a binder from another process gets a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IConnection) {
                return (IConnection) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The service side: reads each call as the proxy below writes it.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the ten defined here go to Binder's default handling.
            if (code < TRANSACTION_sendRequest || code > TRANSACTION_stop) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the parcel does not start with this descriptor, so a
            // parcel for another interface is rejected before any read.
            data.enforceInterface(DESCRIPTOR);
            // Stays 0 for the calls that return nothing; it is only written back for the send
            // calls.
            int result = 0;
            switch (code) {
                case TRANSACTION_sendRequest: {
                    // Reads follow the proxy's write order: request, then strategy, then the
                    // listener binder.
                    RequestMsg requestMsg = readRequest(data);
                    int strategy = data.readInt();
                    result = sendRequest(requestMsg, strategy, readListener(data));
                    break;
                }
                case TRANSACTION_sendRequestNow: {
                    // No strategy was written for this call, so none is read.
                    RequestMsg requestMsg = readRequest(data);
                    result = sendRequestNow(requestMsg, readListener(data));
                    break;
                }
                case TRANSACTION_sendEncodedRequest: {
                    RequestMsg requestMsg = readRequest(data);
                    int strategy = data.readInt();
                    // The encoding sits between strategy and listener, where call writes it when
                    // withEncoding is true.
                    String encoding = data.readString();
                    result = sendEncodedRequest(requestMsg, strategy, encoding, readListener(data));
                    break;
                }
                case TRANSACTION_sendLocalRequest: {
                    RequestMsg requestMsg = readRequest(data);
                    int strategy = data.readInt();
                    result = sendLocalRequest(requestMsg, strategy, readListener(data));
                    break;
                }
                case TRANSACTION_setEnabled:
                    // The proxy sends true as 1 and false as 0; any nonzero int is taken as true.
                    setEnabled(data.readInt() != 0);
                    break;
                case TRANSACTION_start:
                    start();
                    break;
                case TRANSACTION_setPort:
                    setPort(data.readInt());
                    break;
                case TRANSACTION_setBandwidth:
                    setBandwidth(data.readInt());
                    break;
                case TRANSACTION_setProxyPort:
                    setProxyPort(data.readInt());
                    break;
                // After the range check, only TRANSACTION_stop reaches here.
                default:
                    stop();
                    break;
            }
            // writeNoException comes before the result so that the proxy's readException and then
            // readInt see them in that order.
            reply.writeNoException();
            // Only the four send codes, the lowest ones, carry an int result; the proxy's void
            // call reads none.
            if (code <= TRANSACTION_sendLocalRequest) {
                reply.writeInt(result);
            }
            return true;
        }

        /**
         * A leading int of 0 stands for a null request; any other value means the request's fields
         * follow.
         */
        private static RequestMsg readRequest(Parcel data) {
            return data.readInt() != 0 ? RequestMsg.CREATOR.createFromParcel(data) : null;
        }

        private static OnResultListener readListener(Parcel data) {
            // The listener travels as a binder, so calls the service makes on it go back to the
            // client's object.
            return OnResultListener.Stub.asInterface(data.readStrongBinder());
        }

        /**
         * Client side of every call: it writes the token, the arguments and the code, waits for
         * the reply, and rethrows any exception the service wrote.
         */
        private static class Proxy implements IConnection {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int sendRequest(RequestMsg requestMsg, int strategy, OnResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 flag lets readRequest tell a null request from a present one.
                    if (requestMsg != null) {
                        data.writeInt(1);
                        requestMsg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(strategy);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make the call synchronous: transact returns after onTransact has
                    // filled reply.
                    remote.transact(TRANSACTION_sendRequest, data, reply, 0);
                    // Rethrows an exception the service side wrote in place of writeNoException,
                    // before the result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Shared writer for the three other send calls: a null strategy or a false
             * withEncoding leaves that field out, matching what onTransact reads for each code;
             * for example, sendRequestNow writes only the flag, the request and the listener.
             */
            private int call(int code, RequestMsg requestMsg, Integer strategy, String encoding, boolean withEncoding, OnResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (requestMsg != null) {
                        data.writeInt(1);
                        requestMsg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (strategy != null) {
                        data.writeInt(strategy);
                    }
                    if (withEncoding) {
                        data.writeString(encoding);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writer for the calls that return nothing: value, when not null, is the one int
             * argument, and the reply is only checked for an exception.
             */
            private void call(int code, Integer value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (value != null) {
                        data.writeInt(value);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int sendRequestNow(RequestMsg requestMsg, OnResultListener listener) throws RemoteException {
                // Strategy is null and withEncoding is false, since onTransact reads neither for
                // this code.
                return call(TRANSACTION_sendRequestNow, requestMsg, null, null, false, listener);
            }

            @Override
            public int sendEncodedRequest(RequestMsg requestMsg, int strategy, String encoding, OnResultListener listener) throws RemoteException {
                return call(TRANSACTION_sendEncodedRequest, requestMsg, strategy, encoding, true, listener);
            }

            @Override
            public int sendLocalRequest(RequestMsg requestMsg, int strategy, OnResultListener listener) throws RemoteException {
                // Same layout as sendRequest; only the code differs, which is how onTransact tells
                // the two apart.
                return call(TRANSACTION_sendLocalRequest, requestMsg, strategy, null, false, listener);
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                call(TRANSACTION_setEnabled, enabled ? 1 : 0);
            }

            @Override
            public void start() throws RemoteException {
                // start and stop send only the token, since onTransact reads nothing for them.
                call(TRANSACTION_start, null);
            }

            @Override
            public void setPort(int port) throws RemoteException {
                call(TRANSACTION_setPort, port);
            }

            @Override
            public void setBandwidth(int bandwidth) throws RemoteException {
                call(TRANSACTION_setBandwidth, bandwidth);
            }

            @Override
            public void setProxyPort(int port) throws RemoteException {
                call(TRANSACTION_setProxyPort, port);
            }

            @Override
            public void stop() throws RemoteException {
                call(TRANSACTION_stop, null);
            }
        }
    }
}
