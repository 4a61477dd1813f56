// Stand-in for part of the immersive-audio vendor SDK, which is not available: the optimisation
// state handed to listeners.
package com.draratro.immersive_audio.sal;

public class OptimizationInfo {
    private String storedAddress = "";
    private String deviceAddress = "";
    private SiaDeviceType deviceType = SiaDeviceType.NONE;
    private SiaOptimizationState hrtfState = SiaOptimizationState.NOT_OPTIMIZED;
    private SiaOptimizationState cpState = SiaOptimizationState.NOT_OPTIMIZED;

    public String getStoredAddress() { return storedAddress; }
    public void setStoredAddress(String storedAddress) { this.storedAddress = storedAddress; }
    public String getDeviceAddress() { return deviceAddress; }
    public void setDeviceAddress(String deviceAddress) { this.deviceAddress = deviceAddress; }
    public SiaDeviceType getDeviceType() { return deviceType; }
    public void setDeviceType(SiaDeviceType deviceType) { this.deviceType = deviceType; }
    public SiaOptimizationState getHrtfState() { return hrtfState; }
    public void setHrtfState(SiaOptimizationState hrtfState) { this.hrtfState = hrtfState; }
    public SiaOptimizationState getCpState() { return cpState; }
    public void setCpState(SiaOptimizationState cpState) { this.cpState = cpState; }

    @Override
    public String toString() {
        return "OptimizationInfo{stored=" + storedAddress + ", device=" + deviceAddress + ", type=" + deviceType
                + ", hrtf=" + hrtfState + ", cp=" + cpState + "}";
    }
}
