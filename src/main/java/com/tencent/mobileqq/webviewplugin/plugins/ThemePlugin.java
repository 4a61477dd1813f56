/*
 * Answers a web page's getThemeSetting call with the app's current day/night theme, and sends a
 * themeStateChange event to the page when night mode flips. A request goes from handleJsRequest to
 * parseThemeSetting, which fills a ThemeSettingType from the requested type names. It then goes to
 * fillThemeResponse, which copies each complete type/value pair into a JSON object, and finally to
 * callJs on the page's callback. Separately, onPluginInit records the theme id in lastThemeId, and
 * onConfigurationChanged compares that id with the current one. On a change, notifyWebSkinChanged
 * stores the new id and posts the event to the main thread.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mobileqq.webviewplugin.IWebView;
import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.v2.fragment.settings.common.DayNightFragment;
import com.tencent.qqmusiccommon.util.MLogProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   theme plugin, for h5 change page color
 */
public class ThemePlugin  extends WebViewPlugin {
    private static  class PcConfig {}
    /**
     * Bound to the main looper, so events queued by notifyWebSkinChanged run on the UI thread
     * whichever thread detected the change.
     */
    private  Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the theme id seen at init or at the last notification; it stays empty until
     * onPluginInit runs, which keeps onConfigurationChanged silent before then.
     */
    private String lastThemeId = "";


    private String getThemeId() {
        // Night mode maps to "902" and day to "901"; the same id feeds both request answers and
        // change events.
        return DayNightFragment.Companion.isNightMode()? "902" : "901";
    }

    /**
     * page info sent along with the theme state change event
     */
    private JSONObject buildPageInfo(String page) {
        JSONObject info = new JSONObject();
        try {
            info.put("type", "web");
            info.put("page", page);
        } catch (JSONException e) {
            MLog.e("ThemePlugin", e.getMessage());
        }
        return info;
    }

    private void sendThemeResult(String page, JSONObject theme) {
        // Wraps the theme object with getResult and sends it to the JS callback named by page; an
        // empty object is still sent when parsing failed.
        callJs(page, getResult(theme));
    }

    private void  dispatchThemeStateChange(JSONObject theme) {
        // The URL is read when the posted task runs, so it reflects the page loaded at that moment
        // rather than when the change was detected; with no web view the page info carries an
        // empty string.
        IWebView view =runtime.getWebView();
        String url = view!=null?
                view.getUrl(): "";
        dispatchJsEvent("themeStateChange", getResult(theme), buildPageInfo(url));
    }



    /**
     * Working record for one request: each supported type has a name field, set when the page asks
     * for it, and a value field filled afterwards; detail carries a JSON object instead of a
     * string.
     */
    static class ThemeSettingType {
        public String themeType = "";
        public String bubbleType = "";
        public String reservedType = "";
        public String playerType = "";
        public String voiceType = "";
        public String suitType = "";
        public String detailType = "";
        public String vinylPlayerType = "";
        public String themeValue = "";
        public String bubbleValue = "";
        public String reservedValue = "";
        public String playerValue = "";
        public String voiceValue = "";
        public String suitValue = "";
        public JSONObject detailJson;
        public String vinylPlayerValue = "";

        /**
         * Each has* check needs both name and value to be non-empty (detail needs a non-null
         * object), so a requested type whose value is empty is left out of the response.
         */
        public boolean hasBubble() {
            return !TextUtils.isEmpty(bubbleType) && !TextUtils.isEmpty(bubbleValue);
        }

        public boolean hasDetail() {
            return !TextUtils.isEmpty(detailType) && detailJson != null;
        }

        public boolean hasPlayer() {
            return !TextUtils.isEmpty(playerType) && !TextUtils.isEmpty(playerValue);
        }

        public boolean hasVoice() {
            return !TextUtils.isEmpty(voiceType) && !TextUtils.isEmpty(voiceValue);
        }

        public boolean hasTheme() {
            return !TextUtils.isEmpty(themeType) && !TextUtils.isEmpty(themeValue);
        }

        public boolean hasSuit() {
            return !TextUtils.isEmpty(suitType) && !TextUtils.isEmpty(suitValue);
        }

        public boolean hasVinylPlayer() {
            return !TextUtils.isEmpty(vinylPlayerType) && !TextUtils.isEmpty(vinylPlayerValue);
        }
    }

