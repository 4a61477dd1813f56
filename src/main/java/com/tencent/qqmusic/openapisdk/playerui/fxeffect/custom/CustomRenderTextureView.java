/*
 * Effect base built on GLTextureView that matches CustomRenderSurfaceView. The constructors set up
 * an OpenGL ES 2.0 context and a renderer. The renderer's callbacks set shared GL state, run the
 * subclass hooks initScene, onViewSizeChanged and updateFrame, and then notify each
 * OnSurfaceChangeListener. This class also lets callers queue tasks, and the texture release, onto
 * the GL thread.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.OnSurfaceChangeListener;
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.textureview.GLTextureView;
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
public abstract class CustomRenderTextureView extends GLTextureView {
    private static final String TAG = "CustomRenderTextureView";

    /**
     * Filled by onSurfaceChanged; both getters return -1 before the first surface change.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    private boolean sizeValid = false;
    private boolean surfaceCreated = false;

    /**
     * The list is copy-on-write, so iterating it on the GL thread does not conflict with changes
     * from other threads.
     */
    private final List<OnSurfaceChangeListener> listeners = new CopyOnWriteArrayList<OnSurfaceChangeListener>();
    private final List<Integer> textures = new ArrayList<Integer>();

    public CustomRenderTextureView(Context context) {
        super(context);
        // renderer is non-null here, because field initializers run after super returns and before
        // initView.
        initView();
    }

    public CustomRenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[250] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 58002).isSupported) {
            return;
        }
        // The version and config chooser are set before setRenderer, and the render mode after it.
        setEGLContextClientVersion(2);
        // Each RGBA channel gets 8 bits, with no depth or stencil buffer.
        setEGLConfigChooser(8 , 8, 8, 8, 0, 0);
        setRenderer(renderer);
        // render only when requested
        setRenderMode(0);
    }

    private final GLTextureView.Renderer renderer = new GLTextureView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            byte[] switches6 = SwordSwitches.switches6;
            // Here this is the anonymous Renderer, so the proxy receives the renderer rather than
            // the view.
            if (switches6 != null && (switches6[222] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{gl,config}, this, 57781).isSupported) {
                return;
            }
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // Culling with counterclockwise front faces hides triangles that are wound clockwise.
            GLES20.glEnable(GL10.GL_CULL_FACE);
            GLES20.glFrontFace(GL10.GL_CCW);

            // The scene is built before surfaceCreated is set and before listeners are told.
            initScene();
            surfaceCreated = true;

            for (OnSurfaceChangeListener listener : listeners) {
                listener.onSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[227] >> 1 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{gl,width,height}, this, 57818).isSupported) {
                return;
            }
            MLog.i(TAG, "[onSurfaceChanged] width:" + width + " height:" + height);
            viewWidth = width;
            viewHeight = height;
            // The viewport is set to the new size before the subclass hook and the listeners run.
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
            if (switches6 != null && (switches6[235] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(gl, this, 57887).isSupported) {
                return;
            }
            // Clearing to transparent black on each frame means updateFrame must redraw the whole
            // scene.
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
        if (switches6 != null && (switches6[255] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 58046).isSupported) {
            return;
        }
        // Each stored id is passed to RendererUtils.deleteTexture, and the list keeps its entries
        // afterwards.
        for (Integer texture : textures) {
            RendererUtils.deleteTexture(texture);
        }
    }

    public int getViewHeight() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[260] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 58085);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return viewHeight;
    }

    public int getViewWidth() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[260] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 58084);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return viewWidth;
    }

    public void release() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[259] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 58075).isSupported) {
            return;
        }
        // This runs on the calling thread; releaseOnGlThread is the variant that defers it to the
        // GL thread.
        deleteTextures();
    }

    /**
     * Runs the task on the GL thread, after the tasks already queued.
     */
    public void runOnGlThread(Runnable task) {
        queueEvent(task);
    }

    public void releaseOnGlThread() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[258] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 58069).isSupported) {
            return;
        }
        // The release is queued behind any pending events, so tasks queued earlier run before the
        // textures are freed.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                byte[] switches6 = SwordSwitches.switches6;
                // Inside the Runnable, this is the Runnable, so the proxy receives it rather than
                // the view.
                if (switches6 != null && (switches6[240] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 57925).isSupported) {
                    return;
                }
                // The unqualified release() resolves to the enclosing view's method, since
                // Runnable has no such method.
                release();
            }
        });
    }
}
