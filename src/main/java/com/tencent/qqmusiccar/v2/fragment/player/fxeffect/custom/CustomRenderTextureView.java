/*
 * Renders through GLTextureView with an OpenGL ES 2.0 context, 8-bit RGBA and no depth or stencil,
 * leaving drawing to a subclass. The inner renderer sets a transparent black clear color and
 * back-face culling on creation, records the size and sets a full-surface viewport on resize, and
 * clears color and depth each frame. Each step then calls its abstract hook (onSurfaceCreated3,
 * onSurfaceChanged3, onDrawFrame3) followed by the listeners. release deletes the ids in
 * textureIds.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.OnSurfaceChangeListener;
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.GLTextureView;
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.RendererUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class CustomRenderTextureView extends GLTextureView {
  /**
   * These stay -1 until onSurfaceChanged first runs; getViewWidth and getViewHeight return them as
   * stored.
   */
  private int viewWidth = -1;
  private int viewHeight = -1;
  private boolean surfaceChanged = false;
  private boolean surfaceCreated = false;

  /**
   * Copy-on-write, so the renderer's loops iterate a snapshot if another thread edits the list.
   */
  private final List<OnSurfaceChangeListener> listeners = new CopyOnWriteArrayList();

  /**
   * deleteTextures leaves these ids in the list, so repeated release calls delete the same ids
   * again.
   */
  private final List<Integer> textureIds = new ArrayList();

  private final GLTextureView.Renderer renderer = new GLTextureView.Renderer() {

    @Override
    public void onDrawFrame(GL10 gl) {
      // Same guard as every method here: a set SwordSwitches bit plus a supported SwordProxy
      // result skips the body.
      if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[322] >> 5 & 0X1) > 0) && (SwordProxy.proxyOneArg(gl, this, 36182).isSupported)) {
        return;
      }
      GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
      onDrawFrame3();
      for (OnSurfaceChangeListener listener : listeners) {
        listener.onDrawFrame();
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[322] >> 4 & 0X1) > 0) && (SwordProxy.proxyMoreArgs(new Object[]{gl, Integer.valueOf(width), Integer.valueOf(height)}, this, 36181).isSupported)) {
        return;
      }
      MLog.i("CustomRenderTextureView", "[onSurfaceChanged] width:" + width + " height:" + height);
      viewWidth = width;
      viewHeight = height;
      // The viewport covers the whole view; for example, an 800x480 resize maps drawing to
      // (0,0)-(800,480) before onSurfaceChanged3.
      GLES20.glViewport(0, 0, width, height);
      onSurfaceChanged3(width, height);
      surfaceChanged = true;
      for (OnSurfaceChangeListener listener : listeners) {
        listener.onSurfaceChanged(width, height);
      }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[322] >> 3 & 0X1) > 0) && (SwordProxy.proxyMoreArgs(new Object[]{gl, config}, this, 36180).isSupported)) {
        return;
      }
      // Alpha 0 leaves cleared pixels transparent.
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      // Culling with counter-clockwise front faces drops triangles wound clockwise on screen.
      GLES20.glEnable(GLES20.GL_CULL_FACE);
      GLES20.glFrontFace(GLES20.GL_CCW);
      onSurfaceCreated3();
      surfaceCreated = true;
      for (OnSurfaceChangeListener listener : listeners) {
        listener.onSurfaceCreated();
      }
    }
  };

  public abstract void onSurfaceCreated3();

  public abstract void onSurfaceChanged3(
          int width,
          int height);

  public abstract void onDrawFrame3();

  public CustomRenderTextureView(Context context) {
    super(context);
    initGl();
  }

  public CustomRenderTextureView(
          Context context,
          AttributeSet attrs) {
    super(context, attrs);
    initGl();
  }

  private void deleteTextures() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[320] >> 2 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36163).isSupported)) {
      return;
    }
    for (Integer i : textureIds) {
      RendererUtils.deleteTexture(i);
    }
  }

  private void initGl() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[320] & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36161).isSupported)) {
      return;
    }
    setEGLContextClientVersion(2);
    setEGLConfigChooser(8, 8, 8, 8, 0, 0);
    setRenderer(this.renderer);
    // Render mode 0 is passed to GLTextureView as is; both constructors call initGl right after
    // super, so every instance gets this renderer and config.
    setRenderMode(0);
  }

  public int getViewHeight() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[320] >> 6 & 0X1) > 0)) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 36167);
      if (swordProxyResult.isSupported) {
        return ((Integer) swordProxyResult.result).intValue();
      }
    }
    return this.viewHeight;
  }

  public int getViewWidth() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[320] >> 5 & 0X1) > 0)) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 36166);
      if (swordProxyResult.isSupported) {
        return ((Integer) swordProxyResult.result).intValue();
      }
    }
    return this.viewWidth;
  }

  /**
   * Only textures are freed here.
   */
  public void release() {
    if ((SwordSwitches.switches4 != null) && ((SwordSwitches.switches4[320] >> 4 & 0X1) > 0) && (SwordProxy.proxyOneArg(null, this, 36165).isSupported)) {
      return;
    }
    deleteTextures();
  }
}
