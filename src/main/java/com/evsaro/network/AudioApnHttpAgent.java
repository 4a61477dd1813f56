/*
 * Streams audio data to a server over one chunked HTTP POST, optionally through an APN proxy, and
 * hands the response to an observer. Each network step runs on one looper thread: connect,
 * enqueueData and scheduleRead post MSG_CONNECT, MSG_SEND_DATA and MSG_READ_DATA, and
 * dispatchMessage runs doConnect, doSend and doRead there in posting order. The expected order of
 * calls is connect, then any number of enqueueData, then scheduleRead. The read closes the output,
 * collects the whole response, reports it with an error code and calls cleanup. The stopped flag
 * makes the handler drop messages after stop until the next connect.
 */
package com.evsaro.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsaro.util.Logger;
import com.evsaro.audio.AudioConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Audio数据的http通讯, 可经由APN代理.
 */
public class AudioApnHttpAgent {
    /**
     * URL
     */
    private URL url;

    /**
     * 连接服务器的消息
     */
    private static final int MSG_CONNECT = 0;

    /**
     * 发送数据
     */
    private static final int MSG_SEND_DATA = 1;

    /**
     * 接收数据
     */
    private static final int MSG_READ_DATA = 2;

    /**
     * 缓存数据大小
     */
    protected static final int BUFF_SIZE = 1024;

    /**
     * handler
     */
    private MessageHandler handler;

    /**
     * 工作线程设好handler后放行构造
     */
    private final CountDownLatch handlerSet = new CountDownLatch(1);

    /**
     * 可以发消息的工作线程
     */
    private LooperThread looperThread;

    /**
     * 是否停止工作
     */
    private boolean stopped;

    /**
     * 外部通信对象
     */
    private HttpURLConnection connection;

    /**
     * 外部通信对象
     */
    private OutputStream outputStream;

    /**
     * 外部通信对象
     */
    private InputStream inputStream;

    /**
     * Created by readStream for each 200 or 206 response and cleared by cleanup; for any other
     * status it stays null, so onResult gets null data.
     */
    private ByteArrayOutputStream responseBuffer;

    /**
     * 回调监听
     */
    private AudioApnHttpObserver observer;

    /**
     * 待发送数据缓存队列
     */
    private Vector<ByteBuffer> sendQueue;

