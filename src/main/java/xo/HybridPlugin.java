package xo;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ug.Logger;

/**
 * One feature a hybrid page calls by its namespace ("ui", "data"...): the plugin engine hands it the
 * page's calls and the view's lifecycle; its answers go back to the page through the runtime.
 */
public abstract class HybridPlugin {

    protected HybridRuntime runtime;

    protected String namespace;

    void init(HybridRuntime runtime, String namespace) {
        this.runtime = runtime;
        this.namespace = namespace;
        onRegister();
    }

    public String getNamespace() {
        return namespace;
    }

    protected void onRegister() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    /** Handles the page's call of method; true when handled. */
    protected boolean handleJsRequest(String url, String pkgName, String method, String... args) {
        return false;
    }

    /** The callback of a call: the url's fragment ("...#callback"); "" when it names none. */
    protected String callbackFrom(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf('#');
        return index < 0 ? "" : url.substring(index + 1);
    }

    /** The push id a call's url carries as query parameter "pushId"; 0 when it has none. */
    protected int pushIdFrom(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        try {
            Uri uri = Uri.parse(url);
            String pushId = uri.isHierarchical() ? uri.getQueryParameter("pushId") : null;
            return TextUtils.isEmpty(pushId) ? 0 : Integer.parseInt(pushId);
        } catch (Exception e) {
            return 0;
        }
    }

    protected boolean isHippyRuntime() {
        return runtime != null && runtime.getHybridView() != null && runtime.getHybridView().isHippy();
    }

    /** The answer text {"code": code, "msg": msg, "data": data}. */
    protected String buildResponse(int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg == null ? "" : msg);
            result.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            Logger.e("HybridPlugin", "buildResponse", e);
        }
        return result.toString();
    }

    /** A success answer carrying data. */
    protected String buildResponse(JSONObject data) {
        return buildResponse(0, "", data);
    }

    protected String buildError(int code, String msg, JSONObject data) {
        return buildResponse(code, msg, data);
    }

    protected void respond(String callbackId, String response) {
        if (runtime != null) {
            runtime.respond(callbackId, response);
        }
    }
}
