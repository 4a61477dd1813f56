// Stand-in for the MV player SDK's video event listener (its callers name only the type).
package listener;

public interface VideoListener {
}
