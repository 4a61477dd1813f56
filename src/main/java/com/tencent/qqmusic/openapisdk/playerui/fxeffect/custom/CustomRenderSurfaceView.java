/*
 * Base GLSurfaceView for custom OpenGL ES 2.0 effects. The constructors set up the context and an
 * on-demand renderer. The renderer runs on the GL thread: it sets shared GL state, calls the
 * subclass hooks initScene, onViewSizeChanged and updateFrame, and then notifies each registered
 * OnSurfaceChangeListener. release passes the ids in textures to RendererUtils.deleteTexture.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.OnSurfaceChangeListener;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.RendererUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
public abstract class CustomRenderSurfaceView extends GLSurfaceView {
    private static final String TAG = "CustomRenderSurfaceView";

    /**
     * These hold the last size from onSurfaceChanged and stay -1 until the first surface change.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    private boolean sizeValid = false;
    private boolean surfaceCreated = false;

    /**
     * The list is copy-on-write, so the GL thread can iterate it while other threads add or remove
     * listeners.
     */
    private final List<OnSurfaceChangeListener> listeners = new CopyOnWriteArrayList<OnSurfaceChangeListener>();
    private final List<Integer> textures = new ArrayList<Integer>();

    public CustomRenderSurfaceView(Context context) {
        super(context);
        // The renderer field is already set here, because field initializers run after super
        // returns and before this call.
        initView();
    }

    public CustomRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[213] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57705).isSupported) {
            return;
        }
        // GLSurfaceView needs the client version and config chooser before setRenderer, and
        // setRenderMode after it.
        setEGLContextClientVersion(2);
        // Each RGBA channel gets 8 bits, with no depth or stencil buffer.
        setEGLConfigChooser(8 , 8, 8, 8, 0, 0);
        setRenderer(renderer);
        // Frames are drawn only on requestRender or when the surface is created or resized.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private final Renderer renderer = new Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            byte[] switches6 = SwordSwitches.switches6;
            // Here this is the anonymous Renderer, not the view, so the proxy receives the
            // renderer.
            if (switches6 != null && (switches6[186] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{gl,config}, this, 57495).isSupported) {
                return;
            }
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // Back faces are culled and counterclockwise winding counts as front, so triangles
            // wound clockwise are not drawn.
            GLES20.glEnable(GL10.GL_CULL_FACE);
            GLES20.glFrontFace(GL10.GL_CCW);

            // initScene runs before surfaceCreated is set and before listeners are told, so they
            // find the scene already built.
            initScene();
            surfaceCreated = true;

            for (OnSurfaceChangeListener listener : listeners) {
                listener.onSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[189] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{gl,width,height}, this, 57519).isSupported) {
                return;
            }
            MLog.i(TAG, "[onSurfaceChanged] width:" + width + " height:" + height);
            viewWidth = width;
            viewHeight = height;
            // The viewport is set to the new surface size before the subclass hook and the
            // listeners react to it.
            GLES20.glViewport(0, 0, width, height);
            onViewSizeChanged(width, height);
            sizeValid = true;

            for (OnSurfaceChangeListener listener : listeners) {
                listener.onSurfaceChanged(width, height);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[199] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(gl, this, 57600).isSupported) {
                return;
            }
            // Each frame starts from a buffer cleared to transparent black, so updateFrame must
            // redraw everything.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            updateFrame();

            for (OnSurfaceChangeListener listener : listeners) {
                listener.onDrawFrame();
            }
        }
    };

    public abstract void onViewSizeChanged(int width, int height);

    public abstract void updateFrame();

    public abstract void initScene();

    private void deleteTextures() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[217] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57737).isSupported) {
            return;
        }
        // Each id in textures goes to RendererUtils.deleteTexture, and the list keeps its entries
        // afterwards.
        for (Integer texture : textures) {
            RendererUtils.deleteTexture(texture);
        }
    }

    public int getViewHeight() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[219] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57759);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return viewHeight;
    }

    public int getViewWidth() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[219] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57758);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return viewWidth;
    }

    public void release() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[219] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57754).isSupported) {
            return;
        }
        // ReleaseViewRunnable calls this from a Runnable, which queueEvent can run on the GL
        // thread.
        deleteTextures();
    }
}
