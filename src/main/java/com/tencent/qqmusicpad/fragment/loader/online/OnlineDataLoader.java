package com.tencent.qqmusicpad.fragment.loader.online;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.AlbumInfo;
import com.tencent.qqmusicpad.fragment.loader.DetailLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import services.ServiceLocator;

/**
 * Loads an online page's data from its server address, a page at a time, off the main thread.
 * A subclass names the request of a page (buildRequest: an old-protocol XML body posted to the
 * address) and the answer's parser (createResponse); with no body the address itself names the
 * data and is fetched as it is. Used as it is, it loads an album's answer (AlbumInfo) from the
 * album's address. Each answer kept is the parsed Response.
 */
public class OnlineDataLoader extends DetailLoader {

    private static final String TAG = "OnlineDataLoader";

    protected final String url;

    public OnlineDataLoader(Context context, Handler handler, String url) {
        super(context, handler);
        this.url = url;
    }

    /** The XML body of the given page's request, or null when the address is fetched as it is. */
    protected String buildRequest(int page) {
        return null;
    }

    /** A new parser of one answer. */
    protected Response createResponse() {
        return new AlbumInfo();
    }

    /** Whether the server has a page after the given one, read from that page's answer. */
    protected boolean hasNextPage(Response response, int page) {
        return false;
    }

    /** A request of the given command id carrying the user's uin and token and the app's version. */
    protected static OnlineRequest newRequest(int cid) {
        OnlineRequest request = new OnlineRequest(Integer.toString(cid));
        UserManager userManager = UserManager.Companion.getInstance(MusicApplication.getContext());
        LocalUser user = userManager.getUser();
        if (user != null) {
            request.setAuthToken(user.getAuthToken() != null ? user.getAuthToken() : "");
        }
        request.setUin(userManager.getMusicUin());
        return request;
    }

    @Override
    protected void loadPage(final int page) {
        final String body = buildRequest(page);
        PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                byte[] data = fetch(body);
                if (data == null || data.length == 0) {
                    onLoadError(ERROR_NETWORK);
                    return null;
                }
                try {
                    Response response = createResponse();
                    response.parse(data);
                    onPageLoaded(page, response, hasNextPage(response, page));
                } catch (Exception e) {
                    MLog.e(TAG, e);
                    onLoadError(ERROR_DATA);
                }
                return null;
            }
        });
    }

    private byte[] fetch(String body) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (body != null) {
            String answer = ServiceLocator.cgiFetcher().request(url, body);
            return answer == null ? null : answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MLog.e(TAG, url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
