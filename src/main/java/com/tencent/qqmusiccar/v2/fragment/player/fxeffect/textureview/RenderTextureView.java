/*
 * Base view that renders on request with an OpenGL ES 2 context. Its inner Renderer drives the
 * lifecycle: on surface creation it registers a pass-through filter and calls onSurfaceReady, on
 * resize it stores the size and calls onSizeChanged, and on each frame it clears and calls
 * onDrawContent, telling every OnSurfaceChangeListener after each step. Subclasses make textures
 * with createTexture and draw them with renderFrame, while requestRelease queues freeing of
 * textures and filter programs onto the GL thread. Each method first checks a SwordSwitches bit
 * and returns early if SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.OnSurfaceChangeListener;
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.RendererUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class RenderTextureView extends GLTextureView {

	/**
	 * Both stay -1 until the first onSurfaceChanged.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;

	private boolean surfaceChanged = false;
	private boolean surfaceCreated = false;
	/**
	 * Iterated from the renderer callbacks; each loop walks a snapshot, so list changes made
	 * meanwhile don't disturb it.
	 */
	private final List<OnSurfaceChangeListener> surfaceListeners = new CopyOnWriteArrayList<>();
	/**
	 * releaseResources clears texture ids after deleting them. Filter entries are never removed
	 * here.
	 */
	private final List<Integer> textureIds = new ArrayList<>();
	/**
	 * Every filter passed to addFilter, passFilter included; releaseFilters clears each entry's
	 * programs.
	 */
	private final List<BaseFilter> filters = new ArrayList<>();
	/**
	 * The shader samples inputImageTexture unchanged, so renderFrame copies a texture to the view
	 * as is.
	 */
	private final BaseFilter passFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
	/**
	 * Shared output argument of every renderFrame call.
	 */
	private final Frame frame = new Frame();

	private final Renderer renderer = new Renderer() {
		@Override
		public void onDrawFrame(GL10 gl) {
			byte[] switches = SwordSwitches.switches4;
			if (switches != null && ((switches[339] >> 2) & 1) > 0
					&& SwordProxy.proxyOneArg(gl, this, 36315).isSupported) {
				return;
			}
			// Cleared before onDrawContent so the subclass draws on a fresh buffer; listeners hear
			// of the frame only after drawing.
			GLES20.glClear(16640);
			onDrawContent();
			for (OnSurfaceChangeListener listener : surfaceListeners) {
				listener.onDrawFrame();
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			byte[] switches = SwordSwitches.switches4;
			if (switches != null && ((switches[339] >> 1) & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{gl, width, height}, this, 36314).isSupported) {
				return;
			}
			MLog.i("RenderTextureView", "[onSurfaceChanged] width:" + width + " height:" + height);
			// Stored before onSizeChanged runs, so the subclass can already read getViewWidth and
			// getViewHeight inside it.
			viewWidth = width;
			viewHeight = height;
			onSizeChanged(width, height);
			surfaceChanged = true;
			for (OnSurfaceChangeListener listener : surfaceListeners) {
				listener.onSurfaceChanged(width, height);
			}
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			byte[] switches = SwordSwitches.switches4;
			if (switches != null && (switches[339] & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{gl, config}, this, 36313).isSupported) {
				return;
			}
			// Done before onSurfaceReady, so subclasses can call renderFrame from that point.
			addFilter(passFilter);
			onSurfaceReady();
			surfaceCreated = true;
			for (OnSurfaceChangeListener listener : surfaceListeners) {
				listener.onSurfaceCreated();
			}
		}
	};

	public RenderTextureView(Context context, AttributeSet set) {
		super(context, set);
		setupView();
	}

	public RenderTextureView(Context context) {
		super(context);
		setupView();
	}

	/**
	 * Runs from both constructors, so every instance gets the same context version, config sizes
	 * and renderer.
	 */
	private void setupView() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[330] >> 3) & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 36244).isSupported) {
			return;
		}
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 0, 0);
		setRenderer(renderer);
		// render only when requested
		setRenderMode(0);
	}

	public abstract void onDrawContent();

	public abstract void onSizeChanged(int width, int height);

	public abstract void onSurfaceReady();

	public int createTexture() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[330] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36245);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		// Recorded in textureIds so releaseResources deletes it later.
		int textureId = RendererUtils.createTexture();
		textureIds.add(textureId);
		return textureId;
	}

	public void addFilter(BaseFilter baseFilter) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[330] >> 6) & 1) > 0
				&& SwordProxy.proxyOneArg(baseFilter, this, 36247).isSupported) {
			return;
		}
		filters.add(baseFilter);
		// Programs are built only when the filter has none yet, so adding an applied filter again
		// does not rebuild it.
		if (baseFilter.getProgramIds() <= 0) {
			baseFilter.applyFilterChain(true, 0.0f, 0.0f);
		}
	}

	public int getViewWidth() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[331] >> 3) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36252);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return viewWidth;
	}

	public int getViewHeight() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[331] >> 4) & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 36253);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return viewHeight;
	}

	public void renderFrame(int textureId) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && (switches[331] & 1) > 0
				&& SwordProxy.proxyOneArg(textureId, this, 36249).isSupported) {
			return;
		}
		// Uses the size last reported to onSurfaceChanged and writes into the shared frame.
		passFilter.RenderProcess(textureId, getViewWidth(), getViewHeight(), 0, 0.0D, frame);
	}

	public void releaseResources() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[331] >> 2) & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 36251).isSupported) {
			return;
		}
		// Runs on the calling thread; textures go first, then filter programs.
		deleteTextures();
		releaseFilters();
	}

	public void requestRelease() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[331] >> 1) & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 36250).isSupported) {
			return;
		}
		// GL resources must be released on the GL thread
		queueEvent(
				new Runnable() {
					@Override
					public void run() {
						byte[] switches = SwordSwitches.switches4;
						if (switches != null && ((switches[333] >> 7) & 1) > 0
								&& SwordProxy.proxyOneArg(null, this, 36272).isSupported) {
							return;
						}
						releaseResources();
					}
				});
	}

	private void deleteTextures() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[330] >> 5) & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 36246).isSupported) {
			return;
		}
		for (Integer textureId : textureIds) {
			RendererUtils.deleteTexture(textureId);
		}
		// Emptied so a second release does not delete the same ids again.
		textureIds.clear();
	}

	private void releaseFilters() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && ((switches[330] >> 7) & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 36248).isSupported) {
			return;
		}
		for (BaseFilter baseFilter : filters) {
			// Entries remain listed, so a later release clears them again.
			baseFilter.clearGLSLSelf();
		}
	}
}
