/*
 * Holds seven String settings whose names pair a setting with a network type (2g, 3g, 2g3g or
 * wifi), and moves them through a Parcel. Each accessor and Parcelable method first tests one bit
 * of SwordSwitches.switches4. When the bit is set, the method gives the call to SwordProxy under a
 * fixed id and uses the result if it reports isSupported. writeToParcel and the private Parcel
 * constructor walk the fields in declaration order, and CREATOR depends on that order.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * The fields start as empty strings, so an instance that is built but never filled parcels seven
 * empty strings instead of nulls. A setter can still store null, and that null survives a Parcel
 * round trip.
 */
public class RacingconfNode implements Parcelable {

    private String firstpiecebuf_2g = "";
    private String firstpiecebuf_3g = "";
    private String firstpiecebuf_wifi = "";
    private String disableRacing_2g3g = "";
    private String disableRacing_wifi = "";
    private String disablekeepalive_2g3g = "";
    private String disablekeepalive_wifi = "";

    /**
     * The gate is bit 3 of switches4[599] with id 38396. The value is returned as a String with no
     * parsing into a flag.
     */
    public String getDisableRacing_2g3g() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 3 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38396);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return disableRacing_2g3g;
    }

    /**
     * Bit 5 of switches4[599] with id 38398 guards this read.
     */
    public String getDisableRacing_wifi() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 5 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38398);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return disableRacing_wifi;
    }

    /**
     * Bit 7 of switches4[599] with id 38400 guards this read.
     */
    public String getDisablekeepalive_2g3g() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 7 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38400);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return disablekeepalive_2g3g;
    }

    /**
     * This moves on to the next byte: bit 1 of switches4[600] with id 38402.
     */
    public String getDisablekeepalive_wifi() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[600] >> 1 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38402);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return disablekeepalive_wifi;
    }

    /**
     * This uses the lowest id here, 38390, gated by bit 5 of switches4[598].
     */
    public String getFirstpiecebuf_2g() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 5 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38390);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return firstpiecebuf_2g;
    }

    /**
     * The gate is bit 7 of switches4[598] with id 38392.
     */
    public String getFirstpiecebuf_3g() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 7 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38392);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return firstpiecebuf_3g;
    }

    /**
     * The gate is bit 1 of switches4[599] with id 38394.
     */
    public String getFirstpiecebuf_wifi() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 1 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38394);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return firstpiecebuf_wifi;
    }

    /**
     * The parameter shadows the field, so the this. qualifier is what makes the assignment reach
     * the field. The gate is bit 4 of switches4[599].
     */
    public void setDisableRacing_2g3g(String disableRacing_2g3g) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(disableRacing_2g3g, this, 38397);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.disableRacing_2g3g = disableRacing_2g3g;
    }

    /**
     * The gate is bit 6 of switches4[599] with id 38399. As in every setter here, the parameter
     * shadows the field.
     */
    public void setDisableRacing_wifi(String disableRacing_wifi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 6 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(disableRacing_wifi, this, 38399);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.disableRacing_wifi = disableRacing_wifi;
    }

    /**
     * There is no shift, so this tests bit 0 of switches4[600]. A byte value of 1 is enough to
     * route id 38401 to the proxy.
     */
    public void setDisablekeepalive_2g3g(String disablekeepalive_2g3g) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[600] & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(disablekeepalive_2g3g, this, 38401);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.disablekeepalive_2g3g = disablekeepalive_2g3g;
    }

    /**
     * The gate is bit 2 of switches4[600] with id 38403.
     */
    public void setDisablekeepalive_wifi(String disablekeepalive_wifi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[600] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(disablekeepalive_wifi, this, 38403);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.disablekeepalive_wifi = disablekeepalive_wifi;
    }

    /**
     * The gate is bit 6 of switches4[598]. A null argument replaces the empty-string default
     * without any check.
     */
    public void setFirstpiecebuf_2g(String firstpiecebuf_2g) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[598] >> 6 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(firstpiecebuf_2g, this, 38391);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.firstpiecebuf_2g = firstpiecebuf_2g;
    }

    /**
     * This tests bit 0 of switches4[599] directly, with id 38393.
     */
    public void setFirstpiecebuf_3g(String firstpiecebuf_3g) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(firstpiecebuf_3g, this, 38393);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.firstpiecebuf_3g = firstpiecebuf_3g;
    }

    /**
     * The gate is bit 2 of switches4[599] with id 38395.
     */
    public void setFirstpiecebuf_wifi(String firstpiecebuf_wifi) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[599] >> 2 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(firstpiecebuf_wifi, this, 38395);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        this.firstpiecebuf_wifi = firstpiecebuf_wifi;
    }

    /**
     * Returns 0 because only Strings are written, unless bit 3 of switches4[600] diverts the call.
     */
    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[600] >> 3 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 38404);
            if (localSwordProxyResult.isSupported) {
                return (Integer) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    /**
     * Writes the seven strings in declaration order. A new field must be added at the same
     * position here and in the Parcel constructor, or the reads shift onto the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[600] >> 4 & 1) > 0) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 38405);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        dest.writeString(this.firstpiecebuf_2g);
        dest.writeString(this.firstpiecebuf_3g);
        dest.writeString(this.firstpiecebuf_wifi);
        dest.writeString(this.disableRacing_2g3g);
        dest.writeString(this.disableRacing_wifi);
        dest.writeString(this.disablekeepalive_2g3g);
        dest.writeString(this.disablekeepalive_wifi);
    }

    public RacingconfNode() {

    }

    /**
     * Reads the fields back in write order and replaces the empty-string defaults, possibly with
     * null. This constructor has no switch gate.
     */
    private RacingconfNode(Parcel in) {
        this.firstpiecebuf_2g = in.readString();
        this.firstpiecebuf_3g = in.readString();
        this.firstpiecebuf_wifi = in.readString();
        this.disableRacing_2g3g = in.readString();
        this.disableRacing_wifi = in.readString();
        this.disablekeepalive_2g3g = in.readString();
        this.disablekeepalive_wifi = in.readString();
    }

    /**
     * Its two methods use bits 3 and 4 of switches4[634], the byte that also gates the sub-node's
     * creator.
     */
    public static final Creator<RacingconfNode> CREATOR = new Creator<RacingconfNode>() {

        @Override
        public RacingconfNode createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[634] >> 3 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(source, this, 38676);
                if (localSwordProxyResult.isSupported) {
                    return (RacingconfNode) localSwordProxyResult.result;
                }
            }
            return new RacingconfNode(source);
        }

        @Override
        public RacingconfNode[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[634] >> 4 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(size, this, 38677);
                if (localSwordProxyResult.isSupported) {
                    return (RacingconfNode[]) localSwordProxyResult.result;
                }
            }
            // The array elements all start as null. A negative size throws
            // NegativeArraySizeException.
            return new RacingconfNode[size];
        }
    };
}
