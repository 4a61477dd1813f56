// Stand-in for the MTA statistics SDK (com.tencent.stat): the properties set per custom event.
package com.tencent.stat;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class StatServiceImpl {
    private static final Map<String, Properties> eventProperties = new ConcurrentHashMap<>();

    public static Properties getEventProperties(String eventId) {
        return eventProperties.get(eventId);
    }
}
