package DorvaNor.State;

/**
 * One gyroscope reading handed to the effect: rotation rates around the device axes (rad/s) and
 * the sensor time (ns).
 */
public class TekGyroscopeData
{
    public float _x;
    public float _y;
    public float _z;
    public long _timestamp;
}
