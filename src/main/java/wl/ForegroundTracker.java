package wl;

/**
 * Counts the application's started activities, so it knows whether the application is in the
 * foreground (at least one started).
 */
public class ForegroundTracker {

    private int startedActivities;

    public synchronized void onActivityStart() {
        startedActivities++;
    }

    public synchronized void onActivityStop() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }
}
