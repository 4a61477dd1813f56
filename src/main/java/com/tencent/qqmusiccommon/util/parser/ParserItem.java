package com.tencent.qqmusiccommon.util.parser;

/**
 * An item read from an online answer that a page shows at its head (a theme, an album, a song
 * list, a radio topic, a search page): the page's "more" item, whose kind picks the actions offered.
 */
public interface ParserItem {
}
