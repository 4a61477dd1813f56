/*
 * Describes this module's startup wiring to the hologram and lifecycle framework. A static table
 * maps each capability interface to the implementation classes that getInjector instantiates on
 * request; allLifecycleEvents names four event types; allLifecycleAware names ten lifecycle-aware
 * classes; and createDag orders those same ten by prerequisite-to-dependent edges, failing fast if
 * an edge is rejected. The class and each override carry @Keep so code shrinking neither removes
 * nor renames them.
 */
package com.tencent.qqmusicpad;

import androidx.annotation.Keep;

import com.tencent.blackkey.apn.ApnManager;
import com.tencent.blackkey.backend.adapters.intent.JsIntentHandler;
import com.tencent.blackkey.backend.frameworks.login.UserManager;
import com.tencent.blackkey.backend.frameworks.network.CycloneBootstrap;
import com.tencent.blackkey.backend.frameworks.network.CycloneInitiator;
import com.tencent.blackkey.backend.frameworks.network.NetLifecycle;
import com.tencent.blackkey.backend.frameworks.network.NetworkExceptionReader;
import com.tencent.blackkey.backend.frameworks.network.NoNetworkExceptionReader;
import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.backend.frameworks.statistics.CommonValueInject;
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig;
import com.tencent.blackkey.backend.injects.StatCommonValueInjector;
import com.tencent.blackkey.common.adapters.log.LogAdapterInject;
import com.tencent.blackkey.common.frameworks.adapter.lifecycle.ModularLifecycle;
import com.tencent.blackkey.common.frameworks.adapter.tracker.PlatformTrackerConfig;
import com.tencent.blackkey.common.frameworks.crash.CrashLifecycle;
import com.tencent.blackkey.common.frameworks.usecase.adapter.UseCaseExceptionPresenter;
import com.tencent.blackkey.common.utils.GsonInit;
import com.tencent.blackkey.component.logger.ILogAdapterInject;
import com.tencent.blackkey.component.logger.L;
import com.tencent.blackkey.exception.IExceptionReader;
import com.tencent.blackkey.frontend.utils.DisplayEnvLifecycle;
import com.tencent.blackkey.frontend.widget.NetworkExceptionPresenter;
import com.tencent.tme.platform.inject.contracts.IInject;
import com.tencent.tme.platform.intenthandler.contracts.IIntentHandlerInject;
import com.tencent.tme.platform.push.contracts.PushManager;
import com.tencent.tme.platform.push.impl.CycloneWnsPushInitiator;
import com.tencent.tme.platform.ui_delegation.contracts.ExceptionPresenter;
import com.tencent.tme.platform.ui_delegation.contracts.UiInit;

import dag.DagGraph;
import hologram.ModuleEntry;
import lifecycle.AppCreateEvent;
import lifecycle.BackgroundEvent;
import lifecycle.LifecycleEvent;
import lifecycle.LifecycleRegistry;
import lifecycle.StartEvent;
import lifecycle.StopEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Keep
public class Hologram implements ModuleEntry, LifecycleRegistry {
    // capability interface -> implementation classes instantiated by getInjector
    public static final HashMap<Class<? extends IInject>, List<Class<? extends IInject>>> injectors = new HashMap<>();

