// Stand-in for the effect engine (native GL renderer in the original), which is not available. It
// keeps everything the app hands to the engine, runs the engine's life cycle (surface ready,
// effect opened, first frame) and reports it to the state listener, but draws nothing: each frame
// only clears the view, so the effect area stays transparent.
package DorvaNor.Manager;

import DorvaNor.Lyric.TekLyricParam;
import DorvaNor.Render.FrameUpdateListener;
import DorvaNor.Render.TekBaseShader;
import DorvaNor.State.TekEffectInfo;
import DorvaNor.State.TekGyroscopeData;
import DorvaNor.State.TekLog;
import DorvaNor.State.TekState;
import DorvaNor.State.TekStateListener;
import DorvaNor.State.TekTimestampGetter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The render loop starts only after openResource finds the effect file and start() is called, and
 * pause() or closeEffect() stops it. It then runs every 33 ms on its own HandlerThread, clearing
 * the TextureView once getRenderView's surface is ready, calling the frame listener, and reporting
 * ON_FIRST_FRAME once per open or reset(). release() sets mReleased, after which no state is
 * reported and nothing more is posted. The crypt key, lyric, images, speeds, fill mode, FFT,
 * gyroscope and size values are stored but never read while drawing.
 */
public class TekEffectManager
{
    private static final String LOGTAG = "TEK TekEffectManager";
    private static final long FRAME_INTERVAL_MS = 33L;
    private static final int ERROR_RESOURCE_NOT_FOUND = -1;

    private final TekStateListener mStateListener;
    private final HandlerThread mRenderThread;
    private final Handler mRenderHandler;

    private TekBaseShader mShader;
    private boolean mDirectRenderView = true;
    private String mCryptKey;
    private String mResourcePath;
    private String mInputFileName;
    private boolean mResourceOpened;
    private TekLyricParam mLyricParam;
    private ArrayList<Integer> mImageRefs;
    private ArrayList<String> mInputImages;
    private final Map<Object, Object> mUsualParams = new HashMap<>();
    private TekTimestampGetter mTimestampGetter;
    private FrameUpdateListener mFrameUpdateListener;
    private float mPlaySpeed = 1.0f;
    private float mSpeed = 1.0f;
    private int mFillMode;
    private long mAudioTimestamp;
    private boolean mAudioPlaying;
    private byte[] mFFTData;
    private TekGyroscopeData mGyroscopeData;
    private int mWidth;
    private int mHeight;

    private TextureView mView;
    private volatile boolean mSurfaceReady;
    private volatile boolean mRunning;
    private boolean mFirstFrameSent;
    private volatile boolean mReleased;

