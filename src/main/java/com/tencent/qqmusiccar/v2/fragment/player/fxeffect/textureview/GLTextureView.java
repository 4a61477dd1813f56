/*
 * Connects a TextureView's surface lifecycle to one rendering thread. The view listens to its own
 * SurfaceTexture and forwards availability, size changes and destruction to a GLThread, along with
 * render requests, pause state and queued events. Each forwarded call only sets fields under the
 * thread's lock and wakes it; the thread then takes one piece of work at a time and makes all EGL
 * and renderer calls outside the lock. The EGL context and window surface are created lazily on
 * the first frame that can be drawn, and they are torn down on surface loss, context loss or exit.
 * Configuration setters must come before setRenderer, which creates and starts the thread.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, in the manner of GLSurfaceView:
 * a renderer is set once, drawing happens continuously or on requestRender, and work can be
 * queued onto the GL thread with queueEvent.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * These are the attribute key and renderable-type bit placed into the EGL attribute lists
     * below. The first goes in the context attribute list, and the second goes in the config spec
     * when version 2 is requested.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    private Renderer renderer;
    private EGLConfigChooser configChooser;
    private int eglContextClientVersion;
    /**
     * Kept on the view as well as on the thread, so a mode set before setRenderer is picked up
     * when the thread is built.
     */
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private GLThread glThread;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        checkRenderThreadState();
        eglContextClientVersion = version;
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        checkRenderThreadState();
        configChooser = chooser;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                    int depthSize, int stencilSize) {
        setEGLConfigChooser(new ComponentSizeChooser(redSize, greenSize, blueSize, alphaSize,
                depthSize, stencilSize));
    }

    /**
     * Starts the GL thread; may be called only once.
     */
    public void setRenderer(Renderer renderer) {
        checkRenderThreadState();
        if (configChooser == null) {
            // The default config asks for 8-bit red, green and blue, no alpha, at least 16 bits of
            // depth, and no stencil requirement.
            configChooser = new ComponentSizeChooser(8, 8, 8, 0, 16, 0);
        }
        this.renderer = renderer;
        glThread = new GLThread();
        glThread.start();
        // If the texture became available before this call, the listener callback found no thread
        // and passed nothing on, so the current surface and size are handed over here.
        if (isAvailable()) {
            SurfaceTexture texture = getSurfaceTexture();
            if (texture != null) {
                glThread.surfaceCreated(texture, getWidth(), getHeight());
            }
        }
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (glThread != null) {
            glThread.setRenderMode(renderMode);
        }
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void requestRender() {
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    /**
     * With no thread yet, the runnable is discarded without running. Once queued, it runs on the
     * GL thread ahead of any pending frame.
     */
    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        if (glThread != null) {
            glThread.queueEvent(r);
        }
    }

    /**
     * While paused, the thread draws nothing, but it still runs queued events and still handles
     * surface destruction.
     */
    public void onPause() {
        if (glThread != null) {
            glThread.setPaused(true);
        }
    }

    public void onResume() {
        if (glThread != null) {
            glThread.setPaused(false);
        }
    }

    /**
     * Called on the GL thread just before the EGL surface is torn down, while the context is
     * still current, so subclasses can release GL objects.
     */
    protected void onSurfaceDestroyed() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.surfaceCreated(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.surfaceChanged(width, height);
        }
    }

    /**
     * The EGL surface is not torn down here; this only marks it pending for the GL thread.
     * Returning true tells TextureView to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glThread != null) {
            glThread.surfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * When the view is collected, the thread is asked to exit, so it tears down its EGL state in
     * its own run method.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (glThread != null) {
                glThread.requestExit();
            }
        } finally {
            super.finalize();
        }
    }

    private void checkRenderThreadState() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    /**
     * Picks the first config whose colour sizes match and whose depth and stencil are at least
     * the wanted sizes.
     */
    private class ComponentSizeChooser implements EGLConfigChooser {
        private final int[] configSpec;
        private final int redSize;
        private final int greenSize;
        private final int blueSize;
        private final int alphaSize;
        private final int depthSize;
        private final int stencilSize;

        ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                             int depthSize, int stencilSize) {
            this.redSize = redSize;
            this.greenSize = greenSize;
            this.blueSize = blueSize;
            this.alphaSize = alphaSize;
            this.depthSize = depthSize;
            this.stencilSize = stencilSize;
            // These are attribute/value pairs ended by EGL_NONE, the form eglChooseConfig expects;
            // six pairs plus the terminator make 13 ints.
            int[] spec = new int[]{
                    EGL10.EGL_RED_SIZE, redSize,
                    EGL10.EGL_GREEN_SIZE, greenSize,
                    EGL10.EGL_BLUE_SIZE, blueSize,
                    EGL10.EGL_ALPHA_SIZE, alphaSize,
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_STENCIL_SIZE, stencilSize,
                    EGL10.EGL_NONE};
            // filterConfigSpec reads eglContextClientVersion now, at construction.
            // setEGLContextClientVersion(2) must therefore be called before this chooser is built
            // for the ES2 bit to be added; the default chooser in setRenderer is built late
            // enough.
            configSpec = filterConfigSpec(spec);
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] numConfig = new int[1];
            // The first call passes no array and size 0 only to learn how many configs match; the
            // second call fills an array of that size.
            if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfig)) {
                throw new IllegalArgumentException("eglChooseConfig failed");
            }
            int numConfigs = numConfig[0];
            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, numConfig)) {
                throw new IllegalArgumentException("eglChooseConfig#2 failed");
            }
            // Takes the first config with exact colour sizes and at least the wanted depth and
            // stencil. For example, with the default 8,8,8,0,16,0, an RGBA 8888 config is skipped
            // because its alpha is 8, while RGB 888 with depth 24 is taken.
            for (EGLConfig config : configs) {
                int d = attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int s = attrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                if (d >= depthSize && s >= stencilSize) {
                    int r = attrib(egl, display, config, EGL10.EGL_RED_SIZE);
                    int g = attrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                    int b = attrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                    int a = attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                    if (r == redSize && g == greenSize && b == blueSize && a == alphaSize) {
                        return config;
                    }
                }
            }
            throw new IllegalArgumentException("No config chosen");
        }

        /**
         * A failed attribute query reads as 0, which passes the depth and stencil test only when 0
         * was asked for.
         */
        private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
            int[] value = new int[1];
            if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                return value[0];
            }
            return 0;
        }

        private int[] filterConfigSpec(int[] spec) {
            if (eglContextClientVersion != 2) {
                return spec;
            }
            // add EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT before EGL_NONE
            int len = spec.length;
            // Example: the 13-int spec becomes 15 ints. Indexes 0 to 11 are copied, 12 and 13 hold
            // the renderable type pair, and 14 holds EGL_NONE again.
            int[] newSpec = new int[len + 2];
            System.arraycopy(spec, 0, newSpec, 0, len - 1);
            newSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
            newSpec[len] = EGL_OPENGL_ES2_BIT;
            newSpec[len + 1] = EGL10.EGL_NONE;
            return newSpec;
        }
    }

    /**
     * Owns the EGL display, context and window surface, and runs the renderer.
     */
    private class GLThread extends Thread {
        /**
         * Guards every field from eventQueue to mode. The EGL fields after them are used only on
         * this thread, so they need no lock.
         */
        private final Object lock = new Object();
        private final ArrayList<Runnable> eventQueue = new ArrayList<>();
        private boolean shouldExit;
        private boolean paused;
        /**
         * Both start true, so the first drawable pass draws once and calls onSurfaceChanged even
         * in when-dirty mode.
         */
        private boolean requestRender = true;
        private boolean sizeChanged = true;
        private boolean surfaceDestroyPending;
        private SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        /**
         * Taken from the view when the thread is built; later changes arrive through
         * setRenderMode.
         */
        private int mode = renderMode;

        private EGL10 egl;
        private EGLDisplay eglDisplay;
        private EGLConfig eglConfig;
        private EGLContext eglContext;
        private EGLSurface eglSurface;
        /**
         * Reset whenever a context is created, so after a lost context the renderer gets
         * onSurfaceCreated again on the new one.
         */
        private boolean contextCreatedReported;

        GLThread() {
            super("GLTextureView");
        }

        /**
         * Every exit path ends in the finally block: requestExit, interruption, or an exception
         * from the renderer or from EGL setup. EGL state is therefore released on the thread that
         * owns it, and other exceptions still end the thread after that.
         */
        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException ignored) {
                // exit
            } finally {
                destroySurface();
                destroyContext();
            }
        }

        /**
         * Inside the lock the order is fixed: exit first, then one queued event, then a pending
         * surface destruction, then a frame; with none of these, the thread waits. The surface and
         * size are copied while locked, so the work after the lock uses one consistent snapshot.
         */
        private void guardedRun() throws InterruptedException {
            while (true) {
                Runnable event = null;
                boolean draw = false;
                boolean changed = false;
                boolean destroy = false;
                SurfaceTexture texture;
                int w;
                int h;
                synchronized (lock) {
                    while (true) {
                        if (shouldExit) {
                            return;
                        }
                        if (!eventQueue.isEmpty()) {
                            // Events are taken one per pass in the order queued, so an exit
                            // request is seen between events.
                            event = eventQueue.remove(0);
                            break;
                        }
                        if (surfaceDestroyPending) {
                            destroy = true;
                            surfaceDestroyPending = false;
                            break;
                        }
                        // Both flags are cleared here, so in when-dirty mode each requestRender or
                        // size change yields one frame. In continuous mode the loop draws again
                        // without waiting.
                        if (!paused && surfaceTexture != null && width > 0 && height > 0
                                && (requestRender || mode == RENDERMODE_CONTINUOUSLY)) {
                            draw = true;
                            changed = sizeChanged;
                            sizeChanged = false;
                            requestRender = false;
                            break;
                        }
                        lock.wait();
                    }
                    texture = surfaceTexture;
                    w = width;
                    h = height;
                }
                // Runs on the GL thread outside the lock. Before the first frame no context
                // exists, so an event queued then runs without a current context.
                if (event != null) {
                    event.run();
                    continue;
                }
                if (destroy) {
                    if (eglSurface != null) {
                        onSurfaceDestroyed();
                    }
                    destroySurface();
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                    continue;
                }
                if (draw) {
                    if (eglContext == null) {
                        createContext();
                    }
                    if (eglSurface == null) {
                        // If creation fails, the frame is skipped. A newly made surface forces
                        // onSurfaceChanged, so the renderer gets the size for it.
                        if (!createSurface(texture)) {
                            continue;
                        }
                        changed = true;
                    }
                    GL10 gl = (GL10) eglContext.getGL();
                    if (!contextCreatedReported) {
                        contextCreatedReported = true;
                        renderer.onSurfaceCreated(gl, eglConfig);
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    // Only a lost context triggers teardown of both context and surface; the next
                    // drawable pass recreates them.
                    if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                        if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                            destroySurface();
                            destroyContext();
                        }
                    }
                }
            }
        }

        /**
         * Failures here throw, which leaves guardedRun and ends the thread after run's cleanup.
         */
        private void createContext() {
            egl = (EGL10) EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            }
            int[] version = new int[2];
            if (!egl.eglInitialize(eglDisplay, version)) {
                throw new RuntimeException("eglInitialize failed");
            }
            eglConfig = configChooser.chooseConfig(egl, eglDisplay);
            // With version 0 no attribute list is passed, and EGL uses its default client version.
            int[] attribList = eglContextClientVersion != 0
                    ? new int[]{EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE}
                    : null;
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
            if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                eglContext = null;
                throw new RuntimeException("createContext failed: " + egl.eglGetError());
            }
            contextCreatedReported = false;
        }

        /**
         * Makes the new surface current together with the context, which later GL calls on this
         * thread rely on.
         */
        private boolean createSurface(SurfaceTexture texture) {
            eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, texture, null);
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                eglSurface = null;
                return false;
            }
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                return false;
            }
            return true;
        }

        /**
         * The surface is unbound from the thread before it is destroyed.
         */
        private void destroySurface() {
            if (egl != null && eglSurface != null) {
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = null;
            }
        }

        /**
         * Terminating the display as well means the next createContext fetches and initializes it
         * again.
         */
        private void destroyContext() {
            if (egl != null && eglContext != null) {
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = null;
            }
            if (egl != null && eglDisplay != null) {
                egl.eglTerminate(eglDisplay);
                eglDisplay = null;
            }
        }

        void surfaceCreated(SurfaceTexture texture, int w, int h) {
            synchronized (lock) {
                surfaceTexture = texture;
                width = w;
                height = h;
                sizeChanged = true;
                requestRender = true;
                lock.notifyAll();
            }
        }

        void surfaceChanged(int w, int h) {
            synchronized (lock) {
                width = w;
                height = h;
                sizeChanged = true;
                requestRender = true;
                lock.notifyAll();
            }
        }

        /**
         * Clearing the texture stops further draws at once; the EGL surface itself is destroyed
         * later on the GL thread.
         */
        void surfaceDestroyed() {
            synchronized (lock) {
                surfaceTexture = null;
                surfaceDestroyPending = true;
                lock.notifyAll();
            }
        }

        void setRenderMode(int renderMode) {
            synchronized (lock) {
                mode = renderMode;
                lock.notifyAll();
            }
        }

        void requestRender() {
            synchronized (lock) {
                requestRender = true;
                lock.notifyAll();
            }
        }

        void queueEvent(Runnable r) {
            synchronized (lock) {
                eventQueue.add(r);
                lock.notifyAll();
            }
        }

        /**
         * Resuming forces one frame, so a when-dirty view repaints without a separate request.
         */
        void setPaused(boolean value) {
            synchronized (lock) {
                paused = value;
                if (!value) {
                    requestRender = true;
                }
                lock.notifyAll();
            }
        }

        /**
         * The thread stops at its next check of the lock, after any event or frame already running
         * has ended.
         */
        void requestExit() {
            synchronized (lock) {
                shouldExit = true;
                lock.notifyAll();
            }
        }
    }
}