    static {
        // Each capability's list is wrapped unmodifiable, so callers reading the shared static
        // table cannot add or remove implementations; only the map itself stays mutable.
        List arrayList = new ArrayList<>();
        arrayList.add(PlatformCycloneInitiator.class);
        injectors.put(CycloneBootstrap.class, Collections.unmodifiableList(arrayList));
        List arrayList2 = new ArrayList<>();
        arrayList2.add(CycloneWnsPushInitiator.class);
        injectors.put(CycloneInitiator.class, Collections.unmodifiableList(arrayList2));
        List arrayList3 = new ArrayList<>();
        arrayList3.add(LogAdapterInject.class);
        injectors.put(ILogAdapterInject.class, Collections.unmodifiableList(arrayList3));
        List arrayList4 = new ArrayList<>();
        arrayList4.add(StatCommonValueInjector.class);
        // Two classes share the simple name StatCommonValueInjector, so the second is written
        // fully qualified; both are returned for CommonValueInject, in this order.
        arrayList4.add(com.tencent.blackkey.backend.adapter.tracker.StatCommonValueInjector.class);
        injectors.put(CommonValueInject.class, Collections.unmodifiableList(arrayList4));
        // ExceptionPresenter here and IExceptionReader below each map to two implementations, and
        // getInjector returns them in the order listed.
        List arrayList5 = new ArrayList<>();
        arrayList5.add(NetworkExceptionPresenter.class);
        arrayList5.add(UseCaseExceptionPresenter.class);
        injectors.put(ExceptionPresenter.class, Collections.unmodifiableList(arrayList5));
        List arrayList6 = new ArrayList<>();
        arrayList6.add(NoNetworkExceptionReader.class);
        arrayList6.add(NetworkExceptionReader.class);
        injectors.put(IExceptionReader.class, Collections.unmodifiableList(arrayList6));
        List arrayList7 = new ArrayList<>();
        arrayList7.add(JsIntentHandler.class);
        injectors.put(IIntentHandlerInject.class, Collections.unmodifiableList(arrayList7));
        List arrayList8 = new ArrayList<>();
        arrayList8.add(PlatformTrackerConfig.class);
        injectors.put(ITrackerConfig.class, Collections.unmodifiableList(arrayList8));
    }

    @Override
    @Keep
    public List<Class<? extends LifecycleEvent>> allLifecycleEvents() {
        // Builds a new list on every call, sized for exactly the four event types.
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(AppCreateEvent.class);
        arrayList.add(BackgroundEvent.class);
        arrayList.add(StartEvent.class);
        arrayList.add(StopEvent.class);
        return arrayList;
    }

    @Override
    @Keep
    public List<Class<?>> allLifecycleAware() {
        // Every class listed here appears in at least one createDag edge, so a new entry with an
        // ordering need must also get edges there.
        ArrayList arrayList = new ArrayList(10);
        arrayList.add(PushManager.class);
        arrayList.add(UserManager.class);
        arrayList.add(CrashLifecycle.class);
        arrayList.add(UiInit.class);
        arrayList.add(ModularLifecycle.class);
        arrayList.add(DisplayEnvLifecycle.class);
        arrayList.add(NetLifecycle.class);
        arrayList.add(ApnManager.class);
        arrayList.add(GsonInit.class);
        arrayList.add(L.class);
        return arrayList;
    }

    @Override
    @Keep
    public <T extends IInject> List<T> getInjector(Class<T> capability) {
        // Unknown capabilities get an empty list, not null; known ones get fresh instances built
        // through each class's no-argument constructor on every call, so no instance is shared
        // between callers.
        ArrayList arrayList = new ArrayList();
        HashMap<Class<? extends IInject>, List<Class<? extends IInject>>> hashMap = injectors;
        if (!hashMap.containsKey(capability)) {
            return arrayList;
        }
        List<Class<? extends IInject>> list = hashMap.get(capability);
        for (Class<? extends IInject> clazz : list) {
            try {
                arrayList.add(clazz.newInstance());
            } catch (Throwable e) {
                // Any failure, including a constructor exception or a missing or inaccessible
                // no-argument constructor, is rethrown wrapped in a RuntimeException, so one bad
                // class fails the whole lookup.
                throw new RuntimeException(e);
            }
        }
        return arrayList;
    }

