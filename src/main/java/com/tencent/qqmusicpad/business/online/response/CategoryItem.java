package com.tencent.qqmusicpad.business.online.response;

import com.tencent.qqmusiccommon.util.parser.ResponseParser;

/**
 * A singer category of the singer list answer (a JSON item): its name and the key the singer
 * list is asked for it by; the keys are the getters' names in lower case.
 */
public class CategoryItem extends ResponseParser {

    public CategoryItem() {
        reader.setKeys(new String[]{"name", "key"});
    }

    public String getName() {
        return reader.getValue(0);
    }

    public String getKey() {
        return reader.getValue(1);
    }
}
