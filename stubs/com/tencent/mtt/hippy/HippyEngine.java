// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): the engine that runs a bundle's JS and
// lays out its pages (loadModule gives a page's root view), with its init, module and exception listeners.
package com.tencent.mtt.hippy;

import android.content.Context;

import com.tencent.mtt.hippy.adapter.exception.HippyExceptionHandlerAdapter;
import com.tencent.mtt.hippy.common.HippyMap;

public abstract class HippyEngine {

    /** Makes an engine for the given parameters; with no Hippy core in this build, none can be made. */
    public static HippyEngine create(EngineInitParams params) {
        throw new IllegalStateException("no Hippy core in this build");
    }

    public abstract void initEngine(EngineListener listener);

    public abstract void destroyEngine();

    public abstract HippyEngineContext getEngineContext();

    public abstract HippyRootView loadModule(ModuleLoadParams loadParams);

    public abstract HippyRootView loadModule(ModuleLoadParams loadParams, ModuleListener listener);

    public abstract void setExternalModuleListener(ModuleListener listener);

    public abstract void onEnginePause();

    public abstract void onEngineResume();

    public abstract void addEngineExceptionHandlerAdapter(HippyExceptionHandlerAdapter adapter);

    public abstract void removeEngineExceptionHandlerAdapter(HippyExceptionHandlerAdapter adapter);

    /** What a page is loaded from: its context, component name, bundle file and JS parameters. */
    public static class ModuleLoadParams {
        public Context context;
        public String componentName;
        public String jsAssetsPath;
        public String jsFilePath;
        public HippyMap jsParams;
    }

    public static class EngineInitParams {
        public Context context;
        public boolean debugMode;
        public String coreJSAssetsPath;
        public String coreJSFilePath;
    }

    public interface EngineListener {
        void onInitialized(int statusCode, String msg);
    }

    public interface ModuleListener {
        void onLoadCompleted(int statusCode, String msg, HippyRootView root);
    }
}
