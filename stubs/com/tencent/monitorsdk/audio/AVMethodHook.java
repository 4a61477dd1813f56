// Stand-in for the monitor SDK's audio/video method hook (com.tencent.monitorsdk.audio): the hook
// engine isn't here, so nothing is hooked.
package com.tencent.monitorsdk.audio;

public class AVMethodHook {
}
