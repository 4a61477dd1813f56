/*
 * Routes i, w, e and d log calls to a pluggable TekLogProxy when one is set, and otherwise to
 * android.util.Log with the same tag and message. The proxy lives in one static field shared by
 * every caller, so setting it changes logging process-wide until it is set again. Each method
 * wraps its call in try/catch, so an exception from the proxy or from Log is printed as a stack
 * trace rather than reaching the caller.
 */
package DorvaNor.State;

import android.util.Log;

public class TekProxyLog{
    public static TekLogProxy tekLogProxy;
    /**
     * Catches Throwable, as d does, while w and e catch only Exception, so an Error thrown by the
     * proxy or by Log can escape only from w and e.
     */
    static public void i(String tag, String msg){
        try {
            if (tekLogProxy!=null)
                tekLogProxy.i(tag, msg);
            else
                Log.i(tag, msg);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    static public void w(String tag, String msg){
        try {
            if (tekLogProxy!=null)
                tekLogProxy.w(tag, msg);
            else
                Log.w(tag, msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static public void e(String tag, String msg){
        try {
            if (tekLogProxy!=null)
                tekLogProxy.e(tag, msg);
            else
                Log.e(tag, msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static public void d(String tag, String msg){
        try{
            if (tekLogProxy!=null)
                tekLogProxy.d(tag, msg);
            else
                Log.d(tag, msg);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Passing null sends every later call back to android.util.Log; the field is also public and
     * can be set directly.
     */
    static public void setLogProxy(TekLogProxy proxy){
        tekLogProxy = proxy;
    }

    /**
     * Implement all four methods to redirect output; each receives the tag and message unchanged.
     */
    public static interface TekLogProxy{
        public void i(String tag,String msg);
        public void w(String tag, String msg);
        public void e(String tag, String msg);
        public void d(String tag, String msg);
    }
}
