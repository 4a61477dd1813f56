// Stand-in for the WNS SDK's clock (va): a repeating timer on one shared thread.
package va;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Clock {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();
    private volatile ScheduledFuture<?> future;

    // Calls the listener after delay, then every interval (milliseconds), until it returns false.
    public static Clock startClock(long delay, long interval, final OnClockListener listener) {
        final Clock clock = new Clock();
        clock.future = TIMER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (!listener.onClockArrived(new ClockEvent(clock))) {
                    cancelClock(clock);
                }
            }
        }, delay, interval, TimeUnit.MILLISECONDS);
        return clock;
    }

    public static void cancelClock(Clock clock) {
        if (clock != null && clock.future != null) {
            clock.future.cancel(false);
        }
    }
}
