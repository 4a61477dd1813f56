/*
 * Answers yes/no questions about which build channel the app runs as, by comparing fixed
 * channel-id strings with the id that ChannelConfig reports. Every method except isLiteMode first
 * tests one bit of the shared SwordSwitches.switches4 array. When that bit is set and SwordProxy
 * reports the call as supported, the method returns the proxied Boolean instead of running its
 * local check. The per-channel methods delegate to matchesChannel, matchesChannelAlt or
 * isPadChannel. isSupportedChannel and isSupportedBrand OR several of those checks together.
 */
package com.tencent.qqmusiccar.utils;

import com.tencent.config.ChannelConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Holds only static members; the switch array it reads belongs to SwordSwitches, not to this
 * class.
 */
public class Util4Car {

    public static String channelBrand = "volkswagen";
    public static String channelBrandMos4 = "volkswagenmos4";
    public static String channelBrandJointVenture = "yiqidazhong";



    /**
     * Ids compared by the checks below; because the fields are not final, each check reads the
     * value held at call time, so reassigning a field changes what its check matches.
     */
    public static String channelId10029725 = "10029725";
    public static String channelId10029727 = "10029727";
    public static String channelId10030838 = "10030838";
    public static String channelId10030839 = "10030839";
    public static String channelId10032762 = "10032762";
    public static String channelId10033619 = "10033619";
    public static String channelId10034870 = "10034870";

    public static String channelId10049425 = "10049425";
    public static String channelId10049422 = "10049422";
    public static String channelId10049431 = "10049431";
    public static String channelId10049409 = "10049409";
    public static String channelId10049408 = "10049408";
    public static String channelId10049410 = "10049410";
    public static String channelId10049411 = "10049411";
    public static String channelId10049418 = "10049418";
    public static String channelId10049417 = "10049417";

    public static String channelId10049421 = "10049421";
    public static String channelId10049419 = "10049419";
    public static String channelId10049420 = "10049420";

    public static String channelId10049427 = "10049427";




    /**
     * Handed to isPadChannel by isBrandIds5 rather than to either id matcher.
     */
    public static String channelBrandIds5 = "volkswagenids5";


    /**
     * Local check is matchesChannel on channelId10049425; the methods after it repeat this
     * hook-then-fallback shape, each with its own switch bit and proxy id.
     */
    public static boolean isChannel10049425() {
        // Hotfix hook: a patched implementation may replace this method.
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 5 of byte 747: a byte of 0x20 gives 0x20 >> 5 & 1 = 1, so the hook is consulted,
        // while a null array or a clear bit goes to the local check.
        if (switches4 != null && (switches4[747] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39582);
            // A supported result holding null would throw NullPointerException when unboxed to
            // boolean; an unsupported one lets the local check run.
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049425);
    }

