package com.tencent.qqmusic.innovation.common.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.nio.charset.StandardCharsets;

/**
 * Reads an XML response into a model class annotated for XStream (@XStreamAlias). The document's
 * root element is [rootName]; elements the model does not know are skipped.
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    public static <T> T parseXml(Class<T> clazz, String xml, String rootName) {
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        XStream xStream = new XStream(new DomDriver("UTF-8"));
        // The model and its node classes are the app's own; only those may be created.
        xStream.allowTypesByWildcard(new String[]{"com.tencent.**"});
        xStream.ignoreUnknownElements();
        xStream.processAnnotations(clazz);
        xStream.alias(rootName, clazz);
        return clazz.cast(xStream.fromXML(xml));
    }

    public static <T> T parseXml(Class<T> clazz, byte[] data, String rootName) {
        if (data == null) {
            return null;
        }
        return parseXml(clazz, new String(data, StandardCharsets.UTF_8), rootName);
    }

    public static <T> T parse(Class<T> clazz, String xml, String rootName) {
        return parseXml(clazz, xml, rootName);
    }

    public static <T> T parse(Class<T> clazz, byte[] data, String rootName) {
        return parseXml(clazz, data, rootName);
    }
}
