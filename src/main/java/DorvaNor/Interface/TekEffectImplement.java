/*
 * Adapts the ITekEffectInterface calls onto one TekEffectManager, which createView creates lazily
 * and destory releases. Most commands become numbered Messages that WorkThread sends to a Handler
 * on the main looper, where handleMessage passes them to the manager; postAsync runnables instead
 * run on WorkThread's own looper. Until the manager reports GL initialisation, mCurrentState stays
 * below STATE_READY and each command is stored in mMessageCache, with superseded entries removed,
 * then replayed in order when message 1 arrives. Manager state events are translated into integer
 * codes for the external ITekEffectStateListener. Lyric parameters are assembled from a map and,
 * optionally, checked and parsed on a separate HandlerThread first.
 */
package DorvaNor.Interface;

import DorvaNor.Engine.TekAndroidTextureCreate;
import DorvaNor.KgConfig.TekKgEffectConfig;
import DorvaNor.Lyric.TekFontParam;
import DorvaNor.Lyric.TekLyricParam;
import DorvaNor.Lyric.TekLyricParser;
import DorvaNor.Manager.TekEffectManager;
import DorvaNor.Render.FrameUpdateListener;
import DorvaNor.Render.TekBaseShader;
import DorvaNor.State.TekEffectInfo;
import DorvaNor.State.TekGyroscopeData;
import DorvaNor.State.TekLog;
import DorvaNor.State.TekState;
import DorvaNor.State.TekStateListener;
import DorvaNor.State.TekTimestampGetter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.kugou.framework.lyric.LyricData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TekEffectImplement implements ITekEffectInterface
{
    public static String Version = "1.0.0";
    public static String Time = "2024.04.21-10:48";
    static String LOGTAG = "TEK TekEffectImplement";

    Context mContext;
    private TekEffectManager mEffectManager;

    private String mResourcePath;
    private String mInputFileName;
    private String mCryptKey;
    /**
     * Written by setParam("Typeface") and read by updateLyricParam when it builds a parameter from
     * KgEffectType, so the typeface must be set before such a lyric update; volatile so a write on
     * one thread is visible to reads on another.
     */
    private volatile Typeface mTF;

    private ITekEffectStateListener mMediaEffectStateListener;
    private ITekEffectTimestampGetter mMediaEffectTimestampGetter;
    private TekStateListener mStateListener;


    // messages received before the GL context is ready, replayed in flushMessageCache
    private ArrayList<MessageEntry> mMessageCache = new ArrayList<>();
    /**
     * Copies what and obj out of a Message because the Looper recycles each Message after
     * dispatch, so the Message itself cannot be kept in the cache.
     */
    private static class MessageEntry
    {
        public int what;
        public Object obj;
    };

    /**
     * Holds 0 until GL initialises, STATE_READY after that, 2 after a start message, 3 after a
     * pause message and STATE_DESTORING after destory; volatile because several threads read and
     * write it.
     */
    private volatile int mCurrentState = 0;
    /**
     * The last speed given to updatePlaySpeed, re-applied by flushMessageCache at each GL
     * initialisation.
     */
    private float mPlaySpeed = 1.0f;

    /**
     * Read by createManager, so a value set before createView still reaches the new manager; with
     * false, createView(width, height) also passes the size.
     */
    private boolean mIsDirectRenderView = true;

    /**
     * Its uiHandler receives every command message on the main looper, and its workHandler runs
     * postAsync runnables on the thread itself.
     */
    private WorkThread mWorkHandler;


    /**
     * Started lazily by createAsyThread and shared by asynchronous lyric parsing and
     * CleanLyricAsy, which run on it in the order they were posted.
     */
    private HandlerThread mAsyThread;
    private Handler mAsyThreadHandler;

    private TekBaseShader mShader;

    @Override
    public void setContext(Context context)
    {
        // context must be non-null. The application context and display density are stored
        // statically for texture creation, and mContext is later passed to the manager in
        // createView.
        mContext = context;
        TekAndroidTextureCreate.setContext(mContext.getApplicationContext());
        TekAndroidTextureCreate.setDensity(mContext.getResources().getDisplayMetrics().density);

    }

    @Override
    public void setCryptKey(String value)
    {
        TekLog.write(LOGTAG, "setCryptKey");
        // Each guarded entry point checks this first, so calls that arrive after destory stop here
        // instead of reaching a released manager.
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "setCryptKey mCurrentState == STATE_DESTORING");
            return;
        }

        mCryptKey = value;
    }

    @Override
    public void setStateListener(ITekEffectStateListener l)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            return;
        }

        mMediaEffectStateListener = l;
    }

    @Override
    public void setTimestampGetter(ITekEffectTimestampGetter getter)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            return;
        }

        mMediaEffectTimestampGetter = getter;
    }

    @Override
    public void setIsDirectRenderView(boolean isDirectRenderView)
    {
        // The flag is stored before the destroy check, so it is kept even after destory;
        // createManager reads it if no manager exists yet.
        mIsDirectRenderView = isDirectRenderView;
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "setIsDirectRenderView mCurrentState == STATE_DESTORING");
            return;
        }
        if (mEffectManager != null)
        {
            mEffectManager.setDirectRenderView(isDirectRenderView);
        }

    }

    /**
     * A second call keeps the existing manager. The shader and render-view mode are copied in only
     * at creation, so a later setShader changes just the field.
     */
    private void createManager()
    {
        if (mEffectManager != null)
        {
            return;
        }

        mStateListener = new TekStateListener()
        {
            // Runs on whichever thread the manager reports from. Codes: resource opened 0, open
            // failed 1, GL init failed 2, first frame 3, play over 4, lyric error 5, render
            // statistic 6 with info, draw error 7, message 8 with info; other states are ignored.
            public void onStateChange(TekState state, TekEffectInfo info, int param2)
            {
                TekLog.write(LOGTAG, "onStateChange:" + state + ", errorCode:" + param2);
                if (state == TekState.INIT_GL_SUCCESS)
                {
                    // GL success is not forwarded to the listener; it is posted as message 1,
                    // which the WorkThread callback lets past the cache check so that case 1 can
                    // flush the queued commands.
                    mWorkHandler.postEmptyMessage(1);
                }
                else if (state == TekState.OPEN_EFFECT_RESOURCE_SUCCESS)
                {
                    sendStateMessage(0, 0, null);
                }
                else if (state == TekState.OPEN_EFFECT_RESOURCE_FAILED)
                {
                    sendStateMessage(1, param2, null);
                }
                else if (state == TekState.INIT_GL_FAILED)
                {
                    sendStateMessage(2, param2, null);
                }
                else if (state == TekState.ON_FIRST_FRAME)
                {
                    sendStateMessage(3, param2, null);
                }
                else if (state == TekState.PLAY_OVER)
                {
                    sendStateMessage(4, param2, null);
                }
                else if (state == TekState.UPDATE_LYRIC_ERROR)
                {
                    sendStateMessage(5, param2, null);
                }
                else if (state == TekState.DRAW_ERROR)
                {
                    sendStateMessage(7, param2, null);
                }
                else if (state == TekState.RENDER_SATTISTIC)
                {
                    sendStateMessage(6, param2, info);
                }
                else if (state == TekState.MESSAGE)
                {
                    if (info != null && info._message != null)
                    {
                        TekLog.write(LOGTAG, "onStateChange:" + state + ", message:" + info._message);
                    }
                    sendStateMessage(8, param2, info);
                }
            }
        };

        mEffectManager = new TekEffectManager(mStateListener);
        mEffectManager.setShader(mShader);
        mEffectManager.setDirectRenderView(mIsDirectRenderView);
    }

    /**
     * Clears the cache and releases the manager before destory removes pending messages; with
     * mEffectManager null, any command still dispatched is rejected by WorkThread.handleMessage.
     */
    private void doDestory()
    {
        TekLog.write(LOGTAG, "doDestory");
        mResourcePath = null;
        mInputFileName = null;
        mCryptKey = null;
        mTF = null;

        mMediaEffectStateListener = null;
        mMediaEffectTimestampGetter = null;

        mContext = null;

        mMessageCache.clear();

        if (mEffectManager != null)
        {
            mEffectManager.release();
        }
        mEffectManager = null;
    }

    /**
     * Runs on the main looper, called by WorkThread.handleMessage once the state has reached
     * STATE_READY, or by flushMessageCache during replay; each case relies on the manager check
     * the callback makes first.
     */
    private void handleMessage(int msg, Object obj)
    {
        TekLog.write(LOGTAG, "inner handleMessage:" + msg);
        switch (msg)
        {
        case 3: // update lyric param
        {
            int error = 0;
            // A null object arrives when setParam("KrcParam") receives a map with neither
            // LyricParam nor KgEffectType, because updateLyricParam then posts a null parameter.
            if (obj == null)
            {
                TekLog.write(LOGTAG, "UPDATE_LYRIC_PARAM obj == null");
                error = -33;
                sendStateMessage(5, error, 0);
                return;
            }

            // mResourcePath is set only by message 2. During replay, a lyric update cached before
            // updateEffect is therefore rejected with -32, because message 2 replays after it.
            if (mResourcePath == null || mEffectManager == null)
            {
                TekLog.write(LOGTAG, "UPDATE_LYRIC_PARAM mResourcePath == null");
                error = -32;
                sendStateMessage(5, error, 0);
                return;
            }

            mEffectManager.updateLyricParam((TekLyricParam)obj);

            break;
        }
        case 2: // open effect directory
            {
                String[] str = (String[])obj;
                // updateEffect always sends two elements. The one-element form uses input.json as
                // the file name, and any other length clears the path.
                if (str.length == 2)
                {
                    mResourcePath = str[0];
                    mInputFileName = str[1];
                }
                else if (str.length == 1)
                {
                    mResourcePath = str[0];
                    mInputFileName = "input.json";
                }
                else
                {
                    mResourcePath = null;
                    mInputFileName = "input.json";
                }

                // The crypt key is applied just before opening, so setCryptKey affects only
                // resources opened after it.
                mEffectManager.setCryptKey(mCryptKey);
                mEffectManager.openResource(mResourcePath, mInputFileName);
            }
            break;
        case 1: // GL initialised
        {
            // Only the first initialisation moves 0 to STATE_READY; a later GL re-initialisation
            // keeps a started (2) or paused (3) state.
            if (mCurrentState == 0)
            {
                mCurrentState = STATE_READY;
            }

            flushMessageCache();

            // Example: start() before GL is ready caches message 4, replay calls start and sets
            // the state to 2, and this check then calls start again. On a re-initialisation while
            // started, the cache is empty and this call resumes playback.
            if (mCurrentState == 2)
            {
                mEffectManager.start();
            }
            break;
        }
        // Message 14 only clears the manager cache; message 8 below also resets the manager.
        case 14: // clean lyric
        {
            mEffectManager.cleanCache();
            break;
        }
        case 8: // clean cache
        {
            mEffectManager.cleanCache();
            mEffectManager.reset();
            break;
        }
        case 15: // close effect
            mEffectManager.closeEffect();
            break;
        case 4: // start
        {
            mEffectManager.start();
            mCurrentState = 2;
            break;
        }
        // The pause message ends by calling mEffectManager.pause and marking the state as 3. The
        // direct mEffectManager.pause call happens earlier, in pause().
        case 5: // pause
        {
            mEffectManager.pause();
            mCurrentState = 3;
            break;
        }
        case 6: // render one frame
        {
            mEffectManager.renderFrame();
            break;
        }
        case 7: // clear view
        {
            mEffectManager.clearView();
            break;
        }
        case 11: // image references
        {
            // A null list is passed on to the manager as null, while message 10 below ignores a
            // null list.
            ArrayList<Integer> imageRefs = (ArrayList)obj;
            if (imageRefs != null)
            {
                mEffectManager.setImageRefs(imageRefs);
            }
            else
            {
                mEffectManager.setImageRefs(null);
            }
            break;
        }
        case 10: // input image paths
        {
            ArrayList<String> inputImagePaths = (ArrayList)obj;
            if (inputImagePaths != null)
            {
                mEffectManager.setInputImages((ArrayList)obj);
            }
            break;
        }
        case 12: // usual params
        {
            parseUsualParam(obj);
            break;
        }
        case 13: // clean param
        {
            // A null key is ignored; a non-null obj must be a String.
            if (obj == null)
            {
                return;
            }
            String key = (String) obj;
            mEffectManager.cleanParam(key);
            break;
        }
        }
    }

    /**
     * Called only from case 1. It wires the caller's timestamp getter, replays cached commands in
     * their stored order, empties the cache and re-applies mPlaySpeed.
     */
    private void flushMessageCache()
    {
        if (mMediaEffectTimestampGetter != null && mEffectManager != null)
        {
            // The wrapper reads the field on every call, so it returns 0 once destory clears the
            // external getter and picks up later setTimestampGetter calls without being rebuilt.
            mEffectManager.setTimestampGetter(new TekTimestampGetter()
            {
                public long timestamp()
                {
                    if (mMediaEffectTimestampGetter != null)
                    {
                        return mMediaEffectTimestampGetter.timestamp();
                    }
                    return 0;
                }
            });
        }

        // Replay calls the inner handleMessage directly and bypasses the WorkThread cache check.
        for (int i = 0; i < mMessageCache.size(); i++)
        {
            MessageEntry entry = mMessageCache.get(i);
            handleMessage(entry.what, entry.obj);
        }

        mMessageCache.clear();

        if (mEffectManager != null)
        {
            // Applied after replay, so a speed given to updatePlaySpeed before GL was ready takes
            // effect.
            mEffectManager.setPlaySpeed(mPlaySpeed);
        }

    }

    @Override
    public void setFrameUpdateListener(FrameUpdateListener listener)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "setIsDirectRenderView mCurrentState == STATE_DESTORING");
            return;
        }
        if (mEffectManager != null)
        {
            mEffectManager.setFrameUpdateListener(listener);
        }

    }

    private void parseUsualParam(Object obj)
    {
        TekLog.write(LOGTAG, "parseUsualParam");
        Map map = (Map)obj;
        if (map == null)
        {
            TekLog.write(LOGTAG, "parseUsualParam params == null");
            return;
        }

        mEffectManager.updateUsualParam(map);
    }

    /**
     * The external listener runs on the calling thread: the manager's reporting thread, the main
     * looper, the setParam caller or the lyric thread, depending on the path.
     */
    private void sendStateMessage(int msg, int errorCode, Object parm)
    {
        if (mMediaEffectStateListener != null)
        {
            mMediaEffectStateListener.onStateChange(msg, errorCode, parm);
        }
    }

    /**
     * Runs on the setParam caller's thread. It resolves a TekLyricParam from the map and applies
     * optional overrides. It then posts the parameter as message 3, or with asyUpdate checks and
     * parses it on the lyric thread first; failures are reported as code 5 with a negative value.
     */
    private void updateLyricParam(Object param)
    {
        TekLog.write(LOGTAG, "updateLyricParam");
        // A null argument clears the manager cache directly on this thread, outside the message
        // queue, and reports -30.
        if (param == null)
        {
            TekLog.write(LOGTAG, "updateLyricParam value == null");
            if (mEffectManager != null)
            {
                mEffectManager.cleanCache();
            }
            int error = -30;
            sendStateMessage(5, error, 0);
            return;
        }

        Map paramMap = (Map)param;
        TekLyricParam lyricParam = null;
        // A ready parameter under LyricParam takes precedence; KgEffectType is consulted only when
        // it is absent.
        lyricParam = (TekLyricParam) paramMap.get("LyricParam");
        if (lyricParam == null && paramMap.containsKey("KgEffectType"))
        {
            LyricData data = (LyricData) paramMap.get("LyricData");
            // KgEffectType must hold an Integer. The other keys may be missing and then pass null
            // to paramFromType, along with the stored typeface.
            int type = (int) paramMap.get("KgEffectType");
            String jiebaConfigPath = (String) paramMap.get("JiebaPath");
            String singer = (String) paramMap.get("Singer");
            String headline = (String) paramMap.get("Headline");
            lyricParam = TekKgEffectConfig.paramFromType(type, data, mTF, jiebaConfigPath, headline, singer);
            if (lyricParam == null)
            {
                int errorCode = -35;
                sendStateMessage(5, errorCode, 0);
                return;
            }
        }

        // FontColor, PreludePoint and asyUpdate apply only when a parameter exists; FontColor also
        // needs a font parameter and an Integer value.
        if (lyricParam != null && paramMap.containsKey("FontColor"))
        {
            if (lyricParam._fontParam != null)
            {
                int color = (int)paramMap.get("FontColor");
                lyricParam._fontParam._color = color;
            }
        }

        if (lyricParam != null && paramMap.containsKey("PreludePoint"))
        {
            Object obj = paramMap.get("PreludePoint");
            if (obj instanceof Long)
            {
                // A Long is narrowed to int, for example 12000L becomes 12000. A value of any
                // other type leaves the point unchanged but still sets the remove flag below.
                lyricParam._preludePoint = (int) ((long)obj);
            }
            else if (obj instanceof Integer)
            {
                lyricParam._preludePoint = (int) obj;
            }

            lyricParam._isRemovePrelude = true;
        }

        boolean asyUpdate = false;
        // asyUpdate is read only when the parameter is non-null, so the asynchronous branch never
        // works on a null parameter.
        if (lyricParam != null && paramMap.containsKey("asyUpdate"))
        {
            asyUpdate = (boolean)paramMap.get("asyUpdate");
        }

        Message lyricMessage = Message.obtain();

        if (asyUpdate)
        {
            createAsyThread();
            final TekLyricParam asyParam = lyricParam;
            final Message msg = lyricMessage;
            // The lyric thread runs posted work in order, so successive asynchronous updates reach
            // the main looper in the order they were requested.
            mAsyThreadHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checks and parsing work on the object returned by createNewParam, and that
                    // object, not asyParam, is the one posted.
                    TekLyricParam newParam = asyParam.createNewParam();
                    int result = TekLyricParser.checkLyricParam(newParam);
                    if (result < 0)
                    {
                        sendStateMessage(5, result, null);
                        return;
                    }

                    newParam._parsedLyricArray = TekLyricParser.parse(newParam);

                    if (newParam._parsedLyricArray == null)
                    {

                        // A null parse result takes the parser's static error code, and a
                        // non-negative code becomes -49 so the listener gets a negative value; for
                        // example 0 becomes -49 and -12 stays -12.
                        result = TekLyricParser.errorCode;
                        if (result >= 0)
                        {
                            result = -49;
                        }

                        sendStateMessage(5, result, null);
                        return;
                    }

                    msg.what = 3;
                    msg.obj = newParam;
                    // lyricMessage and msg are the same object, so the fields filled above are the
                    // ones posted.
                    mWorkHandler.postMessage(lyricMessage);
                }
            });
        }
        else
        {
            // On the synchronous path the parameter is posted unparsed, and a null parameter
            // becomes the -33 error in case 3.
            lyricMessage.what = 3;
            lyricMessage.obj = lyricParam;
            mWorkHandler.postMessage(lyricMessage);
        }
    }

    @Override
    public void setParam(String key, Object param)
    {
        TekLog.write(LOGTAG, "setParam:" + key + ", param:" + param);

        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "setParam: mCurrentState == STATE_DESTORING");
            return;
        }

        Message msg = Message.obtain();
        switch (key)
        {
            case "KrcParam":
                updateLyricParam(param);
                break;
            // Stored immediately rather than queued, so a KgEffectType lyric update made right
            // after this call already sees it.
            case "Typeface":
                mTF = (Typeface) param;
                break;
            case "UsualParam":
                msg.what = 12;
                msg.obj = param;
                mWorkHandler.postMessage(msg);
                break;
            case "InputImages":
                msg.what = 10;
                msg.obj = param;
                mWorkHandler.postMessage(msg);
                break;
            case "ImageRefs":
                msg.what = 11;
                msg.obj = param;
                mWorkHandler.postMessage(msg);
                break;
            case "CleanLyric":
                msg.what = 14;
                msg.obj = param;
                mWorkHandler.postMessage(msg);
                break;
            // Posting through the lyric thread places the clean behind any asynchronous lyric
            // parse already queued there, so an earlier update cannot arrive after the clean.
            case "CleanLyricAsy":
            {
                createAsyThread();
                final Message message = msg;
                final Object value = param;
                mAsyThreadHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        message.what = 14;
                        message.obj = value;
                        mWorkHandler.postMessage(message);
                    }
                });
                break;
            }
            case "EnableLog":
                TekEffectManager.enableLog();
                break;
            case "AddLogFilter":
                TekEffectManager.addLogFilter(param.toString());
                break;
        }
    }

    @Override
    public Object getParam(String key)
    {
        return null;
    }

    @Override
    public int getOutputTexture()
    {
        // -1 means no texture: the object is destroyed, or createView has not yet made a manager.
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "getOutputTexture mCurrentState == STATE_DESTORING");
            return -1;
        }

        if (mEffectManager != null)
        {
            return mEffectManager.getOutputTexture();
        }

        return -1;
    }

    @Override
    public long getAudioTimestamp()
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return 0;
        }
        if (mEffectManager != null)
        {
            return mEffectManager.getAudioTimestamp();
        }

        return 0;
    }


    @Override
    public void seekTo(long pos)
    {

    }

    @Override
    public void updateWaveData(byte[] data, int size)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

    }

    @Override
    public void updateFFTData(byte[] data, int size)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.updateFFTData(data, size);
        }

    }

    @Override
    public void updateGyroscopeData(TekGyroscopeData data)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "updateGyroscopeData mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.updateGyroscopeData(data);
        }
    }

    @Override
    public void updateSpeed(float speed)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.updateSpeed(speed);
        }

    }

    @Override
    public void updatePlaySpeed(float speed)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.setPlaySpeed(speed);
        }

        // Recorded even without a manager so that flushMessageCache can apply it after GL
        // initialisation.
        mPlaySpeed = speed;
    }

    @Override
    public void updateEffectFillMode(int mode)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.updateEffectFillMode(mode);
        }
    }

    @Override
    public void updateEffect(String effectDirPath)
    {
        updateEffect(effectDirPath, "input.json");
    }

    @Override
    public void updateEffect(String effectDirPath, String inputFileName)
    {
        TekLog.write(LOGTAG, "updateEffect");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "updateEffect mCurrentState == STATE_DESTORING");
            return;
        }

        // inputFileName is not checked and is passed as given.
        if (effectDirPath == null)
        {
            TekLog.write(LOGTAG, "updateEffect path == null");
            return;
        }

        Message message = Message.obtain();
        message.what = 2;
        message.obj = new String[]{effectDirPath, inputFileName};

        mWorkHandler.postMessage(message);
    }

    @Override
    public void updateAudioTimestamp(long timestamp)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.updateAudioTimestamp(timestamp);
        }
    }

    @Override
    public void updateAudioPlaying(boolean isPlaying)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            mEffectManager.updateAudioPlaying(isPlaying);
        }
    }

    @Override
    public void postToRenderThread(Runnable runnable)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "addRunable mCurrentState == STATE_DESTORING");
            return;
        }

        // The manager must already exist, which requires an earlier createView.
        mEffectManager.postToRenderThread(runnable);
    }

    @Override
    public void postAsync(Runnable runnable)
    {
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "addRunable mCurrentState == STATE_DESTORING");
            return;
        }

        // Runs on WorkThread's own looper, not the main looper, and skips both the cache and the
        // manager check.
        mWorkHandler.postRunnable(runnable);
    }

    @Override
    public int getCurrentState()
    {
        return mCurrentState;
    }

    @Override
    public TekBaseShader getShader()
    {
        return mShader;
    }

    @Override
    public void setShader(TekBaseShader shader)
    {
        mShader = shader;
    }


    private void createAsyThread()
    {
        if (mAsyThread == null)
        {
            mAsyThread = new HandlerThread("LyricUpdataThread");
            mAsyThread.start();
        }

        if (mAsyThreadHandler == null)
        {
            mAsyThreadHandler = new Handler(mAsyThread.getLooper());
        }
    }

    private void initHandler()
    {
        // Called from the constructor, so the handlers exist before any public method can post.
        mWorkHandler = new WorkThread(this);
        mWorkHandler.start();
    }

    @Override
    public View createView()
    {
        TekLog.write(LOGTAG, "createView");
        // setContext must come first, since mContext is passed to getRenderView. Commands are
        // dispatched only after this call has created the manager.
        createManager();

        return mEffectManager.getRenderView(mContext);
    }

    @Override
    public View createView(int width, int height)
    {
        TekLog.write(LOGTAG, "createView width:" + width + " height:" + height);

        createManager();

        // The size goes to the manager only in non-direct mode, and the returned view must be a
        // TextureView, otherwise the cast throws.
        if (!mIsDirectRenderView)
        {
            mEffectManager.setSize(width, height);
        }

        TextureView textureView = (TextureView)mEffectManager.getRenderView(mContext);

        return textureView;
    }

    @Override
    public void start()
    {
        TekLog.write(LOGTAG, "start");

        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "start mCurrentState == STATE_DESTORING");
            return;
        }

        Message message = Message.obtain();
        message.what = 4;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void pause()
    {
        TekLog.write(LOGTAG, "pause");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "pause mCurrentState == STATE_DESTORING");
            return;
        }

        if (mEffectManager != null)
        {
            // The manager pauses here without waiting behind queued commands or for GL readiness.
            mEffectManager.pause();
        }

        Message message = Message.obtain();
        message.what = 5;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void renderOneFrame()
    {
        TekLog.write(LOGTAG, "renderOneFrame");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "renderOneFrame mCurrentState == STATE_DESTORING");
            return;
        }

        Message message = Message.obtain();
        message.what = 6;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void clearView()
    {
        TekLog.write(LOGTAG, "clearView");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "clearView mCurrentState == STATE_DESTORING");
            return;
        }

        Message message = Message.obtain();
        message.what = 7;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void cleanCache()
    {
        TekLog.write(LOGTAG, "cleanCache");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "cleanCache mCurrentState == STATE_DESTORING");
            return;
        }

        Message message = Message.obtain();
        message.what = 8;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void cleanParam(String key)
    {
        TekLog.write(LOGTAG, "cleanParam:" + key);
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "cleanParam: mCurrentState == STATE_DESTORING");
            return;
        }

        Message message = Message.obtain();
        message.what = 13;
        message.obj = key;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void closeEffect()
    {
        TekLog.write(LOGTAG, "closeEffect");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "cleanCache mCurrentState == STATE_DESTORING");
            return;
        }

        Message message = Message.obtain();
        message.what = 15;
        mWorkHandler.postMessage(message);
    }

    @Override
    public void destory()
    {
        TekLog.write(LOGTAG, "destory");
        if (mCurrentState == STATE_DESTORING)
        {
            TekLog.write(LOGTAG, "destory mCurrentState == STATE_DESTORING");
            return;
        }

        // The manager is released and the fields cleared first; pending messages are then removed,
        // the worker and lyric loopers quit once their current work is done, and the state is
        // marked last.
        doDestory();

        // Only messages and runnables queued for WorkThread's two handlers are removed; the main
        // looper keeps running.
        mWorkHandler.removePendingMessages();
        mWorkHandler.quitSafely();
        if (mAsyThread != null)
        {
            mAsyThread.quitSafely();
        }

        mCurrentState = STATE_DESTORING;
    }

    /**
     * Two Handlers share this callback, uiHandler on the main looper and workHandler on this
     * thread. Runnables posted with post run directly and skip the callback.
     */
    private static class WorkThread extends HandlerThread implements Handler.Callback
    {
        Handler uiHandler;
        Handler workHandler;

        /**
         * A weak reference, so the thread and queued messages do not keep the implementation
         * alive; once it is collected, messages are dropped.
         */
        WeakReference<TekEffectImplement> implementRef;
        public void postEmptyMessage(int msg)
        {
            uiHandler.sendEmptyMessage(msg);
        }

        public void postMessage(Message msg)
        {
            uiHandler.sendMessage(msg);
        }

        public void postRunnable(Runnable runnable)
        {
            workHandler.post(runnable);
        }
        public WorkThread(TekEffectImplement implement)
        {
            super("TekEffectImplement");
            implementRef = new WeakReference<>(implement);
        }

        public void removePendingMessages()
        {
            // removeCallbacksAndMessages(null) removes every message and runnable queued for that
            // handler.
            uiHandler.removeCallbacksAndMessages(null);
            workHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public boolean handleMessage(@NonNull Message msg)
        {
            TekLog.write(LOGTAG, "handleMessage:00");
            if (msg != null)
            {
                TekLog.write(LOGTAG, "handleMessage msg:" + msg.what);
            }
            // Returning false leaves the message to the plain Handler's own empty handleMessage,
            // so the command is discarded, not cached.
            TekEffectImplement implement = implementRef.get();
            if (implement == null)
            {
                TekLog.write(LOGTAG, "handleMessage: implement == null");
                return false;
            }

            // Commands posted before createView made a manager, or after destory released it, are
            // discarded here.
            if (implement.mEffectManager == null)
            {
                TekLog.write(LOGTAG, "handleMessage: manager == null");
                return false;
            }

            // Message 1 is let through so that GL initialisation can raise the state and flush the
            // cache.
            if (implement.mCurrentState < ITekEffectInterface.STATE_READY && msg.what != 1)
            {
                TekLog.write(LOGTAG, "handleMessage: implement.mCurrentState < ITekEffectInterface.STATE_READY");
                MessageEntry entry = new MessageEntry();
                entry.what = msg.what;
                entry.obj = msg.obj;
                // drop cached messages superseded by the new one
                for (int i = 0; i < implement.mMessageCache.size(); i++)
                {
                    MessageEntry cache = implement.mMessageCache.get(i);
                    // A cached UsualParam map is superseded only by a new map that shares a key,
                    // and then the whole older map is dropped; other codes are superseded by the
                    // same code. Example: cached 12 {a, b} followed by 12 {b} leaves only {b}.
                    if (cache.what == 12 && cache.what == entry.what)
                    {
                        if (!(cache.obj instanceof Map) || !(entry.obj instanceof Map))
                        {
                            continue;
                        }

                        boolean hasSame = false;
                        Map cacheMap = (Map)cache.obj;
                        Map msgMap = (Map)entry.obj;
                        Iterator iterator = cacheMap.entrySet().iterator();
                        while (iterator.hasNext())
                        {
                            Map.Entry mapEntry = (Map.Entry)iterator.next();
                            if (msgMap.containsKey(mapEntry.getKey()))
                            {
                                hasSame = true;
                                break;
                            }
                        }

                        if (!hasSame)
                        {
                            continue;
                        }
                    } else
                    {
                        if (cache.what != entry.what)
                        {
                            continue;
                        }
                    }

                    implement.mMessageCache.remove(i);
                    i = 0;
                }

                // The new entry is appended, so replay follows the order of the most recent
                // request for each command.
                implement.mMessageCache.add(entry);
                return true;
            }
            else
            {
                TekLog.write(LOGTAG, "handleMessage:11");
                implement.handleMessage(msg.what, msg.obj);
            }

            return true;
        }

        @Override
        public synchronized void start()
        {
            super.start();
            // The handlers are built after super.start(); getLooper() waits until this thread's
            // looper exists.
            uiHandler = new android.os.Handler(android.os.Looper.getMainLooper(), this);
            workHandler = new android.os.Handler(getLooper(), this);
        }
    }


    /**
     * Each instance starts its own WorkThread here and keeps it until destory quits it.
     */
    public TekEffectImplement()
    {
        initHandler();
    }

}
