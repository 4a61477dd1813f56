// Stand-in for the GDT ad SDK's HTTP client (util.net.GDTADNetClient): runs each request with Apache HttpClient on a worker thread and hands the response to the request's callback.
package com.qq.e.mobsdk.lite.api.util.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class GDTADNetClient {

    public enum Priority {
        High, Mid, Low
    }

    private static final GDTADNetClient INSTANCE = new GDTADNetClient();

    public static GDTADNetClient getInstance() {
        return INSTANCE;
    }

    private final AtomicLong seq = new AtomicLong();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private GDTADNetClient() {
        executor.allowCoreThreadTimeOut(true);
    }

    public void excute(final GDTADNetRequest req, Priority priority) {
        executor.execute(new Task(req, priority, seq.getAndIncrement()));
    }

    private static final class Task implements Runnable, Comparable<Task> {
        private final GDTADNetRequest req;
        private final Priority priority;
        private final long order;

        Task(GDTADNetRequest req, Priority priority, long order) {
            this.req = req;
            this.priority = priority == null ? Priority.Mid : priority;
            this.order = order;
        }

        @Override
        public int compareTo(Task o) {
            int c = priority.compareTo(o.priority);
            return c != 0 ? c : Long.compare(order, o.order);
        }

        @Override
        public void run() {
            GDTADNetRequest.CallBack cb = req.getCallBack();
            try {
                HttpUriRequest httpReq;
                if (req.getMethod() == GDTADNetRequest.Method.POST) {
                    HttpPost post = new HttpPost(req.getUrlWithParas());
                    if (req.getPostData() != null) {
                        post.setEntity(new ByteArrayEntity(req.getPostData()));
                    }
                    httpReq = post;
                } else {
                    httpReq = new HttpGet(req.getUrlWithParas());
                }
                for (Map.Entry<String, String> e : req.getHeaders().entrySet()) {
                    httpReq.addHeader(e.getKey(), e.getValue());
                }
                HttpResponse resp = new DefaultHttpClient().execute(httpReq);
                if (cb != null) {
                    cb.onResponse(req, new GDTADNetResponse(resp, req));
                }
            } catch (Exception e) {
                if (cb != null) {
                    cb.onError(e);
                }
            }
        }
    }
}
