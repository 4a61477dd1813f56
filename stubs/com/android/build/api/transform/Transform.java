// Stand-in for the Android Gradle plugin's transform API (com.android.build.api.transform.Transform): a build step over the compiled classes, named, with its input types and scopes.
package com.android.build.api.transform;

import java.util.Set;

public abstract class Transform {
    public abstract String getName();

    public abstract Set<QualifiedContent.ContentType> getInputTypes();

    public abstract Set<? super QualifiedContent.Scope> getScopes();

    public abstract boolean isIncremental();
}
