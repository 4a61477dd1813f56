package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.ResponseParser;

import java.util.Vector;

/**
 * One group of the singer list answer (JSON): its title (the hot singers' is "热门"), its
 * singers, each the JSON item that the singer item (online.singer.SingerItem) reads, and the
 * categories the page can switch to, each the JSON item that CategoryItem reads; the keys are
 * the getters' names in lower case.
 */
public class SingerListResponse extends ResponseParser {

    public SingerListResponse() {
        reader.setKeys(new String[]{"title", "singers", "categories"});
    }

    public String getTitle() {
        return reader.getValue(0);
    }

    public Vector<String> getSingers() {
        return reader.getValues(1);
    }

    public Vector<String> getCategories() {
        return reader.getValues(2);
    }
}
