// Stand-in for the Huawei AppGallery Connect config (package config): the values of the app's
// agconnect-services.json (in the assets), read by slash paths like "client/app_id".
package config;

import android.content.Context;

import com.tencent.component.thirdpartypush.Global;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ConfigManager {
    private static final String FILE_NAME = "agconnect-services.json";
    private static volatile ConfigManager instance;

    private final Options options;

    private ConfigManager(Context context) {
        options = new Options(readJson(context));
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(Global.getContext());
                }
            }
        }
        return instance;
    }

    public Options getOptions() {
        return options;
    }

    private static JSONObject readJson(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The config values. */
    public static class Options {
        private final JSONObject json;

        Options(JSONObject json) {
            this.json = json;
        }

        /** The string at the slash path, or null where the config has none. */
        public String getString(String path) {
            Object node = json;
            for (String key : path.split("/")) {
                if (!(node instanceof JSONObject)) {
                    return null;
                }
                node = ((JSONObject) node).opt(key);
            }
            return node == null || node instanceof JSONObject ? null : String.valueOf(node);
        }
    }
}
