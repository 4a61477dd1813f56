package utils;

import util.SongUtils;

/**
 * Reads the display name out of a name as the server sends it (highlight tags taken out, through
 * {@link SongUtils#parseTag}).
 */
public final class NameParser {

    private NameParser() {
    }

    public static Result parse(String text) {
        return new Result(SongUtils.parseTag(text).text);
    }

    public static final class Result {
        public final String name;

        Result(String name) {
            this.name = name;
        }
    }
}
