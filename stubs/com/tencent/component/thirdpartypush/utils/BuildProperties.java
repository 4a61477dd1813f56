// Stand-in for the TME third-party push SDK (com.tencent.component.thirdpartypush): the system
// build properties, read from /system/build.prop.
package com.tencent.component.thirdpartypush.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BuildProperties {
    private final Properties properties = new Properties();

    private BuildProperties() throws IOException {
        try (InputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
