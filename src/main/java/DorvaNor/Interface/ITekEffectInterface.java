package DorvaNor.Interface;

import DorvaNor.Render.FrameUpdateListener;
import DorvaNor.Render.TekBaseShader;
import DorvaNor.State.TekGyroscopeData;

import android.content.Context;
import android.view.View;

/**
 * The effect engine as the app sees it: one instance drives one effect view. Calls may come from
 * any thread; work is handed to the engine's own threads.
 */
public interface ITekEffectInterface
{
    /** The engine's GL context is ready; calls made before it are cached and replayed. */
    int STATE_READY = 1;

    /** destory was called; every later call is ignored. */
    int STATE_DESTORING = 4;

    /**
     * Told about engine events: state 0 effect opened, 1 open failed, 2 GL failed, 3 first frame,
     * 4 play over, 5 lyric error, 6 render statistic, 7 draw error, 8 message.
     */
    interface ITekEffectStateListener
    {
        void onStateChange(int state, int errorCode, Object extra);
    }

    /** Supplies the audio position (ms) the effect is synchronised to. */
    interface ITekEffectTimestampGetter
    {
        long timestamp();
    }

    void setContext(Context context);

    void setCryptKey(String value);

    void setStateListener(ITekEffectStateListener l);

    void setTimestampGetter(ITekEffectTimestampGetter getter);

    void setIsDirectRenderView(boolean isDirectRenderView);

    void setFrameUpdateListener(FrameUpdateListener listener);

    void setParam(String key, Object param);

    Object getParam(String key);

    int getOutputTexture();

    long getAudioTimestamp();

    void seekTo(long pos);

    void updateWaveData(byte[] data, int size);

    void updateFFTData(byte[] data, int size);

    void updateGyroscopeData(TekGyroscopeData data);

    void updateSpeed(float speed);

    void updatePlaySpeed(float speed);

    void updateEffectFillMode(int mode);

    void updateEffect(String effectDirPath);

    void updateEffect(String effectDirPath, String inputFileName);

    void updateAudioTimestamp(long timestamp);

    void updateAudioPlaying(boolean isPlaying);

    void postToRenderThread(Runnable runnable);

    void postAsync(Runnable runnable);

    int getCurrentState();

    TekBaseShader getShader();

    void setShader(TekBaseShader shader);

    View createView();

    View createView(int width, int height);

    void start();

    void pause();

    void renderOneFrame();

    void clearView();

    void cleanCache();

    void cleanParam(String key);

    void closeEffect();

    void destory();
}
