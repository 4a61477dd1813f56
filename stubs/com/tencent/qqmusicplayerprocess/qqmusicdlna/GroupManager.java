// Stand-in for the Sonos zone-group manager (groups of networked speakers and their coordinator,
// read from the speakers' ZoneGroupTopology events). Networked speakers are not part of this
// build, so this manager knows no zone groups: getZoneGroupState answers null and getSonosGroups
// an empty list, the current group is only the one last chosen, and device, event and power-check
// messages are dropped.
package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.content.Context;

import com.tencent.qqmusicplayerprocess.servicenew.ManagerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupManager extends ManagerRegistry {
    private Context mContext;
    private String mCurrentHouseHold;
    private String mCurrentGroupID;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setCurrentGroupByID(String houseHold, String groupId) {
        this.mCurrentHouseHold = houseHold;
        this.mCurrentGroupID = groupId;
    }

    public String getCurrentGroupID() {
        return this.mCurrentGroupID;
    }

    /**
     * The zone groups the device belongs to: none known here.
     */
    public ArrayList<SonosGroup> getZoneGroupState(LibUpnpDevice device) {
        return null;
    }

    /**
     * The zone groups formed by the devices: none known here.
     */
    public List<SonosGroup> getSonosGroups(ArrayList<LibUpnpDevice> devices) {
        return new ArrayList<SonosGroup>();
    }

    public void clearHouseHoldandGroupsInfo() {
        this.mCurrentHouseHold = null;
        this.mCurrentGroupID = null;
    }

    public void onStateVariableChanged(String udn, HashMap<Object, Object> variables, int seqNum) {
    }

    public void sendMsgOnDeviceAdded(LibUpnpDevice device) {
    }

    public void sendMsgOnDeviceRemoved(LibUpnpDevice device) {
    }

    public void sendMsgToStartCheckLostPowerTimer() {
    }

    public void sendMsgToStopCheckLostPowerTimer() {
    }
}
