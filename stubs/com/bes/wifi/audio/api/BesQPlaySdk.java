// Stand-in for the BES Wi-Fi audio (QPlay) SDK's entry class (com.bes.wifi.audio.api.BesQPlaySdk): with no QPlay device SDK here, an instance only stands for the SDK.
package com.bes.wifi.audio.api;

public class BesQPlaySdk {
}
