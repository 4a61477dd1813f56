package com.tencent.qqmusiccommon.statistics;

/**
 * Adds nothing to StaticsXmlBuilder; it only gives the report its own type.
 */
public class SearchStatics extends StaticsXmlBuilder {

    /** Reports a search for the word (cut to its first 20 characters, as the search reports do). */
    public SearchStatics(String query) {
        if (query == null) {
            query = "";
        }
        if (query.length() > 20) {
            query = query.substring(0, 20);
        }
        addValue("query", query);
        addValue("time", System.currentTimeMillis());
        EndBuildXml();
    }
}
