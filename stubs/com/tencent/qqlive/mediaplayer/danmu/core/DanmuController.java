// Stand-in for the TVK video player's danmu (bullet comment) controller (danmu.core.DanmuController), which the manager imports.
package com.tencent.qqlive.mediaplayer.danmu.core;

public class DanmuController {
}
