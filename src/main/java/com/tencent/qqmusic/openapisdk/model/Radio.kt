package com.tencent.qqmusic.openapisdk.model

import java.io.Serializable

/**
 * One radio (station) of the radio lists the open api returns. The callers only pass the items
 * on as they come from Gson, so no field of the item is declared here.
 */
class Radio : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
