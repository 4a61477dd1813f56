/*
 * Plain snapshot of running status: render and UI sizes, view and data state ints, progress flags
 * and several long time values. All fields are public with no logic, so unset ones read as 0 or
 * false.
 */
package DorvaNor.State;

public class TekRunningInfo {
    public int width;
    public int height;
    public int uiWidth;
    public int uiHeight;
    public boolean viewRun;
    public int viewState;
    public int dataState;
    public boolean initResourceSuccess;
    public boolean updateKrcSuccess;
    public int userStart;
    public boolean hasUpdateKrc;
    public boolean hasInitResource;
    public boolean hasDestory;
    public boolean hasStartRender;
    public boolean hasOnDraw;
    public long updateKrcTime1;
    public long updateKrcTime2;
    public long clearViewTime;
    public long cleanKrcTime;
    public long startTime;
    public long stopTime;
}
