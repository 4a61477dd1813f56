// Stand-in for the MV player SDK's player core (its callers name only the type).
package player;

public class PlayerCore {
}
