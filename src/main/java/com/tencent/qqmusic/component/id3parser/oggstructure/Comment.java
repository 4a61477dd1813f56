package com.tencent.qqmusic.component.id3parser.oggstructure;

import java.util.ArrayList;
import java.util.List;

/**
 * The Vorbis comment header: the vendor string and the "FIELD=value" user comments.
 */
public class Comment {

    public String vendor;
    public final List<String> userComments = new ArrayList<>();

    public void init() {
        vendor = null;
        userComments.clear();
    }

    /** Value of the first comment of field (case-insensitive), or null. */
    public String query(String field) {
        String prefix = field.toUpperCase() + "=";
        for (String comment : userComments) {
            if (comment.length() >= prefix.length() && comment.substring(0, prefix.length()).toUpperCase().equals(prefix)) {
                return comment.substring(prefix.length());
            }
        }
        return null;
    }
}
