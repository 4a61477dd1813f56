// Stand-in for the WNS SDK's clock (va): one arrival of a clock.
package va;

public class ClockEvent {
    private final Clock clock;

    ClockEvent(Clock clock) {
        this.clock = clock;
    }

    public Clock getClock() {
        return clock;
    }
}
