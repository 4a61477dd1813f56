/*
 * Answers player-settings requests that arrive as org.codeaurora.music.playersettingsrequest
 * broadcasts, reading or changing the play mode of QQMusicServiceHelper.service and replying on
 * the matching response action. register installs an exported receiver whose onReceive passes each
 * "get" command, chosen by its commandExtra number, to one of the send methods, and passes each
 * "set" command to applyAttributeValues followed by a value report. unregister removes that
 * receiver. The static tables fix which attribute ids (2 and 3) and which value ids are offered,
 * and the to* helpers translate between those bytes and the service's integer play modes. Every
 * reply leaves through sendBroadcast with the stored context. Each method except the constructor
 * first checks a SwordSwitches bit; when the bit is set and the SwordProxy call reports
 * isSupported, the method returns the proxy's result or skips its own body.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.playback.R;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import java.util.Arrays;

final class A2dpListener {
    // indexed by attribute id: 2 = repeat mode, 3 = shuffle mode
    private static final String[] attributeNames = {
            "", "Equalizer", "Repeat Mode",
            "Shuffle Mode", "Scan Mode"
    };

    /**
     * Sent unchanged as the Attributes extra of response 0, and only these two ids get values,
     * value lists or value texts in the other replies.
     */
    private static final byte[] supportedAttributeIds = {
            2,
            3,
    };

    /**
     * Value list reported for attribute 2 in response 1; toRepeatMode turns 2 into play mode 101
     * and 3, like any other byte, into 103.
     */
    private static final byte[] repeatValueIds = {
            2,
            3,
    };

    /**
     * Indexed by repeat value id; indexes 0 and 1 hold 0, meaning no text, and are answered with an
     * empty string.
     */
    private static final int[] repeatValueStringIds = {
            0,
            0,
            R.string.repeat_current_notif,
            R.string.repeat_all_notif,
    };

    /**
     * Value list reported for attribute 3; toShuffleMode turns 2 into play mode 105 and 1, like
     * any other byte, into 103.
     */
    private static final byte[] shuffleValueIds = {
            1,
            2,
    };

    /**
     * Indexed by shuffle value id; indexes 0 and 1 hold 0, meaning no text, and are answered with an
     * empty string.
     */
    private static final int[] shuffleValueStringIds = {
            0,
            0,
            R.string.shuffle_on_notif,
    };

    /**
     * Sent as the Values extra when sendValueIds gets an attribute other than 2 or 3, for example
     * the 127 that is used when the request has no Attribute extra.
     */
    private static final byte[] unsupportedValueIds = {0};

    /**
     * Used to register the receiver, to send every reply and to resolve value strings; the context
     * parameter of onReceive goes only to the proxy call.
     */
    private final Context context;
    /**
     * Set by register and cleared by unregister; null means no receiver is installed, so
     * unregister then does nothing.
     */
    private BroadcastReceiver receiver;

    public A2dpListener(Context context) {
        this.context = context;
    }

    /* helper functions to convert constants */
    private int toRepeatMode(byte value) {
        // Maps a repeat value id from a set request to a service play mode: 2 gives 101, and every
        // other byte, such as 3, gives 103.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[968] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 63750);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        switch (value) {
            case 2:
                return 101;
            default:
                return 103;
        }
    }

    /**
     * Opposite direction, used for replies: play mode 101 reports repeat value 2 and any other
     * mode reports 3, so 2 to 101 to 2 and 3 to 103 to 3 both round-trip.
     */
    private byte toRepeatValue(int playMode) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[968] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playMode, this, 63748);
            if (result.isSupported) {
                return ((Byte) result.result).byteValue();
            }
        }
        switch (playMode) {
            case 101:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Maps a shuffle value id to a play mode: 2 gives 105 and anything else gives 103. Repeat and
     * shuffle share one play mode, so repeat value 3 and shuffle value 1 both set 103.
     */
    private int toShuffleMode(byte value) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[968] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, this, 63751);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        switch (value) {
            case 2:
                return 105;
            default:
                return 103;
        }
    }

    /**
     * Reports shuffle value 2 only for play mode 105 and 1 for every other mode; for example, mode
     * 101 reads back as repeat 2 with shuffle 1, and mode 105 as repeat 3 with shuffle 2.
     */
    private byte toShuffleValue(int playMode) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[968] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playMode, this, 63749);
            if (result.isSupported) {
                return ((Byte) result.result).byteValue();
            }
        }
        switch (playMode) {
            case 105:
                return 2;
            default:
                return 1;
        }
    }

    /* listens for player settings requests and answers them over broadcasts */
    @SuppressLint("WrongConstant")
    public void register() {
        // When the switch bit is set and the proxy reports isSupported, nothing is registered;
        // otherwise a new receiver is stored in the field, replacing whatever it held.
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[963] >> 1) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 63706).isSupported) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent intent) {
                    // Only the request action is handled; the command extra chooses between
                    // reporting ("get") and changing ("set") settings, and any other command is
                    // logged and otherwise ignored.
                    if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[961] >> 5) & 1) <= 0
                            || !SwordProxy
                            .proxyMoreArgs(new Object[]{context, intent}, this, 63694).isSupported) {
                        String action = intent.getAction();
                        String cmd = intent.getStringExtra("command");
                        MLog.i("A2dpListener", "onReceive: action=" + action + ", cmd=" + cmd);
                        if ("org.codeaurora.music.playersettingsrequest".equals(action)) {
                            if ("get".equals(cmd)) {
                                // When commandExtra is absent the value is 0xff, which lands in
                                // the default branch and is only logged. Each get number comes
                                // back as the Response code of its reply: 0 lists attributes, 1
                                // lists one attribute's value ids, 2 names attributes, 3 names
                                // values and 4 reports current values.
                                int what = intent.getIntExtra("commandExtra", 0xff);
                                MLog.i("A2dpListener", "onReceive: getCommand=" + what);
                                switch (what) {
                                    case 0: {
                                        sendSupportedAttributes("org.codeaurora.music.playersettingsresponse");
                                    }
                                    break;
                                    case 2: {
                                        byte[] attributes =
                                                intent.getByteArrayExtra("Attributes");
                                        sendAttributeTexts(
                                                "org.codeaurora.music.playersettingsresponse", attributes);
                                    }
                                    break;
                                    case 1: {
                                        // 127 stands in for a missing Attribute extra, and
                                        // sendValueIds answers it with unsupportedValueIds.
                                        byte valueID = intent.getByteExtra(
                                                "Attribute", (byte) 127);
                                        sendValueIds("org.codeaurora.music.playersettingsresponse", valueID);
                                    }
                                    break;
                                    case 3: {
                                        byte valueID = intent.getByteExtra(
                                                "Attribute", (byte) 127);
                                        // With attribute 127 or any id other than 2 or 3,
                                        // sendAttributeValuesText has no string table, so each
                                        // requested value gets an empty string.
                                        byte[] values = intent.getByteArrayExtra("Values");
                                        sendAttributeValuesText("org.codeaurora.music.playersettingsresponse",
                                                valueID, values);
                                    }
                                    break;
                                    case 4: {
                                        byte[] attributes =
                                                intent.getByteArrayExtra("Attributes");
                                        sendAttributeValues("org.codeaurora.music.playersettingsresponse",
                                                attributes, 4);
                                    }
                                    break;
                                    default:
                                        MLog.e("A2dpListener", "invalid getCommand" + what);
                                }
                            } else if ("set".equals(cmd)) {
                                // Pairs are laid out as attribute, value, attribute, value. The
                                // play mode is changed before the reply is built, so the Response
                                // 6 reply reports the new state.
                                byte[] values = intent.getByteArrayExtra("AttribValuePairs");
                                applyAttributeValues(values);
                                // Takes the even-indexed bytes as the attribute ids to report
                                // back; for example, {2,2,3,2} gives {2,3}, and a fifth, unpaired
                                // byte is dropped because 5 / 2 is 2.
                                byte[] attrs = new byte[values.length / 2];
                                for (int i = 0; i < attrs.length; i++) {
                                    attrs[i] = values[i * 2];
                                }
                                sendAttributeValues("org.codeaurora.music.playersettingsresponse", attrs,
                                        6);
                            }
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("org.codeaurora.music.playersettingsrequest");
            // Registered as exported, so requests from the Bluetooth stack, a separate app, reach
            // it.
            BroadcastUtils.INSTANCE.registerReceiver(context, receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    public void unregister() {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[963] & 1)) <= 0
                || !SwordProxy.proxyOneArg(null, this, 63705).isSupported) {
            // Clearing the field means a second unregister, or one with no register before it,
            // never reaches BroadcastUtils.
            if (receiver != null) {
                BroadcastUtils.INSTANCE.unregisterReceiver(context, receiver);
                receiver = null;
            }
        }
    }

    /**
     * Response 0 always carries the fixed supportedAttributeIds array, whatever extras the request
     * held.
     */
    private void sendSupportedAttributes(String what) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[963] >> 4) & 1) <= 0
                || !SwordProxy.proxyOneArg(what, this, 63709).isSupported) {
            MLog.d("A2dpListener", "notifying attributes, what=" + what);

            Intent intent = new Intent(what);
            intent.putExtra("Response",
                    0);
            intent.putExtra("Attributes", supportedAttributeIds);
            sendBroadcast(intent);
        }
    }

    /**
     * Builds the AttribValuePairs reply as attribute and current-value pairs in request order,
     * asking the service for the play mode once per known attribute. Get command 4 calls it with
     * response 4, and the set path calls it with response 6.
     */
    private void sendAttributeValues(String what, byte[] attributeIds, int response) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[966] >> 6) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{what, attributeIds, response}, this,
                63735).isSupported) {
            MLog.i("A2dpListener", "notifyAttributeValues, what=" + what + ", extra=" + response);
            MLog.d("A2dpListener", "notifyAttributeValues attrIds " + Arrays.asList(attributeIds));

            Intent intent = new Intent(what);
            intent.putExtra("Response", response);
            // Sized for every requested id, but known pairs are packed to the front and trailing
            // slots stay 0; for example, ids {9,2} give {2,v,0,0}.
            byte[] retValarray = new byte[attributeIds.length * 2];
            for (int i = 0; i < attributeIds.length * 2; i++) {
                retValarray[i] = (byte) 0;
            }
            try {
                // unknown attributes take no slot in the pair array
                for (int i = 0, j = 0; i < attributeIds.length; i++) {
                    switch (attributeIds[i]) {
                        case 2: {
                            retValarray[j] = 2;
                            retValarray[j + 1] = toRepeatValue(
                                    QQMusicServiceHelper.service.getPlayMode());
                            MLog.d("A2dpListener",
                                    "retValarray[j] = " + retValarray[j] + ", retValarray[j + 1] = "
                                            + retValarray[j + 1]);
                            j = j + 2;
                        }
                        break;
                        case 3: {
                            retValarray[j] = 3;
                            retValarray[j + 1] = toShuffleValue(
                                    QQMusicServiceHelper.service.getPlayMode());
                            MLog.d("A2dpListener",
                                    "retValarray[j] = " + retValarray[j] + ", retValarray[j + 1] = "
                                            + retValarray[j + 1]);
                            j = j + 2;
                        }
                        break;
                        default:
                            MLog.e("A2dpListener", "Unknown attribute" + attributeIds[i]);
                    }
                }
            } catch (Exception ex) {
                MethodCallLogger.logException(ex, "com/tencent/qqmusicsdk/player/listener/A2dpListener",
                        "notifyAttributeValues");
                MLog.e("A2dpListener", ex);
            }
            // Sent even after an exception, so pairs not yet filled remain 0 bytes.
            intent.putExtra("AttribValuePairs", retValarray);
            MLog.d("A2dpListener",
                    "notifyAttributeValues retValarray " + Arrays.asList(retValarray));

            sendBroadcast(intent);
        }
    }

    private void sendAttributeValuesText(String what, int attrib, byte[] valueIds) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[966] >> 5) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{what, Integer.valueOf(attrib), valueIds},
                this, 63734).isSupported) {
            MLog.i("A2dpListener", "notifyAttributeValuesText, what=" + what + ", attribute=" + attrib);
            MLog.d("A2dpListener", "notifyAttributeValuesText valIds " + Arrays.asList(valueIds));

            Intent intent = new Intent(what);
            int[] valueStringIds = null;
            // Holds one string per requested value id, in the same order, so the receiver can
            // match them by position.
            String[] valueStrings = new String[valueIds.length];

            intent.putExtra("Response", 3);
            intent.putExtra("Attribute", attrib);
            MLog.e("A2dpListener", "attrib is " + attrib);
            // Attributes other than 2 and 3 leave valueStringIds null, and every value then gets
            // an empty string.
            switch (attrib) {
                case 2: {
                    valueStringIds = repeatValueStringIds;
                }
                break;
                case 3: {
                    valueStringIds = shuffleValueStringIds;
                }
                break;
            }
            for (int i = 0; i < valueIds.length; i++) {
                // Ids past the end of the table get an empty string; for example, shuffle value 3
                // is outside the three-entry shuffle table, while repeat value 3 resolves to
                // R.string.repeat_all_notif.
                if (valueStringIds == null || valueIds[i] >= valueStringIds.length) {
                    MLog.e("A2dpListener", "value id is" + valueIds[i] + "which is not supported");
                    valueStrings[i] = "";
                } else {
                    int stringId = valueStringIds[valueIds[i]];

                    valueStrings[i] = stringId == 0 ? "" : context.getString(stringId);
                }
            }
            MLog.d("A2dpListener",
                    "notifyAttributeValuesText valueStrings " + Arrays.asList(valueStrings));
            intent.putExtra("ValueStrings", valueStrings);

            sendBroadcast(intent);
        }
    }

    private void sendAttributeTexts(String what, byte[] attributeIds) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[965] >> 6) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{what, attributeIds}, this, 63727)
                .isSupported) {
            MLog.i("A2dpListener", "notifying attributes text, what=" + what);
            MLog.d("A2dpListener", "notifying attributes " + Arrays.asList(attributeIds));

            String[] attrNames = new String[attributeIds.length];
            for (int i = 0; i < attributeIds.length; ++i) {
                // Ids at or above the five names get an empty string, and id 0 maps to the empty
                // first name, so {2,3,7} yields Repeat Mode, Shuffle Mode and an empty string.
                if (attributeIds[i] >= attributeNames.length) {
                    MLog.e("A2dpListener", "attrib id is" + attributeIds[i] + "which is not supported");
                    attrNames[i] = "";
                } else {
                    attrNames[i] = attributeNames[attributeIds[i]];
                }
            }

            MLog.d("A2dpListener",
                    "notifying attribute texts " + Arrays.asList(attributeIds));

            Intent intent = new Intent(what);
            intent.putExtra("Response",
                    2);
            intent.putExtra("AttributeStrings", attrNames);
            sendBroadcast(intent);
        }
    }

    /**
     * Response 1 echoes the attribute and lists the value ids it accepts, the same ids that
     * toRepeatMode and toShuffleMode tell apart.
     */
    private void sendValueIds(String what, byte attrib) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[964] >> 3) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{what, Byte.valueOf(attrib)}, this, 63716)
                .isSupported) {
            MLog.d("A2dpListener",
                    "notifying valueIDs, what=" + what + ", attribute=" + attrib);

            Intent intent = new Intent(what);
            intent.putExtra("Response", 1);
            intent.putExtra("Attribute", attrib);

            switch (attrib) {
                case 2: {
                    intent.putExtra("Values", repeatValueIds);
                }
                break;
                case 3: {
                    intent.putExtra("Values", shuffleValueIds);
                }
                break;
                default:
                    MLog.e("A2dpListener", "unsupported attribute" + attrib);
                    intent.putExtra("Values", unsupportedValueIds);
            }

            sendBroadcast(intent);
        }
    }

    /**
     * Every reply passes through here and goes out through BroadcastUtils with this listener's
     * context, unless the switch bit is set and the proxy reports isSupported.
     */
    private void sendBroadcast(Intent intent) {
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[964] >> 2) & 1) <= 0
                || !SwordProxy.proxyOneArg(intent, this, 63715).isSupported) {
            BroadcastUtils.INSTANCE.sendBroadcast(context, intent);
        }
    }

    /* helpful function to apply attribute values */
    private void applyAttributeValues(byte[] values) {
        // Walks the pairs two bytes at a time; stopping before length - 1 means an unpaired
        // trailing attribute is never read, and an empty array changes nothing. Each known pair
        // calls setPlayMode, so with {2,2,3,2} the mode goes to 101 and then to 105, and the later
        // pair wins.
        if (SwordSwitches.switches6 == null || ((SwordSwitches.switches6[967] >> 4) & 1) <= 0
                || !SwordProxy.proxyOneArg(values, this, 63741).isSupported) {
            try {
                for (int i = 0; i < values.length - 1; i += 2) {
                    byte attrib = values[i];
                    byte value = values[i + 1];
                    MLog.d("A2dpListener", "attrib = " + attrib + ", value = " + value);
                    switch (attrib) {
                        case 2: {
                            int repeatmode = toRepeatMode(value);
                            QQMusicServiceHelper.service.setPlayMode(repeatmode);
                        }
                        break;
                        case 3: {
                            int shuffleMode = toShuffleMode(value);
                            QQMusicServiceHelper.service.setPlayMode(shuffleMode);
                        }
                        break;
                        default:
                            MLog.e("A2dpListener", "Unknown attribute" + attrib);
                    }
                }
            } catch (Exception ex) {
                // An exception stops the remaining pairs but is logged and not rethrown, so
                // onReceive still sends its reply afterwards.
                MethodCallLogger.logException(ex, "com/tencent/qqmusicsdk/player/listener/A2dpListener",
                        "setValidAttributes");
                MLog.e("A2dpListener", ex);
            }
        }
    }
}
