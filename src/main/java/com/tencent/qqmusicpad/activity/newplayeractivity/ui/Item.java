/*
 * Wraps one row of the device list: a single discovered device, a speaker group or the local
 * device's name. Each constructor sets one of these, and every getter checks the device first,
 * then the group, then falls back to the local entry. compareTo orders QPlay-capable entries
 * before the others. Within the same tier it orders by manufacturer and then by name, using a
 * Collator for Locale.CHINA.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import com.tencent.qqmusicplayerprocess.qqmusicdlna.QPlayDevice;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.SonosGroup;
import com.tencent.qqmusicplayerprocess.qqmusicdlna.SonosGroupMember;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Locale;

class Item implements Comparable<Item> {
    private QPlayDevice mDevice = null;
    private SonosGroup mSonosGroup = null;
    private String mLocalDevice = "";
    /**
     * Zone name of the member whose UDN matches the group's coordinator UDN; stays "" if none
     * matches.
     */
    private String mCoordinatorName = "";

    public Item(QPlayDevice dev) {
        mDevice = dev;
        mSonosGroup = null;
    }

    public Item(SonosGroup sonosGroup) {
        mDevice = null;
        mSonosGroup = sonosGroup;
        String uddn = mSonosGroup.CoordinatorUDN;
        for (int i = 0; i < mSonosGroup.mMembers.size(); i++) {
            SonosGroupMember mem = mSonosGroup.mMembers.get(i);
            // Null members are skipped and the first match wins.
            if (mem != null && mem.UDN.equals(uddn)) {
                mCoordinatorName = mem.ZoneName;
                break;
            }
        }
    }

    public Item(String ownDevName) {
        mDevice = null;
        mSonosGroup = null;
        mLocalDevice = ownDevName;
    }

    public SonosGroup getSonosGroup() {
        if (mSonosGroup != null) {
            return mSonosGroup;
        }
        // A non-group item gets a fresh empty group rather than null.
        return new SonosGroup();
    }

    public String getName() {
        if (mDevice != null) {
            return mDevice.getDeviceName();
        }
        if (mSonosGroup != null) {
            String name = mCoordinatorName;
            int nodecount = mSonosGroup.mMembers.size();
            if (nodecount > 1) {
                // A coordinator named "Room" in a group of 3 gives "Room + 2"; a one-member group
                // shows only the coordinator name.
                name += " + " + (nodecount - 1);
            }
            return name;
        }
        return mLocalDevice;
    }

    public String getUDN() {
        String uuid = "";
        if (mDevice != null) {
            uuid = mDevice.getUDN();
        } else if (mSonosGroup != null) {
            // The local entry has neither source, so its UDN is "".
            uuid = mSonosGroup.CoordinatorUDN;
        }
        return uuid;
    }

    public boolean isSupportQPlay() {
        boolean sup = false;
        if (mDevice != null) {
            if (mDevice.isQPlayAuth() || mDevice.supportQPlay()) {
                sup = true;
            }
        } else if (mSonosGroup != null) {
            // Groups always count as QPlay-capable; the local entry never does.
            sup = true;
        }

        return sup;
    }

    public boolean isGroup() {
        boolean sup = false;
        if (mSonosGroup != null) {
            sup = true;
            // A group with one member or none is not shown as a group.
            if (mSonosGroup.mMembers.size() <= 1) {
                sup = false;
            }
        }

        return sup;
    }

    private String getManufacture() {
        String name = "";
        if (mSonosGroup != null) {
            name = "Sonos";
        } else if (mDevice != null) {
            name = mDevice.getManufacture();
        }
        return name;
    }

    @Override
    public int compareTo(Item another) {

        int ret = 0;
        // Same tier: compare manufacturers, where groups use one fixed string, and break ties by
        // display name.
        if ((isSupportQPlay() && another.isSupportQPlay()) || (!isSupportQPlay() && !another.isSupportQPlay())) {
            String s1 = getManufacture();
            String s2 = another.getManufacture();
            ret = ((RuleBasedCollator) Collator.getInstance(Locale.CHINA)).compare(s1, s2);
            if (ret == 0) {
                String s3 = getName();
                String s4 = another.getName();
                ret = ((RuleBasedCollator) Collator.getInstance(Locale.CHINA)).compare(s3, s4);
            }
        } else if (isSupportQPlay() && !another.isSupportQPlay()) {
            // Capable entries sort before non-capable ones.
            ret = -1;
        } else {
            ret = 1;
        }
        return ret;
    }

}
