/*
 * Picks an EGL config: chooseConfig asks EGL for every config matching configSpec, then
 * chooseBestConfig filters them against the depth, stencil, color and sample sizes kept in the
 * protected fields. Each method first tests a bit of SwordSwitches.switches4, and if SwordProxy
 * then reports the call supported, it returns the proxy's result instead of running its body.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GdxEglConfigChooser implements GLTextureView.EGLConfigChooser {

	/**
	 * Passed unchanged to both eglChooseConfig calls; the size fields below are the targets
	 * chooseBestConfig compares against.
	 */
	protected int[] configSpec;
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	protected int sampleCount;
	private int[] attribValue = new int[1];

	@Override
	public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay display) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[329] >> 6) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{egl10, display}, this, 36239);
			if (result.isSupported) {
				return (EGLConfig) result.result;
			}
		}
		// The first call passes no array and only learns the match count; the second fills an
		// array of exactly that size.
		int[] numberOfConfigs = new int[1];
		egl10.eglChooseConfig(display, configSpec, null, 0, numberOfConfigs);
		int numConfigs = numberOfConfigs[0];
		if (numConfigs > 0) {
			EGLConfig[] configs = new EGLConfig[numConfigs];
			egl10.eglChooseConfig(display, configSpec, configs, numConfigs, numberOfConfigs);
			return chooseBestConfig(egl10, display, configs);
		}
		throw new IllegalArgumentException("No configs match configSpec");
	}

	// Prefers a multisampled (or coverage-sampled) config, then an exact RGBA match, then RGB565.
	public EGLConfig chooseBestConfig(EGL10 egl10, EGLDisplay display, EGLConfig[] configs) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[329] >> 7) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{egl10, display, configs}, this, 36240);
			if (result.isSupported) {
				return (EGLConfig) result.result;
			}
		}
		// Each candidate keeps the first config that qualifies; later qualifying configs never
		// replace it.
		EGLConfig bestMatch = null;
		EGLConfig exactMatch = null;
		EGLConfig rgb565Match = null;
		for (EGLConfig config : configs) {
			int d = getConfigAttrib(egl10, display, config, 12325, 0);
			int s = getConfigAttrib(egl10, display, config, 12326, 0);
			// Configs with less depth or stencil than requested are skipped; larger values pass.
			if (d >= depthSize && s >= stencilSize) {
				int r = getConfigAttrib(egl10, display, config, 12324, 0);
				int g = getConfigAttrib(egl10, display, config, 12323, 0);
				int b = getConfigAttrib(egl10, display, config, 12322, 0);
				int a = getConfigAttrib(egl10, display, config, 12321, 0);
				// Recorded whatever sizes were requested, so with 8/8/8/8 wanted a 5/6/5/0 config
				// still serves as the last fallback.
				if (rgb565Match == null && r == 5 && g == 6 && b == 5 && a == 0) {
					rgb565Match = config;
				}
				// This test runs before the sampling test, so with sampleCount 0 the first
				// exact-RGBA config breaks out before it can become bestMatch, and exactMatch is
				// returned.
				if (exactMatch == null && r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
					exactMatch = config;
					// no multisampling wanted, the exact match is good enough
					if (sampleCount == 0) {
						break;
					}
				}
				int sb = getConfigAttrib(egl10, display, config, 12338, 0);
				int s2 = getConfigAttrib(egl10, display, config, 12337, 0);
				// With sampleCount 4, for example, sb must be exactly 1 and s2 4 or more, plus the
				// exact RGBA sizes.
				if (bestMatch == null && sb == 1 && s2 >= sampleCount && r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
					bestMatch = config;
				} else {
					// Read only when the first sampling test fails, and held to the same
					// thresholds.
					int ceb = getConfigAttrib(egl10, display, config, 12512, 0);
					int sc2 = getConfigAttrib(egl10, display, config, 12513, 0);
					if (bestMatch == null && ceb == 1 && sc2 >= sampleCount && r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
						bestMatch = config;
					}
				}
			}
		}
		if (bestMatch != null) {
			return bestMatch;
		}
		if (exactMatch != null) {
			return exactMatch;
		}
		// Null when no config passes the depth and stencil filter or has an exact or 5/6/5/0 color
		// layout.
		return rgb565Match;
	}

	/**
	 * A failed query yields defaultValue, so an unreadable depth or stencil counts as 0 and passes
	 * only when 0 was requested.
	 */
	private int getConfigAttrib(EGL10 egl10, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && (switches[330] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{egl10, display, config, attribute, defaultValue}, this, 36241);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (egl10.eglGetConfigAttrib(display, config, attribute, attribValue)) {
			return attribValue[0];
		}
		return defaultValue;
	}
}
