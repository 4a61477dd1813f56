package im;

import android.os.Handler;

import com.tencent.qqmusiccommon.util.parser.Response;

import java.util.ArrayList;

/**
 * Loads one batch of songs in the background and tells the list's handler when it is done, with
 * message 1 whether the request succeeded or not: getState() then tells which (0 answered, 2
 * failed); it is 1 while the request is out.
 */
public abstract class SongLoader {
    private final Handler handler;
    private volatile int state = 0;
    private volatile ArrayList<Response> responses;

    protected SongLoader(Handler handler) {
        this.handler = handler;
    }

    /** Sends the request; send() reports the answer through onLoaded or onFailed. */
    public void start() {
        state = 1;
        responses = null;
        send();
    }

    protected abstract void send();

    protected void onLoaded(ArrayList<Response> answer) {
        responses = answer;
        state = 0;
        handler.sendEmptyMessage(1);
    }

    protected void onFailed() {
        state = 2;
        handler.sendEmptyMessage(1);
    }

    public int getState() {
        return state;
    }

    /** The answers of the last request, null until one came in. */
    public ArrayList<Response> getResponses() {
        return responses;
    }
}
