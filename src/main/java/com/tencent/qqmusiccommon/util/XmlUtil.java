package com.tencent.qqmusiccommon.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * XML bodies of the pad's requests: a body annotated for XStream (@XStreamAlias) written under the
 * root element [rootName], and XML answers read back into a model class (see the common XmlUtil).
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    public static String toXml(Object body, String rootName) {
        XStream xStream = new XStream(new DomDriver("UTF-8"));
        xStream.processAnnotations(body.getClass());
        xStream.alias(rootName, body.getClass());
        return xStream.toXML(body);
    }

    public static String toXmlString(Object body, String rootName) {
        return toXml(body, rootName);
    }

    public static <T> T fromXml(Class<T> clazz, byte[] data, String rootName) {
        return com.tencent.qqmusic.innovation.common.util.XmlUtil.parseXml(clazz, data, rootName);
    }
}