    /**
     * Same shape, but the fallback is matchesChannelAlt, which reads ChannelConfig.loadChannelId
     * instead of getChannelId.
     */
    public static boolean isChannel10032762() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[743] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39550);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10032762);
    }

    /**
     * Case-insensitive match of the argument against ChannelConfig.getChannelId. A null reported
     * id gives false, while a null argument throws NullPointerException because equalsIgnoreCase
     * is called on it.
     */
    public static boolean matchesChannel(String channel) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[742] >> 3 & 1) > 0) {
            // The channel argument is forwarded, so a patch can answer per id; this hook also
            // covers every caller that reaches matchesChannel.
            SwordProxyResult result = SwordProxy.proxyOneArg(channel, null, 39540);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return channel.equalsIgnoreCase(ChannelConfig.getChannelId());
    }

    /**
     * Case-sensitive equality with the literal "pad", without consulting ChannelConfig; a null
     * argument returns false because equals is called on the literal.
     */
    public static boolean isPadChannel(String channel) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[742] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(channel, null, 39541);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return "pad".equals(channel);
    }

    public static boolean isChannel10030839() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[743] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39547);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10030839);
    }

    public static boolean isChannel10034870() {
        byte[] switches4 = SwordSwitches.switches4;
        // No shift here: & 1 alone tests bit 0 of byte 745.
        if (switches4 != null && (switches4[745] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39561);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10034870);
    }

    /**
     * Differs from matchesChannel only in reading ChannelConfig.loadChannelId, with the same null
     * rules: a null argument throws and a null loaded id gives false.
     */
    public static boolean matchesChannelAlt(String channel) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[742] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(channel, null, 39539);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return channel.equalsIgnoreCase(ChannelConfig.loadChannelId());
    }

    public static boolean isChannel10030838Alt() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39572);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The local check here compares channelId10049410, through matchesChannelAlt.
        return matchesChannelAlt(channelId10049410);
    }

    /**
     * Every isChannel1004xxxx method uses matchesChannel, while each isChannel1002xxxx and
     * isChannel1003xxxx method uses matchesChannelAlt.
     */
    public static boolean isChannel10049409() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39569);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049409);
    }

    public static boolean isNezhaEp37() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39570);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The local answer is the exact-string comparison isPadChannel makes with the literal
        // "nezhaep37".
        return isPadChannel("nezhaep37");
    }

    public static boolean isNezhaEp37Custom() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39571);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // As in isNezhaEp37, the result comes from isPadChannel comparing the literal
        // "nezhaep37_custom".
        return isPadChannel("nezhaep37_custom");
    }

    /**
     * 是否是当前支持的channel 频道号
     */
    public static boolean isSupportedChannel() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[747] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39578);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Short-circuit OR in this order: once isChannel10049420 is true, the other two are never
        // called and their hooks do not run; each operand can still be answered by its own hook.
        return isChannel10049420()
                || isChannel10049421()
                || isChannel10049419();
    }


    /**
     * 判断特殊的Brand
     *
     */
    public static boolean isSupportedBrand() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39573);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Calls matchesChannel directly for three ids, so for those only matchesChannel's own hook
        // can override; evaluation stops at the first true, and isBrandIds5 with its separate hook
        // runs last.
        return matchesChannel(channelId10049411)
                || matchesChannel(channelId10049418)
                || matchesChannel(channelId10049427)
                || isBrandIds5();
    }

    public static boolean isChannel10033619() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[743] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39548);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10033619);
    }

    public static boolean isBrandIds5() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[747] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39583);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the channelBrandIds5 field at call time and passes it to isPadChannel, not to an
        // id matcher.
        return isPadChannel(channelBrandIds5);
    }

    public static boolean isChannel10029725() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 on a signed byte: (byte) 0x80 is -128, -128 >> 7 sign-extends to -1, and -1 & 1 is
        // 1, so the set top bit is still detected.
        if (switches4 != null && (switches4[742] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39544);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10029725);
    }

    public static boolean isChannel10049422() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[747] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39580);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049422);
    }

    public static boolean isChannel10049431() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[747] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39581);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049431);
    }

    public static boolean isChannel10029727() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 0 of byte 743; isChannel10030838 uses bit 1 of the same byte.
        if (switches4 != null && (switches4[743] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39545);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10029727);
    }

    public static boolean isChannel10030838() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[743] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39546);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannelAlt(channelId10030838);
    }

    public static boolean isChannel10049417() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39574);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049417);
    }

    /**
     * Second operand of isSupportedChannel, reached only when isChannel10049420 is false.
     */
    public static boolean isChannel10049421() {
        byte[] switches4 = SwordSwitches.switches4;
        // Bit 7 of byte 746, read as in isChannel10029725: the sign extension of >> 7 is discarded
        // by & 1.
        if (switches4 != null && (switches4[746] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39576);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049421);
    }

    /**
     * Last operand of isSupportedChannel, reached only when the first two are false.
     */
    public static boolean isChannel10049419() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[747] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39577);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049419);
    }

    /**
     * First operand of isSupportedChannel; a true result here decides that method on its own.
     */
    public static boolean isChannel10049420() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[746] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 39575);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return matchesChannel(channelId10049420);
    }


    /**
     * Lite mode: a low-end device, where pages skip costly effects (blurred backgrounds, list
     * item animations).
     */
    public static boolean isLiteMode() {
        // No SwordSwitches check of its own, so the answer is whatever
        // CarUtil4Phone.isLowEndDevice returns.
        return com.tencent.qqmusiccommon.util.CarUtil4Phone.isLowEndDevice();
    }
}