    @Override
    @Keep
    public DagGraph createDag() {
        // Adds 24 edges; a false return from addEdge stops construction with a RuntimeException
        // whose message names the two classes of that edge.
        DagGraph dagGraph = new DagGraph();
        // Each edge goes from the prerequisite to the one depending on it, e.g. UserManager
        // depends on PushManager.
        if (!dagGraph.addEdge(PushManager.class, UserManager.class)) {
            throw new RuntimeException("检测到循环依赖UserManager <-> PushManager");
        }
        if (!dagGraph.addEdge(UserManager.class, CrashLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖CrashLifecycle <-> UserManager");
        }
        if (!dagGraph.addEdge(PushManager.class, CrashLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖CrashLifecycle <-> PushManager");
        }
        if (!dagGraph.addEdge(UserManager.class, UiInit.class)) {
            throw new RuntimeException("检测到循环依赖UiInit <-> UserManager");
        }
        if (!dagGraph.addEdge(PushManager.class, UiInit.class)) {
            throw new RuntimeException("检测到循环依赖UiInit <-> PushManager");
        }
        // ModularLifecycle waits on UiInit, CrashLifecycle, UserManager and PushManager, e.g.
        // along the chain PushManager -> UserManager -> UiInit -> ModularLifecycle.
        if (!dagGraph.addEdge(UiInit.class, ModularLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖ModularLifecycle <-> UiInit");
        }
        if (!dagGraph.addEdge(CrashLifecycle.class, ModularLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖ModularLifecycle <-> CrashLifecycle");
        }
        if (!dagGraph.addEdge(UserManager.class, ModularLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖ModularLifecycle <-> UserManager");
        }
        if (!dagGraph.addEdge(PushManager.class, ModularLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖ModularLifecycle <-> PushManager");
        }
        if (!dagGraph.addEdge(UserManager.class, NetLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖NetLifecycle <-> UserManager");
        }
        if (!dagGraph.addEdge(PushManager.class, NetLifecycle.class)) {
            throw new RuntimeException("检测到循环依赖NetLifecycle <-> PushManager");
        }
        // ApnManager depends only on NetLifecycle and PushManager, and no edge starts at
        // ApnManager or at L.
        if (!dagGraph.addEdge(NetLifecycle.class, ApnManager.class)) {
            throw new RuntimeException("检测到循环依赖ApnManager <-> NetLifecycle");
        }
        if (!dagGraph.addEdge(PushManager.class, ApnManager.class)) {
            throw new RuntimeException("检测到循环依赖ApnManager <-> PushManager");
        }
        if (!dagGraph.addEdge(NetLifecycle.class, GsonInit.class)) {
            throw new RuntimeException("检测到循环依赖GsonInit <-> NetLifecycle");
        }
        if (!dagGraph.addEdge(UserManager.class, GsonInit.class)) {
            throw new RuntimeException("检测到循环依赖GsonInit <-> UserManager");
        }
        if (!dagGraph.addEdge(PushManager.class, GsonInit.class)) {
            throw new RuntimeException("检测到循环依赖GsonInit <-> PushManager");
        }
        // L is the target of eight edges, one from every node except ApnManager, so it is ordered
        // after all the others but ApnManager.
        if (!dagGraph.addEdge(ModularLifecycle.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> ModularLifecycle");
        }
        if (!dagGraph.addEdge(NetLifecycle.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> NetLifecycle");
        }
        if (!dagGraph.addEdge(GsonInit.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> GsonInit");
        }
        // This is DisplayEnvLifecycle's only edge, so it has no prerequisites of its own.
        if (!dagGraph.addEdge(DisplayEnvLifecycle.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> DisplayEnvLifecycle");
        }
        if (!dagGraph.addEdge(UiInit.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> UiInit");
        }
        if (!dagGraph.addEdge(CrashLifecycle.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> CrashLifecycle");
        }
        if (!dagGraph.addEdge(UserManager.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> UserManager");
        }
        if (!dagGraph.addEdge(PushManager.class, L.class)) {
            throw new RuntimeException("检测到循环依赖L <-> PushManager");
        }
        // A new graph is built on each call; nothing is cached between calls.
        return dagGraph;
    }
}
