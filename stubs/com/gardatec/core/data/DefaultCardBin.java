// Stand-in for the payment SDK's built-in card BIN table (com.gardatec.core.data), which maps card
// number prefixes to banks. The stand-in carries no table: its list is empty, so no card number is
// recognised and the bank is always chosen by hand.
package com.gardatec.core.data;

import org.json.JSONArray;

public class DefaultCardBin {
    public final JSONArray cardBins = new JSONArray();
}
