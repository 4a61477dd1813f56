/*
 * Hands Glide's configuration to one instance of the app's Glide module and makes every request
 * manager the app's GlideRequests type. Glide calls applyOptions and registerComponents on this
 * class, and each call goes straight to that module. No library module is excluded. The factory
 * below builds each manager Glide hands out.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.tencent.qqmusiccar.v2.config.glide.GlideRequests;
import com.tencent.qqmusiccar.v2.config.glide.QQMusicCarGlideModule;
import java.util.Collections;
import java.util.Set;

// The class that Glide's annotation processor makes from the app's @GlideModule: Glide finds it by
// this name, applies QQMusicCarGlideModule's options and components, and hands out the app's
// GlideRequests, which GlideApp.with(...) casts each request manager to.
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * The one app module that all three configuration calls are forwarded to.
     */
    private final QQMusicCarGlideModule appGlideModule = new QQMusicCarGlideModule();

    /**
     * The context is not used; the constructor takes one because Glide creates this class with a
     * Context argument.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The app module decides whether Glide also reads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no library module is kept out of registration.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each request manager Glide builds comes from here, so every one is a GlideRequests and
        // the cast to that type holds.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
