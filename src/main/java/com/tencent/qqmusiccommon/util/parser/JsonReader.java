/*
 * Pulls the values of registered dotted paths out of JSON bytes by scanning the bytes in place,
 * without building a tree. parseIndexed resets the position cursor and hands the registered keys
 * to collectPaths, which reads one key at a time with readKey. When a path continues below that
 * key it recurses into the nested object; when a path ends there it stores the value in that
 * path's slot of valueLists through readValues; otherwise it steps over the value with skipValue.
 * readValues splits arrays into elements, and decodeValue unescapes each one, strips its quotes
 * and maps booleans to "1" and "0". Every helper advances the same cursor, so they only work in
 * the order collectPaths calls them, starting from zero.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.Replace;
import com.lordaren.cyclone.CycloneLog;

import java.util.Vector;

public class JsonReader extends Reader {
    /**
     * Rebuilds a reader through the Parcel constructor, so the base state and then the cursor are
     * read back in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<JsonReader> CREATOR = new Parcelable.Creator<JsonReader>() {
        @Override // android.os.Parcelable.Creator
        public JsonReader createFromParcel(Parcel parcel) {
            // Each method first tests its own bit in a shared switch array; a set bit routes the
            // call to SwordProxy, and the normal body runs only when the proxy reports the call as
            // unsupported.
            byte[] switches = SwordSwitches.switches6;
            if (switches != null && ((switches[175] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 57401);
                if (result.isSupported) {
                    return (JsonReader) result.result;
                }
            }
            return new JsonReader(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public JsonReader[] newArray(int size) {
            byte[] switches = SwordSwitches.switches6;
            if (switches != null && ((switches[175] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 57402);
                if (result.isSupported) {
                    return (JsonReader[]) result.result;
                }
            }
            return new JsonReader[size];
        }
    };
    /**
     * Each entry pairs by index with unescapedChars, so both arrays must keep the same length and
     * order. Replace makes one left-to-right pass, so "\\\\" takes both backslashes at once:
     * "\\\\n" gives a backslash and 'n', never a newline. Every entry is a backslash and one
     * more byte, so the order of the entries does not change the result.
     */
    private static final String[] escapedChars = {"\\/", "\\b", "\\t", "\\n", "\\f", "\\r", "\\\"", "\\\\"};
    private static final String[] unescapedChars = {"/", "\b", "\t", "\n", "\f", "\r", "\"", "\\"};
    /**
     * Index of the next unread byte of data; each helper leaves it where the next step must
     * resume, and parseIndexed resets it to 0.
     */
    private int position;

    public JsonReader() {
        this.position = 0;
    }

    /**
     * Reads the base state first and then the cursor, the same order writeToParcel writes them.
     */
    public JsonReader(Parcel parcel) {
        this.position = 0;
        super.readFromParcel(parcel);
        this.position = parcel.readInt();
    }

    /**
     * Moves the cursor to the next key of the current object and returns the key's text without
     * quotes, or null at the object's end or near the end of the data. In root mode it instead
     * looks for the next '{' and returns "#" with the cursor still on that brace, so root-mode
     * paths must begin with "#.".
     */
    private String readKey(boolean withRoot) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[176] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Boolean.valueOf(withRoot), this, 57412);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (withRoot) {
            while (true) {
                int pos = this.position;
                byte[] bytes = this.data;
                if (pos >= bytes.length - 1) {
                    return null;
                }
                if (bytes[pos] == 123) {
                    return "#";
                }
                this.position = pos + 1;
            }
        }
        while (true) {
            int keyStart = this.position;
            byte[] bytes = this.data;
            // Returns null unless at least five bytes remain: the opening quote, one key byte, the
            // closing quote, the colon and one value byte.
            if (keyStart >= bytes.length - 4) {
                return null;
            }
            byte b = bytes[keyStart];
            // A '}' closes the current object; consuming it lets the caller's level carry on after
            // the object.
            if (b == 125) {
                this.position = keyStart + 1;
                return null;
            }
            if (b == 34) {
                keyStart++;
                this.position = keyStart;
                // Looks for the closing quote in the byte after the cursor. For {"ab":1} with the
                // cursor on the first quote, keyStart is 2, the closing quote is found at 4 and
                // the colon at 5, the cursor ends at 6, and the length 6 - 2 - 2 gives "ab".
                while (true) {
                    int pos = this.position;
                    byte[] keyBytes = this.data;
                    // bytes after the key text: closing quote, colon and any spaces between them
                    int trailing = 2;
                    // Near the end of the data, control goes back to the outer loop, which steps
                    // one byte and then returns null through its length check.
                    if (pos >= keyBytes.length - 2) {
                        break;
                    }
                    this.position = pos + 1;
                    if (keyBytes[pos + 1] == 34) {
                        int colonPos = pos + 2;
                        this.position = colonPos;
                        while (colonPos < this.data.length && this.data[colonPos] == 32) {
                            colonPos++;
                            this.position = colonPos;
                            // Each space between the quote and the colon is added to trailing so
                            // that it is cut from the key: for "ab" : the colon sits one byte
                            // later, trailing becomes 3, and the key is still "ab".
                            trailing++;
                        }
                        if (colonPos < this.data.length) {
                            if (this.data[colonPos] == 58) {
                                colonPos++;
                                this.position = colonPos;
                                return new String(this.data, keyStart, colonPos - keyStart - trailing);
                            }
                            // A closing quote that is not followed by a colon does not end a key;
                            // the scan goes on from there with keyStart moved up to that byte.
                            keyStart = colonPos;
                        }
                    }
                }
            }
            // Any other byte, such as ',', '{' or whitespace before a key, is stepped over.
            this.position++;
        }
    }

    /**
     * Moves the cursor past the value that starts at it and returns the index of the ',' or '}'
     * that ends the value. The cursor is left on that byte so that readKey can step over it or
     * close the object. Returns -1 if the data ends first. For [1,2],"b" it consumes everything
     * through ']' and returns the index of the comma.
     */
    private int skipValue() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[177] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57418);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Bytes up to 32, such as spaces and newlines, are skipped so that the quote test below
        // sees the value's first byte.
        while (this.position < this.data.length && this.data[this.position] <= 32) {
            this.position++;
        }
        // 1 while inside a quoted string, so commas and braces there do not end the value
        int inString = this.position < this.data.length && this.data[this.position] == 34 ? 1 : 0;
        while (true) {
            int pos = this.position;
            byte[] bytes = this.data;
            if (pos >= bytes.length) {
                return -1;
            }
            byte b = bytes[pos];
            // Counts '[' and ']' starting from depth 1 and stops just after the matching ']', so
            // the commas inside the array do not end the value.
            if (b == 91) {
                this.position = pos + 1;
                int depth = 1;
                while (true) {
                    int next = this.position;
                    byte[] nested = this.data;
                    if (next >= nested.length || depth <= 0) {
                        break;
                    }
                    byte ch = nested[next];
                    if (ch == 91) {
                        depth++;
                    } else if (ch == 93) {
                        depth--;
                    }
                    this.position++;
                }
            } else if (b == 123) {
                // Uses the same depth count as the array branch, on braces instead of brackets.
                this.position = pos + 1;
                int depth = 1;
                while (true) {
                    int next = this.position;
                    byte[] nested = this.data;
                    if (next >= nested.length || depth <= 0) {
                        break;
                    }
                    byte ch = nested[next];
                    if (ch == 123) {
                        depth++;
                    } else if (ch == 125) {
                        depth--;
                    }
                    this.position++;
                }
            } else if (inString != 0 || (b != 44 && b != 125)) {
                this.position = pos + 1;
            } else {
                return pos;
            }
            int next = this.position;
            byte[] rest = this.data;
            // A quote right after the consumed byte ends the string state. The opening quote is
            // consumed before this test, so only the closing quote matches it.
            if (next < rest.length && rest[next] == 34) {
                inString = 0;
            }
        }
    }

    /**
     * Handles one object level, where paths are the registered keys relative to that level, such
     * as "song*0". For each key that is read, a path of the form key*n sends the value to
     * valueLists[n]. Paths that go on with "key." lose that prefix and are passed to a recursive
     * call on the nested value, and values no path names are skipped. For example, keys
     * ["data.song*0"] with {"data":{"song":"x"}} recurse with ["song*0"] and store "x" in slot 0.
     */
    private void collectPaths(Vector<String> paths, boolean withRoot) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[175] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{paths, Boolean.valueOf(withRoot)}, this, 57408);
            if (result.isSupported) {
                return;
            }
        }
        Vector childKeys = new Vector();
        Vector childPaths = new Vector();
        // readKey returns null at this object's closing brace or at the end of the data, which
        // ends this level.
        for (String key = readKey(withRoot); key != null; key = readKey(withRoot)) {
            String prefix = key + ".";
            String indexPrefix = key + "*";
            childKeys.removeAllElements();
            childPaths.removeAllElements();
            int index = -1;
            // The scan stops at the first path that names the key itself. Sub-paths gathered
            // before that point still win, because the recursion below is chosen whenever
            // childPaths is not empty.
            for (int k = 0; k < paths.size(); k++) {
                String path = paths.elementAt(k);
                if (path.startsWith(indexPrefix)) {
                    index = Integer.parseInt(path.substring(indexPrefix.length()));
                    break;
                } else if (path.startsWith(prefix)) {
                    // childKeys is cleared for each key and only ever receives the current key, so
                    // this search finds slot 0 or creates it, and childPaths holds at most one
                    // list.
                    int slot = 0;
                    while (true) {
                        if (slot < childKeys.size() + 1) {
                            if (slot >= childKeys.size()) {
                                childKeys.addElement(key);
                                Vector subPaths = new Vector();
                                subPaths.addElement(path.substring(prefix.length()));
                                childPaths.addElement(subPaths);
                                break;
                            } else if (((String) childKeys.elementAt(slot)).equals(key)) {
                                ((Vector) childPaths.elementAt(slot)).addElement(path.substring(prefix.length()));
                                break;
                            } else {
                                slot++;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // The recursion starts at the value just after the colon; the nested readKey steps
            // over the value's '{' and consumes its closing '}' before it returns.
            if (childPaths.size() > 0) {
                for (int k = 0; k < childPaths.size(); k++) {
                    collectPaths((Vector) childPaths.elementAt(k), false);
                }
            } else if (index >= 0) {
                // The slot is created only when its key is found, so getValues keeps returning
                // null for keys the data does not contain.
                Vector<String>[] lists = this.valueLists;
                if (lists[index] == null) {
                    lists[index] = new Vector<>();
                }
                readValues(this.valueLists[index]);
            } else {
                // Skipping leaves the cursor on the ',' or '}' after the value, ready for the next
                // readKey.
                skipValue();
            }
        }
    }

    /**
     * Turns the raw bytes from start up to end of one value into text. Escapes are undone first;
     * then the whitespace around the text is trimmed, enclosing double quotes are stripped, and
     * bare true and false become "1" and "0". Anything else, such as a number, null or a nested
     * object, comes back as its trimmed text. Returns null if Replace returns null.
     */
    private String decodeValue(byte[] bytes, int start, int end) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[176] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, Integer.valueOf(start), Integer.valueOf(end)}, this, 57416);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        byte[] slice = new byte[end - start];
        System.arraycopy(bytes, start, slice, 0, slice.length);
        byte[] replaced = Replace.replace(slice, escapedChars, unescapedChars);
        String str = null;
        if (replaced != null) {
            // new String(byte[]) decodes with the platform's default charset.
            str = new String(replaced);
        }
        if (str != null) {
            String trim = str.trim();
            // The length check keeps a lone quote character, which both starts and ends with a
            // quote, from reaching substring(1, 0), which would throw.
            if (trim.length() > 1 && trim.startsWith("\"") && trim.endsWith("\"")) {
                return trim.substring(1, trim.length() - 1);
            } else if (trim.equals("true")) {
                return "1";
            } else {
                if (trim.equals("false")) {
                    return "0";
                }
                return trim;
            }
        }
        return str;
    }

    /**
     * Reads the value at the cursor into vector: an array adds one decoded string per top-level
     * element, and any other value adds a single string. skipValue finds the end of the value and
     * leaves the cursor on the ',' or '}' after it; if skipValue returns -1, nothing is added.
     */
    private void readValues(Vector<String> vector) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[176] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(vector, this, 57413);
            if (result.isSupported) {
                return;
            }
        }
        int start = this.position;
        int end = skipValue();
        if (end >= start) {
            byte[] bytes = new byte[end - start];
            System.arraycopy(this.data, start, bytes, 0, bytes.length);
            int pos = 0;
            // start was taken before skipValue skipped the leading whitespace, so the slice still
            // begins with it; skipping it here lets the '[' test see the value's first byte.
            while (pos < bytes.length && bytes[pos] <= 32) {
                pos++;
            }
            // Elements are split only where no nested bracket or brace is open, so
            // [1,[2,3],{"a":4}] gives "1", "[2,3]" and {"a":4}. An empty array [] gives one empty
            // string.
            if (bytes[pos] == 91) {
                int cursor = pos + 1;
                int itemStart = cursor;
                int bracketDepth = 0;
                int braceDepth = 0;
                while (cursor < bytes.length) {
                    if (bracketDepth <= 0 && braceDepth <= 0) {
                        byte b = bytes[cursor];
                        if (b == 93 || b == 44) {
                            vector.add(decodeValue(bytes, itemStart, cursor));
                            // A ']' at depth zero ends the array, and any bytes after it in the
                            // slice are ignored.
                            if (bytes[cursor] != 44) {
                                return;
                            }
                            // The next element starts after the comma; decodeValue trims its
                            // leading spaces later.
                            itemStart = cursor + 1;
                            cursor = itemStart;
                            continue;
                        }
                    }
                    byte b = bytes[cursor];
                    if (b == 91) {
                        bracketDepth++;
                    } else if (b == 93) {
                        bracketDepth--;
                    } else if (b == 123) {
                        braceDepth++;
                    } else if (b == 125) {
                        braceDepth--;
                    }
                    cursor++;
                }
                return;
            }
            // A non-array value keeps any trailing whitespace up to its terminator, which
            // decodeValue trims.
            vector.add(decodeValue(bytes, pos, bytes.length));
        }
    }

    /**
     * Parses without the root marker, so paths start at the keys of the outermost object.
     */
    @Override // com.tencent.qqmusiccommon.util.parser.Reader
    public void parse() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[175] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57405);
            if (result.isSupported) {
                return;
            }
        }
        parseIndexed(false);
    }

    /**
     * With withRoot set, paths must start with "#.", which matches the "#" that readKey returns
     * for each '{' it finds.
     */
    public void parseIndexed(boolean withRoot) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[175] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Boolean.valueOf(withRoot), this, 57406);
            if (result.isSupported) {
                return;
            }
        }
        try {
            // The cursor must start at 0 because every helper resumes from it.
            this.position = 0;
            if (this.data == null) {
                return;
            }
            this.valueLists = null;
            // Allocates one slot per registered key, indexed by the number addKey appended to that
            // key. keys must be non-null here, which setData checks before it calls parse.
            this.valueLists = new Vector[this.keys.size()];
            collectPaths(this.keys, withRoot);
        } catch (Exception e) {
            CycloneLog.logger.error("json parse error:", e);
        }
    }

    @Override // com.tencent.qqmusiccommon.util.parser.Reader, android.os.Parcelable
    public int describeContents() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[177] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57419);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 0;
    }

    @Override // com.tencent.qqmusiccommon.util.parser.Reader, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[177] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(flags)}, this, 57420);
            if (result.isSupported) {
                return;
            }
        }
        // Writes the base state before the cursor, the order the Parcel constructor reads them
        // back.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.position);
    }
}
