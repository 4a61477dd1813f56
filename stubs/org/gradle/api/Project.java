// Stand-in for the Gradle API (org.gradle.api, shipped with the Gradle distribution, not a Maven
// Central artifact): the build project a plugin is applied to. Its callers here use no member.
package org.gradle.api;

public interface Project {
}
