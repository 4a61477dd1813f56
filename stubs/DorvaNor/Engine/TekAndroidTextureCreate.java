// Stand-in for the texture helper of the effect engine (native in the original), which is not
// available: keeps the context and screen density the engine makes text textures with.
package DorvaNor.Engine;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TekAndroidTextureCreate
{
    private static Context sContext;
    private static float sDensity = 1.0f;
    /** Named values the engine's textures show (e.g. "current_song_id"). */
    private static final Map<String, Object> sData = new ConcurrentHashMap<>();

    private TekAndroidTextureCreate()
    {
    }

    public static void setContext(Context context)
    {
        sContext = context;
    }

    public static Context getContext()
    {
        return sContext;
    }

    public static void setDensity(float density)
    {
        sDensity = density;
    }

    public static float getDensity()
    {
        return sDensity;
    }

    /** Sets a named value for the engine's textures; null removes it. */
    public static void updateData(String key, Object value)
    {
        if (value == null)
        {
            sData.remove(key);
        }
        else
        {
            sData.put(key, value);
        }
    }
}
