/*
 * Connects an ad page's JavaScript to native code in both directions. Incoming calls either go
 * straight to the Handler given at construction or first parse a JSON argument string and pass its
 * fields on; when parsing fails, sendErrorMessage reports the failure back to the page instead.
 * Outgoing events go the other way: each fire method builds a window.mraidview.fireEvent call and
 * injects it into the page. String arguments are wrapped with JSONObject.quote so their quotes
 * stay inside the string literal. The handler is required and fixed for the life of the bridge.
 */
package com.tencent.ads.mraid;

import android.view.MotionEvent;

import com.tencent.ads.jsbridge.AdJsBridge;
import com.tencent.ads.view.AdServiceHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidJsBridge extends AdJsBridge {
	public interface Handler extends AdJsBridge.BridgeHandler {
		public void adSetObjectViewable(int vid, boolean viewable);

		public float adGetProgress();

		public void adViewMore(String url);

		public void mraidLoaded();

		public void mraidOpen(String url);

		public void adGetUrlsForVids(String[] vids, String callback);

		public void mraidClose();

		public void mraidExpand(int width, int height, boolean customClose, boolean isModal, String url);

		public void mraidResize(int width, int height, int offsetX, int offsetY, String customClosePosition, boolean allowOffscreen);

		public void mraidSetOrientationProperties(boolean allowOrientationChange, String forceOrientation);

		public void mraidUseCustomClose(Boolean useCustomCall);

		public void mraidCreateCalendarEvent(String description, String summary, String location, String start, String end);

		public void mraidPlayVideo(String url);

		public void mraidStorePicture(String url);

		public void adPauseVideo();

		public void adResumeVideo();

		public void mraidRichMediaArea(float x, float y, float width, float height);

		public void adRemoveRichAd();

		public void mraidCancelSplashAdCountdown();

		public void adGetParams(String listener);

		public void mraidSkipAd();

		public void mraidStageReady();

		public void mraidRichMediaViewPing();
	}

	/**
	 * Never null, because the constructor throws before assigning a null value.
	 */
	private final Handler handler;

	public MraidJsBridge(String name, boolean isSafe, Handler handler, AdServiceHandler serviceHandler) {
		super(name, isSafe, handler, serviceHandler);
		// Checked only after the superclass constructor has run with the same argument; a null
		// handler then ends construction with IllegalArgumentException.
		if (handler == null) {
			throw new IllegalArgumentException("handler null");
		}
		this.handler = handler;
	}

	/**
	 * Simulates a tap at (x, y) by sending a press and then a release at the same point to the web
	 * view held by the superclass; both events use 0 for down time, event time and meta state.
	 */
	public void callForMotionEvent(int x, int y) {
		this.webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		this.webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	public void cancelSplashAdCountdown() {
		this.handler.mraidCancelSplashAdCountdown();
	}

	public void close() {
		this.handler.mraidClose();
	}

	public void createCalendarEvent(String eventJson) {
		try {
			JSONObject jsonObject = new JSONObject(eventJson);
			// Description, summary and location are optional and become empty strings when absent,
			// while start and end stay null so the checks below can catch them.
			String description = jsonObject.has("description") ? jsonObject.getString("description") : "";
			String summary = jsonObject.has("summary") ? jsonObject.getString("summary") : "";
			String location = jsonObject.has("location") ? jsonObject.getString("location") : "";
			String start = jsonObject.has("start") ? jsonObject.getString("start") : null;
			String end = jsonObject.has("end") ? jsonObject.getString("end") : null;
			// Start is checked first, so JSON with neither time reports only "Missing start time";
			// the handler runs only when both times are present.
			if (start == null) {
				sendErrorMessage("Missing start time", "createCalendarEvent");
			} else if (end == null) {
				sendErrorMessage("Missing end time", "createCalendarEvent");
			} else {
				this.handler.mraidCreateCalendarEvent(description, summary, location, start, end);
			}
		} catch (JSONException e) {
			// Reached when the text is not a JSON object or a value cannot be read as a string;
			// the handler is not called.
			sendErrorMessage("Error occured when parsing calendar event properties", "createCalendarEvent");
		}
	}

	public void expand(String propertiesJson, String url) {
		try {
			JSONObject jsonObject = new JSONObject(propertiesJson);
			// All four keys are required. If any is missing or has the wrong type, getInt or
			// getBoolean throws and the handler is never reached. For example,
			// {"width":320,"height":480,"useCustomClose":false,"isModal":true} calls
			// mraidExpand(320, 480, false, true, url).
			int width = jsonObject.getInt("width");
			int height = jsonObject.getInt("height");
			boolean customClose = jsonObject.getBoolean("useCustomClose");
			boolean isModal = jsonObject.getBoolean("isModal");
			this.handler.mraidExpand(width, height, customClose, isModal, url);
		} catch (JSONException e) {
			sendErrorMessage("Error occured when parsing expandProperties", "expand");
		}
	}

	public void fireApplicationBecomeActive() {
		injectJavaScript("window.mraidview.fireEvent('applicationBecomeActive');");
	}

	public void fireApplicationResignActive() {
		injectJavaScript("window.mraidview.fireEvent('applicationResignActive');");
	}

	public void fireLandingPageDismiss() {
		injectJavaScript("window.mraidview.fireEvent('landingPageDismiss');");
	}

	public void fireNetworkStatusChanged(String status) {
		// The status is quoted, so "wifi" produces fireEvent('networkStatusChange',"wifi").
		injectJavaScript("window.mraidview.fireEvent('networkStatusChange'," + JSONObject.quote(status) + ");");
	}

	public void firePropertyEvent(String name, String properties) {
		// Builds a one-key object literal whose value is the properties text itself in quotes, so
		// the page receives it as a string rather than as a parsed object.
		injectJavaScript("window.mraidview.fireEvent('property', {" + JSONObject.quote(name) + ":" + JSONObject.quote(properties) + "});");
	}

	public void fireReadyEvent() {
		injectJavaScript("window.mraidview.fireEvent('ready');");
	}

	public void fireSizeChange(int width, int height) {
		// Numbers are inserted unquoted, so 300 by 250 produces fireEvent('sizeChange', 300, 250).
		injectJavaScript("window.mraidview.fireEvent('sizeChange', " + width + ", " + height + ");");
	}

	public void fireStateChange(String state) {
		injectJavaScript("window.mraidview.fireEvent('stateChange', " + JSONObject.quote(state) + ");");
	}

	public void fireVideoDurationChange(int time) {
		injectJavaScript("window.mraidview.fireEvent('durationChange', " + time + ");");
	}

	public void fireViewableChange(boolean viewable) {
		// The boolean is printed as the JavaScript literal true or false.
		injectJavaScript("window.mraidview.fireEvent('viewableChange', " + viewable + ");");
	}

	public void getParams(String propertiesJson) {
		this.handler.adGetParams(propertiesJson);
	}

	public float getProgress() {
		return this.handler.adGetProgress();
	}

	public void getUrlsForVids(String[] vids, String urlsJson) {
		this.handler.adGetUrlsForVids(vids, urlsJson);
	}

	@Override
	protected void initDelegate() {
		// Registers the methods of AdJsBridge.JsMethods and passes along the isSafe flag given at
		// construction.
		initJsMap(this.isSafe, AdJsBridge.JsMethods.class);
	}

	@Override
	public void mraidLoaded() {
		// The superclass handling runs first, and only then is the handler told that the page has
		// loaded.
		super.mraidLoaded();
		handler.mraidLoaded();
	}

	public void open(String url) {
		this.handler.mraidOpen(url);
	}

	public void pause() {
		this.handler.adPauseVideo();
	}

	public void playVideo(String url) {
		this.handler.mraidPlayVideo(url);
	}

	public void removeRichAd() {
		this.handler.adRemoveRichAd();
	}

	public void resize(String propertiesJson) {
		try {
			JSONObject jsonObject = new JSONObject(propertiesJson);
			// Six keys are required and are read in this order; the first missing or mistyped one
			// throws and sends the resize error instead of calling the handler. The handler takes
			// the offsets before the close position, which differs from the order they are read.
			int width = jsonObject.getInt("width");
			int height = jsonObject.getInt("height");
			String position = jsonObject.getString("customClosePosition");
			int offsetX = jsonObject.getInt("offsetX");
			int offsetY = jsonObject.getInt("offsetY");
			boolean allowOffscreen = jsonObject.getBoolean("allowOffscreen");
			this.handler.mraidResize(width, height, offsetX, offsetY, position, allowOffscreen);
		} catch (JSONException e) {
			sendErrorMessage("Error occured when parsing resizeProperties", "resize");
		}
	}

	public void resume() {
		this.handler.adResumeVideo();
	}

	public void richMediaArea(String richmediaAreaJson) {
		try {
			// Unlike expand and resize, each of the four values is read as a string and converted
			// on its own, so one bad number does not stop the call. A missing key still throws
			// JSONException. For example, {"x":"10","y":"abc","w":"100","h":"50"} passes (10, 0,
			// 100, 50).
			JSONObject jsonObject = new JSONObject(richmediaAreaJson);
			// values that are not numbers fall back to 0
			float x = 0f, y = 0f, w = 0f , h = 0f;

			try{
				x = Float.valueOf(jsonObject.getString("x"));
			}catch (NumberFormatException e) {
			}

			try{
				y = Float.valueOf(jsonObject.getString("y"));
			}catch (NumberFormatException e) {
			}

			try{
				w = Float.valueOf(jsonObject.getString("w"));
			}catch (NumberFormatException e) {
			}

			try{
				h = Float.valueOf(jsonObject.getString("h"));
			}catch (NumberFormatException e) {
			}
			
			this.handler.mraidRichMediaArea(x, y, w, h);
		} catch (JSONException e) {
			sendErrorMessage("Error occured when parsing richMediaAreaProperties", "richMediaArea");
		}
	}
	
    public void richMediaViewPing(){
        this.handler.mraidRichMediaViewPing();
    }
	
	public void sendErrorMessage(String message, String action) {
		// Both the message and the action are quoted. The call names mraidview.fireErrorEvent
		// directly, not through window.mraidview as the fire methods do.
		injectJavaScript("mraidview.fireErrorEvent(" + JSONObject.quote(message) + "," + JSONObject.quote(action) + ");");
	}

	public void setObjectViewable(int vid, boolean viewable) {
		this.handler.adSetObjectViewable(vid, viewable);
	}

	public void setOrientationProperties(String propertiesJson) {
		try {
			JSONObject jsonObject = new JSONObject(propertiesJson);
			// Both keys are required; if either is missing, the page gets the orientation error
			// instead.
			boolean allowOrientationChange = jsonObject.getBoolean("allowOrientationChange");
			String forceOrientation = jsonObject.getString("forceOrientation");
			this.handler.mraidSetOrientationProperties(allowOrientationChange, forceOrientation);
		} catch (JSONException e) {
			sendErrorMessage("Error occured when parsing orientationProperties", "setOrientationProperties");
		}
	}

	public void skipAd() {
		this.handler.mraidSkipAd();
	}

	public void stageReady() {
		this.handler.mraidStageReady();
	}

	public void storePicture(String url) {
		this.handler.mraidStorePicture(url);
	}

	public void useCustomClose(boolean isCustomClose) {
		// Boxes the primitive value to match the handler's Boolean parameter.
		this.handler.mraidUseCustomClose(Boolean.valueOf(isCustomClose));
	}

	public void viewMore(String data) {
		this.handler.adViewMore(data);
	}
}
