/*
 * Sets up a GLSurfaceView for OpenGL ES 2.0 with 8-bit RGBA, no depth or stencil buffer and
 * on-demand rendering, and lets a subclass draw textures through a pass-through shader filter. The
 * inner renderer runs on the GL thread: on surface creation it registers baseFilter through
 * addFilter, on resize it records the size, and on each frame it clears color and depth. Each step
 * then calls the matching abstract hook and afterwards the listeners. Subclasses get textures from
 * createTexture, which records their ids, and draw them with renderTexture at the recorded size;
 * release deletes those textures and frees the filters' shader programs.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.RendererUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class RenderSurfaceView extends GLSurfaceView {
  /**
   * Both stay -1 until the first onSurfaceChanged, so the getters and renderTexture see -1 before
   * the surface has a size.
   */
  private int viewWidth = -1;
  private int viewHeight = -1;
  private boolean surfaceChanged = false;
  private boolean surfaceCreated = false;

  /**
   * Copy-on-write, so the GL-thread loops iterate a snapshot even if the list changes on another
   * thread.
   */
  private final List<OnSurfaceChangeListener> listeners = new CopyOnWriteArrayList();

  private final List<Integer> textureIds = new ArrayList();

  /**
   * onSurfaceCreated appends baseFilter each time it runs, so a recreated surface leaves the same
   * filter listed more than once.
   */
  private final List<BaseFilter> filters = new ArrayList();

  /**
   * The fragment shader copies inputImageTexture unchanged at each textureCoordinate, making this
   * a pass-through draw.
   */
  private final BaseFilter baseFilter = new BaseFilter(
          "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n"
  );

  private final Frame frame = new Frame();

  private final GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {

    @Override
    public void onDrawFrame(GL10 gl) {
      // Every method opens with this guard: when the SwordSwitches bit is set and SwordProxy
      // reports the call supported, the body is skipped, and value getters return the proxy's
      // result instead.
      if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[316] >> 1 & 0X1) > 0) && (SwordProxy.proxyOneArg(gl, this, 36130).isSupported)) {
        return;
      }
      GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
      onDrawFrame2();
      for (OnSurfaceChangeListener listener : listeners) {
        listener.onDrawFrame();
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[316] & 0X1) > 0) && (SwordProxy.proxyMoreArgs(new Object[]{gl, Integer.valueOf(width), Integer.valueOf(height)}, this, 36129).isSupported)) {
        return;
      }
      MLog.i("RenderSurfaceView", "[onSurfaceChanged] width:" + width + " height:" + height);
      // The size is stored before onSurfaceChanged2, so the hook and renderTexture already read
      // the new dimensions.
      viewWidth = width;
      viewHeight = height;
      onSurfaceChanged2(width, height);
      surfaceChanged = true;
      for (OnSurfaceChangeListener listener : listeners) {
        listener.onSurfaceChanged(width, height);
      }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[315] >> 7 & 0X1) > 0) && (SwordProxy.proxyMoreArgs(new Object[]{gl, config}, this, 36128).isSupported)) {
        return;
      }
      // baseFilter is added here rather than in the constructor because the GL context exists only
      // once this callback runs on the GL thread.
      addFilter(baseFilter);
      onSurfaceCreated2();
      surfaceCreated = true;
      for (OnSurfaceChangeListener listener : listeners) {
        listener.onSurfaceCreated();
      }
    }
  };

  public abstract void onSurfaceCreated2();

  public abstract void onSurfaceChanged2(
          int width,
          int height);

  public abstract void onDrawFrame2();

  public RenderSurfaceView(Context context) {
    super(context);
    initGl();
  }

  public RenderSurfaceView(
          Context context,
          AttributeSet attrs) {
    super(context, attrs);
    initGl();
  }

  private void initGl() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[339] >> 3 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36316).isSupported)) {
      return;
    }
    // GLES 2.0 context, 8 bits per RGBA channel, no depth or stencil; frames render only on
    // request or surface change, and the holder format matches the alpha-capable config.
    setEGLContextClientVersion(2);
    setEGLConfigChooser(8, 8, 8, 8, 0, 0);
    setRenderer(this.renderer);
    setRenderMode(RENDERMODE_WHEN_DIRTY);
    getHolder().setFormat(PixelFormat.RGBA_8888);
  }

  private void clearFilters() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[339] >> 7 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36320).isSupported)) {
      return;
    }
    // Frees each filter's GLSL resources but keeps the filters in the list, so a later call visits
    // them again.
    for (BaseFilter filter : filters) {
      filter.clearGLSLSelf();
    }
  }

  /**
   * Must run on the GL thread. The id list is emptied afterwards, so a second call deletes only
   * ids created since.
   */
  private void deleteTextures() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[339] >> 5 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36318).isSupported)) {
      return;
    }
    for (Integer i : textureIds) {
      RendererUtils.deleteTexture(i);
    }
    textureIds.clear();
  }

  /**
   * Records the new id so release can delete it; an id returned on the proxy path is not recorded.
   */
  public int createTexture() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[339] >> 4 & 0X1) > 0)) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 36317);
      if (swordProxyResult.isSupported) {
        return ((Integer) swordProxyResult.result).intValue();
      }
    }
    int i = RendererUtils.createTexture();
    this.textureIds.add(Integer.valueOf(i));
    return i;
  }

  public int getViewHeight() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[340] >> 4 & 0X1) > 0)) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 36325);
      if (swordProxyResult.isSupported) {
        return ((Integer) swordProxyResult.result).intValue();
      }
    }
    return this.viewHeight;
  }

  public int getViewWidth() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[340] >> 3 & 0X1) > 0)) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 36324);
      if (swordProxyResult.isSupported) {
        return ((Integer) swordProxyResult.result).intValue();
      }
    }
    return this.viewWidth;
  }

  /**
   * There is no duplicate check; the filter chain is built only when getProgramIds() is 0 or less,
   * so a filter that already has a program is not rebuilt.
   */
  public void addFilter(BaseFilter filter) {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[339] >> 6 & 0X1) > 0) && (SwordProxy.proxyOneArg(filter, this, 36319).isSupported)) {
      return;
    }
    this.filters.add(filter);
    if (filter.getProgramIds() <= 0) {
      filter.applyFilterChain(true, 0.0F, 0.0F);
    }
  }

  /**
   * Textures go first, then filter programs; because deleteTextures needs the GL thread, so does
   * this call.
   */
  public void release() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[340] >> 2 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36323).isSupported)) {
      return;
    }
    deleteTextures();
    clearFilters();
  }

  /**
   * Reads the getters, so call it after onSurfaceChanged, since before that both sizes are -1; the
   * output goes into the shared frame.
   */
  public void renderTexture(int textureId) {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[340] & 0X1) > 0) && (SwordProxy.proxyOneArg(Integer.valueOf(textureId), this, 36321).isSupported)) {
      return;
    }
    this.baseFilter.RenderProcess(textureId, getViewWidth(), getViewHeight(), 0, 0.0D, this.frame);
  }
}
