// Stand-in for the TVK video player manager's state helper (PlayerStateHelper), a field type of the manager.
package com.tencent.qqlive.mediaplayer.logic;

public class PlayerStateHelper {
}
