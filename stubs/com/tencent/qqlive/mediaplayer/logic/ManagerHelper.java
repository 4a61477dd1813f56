// Stand-in for the TVK video player manager's helper (ManagerHelper), a field type of the manager.
package com.tencent.qqlive.mediaplayer.logic;

public class ManagerHelper {
}