    /**
     * 构造
     */
    public AudioApnHttpAgent(AudioApnHttpObserver aObserver) {
        // The handler is created on the looper thread, so every connect, send and read runs on
        // that thread. The constructor waits until the looper thread has set it, so connect,
        // enqueueData and scheduleRead can use it as soon as the agent is built.
        observer = aObserver;
        sendQueue = new Vector<ByteBuffer>();
        setStopped(false);

        // 启动可以发送消息的线程
        looperThread = new LooperThread();
        looperThread.start();
        try {
            // If the wait is interrupted, the interrupt flag is restored and the constructor
            // returns without waiting further.
            handlerSet.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 连接服务器.
     */
    public void connect(String url) {
        Logger.log("doConnect", 6);

        if (url == null || url.length() <= 0) {
            Logger.log("doConnect url is null", 5);
            return;
        }

        // Clearing stopped here lets a stopped agent be used again. The url travels in msg.obj,
        // and doConnect runs on the looper thread.
        setStopped(false);
        Message msg = handler.obtainMessage(MSG_CONNECT);
        msg.what = MSG_CONNECT;
        msg.obj = url;
        msg.sendToTarget();
    }

    /**
     * 连接服务器.
     */
    private void doConnect(String url) {
        if (url == null || url.length() <= 0) {
            Logger.log("connect url is null, return;", 5);
            return;
        }

        // A malformed url is logged, and this.url keeps its earlier value for the code below.
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        try {
            if (AudioConfig.useApnAgent) {
                Logger.log("USE PROXY : " + AudioConfig.proxyHost);

                String wapProxyHost = AudioConfig.proxyHost;
                URL newUrl = null;

                String sUrl = url.toString();
                // Splits the text after "://" into host and path; with no slash after the host,
                // the path is empty. Example: "a.b:81/x/y" after the scheme gives sHost "a.b:81"
                // and sPath "/x/y". Without "://", indexOf returns -1 and indexA becomes 2.
                int indexA = sUrl.indexOf("://") + 3;
                int indexB = sUrl.indexOf('/', indexA);

                String sHost;
                String sPath;
                if (indexB < 0) {
                    sHost = sUrl.substring(indexA);
                    sPath = "";
                } else {
                    sHost = sUrl.substring(indexA, indexB);
                    sPath = sUrl.substring(indexB);
                }

                Logger.log("Host : " + sHost + ", Path : " + sPath);

                // Type 1 opens the original URL through an HTTP proxy at port 80. Any other type
                // sends the request straight to the proxy host with the original path and puts the
                // original host in the X-Online-Host header.
                if (AudioConfig.proxyType == 1) {
                    // CT
                    Logger.log("PROXY_TYPE : CT");

                    URL proxyUrl = this.url;
                    Proxy proxy = new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(wapProxyHost, 80));
                    connection = (HttpURLConnection) proxyUrl
                            .openConnection(proxy);
                    // 这里不需要头信息
                } else {
                    // CM
                    newUrl = new URL("http://" + wapProxyHost + sPath);

                    connection = (HttpURLConnection) newUrl.openConnection();
                    connection.setRequestProperty("X-Online-Host", sHost);

                    Logger.log("PROXY_TYPE : CM,  newUrl : " + newUrl.toString()
                            + "  X-Online-Host : " + sHost);
                }
            } else {
                Logger.log("NOT USE PROXY");
                connection = (HttpURLConnection) this.url.openConnection();
            }

            // 设置允许输入、输出
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // A read timeout of 0 waits for the response without limit. Chunked streaming with
            // chunk length 1 lets data be written before its total size is known.
            connection.setReadTimeout(0);
            connection.setRequestMethod("POST");
            connection.setChunkedStreamingMode(1);

            // 连接
            connection.connect();

            // 获得数据输出流
            outputStream = connection.getOutputStream();
            Logger.log("doConnect connect ok! url:" + url, 6);
        } catch (Exception e) {
            e.printStackTrace();
            observer.onResult(null, 2);
        }
    }

    /**
     * 存到缓冲队列 触发发送数据
     */
    public void enqueueData(byte[] data) {
        // Each call copies the data into its own buffer and posts one MSG_SEND_DATA, so each
        // buffer is written by one doSend, oldest first. Null or empty data queues and posts
        // nothing.
        if (data == null || data.length <= 0) {
            return;
        }

        synchronized (sendQueue) {
            ByteBuffer dataBuffer = ByteBuffer.allocate(data.length);
            dataBuffer.clear();
            dataBuffer.put(data);
            sendQueue.add(dataBuffer);
        }

        Message msg = handler.obtainMessage(MSG_SEND_DATA);
        msg.sendToTarget();
    }

    /**
     * 发送数据到服务器.
     */
    public void doSend() {
        Logger.log("--- send data ----");

        byte[] data = null;

        // array() returns the whole backing array, and its length equals the queued data length
        // because allocate sized it exactly.
        if (sendQueue != null && sendQueue.size() > 0) {
            ByteBuffer dataBuffer = sendQueue.remove(0);
            if (dataBuffer != null && dataBuffer.array().length > 0) {
                data = dataBuffer.array();
            }
        }

        if (data == null || data.length <= 0) {
            Logger.log("doSend data is null, return;", 5);
            return;
        }

        // Without an open output stream, the buffer already taken from the queue is not written.
        if (outputStream == null) {
            Logger.log("doSend mOutputStream is null, return;", 5);
            return;
        }

        try {
            outputStream.write(data);
            outputStream.flush();

            Logger.log("flush data size : " + data.length);
        } catch (IOException e1) {
            e1.printStackTrace();
            // A write failure reports code 2 to the observer; the connection stays open and later
            // messages still run.
            observer.onResult(null, 2);
        }
    }

    public void closeOutputStream() {
        if (outputStream != null) {
            try {
                outputStream.close();
                Logger.log("----- close mOutputStream ----");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The runnable runs on the looper after 200 ms and only then posts MSG_READ_DATA. That places
     * the read after every send message posted before then.
     */
    public void scheduleRead() {
        // 延迟200 毫秒
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                handler.obtainMessage(MSG_READ_DATA).sendToTarget();
            }
        }, 200L);
    }

    /**
     * 接收服务器发回的数据.
     */
    public void doRead() {
        // Closing the output first ends the chunked request body before the response code is read.
        // errCode starts at 8 and stays 8 for any status other than 200, 206, 408, 404 and 502;
        // 408 gives 1, 404 gives 3, 502 gives 4, and any exception gives 2.
        Logger.log("--- read data ----");

        byte[] data = null;
        int errCode = 8;

        try {
            closeOutputStream();
            Logger.log("--->  doRead", 6);
            int nResponseCode = connection.getResponseCode();
            Logger.log("--->  nResponseCode : " + nResponseCode, 6);

            boolean bSuccess = (200 == nResponseCode)
                    || (206 == nResponseCode);
            if (bSuccess) {
                Logger.log("--->  doRead  getInputStream ---", 6);

                inputStream = connection.getInputStream();
                readStream(inputStream);
                errCode = 0;
            } else {
                // 其他响应码保持默认错误码
                switch (nResponseCode) {
                    case 408:
                        // 超时
                        errCode = 1;
                        break;
                    case 502:
                        // 错误网关
                        errCode = 4;
                        break;
                    case 404:
                        errCode = 3;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            errCode = 2;
        } catch (Exception e) {
            e.printStackTrace();
            errCode = 2;
        } finally {
            // The observer is told once per read, whether the read succeeded or failed. cleanup
            // then closes the streams, disconnects and clears the send queue. An exception thrown
            // by the observer skips cleanup.
            try {
                data = responseBuffer != null ? responseBuffer
                        .toByteArray() : null;
                observer.onResult(data, errCode);
                cleanup();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    
    public void stop() {
        // Sets stopped before releasing resources, so messages already posted are dropped by the
        // handler instead of using a closed connection.
        setStopped(true);
        cleanup();
    }

    /**
     * 设置工作状态
     */
    private synchronized void setStopped(boolean stop) {
        stopped = stop;
    }

    /**
     * 释放资源
     */
    public synchronized void cleanup() {
        Logger.log("cleanup --");
        // Each stream is set to null after closing, so a later call skips it; connection is
        // disconnected but kept. An IOException from one close skips the remaining steps.
        try {
            // 关闭和服务器连接的输入输出流
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            // 关闭累计应答数据的临时流
            if (responseBuffer != null) {
                responseBuffer.close();
                responseBuffer = null;
            }

            // 断开与服务器的连接
            if (null != connection) {
                connection.disconnect();
                Logger.log("Http mConnection close");
            } else {
                Logger.log("Http mConnection is null!", 6);
            }

            if (sendQueue != null) {
                sendQueue.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ======== 辅助方法 ========
     */

    /**
     * 读入服务器应答的流
     */
    protected synchronized void readStream(InputStream aInput) throws Exception {
        // Reads to the end of the stream in blocks of up to 1024 bytes and appends each block to a
        // fresh responseBuffer. The loop reads from the inputStream field, not from aInput; doRead
        // passes that same stream. A short block is first copied into an array of its exact size,
        // and write uses only current bytes in either case.
        if (aInput == null) {
            return;
        }

        responseBuffer = new ByteArrayOutputStream();

        byte[] tempBuffer = new byte[BUFF_SIZE];
        int current = 0;
        while (true) {
            current = inputStream.read(tempBuffer);
            if (current == -1) {
                break;
            }

            byte[] tempBufferS = tempBuffer;
            if (current < BUFF_SIZE) {
                tempBufferS = new byte[current];
                System.arraycopy(tempBuffer, 0, tempBufferS, 0, current);
            }

            responseBuffer.write(tempBufferS, 0, current);
        }
    }

    // ------------------------------------------------------------------------

    /**
     * 可以发送消息的线程
     */
    private final class LooperThread extends Thread {
        Looper looper = null;

        /**
         * handler is created on this thread's looper before the latch is counted down, and the
         * thread then stays in Looper.loop, running each posted message in order.
         */
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();
            handler = new MessageHandler(AudioApnHttpAgent.this);
            handlerSet.countDown();
            Looper.loop();
        }
    }

    /**
     * handler
     */
    private final class MessageHandler extends Handler {
        private AudioApnHttpAgent agent;

        public MessageHandler(AudioApnHttpAgent parent) {
            agent = parent;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && agent != null) {
                // Messages that arrive while stopped are dropped, not deferred.
                if (!stopped) {
                    agent.dispatchMessage(msg.what, msg.obj);
                }
            }
        }
    }

    /**
     * 由消息机制，处理各种情况
     */
    private void dispatchMessage(int aType, Object aObj) {
        switch (aType) {
            case MSG_CONNECT: {
                Logger.log("--- processEvent MSG_CONNECT --- ", 6);
                // A message without a url object connects to nothing.
                if (aObj != null) {
                    final String url = String.valueOf(aObj);
                    doConnect(url);
                }
                break;
            }

            case MSG_SEND_DATA: {
                Logger.log("--- processEvent MSG_SEND_DATA --- ", 6);
                doSend();
                break;
            }

            case MSG_READ_DATA: {
                Logger.log("--- processEvent MSG_READ_DATA --- ", 6);
                doRead();
                break;
            }
        }
    }

    // -----------------------------------------------------------------------
    /**
     * Http通讯结果回调..
     */
    public interface AudioApnHttpObserver {
        /**
         * @param aStatusCode HTTP 状态返回码
         * <p> 
         *  <li>0: 正常
         *  <li>1：超时
         *  <li>2：未知
         *  <li>3：404
         *  <li>4：502
         *  <li>8：其他响应码
         */
        public void onResult(byte[] data, int aStatusCode);
    }
    // -----------------------------------------------------------------------
}
