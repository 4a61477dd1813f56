/*
 * Holds two optional callback handlers for an MRAID ad: one is told about the ad's activity
 * lifecycle, expansion, collapse, resizing and new-window requests, and the other is asked which
 * device features the ad may use. Both start null, and the getters return whatever was last set,
 * so callers must check for null until a setter has run.
 */
package com.tencent.ads.mraid;

public final class MraidAdDelegate {

	public interface AdActivityEventHandler {

		public void onAdAttachedToActivity(MraidAdView adView);

		public void onAdDetachedFromActivity(MraidAdView adView);

		public void onAdExpanded(MraidAdView adView, int rotation, int properties);

		public void onAdCollapsed(MraidAdView adView);

		public boolean onAdOpenNewWindow(MraidAdView adView, String url);

		public void onAdResized(MraidAdView adView, int rotation, int properties);

	}

	public interface FeatureSupportHandler {

		public Boolean shouldSupportCalendar();

		public Boolean shouldSupportSMS();

		public Boolean shouldSupportPhone();

		public Boolean shouldSupportStorePicture();

		public Boolean shouldShouldPlayVideo();

	}

	/**
	 * Stays null until setFeatureSupportHandler or setFeatureSupportHandlerAllTrue assigns it.
	 */
	private FeatureSupportHandler featureSupportHandler = null;

	private AdActivityEventHandler adActivityEventHandler = null;

	public AdActivityEventHandler getAdActivityEventHandler() {
		return this.adActivityEventHandler;
	}

	public FeatureSupportHandler getFeatureSupportHandler() {
		return this.featureSupportHandler;
	}

	public void setAdActivityEventHandler(AdActivityEventHandler handler) {
		this.adActivityEventHandler = handler;
	}

	public void setFeatureSupportHandler(FeatureSupportHandler handler) {
		this.featureSupportHandler = handler;
	}

	/**
	 * One instance per delegate, reused by every call to setFeatureSupportHandlerAllTrue; each of
	 * its five answers is true.
	 */
	private FeatureSupportHandler defaultFeatureSupportHandler = new FeatureSupportHandler() {

		@Override
		public Boolean shouldShouldPlayVideo() {
			return true;
		}

		@Override
		public Boolean shouldSupportCalendar() {
			return true;
		}

		@Override
		public Boolean shouldSupportPhone() {
			return true;
		}

		@Override
		public Boolean shouldSupportSMS() {
			return true;
		}

		@Override
		public Boolean shouldSupportStorePicture() {
			return true;
		}

	};

	/**
	 * Replaces any handler set earlier, and a later setFeatureSupportHandler call replaces this
	 * one in turn.
	 */
	public void setFeatureSupportHandlerAllTrue() {
		this.featureSupportHandler = this.defaultFeatureSupportHandler;
	}

}
