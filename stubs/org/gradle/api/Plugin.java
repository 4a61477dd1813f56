// Stand-in for the Gradle API (org.gradle.api, shipped with the Gradle distribution, not a Maven
// Central artifact): a build plugin, applied once to each target it is added to.
package org.gradle.api;

public interface Plugin<T> {
    /** Applies this plugin to the given target. */
    void apply(T target);
}