    private boolean parseThemeSetting(ThemeSettingType s, String... params) {
        // With no arguments or no runtime this returns false, and handleJsRequest then answers
        // with an empty object.
        if ((params == null) || (params.length <= 0) || (runtime == null)) {
            return false;
        }
        try {
            // params[0] must be JSON object text with a "type" array; a parse error or a missing
            // key throws, is logged in the catch below, and returns false.
            JSONObject json = new JSONObject(params[0]);
            JSONArray array = json.getJSONArray("type");
            // no requested types: answer with every type
            if ((array == null) || (array.length() == 0)) {
                s.themeType = "theme";
                s.bubbleType = "bubble";
                s.playerType = "player";
                s.voiceType = "voice";
                s.suitType = "suit";
                s.detailType = "detail";
                s.vinylPlayerType = "vinylPlayer";
                s.themeValue = getThemeId();
                s.bubbleValue = "0";
                s.playerValue = "3";
                s.voiceValue = "";
                s.suitValue = "-1";
                s.detailJson = buildDetailJson();
                s.vinylPlayerValue = "2";
                return true;
            }
            String t;
            // Example: {"type":["theme","bubble"]} sets themeType, bubbleType and also detailType,
            // because detail comes with theme; unknown names are logged and skipped, and a
            // repeated name just sets the same field again.
            for (int i = 0; i < array.length(); ++i) {
                t = array.getString(i);
                if (t.equals("theme")) {
                    s.themeType = t;
                    s.detailType = "detail";
                } else if (t.equals("bubble")) {
                    s.bubbleType = t;
                } else if (t.equals("player")) {
                    s.playerType = t;
                } else if (t.equals("voice")) {
                    s.voiceType = t;
                } else if (t.equals("suit")) {
                    s.suitType = t;
                } else if (t.equals("vinylPlayer")) {
                    s.vinylPlayerType = t;
                } else {
                    MLog.e("ThemePlugin", "[parseCurrentThemeSetting]->NO TYPE FOUND!");
                }
            }

            // Values are assigned only for names set above, so unrequested types keep empty values
            // and fail their has* check.
            if (!TextUtils.isEmpty(s.themeType)) {
                s.themeValue = getThemeId();
            }
            if (!TextUtils.isEmpty(s.bubbleType)) {
                s.bubbleValue = "0";
            }
            if (!TextUtils.isEmpty(s.playerType)) {
                s.playerValue = "3";
            }
            if (!TextUtils.isEmpty(s.voiceType)) {
                s.voiceValue = "";
            }
            if (!TextUtils.isEmpty(s.suitType)) {
                s.suitValue = "-1";
            }
            if (!TextUtils.isEmpty(s.detailType)) {
                s.detailJson = buildDetailJson();
            }
            if (!TextUtils.isEmpty(s.vinylPlayerType)) {
                s.vinylPlayerValue = "2";
            }
        } catch (Exception e) {
            MLog.e("ThemePlugin", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Each mode picks four strings while bcolor and normal_color stay fixed; if a put throws, the
     * object is returned with whatever was written before it.
     */
    private JSONObject buildDetailJson() {
        JSONObject detail = new JSONObject();
        try {
            String skinCss;
            String themetype;
            String newThemeType ;
            String color ;
            boolean isNight = DayNightFragment.Companion.isNightMode();

            if (isNight) {
                skinCss = "skin2_1_902";
                themetype = "2";
                newThemeType = "3";
                color = "37d47fff";
            } else {
                skinCss = "skin2_1_901";
                themetype = "1";
                newThemeType = "4";
                color = "31c27cff";
            }
            detail.put("color", color);
            detail.put("bcolor", "0");
            detail.put("skin_css", skinCss);
            detail.put("themetype", themetype);
            detail.put("newThemeType", newThemeType);
            detail.put("normal_color", "ffffffff");
        } catch (Exception e) {
            MLog.e("ThemePlugin", "[buildDetailJSONObject] exception.", e);
        }
        return detail;
    }

    private String getThemeColor() {
        // Example: in day mode parseColor("#31c27c") is 0xff31c27c, and colorToRgba turns it into
        // "31c27cff", the same text buildDetailJson uses for its color; night gives "37d47fff".
        int color;
        String argb;
        if (  DayNightFragment.Companion.isNightMode()) {
            color = Color.parseColor("#37d47f");
            argb = colorToRgba(color);
        } else {
            color = Color.parseColor("#31c27c");
            argb = colorToRgba(color);
        }
        return argb;
    }

    private void notifyWebSkinChanged() {
        // Updating lastThemeId here stops later configuration changes in the same mode from firing
        // the event again.
        String themeId =  getThemeId();
        lastThemeId = themeId;
        JSONObject result = new JSONObject();
        try {
            result.put("type", "theme");
            result.put("id", themeId);
            result.put("color", getThemeColor());
            result.put("state", "1");
        } catch (Exception e) {
            MLog.e("ThemePlugin", "[callWebSkinChanged] exception.", e);
        }
        // The result is built on the calling thread and captured by the lambda; only the dispatch
        // is deferred to the main looper.
        handler.post(()->{
            dispatchThemeStateChange(result);
        });
    }


    /**
     * turns the ARGB hex string of a color into RGBA by moving the alpha byte to the end
     */
    private String colorToRgba(int color) {
        // For an opaque color the int is negative, so toHexString gives eight digits, and
        // "ff31c27c" becomes "31c27c" + "ff"; values from 0 to 15 give one digit and are returned
        // unchanged.
        String hexString = Integer.toHexString(color);
        if (hexString.length() < 2) {
            return hexString;
        }
        String rgba = hexString.substring(0, 2);
        String suffix = hexString.substring(2);
        rgba = suffix + rgba;
        MLog.i("ThemePlugin", "[covertColorToRGBA]: color:"+color+",argb:"+hexString+",rgba:"+rgba);
        return rgba;
    }

    private void fillThemeResponse(ThemeSettingType s, JSONObject theme) {
        try {
            // Keys are added in a fixed order, and only for pairs that pass their has* check; a
            // JSONException stops filling and leaves the keys added so far.
            if (s.hasTheme()) {
                theme.put("theme", s.themeValue);
            }
            if (s.hasBubble()) {
                theme.put("bubble", s.bubbleValue);
            }
            if (s.hasPlayer()) {
                theme.put("player", s.playerValue);
            }
            if (s.hasVoice()) {
                theme.put("voice", s.voiceValue);
            }
            if (s.hasSuit()) {
                theme.put("suit", s.suitValue);
            }
            if (s.hasDetail()) {
                theme.put("detail", s.detailJson);
            }
            if (s.hasVinylPlayer()) {
                theme.put("vinylPlayer", s.vinylPlayerValue);
            }
            MLogProxy.info("ThemePlugin", "[getGetThemeResopnseJson]get ThemeSetting result[%s]", theme);
        } catch (JSONException e) {
            MLog.e("ThemePlugin", "[getGetThemeResopnseJson]->e = %s", e);
        }
    }



    @Override
    protected boolean handleJsRequest(String url, String pkg, String method, String... args) {
        // Returns true only for getThemeSetting; any other method, or a null runtime, returns
        // false.
        boolean r = false;
        if (runtime != null) {
            // The callback name comes from the request URL and names the JS function that receives
            // the answer.
            String page = WebViewPlugin.getCallbackName(url);
            MLogProxy.info("ThemePlugin", "[handleJsRequest] theme plugin handle webview request begin,url = %s", url);
            switch(method) {
                case "getThemeSetting":
                    ThemeSettingType setting = new ThemeSettingType();
                    JSONObject theme = new JSONObject();
                    if (parseThemeSetting(setting, args)) {
                        fillThemeResponse(setting, theme);
                    }
                    sendThemeResult(page, theme);
                    r = true;
                    break;
                default:
                    break;
            }
        }
        return r;
    }

    @Override
    protected void onConfigurationChanged(@NonNull  Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Acts only while an activity is attached, and only when an id was recorded and differs
        // from the current one: for example, lastThemeId "901" with night mode now on gives "902",
        // so the event fires.
        if (runtime.getActivity() !=null) {
            String currentThemeId = getThemeId();
            if (!TextUtils.isEmpty(lastThemeId) && !lastThemeId.equals(currentThemeId)) {
                notifyWebSkinChanged();
            }
        }
    }


    @Override
    protected void onPluginInit() {
        super.onPluginInit();
        // Recording the id here arms onConfigurationChanged; until this runs, lastThemeId is empty
        // and no event is sent.
        lastThemeId = getThemeId() ;
        DayNightFragment.Companion.isNightMode();
    }
}
