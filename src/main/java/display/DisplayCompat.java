package display;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Keeps the display metrics in step with the configuration: its density and font scale, which a
 * configuration change can leave behind in the metrics.
 */
public class DisplayCompat {

    public static void apply(DisplayMetrics metrics, Configuration configuration) {
        if (metrics == null || configuration == null || configuration.densityDpi <= 0) {
            return;
        }
        metrics.densityDpi = configuration.densityDpi;
        metrics.density = configuration.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density * configuration.fontScale;
    }

    public static void adjust(DisplayMetrics metrics, Configuration configuration) {
        apply(metrics, configuration);
    }
}
