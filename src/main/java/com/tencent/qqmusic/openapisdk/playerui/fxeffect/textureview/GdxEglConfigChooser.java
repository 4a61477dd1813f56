/*
 * Picks an EGL configuration for GLTextureView. chooseConfig queries EGL twice with configSpec,
 * first for the match count and then for the matching configs, and hands them to chooseBestConfig.
 * That method skips configs short of the requested depth and stencil and ranks the rest against
 * the requested RGBA sizes and sample count held in the protected fields. getAttrib reads one
 * attribute per call through a shared one-element buffer.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.textureview;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GdxEglConfigChooser implements GLTextureView.EGLConfigChooser {

	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	protected int samples;
	protected int[] configSpec;
	
	/**
	 * Shared out-parameter for eglGetConfigAttrib; each getAttrib call overwrites it.
	 */
	private int[] value = new int[1];
	
	private int getAttrib (EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[921] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{egl, display, config, attribute, defaultValue}, this, 63375);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// A failed query yields defaultValue, 0 at every call site, so an unreadable size counts
		// as zero.
		if (egl.eglGetConfigAttrib(display, config, attribute, value)) return value[0];
		return defaultValue;
	}
	
	

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[920] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{egl, display}, this, 63363);
			if (result.isSupported) {
				return (EGLConfig) result.result;
			}
		}

		int[] num_config = new int[1];
		egl.eglChooseConfig(display, configSpec, null, 0, num_config);

		final int numConfigs = num_config[0];

		// No matching config throws IllegalArgumentException instead of returning null.
		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		// The second query fills an array sized from the first call's count.
		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, configSpec, configs, numConfigs,
				num_config);

		return chooseBestConfig(egl, display, configs);
	}
	
	

	public EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display,
			EGLConfig[] configs) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[921] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{egl, display, configs}, this, 63373);
			if (result.isSupported) {
				return (EGLConfig) result.result;
			}
		}
		EGLConfig bestConfig = null;
		EGLConfig bestRGBMatchConfig = null;
		EGLConfig bestMultiSampleMatchConfig = null;
		
		for (EGLConfig config : configs) {
			int d = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			
			// Configs below the requested depth or stencil size take no part in any of the three
			// choices.
			if ((d >= depthSize) && (s >= stencilSize)) {
				int r = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				
				// Fallback: the first RGB565 config without alpha, returned only when no exact
				// RGBA or multisample match exists.
				if ((bestConfig == null) && (r == 5) && (g == 6) && (b == 5) && (a == 0)) {
					bestConfig = config;
				}
				
				if ((bestRGBMatchConfig == null) && (r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
					bestRGBMatchConfig = config;

					// With samples 0 the first exact RGBA match ends the search; no earlier config
					// can have set the multisample result, since that also needs an exact RGBA
					// match, so this config is returned.
					if (samples == 0)
						break;
				}
				
				int ms = getAttrib(egl, display, config, EGL10.EGL_SAMPLE_BUFFERS, 0);
				int ss = getAttrib(egl, display, config, EGL10.EGL_SAMPLES, 0);
				
				// Example: with 8/8/8/8 requested and samples 4, a config reporting sample buffers
				// 1 and 4 samples wins even when a plain 8888 config came earlier.
				if ((bestMultiSampleMatchConfig == null) && (ms == 1) && (ss >= samples) && (r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
					bestMultiSampleMatchConfig = config;
				} else {
					// NVIDIA coverage sampling attributes, tried when regular multisampling does not match
					int csCBMS = 12512;
					int csCVS = 12513;
					
					int cbms = getAttrib(egl, display, config, csCBMS, 0);
					int csvs = getAttrib(egl, display, config, csCVS, 0);
					
					if ((bestMultiSampleMatchConfig == null) && (cbms == 1) && (csvs >= samples) && (r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize)) {
						bestMultiSampleMatchConfig = config;
					}
				}
				
			}
		}

		// Priority: multisample match, then exact RGBA match, then RGB565; null if none was found.
		if (bestMultiSampleMatchConfig != null) {
			return bestMultiSampleMatchConfig;
		} else if (bestRGBMatchConfig != null) {
			return bestRGBMatchConfig;
		}
		return bestConfig;
	}
	
}
