// Stand-in for the monitor SDK's stack collector (com.tencent.monitorsdk.audio): the collector isn't
// here, so no stacks are gathered.
package com.tencent.monitorsdk.audio;

public class AVStackContect {
}
