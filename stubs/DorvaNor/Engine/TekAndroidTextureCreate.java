// Stand-in for the texture helper of the effect engine (native in the original), which is not
// available: keeps the context and screen density the engine makes text textures with.
package DorvaNor.Engine;

import android.content.Context;

public final class TekAndroidTextureCreate
{
    private static Context sContext;
    private static float sDensity = 1.0f;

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
}
