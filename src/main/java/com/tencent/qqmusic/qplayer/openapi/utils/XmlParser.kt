/*
 * Turns singer wiki XML into a SingerWiki in one pull-parser pass. Start tags for basic, other,
 * group and member set flags that mark the open section. While a section is open, each key text is
 * remembered and the next value text is stored under it in one shared map. Matching end tags copy
 * that map into the wiki and clear it. Errors are logged and the partly filled wiki is returned.
 */
package com.tencent.qqmusic.qplayer.openapi.utils

import android.util.Xml
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SingerWiki
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.StringReader
import java.util.ArrayList
import java.util.LinkedHashMap
import org.xmlpull.v1.XmlPullParser

object XmlParser {

    fun parseSingerWiki(xml: String): SingerWiki {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[1322].toInt() shr 5) and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(xml, this, 66582)
            if (proxyResult.isSupported) {
                return proxyResult.result as SingerWiki
            }
        }

        if (xml.isEmpty()) {
            return SingerWiki()
        }

        val wiki = SingerWiki()
        try {
            val xmlPullParser = Xml.newPullParser()
            // Namespace processing is off, so tag names are matched exactly as written, prefixes
            // included.
            xmlPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false)
            xmlPullParser.setInput(StringReader(xml))

            val valueMap = mutableMapOf<String, String>()
            // 记录最近读到的key
            var baseKey = ""
            var isGroup = false
            var isMember = false
            var isCommon = false
            var isAbstract = false

            var eventType = xmlPullParser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                when(eventType) {
                    XmlPullParser.START_TAG  -> {
                        val name = xmlPullParser.name

                        // nextText consumes both the text and the closing tag, so the END_TAG
                        // branch never sees desc, key or value.
                        if (name.equals("desc")) {
                            val desc = xmlPullParser.nextText()
                            wiki.desc = desc
                        } else if (name.equals("basic")) {
                            isCommon = true
                        } else if (name.equals("other")) {
                            isAbstract = true
                        } else if (name.equals("group")) {
                            isGroup = true
                            // Each group start tag creates a new list, so with several group
                            // elements only the members of the last one remain.
                            wiki.groupListInfo = ArrayList()
                        } else if (name.equals("member")) {
                            isMember = true
                        }

                        // Pairs are read only inside basic, inside other, or in a member inside
                        // group; key and value tags anywhere else are skipped.
                        if (isCommon || isAbstract || (isGroup && isMember)) {
                            if (name.equals("key")) {
                                baseKey = xmlPullParser.nextText()
                            } else if(name.equals("value")) {
                                val value = xmlPullParser.nextText()
                                // A repeated key in one section overwrites the earlier value, and
                                // baseKey is never reset, so a value with no key before it goes
                                // under the last key read.
                                valueMap[baseKey] = value
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        val name = xmlPullParser.name
                        if (name.equals("basic")) {
                            // A copy is stored because valueMap is cleared and reused right after;
                            // LinkedHashMap keeps the keys in document order.
                            wiki.basicInfo = LinkedHashMap(valueMap)
                            valueMap.clear()
                            isCommon = false
                        } else if (name.equals("other")) {
                            wiki.otherInfo = LinkedHashMap(valueMap)
                            valueMap.clear()
                            isAbstract =  false
                        } else if (name.equals("group")) {
                            isGroup = false
                        } else if (name.equals("member") && isGroup && isMember) {
                            // Example: two members inside group, each with one pair, give two maps
                            // in groupListInfo in document order.
                            wiki.groupListInfo?.add(LinkedHashMap(valueMap))
                            valueMap.clear()
                            isMember = false
                        }
                    }
                }
                eventType = xmlPullParser.next()
            }
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/openapi/utils/XmlParser", "parseSingerWikiXML")
            MLog.e("XmlParser", "parseXML error", e)
        }
        return wiki
    }
}
