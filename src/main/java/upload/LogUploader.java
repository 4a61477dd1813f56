package upload;

import android.content.Context;

/**
 * Sends the application's log files when the user asks for it; set up with the application
 * context at start.
 */
public class LogUploader {
    public static final LogUploader INSTANCE = new LogUploader();

    private Context context;

    private LogUploader() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
