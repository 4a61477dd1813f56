// Stand-in for the Android Gradle plugin's transform manager (com.android.build.gradle.internal.pipeline.TransformManager): its usual sets of content types and scopes.
package com.android.build.gradle.internal.pipeline;

import com.android.build.api.transform.QualifiedContent;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TransformManager {
    public static final Set<QualifiedContent.ContentType> CONTENT_CLASS =
            Collections.unmodifiableSet(new LinkedHashSet<QualifiedContent.ContentType>(
                    EnumSet.of(QualifiedContent.DefaultContentType.CLASSES)));

    public static final Set<QualifiedContent.ScopeType> SCOPE_FULL_PROJECT =
            Collections.unmodifiableSet(new LinkedHashSet<QualifiedContent.ScopeType>(
                    EnumSet.of(QualifiedContent.Scope.PROJECT, QualifiedContent.Scope.SUB_PROJECTS,
                            QualifiedContent.Scope.EXTERNAL_LIBRARIES)));
}
