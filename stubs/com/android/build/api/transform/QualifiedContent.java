// Stand-in for the Android Gradle plugin's transform API (com.android.build.api.transform.QualifiedContent), which Google's Maven serves with the plugin: the kinds of content and the scopes a transform takes.
package com.android.build.api.transform;

public interface QualifiedContent {

    interface ContentType {
        String name();

        int getValue();
    }

    enum DefaultContentType implements ContentType {
        CLASSES(0x01), RESOURCES(0x02);

        private final int value;

        DefaultContentType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    interface ScopeType {
        String name();

        int getValue();
    }

    enum Scope implements ScopeType {
        PROJECT(0x01), SUB_PROJECTS(0x04), EXTERNAL_LIBRARIES(0x10), TESTED_CODE(0x20), PROVIDED_ONLY(0x40);

        private final int value;

        Scope(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
