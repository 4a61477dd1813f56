// Stand-in for the TVK video player's the danmu (bullet comment) controller (danmu.core.DanmuController).
package com.tencent.qqlive.mediaplayer.danmu.core;

public class DanmuController {
}
