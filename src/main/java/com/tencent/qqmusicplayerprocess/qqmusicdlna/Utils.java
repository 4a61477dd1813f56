package com.tencent.qqmusicplayerprocess.qqmusicdlna;

import android.os.Build;
import android.util.Xml;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Helpers of the DLNA control point: reading a renderer's LastChange event, the URL a renderer
 * plays a song from, and the name of this device's maker.
 */
public class Utils {
    private static final String TAG = "DLNAUtils";

    /**
     * The state variables of a UPnP LastChange event (RenderingControl or AVTransport), such as
     * {@code <Event><InstanceID val="0"><Volume channel="Master" val="30"/></InstanceID></Event>},
     * under the keys of DlnaConfig.DLNADataName: the master volume, the mute flag, the transport
     * state and the transport URI, each as the text of its val attribute. Empty when the event is
     * null or holds none of them; what was read before a malformed part is kept.
     */
    public static HashMap<String, String> getStateVariablesFromXML(String lastChange) {
        HashMap<String, String> variables = new HashMap<>();
        if (lastChange == null || lastChange.length() == 0) {
            return variables;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(lastChange));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                String value = parser.getAttributeValue(null, "val");
                if (value == null) {
                    continue;
                }
                String channel = parser.getAttributeValue(null, "channel");
                boolean master = channel == null || "Master".equals(channel);
                if ("Volume".equals(name) && master) {
                    variables.put(DlnaConfig.DLNADataName.VOLUME_FROM_DMR, value);
                } else if ("Mute".equals(name) && master) {
                    variables.put(DlnaConfig.DLNADataName.MUTE, value);
                } else if ("TransportState".equals(name)) {
                    variables.put(DlnaConfig.DLNADataName.TRANSPORTSTATE_FROM_DMR, value);
                } else if ("AVTransportURI".equals(name)) {
                    variables.put(DlnaConfig.DLNADataName.AVTRANSPORT_URI, value);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "getStateVariablesFromXML: " + e.getMessage());
        }
        return variables;
    }

    /**
     * The URL a renderer plays the song from: a local file is served over HTTP by the UPnP
     * library, an online song is played from its own URL. Empty when there is none.
     */
    public static String getUrlForDLNA(SongInfo song) {
        if (song == null) {
            return "";
        }
        String url;
        if (song.isLocalFileSong()) {
            url = LibUpnp.getHttpUrlbyFilePath(song.getFilePath(), null);
        } else {
            url = song.getEffectiveUrl();
        }
        return url != null ? url : "";
    }

    public static String getDeviceManufactureName() {
        return Build.MANUFACTURER;
    }

    /**
     * The fields of a QPlay track-info JSON object (for example {"qq:songID":"123"}) as text
     * under their own names. Empty when the text is null or not a JSON object.
     */
    public static HashMap<String, String> getVariableFromJSonString(String json) {
        HashMap<String, String> variables = new HashMap<>();
        if (json == null || json.length() == 0) {
            return variables;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                variables.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            MLog.e(TAG, "getVariableFromJSonString: " + e.getMessage());
        }
        return variables;
    }
}
