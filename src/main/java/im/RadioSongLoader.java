/*
 * send() builds the request's parameters and passes them to the music request layer. The item
 * listener then reports back through SongLoader's onLoaded or onFailed. Both of those update the
 * loader's state and message its handler, and send() runs from start(), which marks the request as
 * out first.
 */
package im;

import android.os.Handler;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.session.Session;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import lm.RadioSongResponse;

/**
 * Fetches the next songs of a public radio: the radio track method of the music CGI, asked for
 * SONG_NUM tracks of radioId under the session's uuid. Its one response is a RadioSongResponse.
 */
public class RadioSongLoader extends SongLoader {
    private static final String TAG = "RadioSongLoader";
    private static final String MODULE = "mb_track_radio_svr";
    private static final String METHOD = "get_radio_track";
    /**
     * Number of tracks asked for in each request.
     */
    private static final int SONG_NUM = 20;

    private final long radioId;
    private final Session session;

    public RadioSongLoader(Handler handler, long radioId, Session session) {
        super(handler);
        this.radioId = radioId;
        this.session = session;
    }

    @Override
    protected void send() {
        // A null session sends an empty uuid instead of failing.
        JsonRequest params = new JsonRequest()
                .putLong("id", radioId)
                .putInt("num", SONG_NUM)
                .putString("uuid", session != null ? session.getUuid() : "");
        RequestArgs args = MusicRequest.requestArgsWithParam(MODULE, METHOD, params).reqArgs();
        MusicRequest.requestWithItemListener(args, new ModuleRespItemListener<JsonObject>(JsonObject.class) {
            @Override
            public void onError(int errorCode) {
                MLog.e(TAG, "radio " + radioId + " failed: " + errorCode);
                // After logging the code, the state becomes failed (2), and the handler still gets
                // message 1.
                onFailed();
            }

            @Override
            public void onParsed(JsonObject data) {
                RadioSongResponse response = new RadioSongResponse();
                // RadioSongResponse parses bytes, so the parsed object goes back to JSON text as
                // UTF-8.
                response.parse(data.toString().getBytes(StandardCharsets.UTF_8));
                // The answer list holds this single response, since SongLoader hands out its
                // answers as a list.
                ArrayList<Response> answer = new ArrayList<>();
                answer.add(response);
                onLoaded(answer);
            }
        });
    }
}
