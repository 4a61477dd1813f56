package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.XmlParser;

import java.util.Vector;

/**
 * An MV theme's (or MV package's) answer of the old protocol: its title, description and cover,
 * and its MVs (each the XML of one root.body.item, which MvItemParser reads); the keys are the
 * getters' names in lower case.
 */
public class MvThemeData extends XmlParser {

    private static final int KEY_TITLE = 0;
    private static final int KEY_DESCRIPTION = 1;
    private static final int KEY_COVER_URL = 2;
    private static final int KEY_SUBTITLE = 3;
    private static final int KEY_EXTRA_INFO = 4;
    private static final int KEY_RELEASE_DATE = 5;
    private static final int KEY_ITEM = 6;

    public MvThemeData() {
        reader.setParsePath(new String[]{"root.body.title", "root.body.description",
                "root.body.coverurl", "root.body.subtitle", "root.body.extrainfo",
                "root.body.releasedate", "root.body.item"});
    }

    public String getTitle() {
        return reader.getResult(KEY_TITLE);
    }

    public String getDescription() {
        return reader.getResult(KEY_DESCRIPTION);
    }

    public String getCoverUrl() {
        return reader.getResult(KEY_COVER_URL);
    }

    public String getSubtitle() {
        return reader.getResult(KEY_SUBTITLE);
    }

    public String getExtraInfo() {
        return reader.getResult(KEY_EXTRA_INFO);
    }

    public String getReleaseDate() {
        return reader.getResult(KEY_RELEASE_DATE);
    }

    public Vector<String> getMvIds() {
        Vector<String> items = reader.getMultiResult(KEY_ITEM);
        return items != null ? items : new Vector<>();
    }
}