    private final Runnable mFrameLoop = new Runnable()
    {
        @Override
        public void run()
        {
            if (!mRunning || mReleased)
            {
                return;
            }
            renderFrame();
            mRenderHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public TekEffectManager(TekStateListener listener)
    {
        mStateListener = listener;
        mRenderThread = new HandlerThread("TekEffectRender");
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());
    }

    public static void enableLog()
    {
        TekLog.enablePrint();
    }

    /** Log lines are not filtered by this stand-in; the filter is only logged. */
    public static void addLogFilter(String filter)
    {
        TekLog.write(LOGTAG, "addLogFilter:" + filter);
    }

    private void notifyState(TekState state, TekEffectInfo info, int error)
    {
        if (mStateListener != null && !mReleased)
        {
            mStateListener.onStateChange(state, info, error);
        }
    }

    public void setShader(TekBaseShader shader)
    {
        mShader = shader;
    }

    public void setDirectRenderView(boolean direct)
    {
        mDirectRenderView = direct;
    }

    public void setCryptKey(String key)
    {
        mCryptKey = key;
    }

    /** Opens the effect described by inputFileName in path; reports success or failure. */
    public void openResource(String path, String inputFileName)
    {
        mResourcePath = path;
        mInputFileName = inputFileName;
        boolean found = path != null && inputFileName != null && new File(path, inputFileName).isFile();
        mResourceOpened = found;
        TekLog.write(LOGTAG, "openResource:" + path + "/" + inputFileName + ", found:" + found);
        if (found)
        {
            notifyState(TekState.OPEN_EFFECT_RESOURCE_SUCCESS, null, 0);
        }
        else
        {
            notifyState(TekState.OPEN_EFFECT_RESOURCE_FAILED, null, ERROR_RESOURCE_NOT_FOUND);
        }
    }

    public void closeEffect()
    {
        stopLoop();
        mResourceOpened = false;
        mResourcePath = null;
        mInputFileName = null;
        mFirstFrameSent = false;
        clearView();
    }

    public void updateLyricParam(TekLyricParam param)
    {
        mLyricParam = param;
    }

    public void setImageRefs(ArrayList<Integer> refs)
    {
        mImageRefs = refs;
    }

    public void setInputImages(ArrayList<String> paths)
    {
        mInputImages = paths;
    }

    public void updateUsualParam(Map<?, ?> params)
    {
        synchronized (mUsualParams)
        {
            mUsualParams.putAll(params);
        }
    }

    public void cleanParam(String key)
    {
        synchronized (mUsualParams)
        {
            mUsualParams.remove(key);
        }
    }

    /** Drops the lyric and the images handed in. */
    public void cleanCache()
    {
        mLyricParam = null;
        mImageRefs = null;
        mInputImages = null;
    }

    /** Back to the state right after openResource: no frame drawn yet. */
    public void reset()
    {
        mFirstFrameSent = false;
        synchronized (mUsualParams)
        {
            mUsualParams.clear();
        }
    }

    public void setTimestampGetter(TekTimestampGetter getter)
    {
        mTimestampGetter = getter;
    }

    public void setFrameUpdateListener(FrameUpdateListener listener)
    {
        mFrameUpdateListener = listener;
    }

    public void setPlaySpeed(float speed)
    {
        mPlaySpeed = speed;
    }

    public void updateSpeed(float speed)
    {
        mSpeed = speed;
    }

    public void updateEffectFillMode(int mode)
    {
        mFillMode = mode;
    }

    public void updateFFTData(byte[] data, int size)
    {
        if (data == null)
        {
            mFFTData = null;
            return;
        }
        int n = Math.max(0, Math.min(size, data.length));
        byte[] copy = new byte[n];
        System.arraycopy(data, 0, copy, 0, n);
        mFFTData = copy;
    }

    public void updateGyroscopeData(TekGyroscopeData data)
    {
        mGyroscopeData = data;
    }

    public void updateAudioTimestamp(long timestamp)
    {
        mAudioTimestamp = timestamp;
    }

    public void updateAudioPlaying(boolean playing)
    {
        mAudioPlaying = playing;
    }

    /** The audio position the effect follows: from the timestamp getter, else the last one given. */
    public long getAudioTimestamp()
    {
        TekTimestampGetter getter = mTimestampGetter;
        return getter != null ? getter.timestamp() : mAudioTimestamp;
    }

    /** The GL texture the effect renders into; 0 (no texture), since nothing is rendered here. */
    public int getOutputTexture()
    {
        return 0;
    }

    public void postToRenderThread(Runnable runnable)
    {
        if (!mReleased)
        {
            mRenderHandler.post(runnable);
        }
    }

    public void setSize(int width, int height)
    {
        mWidth = width;
        mHeight = height;
    }

    /** The view the effect is shown in; created on first call. */
    public View getRenderView(Context context)
    {
        if (mView == null)
        {
            mView = new TextureView(context);
            mView.setOpaque(false);
            mView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener()
            {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
                {
                    mWidth = width;
                    mHeight = height;
                    mSurfaceReady = true;
                    notifyState(TekState.INIT_GL_SUCCESS, null, 0);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
                {
                    mWidth = width;
                    mHeight = height;
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
                {
                    mSurfaceReady = false;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface)
                {
                }
            });
        }
        return mView;
    }

    /** Starts drawing frames once an effect is open. */
    public void start()
    {
        if (!mResourceOpened || mRunning)
        {
            return;
        }
        mRunning = true;
        if (mShader != null)
        {
            mShader.start();
        }
        mRenderHandler.post(mFrameLoop);
    }

    public void pause()
    {
        stopLoop();
    }

    public void resume()
    {
        start();
    }

    private void stopLoop()
    {
        mRunning = false;
        mRenderHandler.removeCallbacks(mFrameLoop);
    }

    /** Draws one frame (a cleared view) and tells the frame listener; the first frame is reported. */
    public void renderFrame()
    {
        clearView();
        FrameUpdateListener listener = mFrameUpdateListener;
        if (listener != null)
        {
            listener.onFrameUpdate();
        }
        if (!mFirstFrameSent && mResourceOpened)
        {
            mFirstFrameSent = true;
            notifyState(TekState.ON_FIRST_FRAME, null, 0);
        }
    }

    public void clearView()
    {
        TextureView view = mView;
        if (view == null || !mSurfaceReady)
        {
            return;
        }
        Canvas canvas = null;
        try
        {
            canvas = view.lockCanvas();
            if (canvas != null)
            {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        }
        catch (Throwable t)
        {
            TekLog.write(LOGTAG, "clearView error:" + t);
        }
        finally
        {
            if (canvas != null)
            {
                view.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void release()
    {
        stopLoop();
        if (mShader != null)
        {
            mShader.stop(true);
        }
        mReleased = true;
        mRenderHandler.removeCallbacksAndMessages(null);
        mRenderThread.quitSafely();
        mView = null;
        mLyricParam = null;
        mImageRefs = null;
        mInputImages = null;
    }
}
