// Stand-in for the WNS SDK's clock (va): called each time a clock comes round; true keeps it going.
package va;

public interface OnClockListener {
    boolean onClockArrived(ClockEvent event);
}
