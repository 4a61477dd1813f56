/*
 * Pulls values out of an XML byte buffer by walking it with one cursor, pos, and matching element
 * names against a list of dotted keys. parse() sizes the inherited valueLists to the key count and
 * calls parseNode. parseNode reads element names through readTagName and readTag, descends into
 * elements named by "tag.child" keys, collects text through readText for "tag*N" keys, and passes
 * over the rest with skipElement. Every helper advances the same pos, so they must run in this
 * order on one buffer. Each method first checks a bit in SwordSwitches.switches6 and skips its own
 * body when that bit is set and SwordProxy reports support.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.Replace;

import java.util.Vector;

public class XmlReader extends Reader {
    public static final Parcelable.Creator<XmlReader> CREATOR;
    /**
     * Parallel arrays: readText turns the entity at each index of xmlEscapes into the character at
     * the same index of xmlUnescapes, e.g. "&quot;" into a double quote.
     */
    private static String[] xmlEscapes;
    private static String[] xmlUnescapes;
    /**
     * Byte offset into data shared by all the reading methods; every assignment moves it forward,
     * and it is stored in the Parcel so a restored reader resumes at the same spot.
     */
    private int pos;

    static {
        xmlEscapes = new String[]{"&lt;", "&gt;", "&quot;", "&apos;", "&amp;"};
        xmlUnescapes = new String[]{"<", ">", "\"", "\'", "&"};
        CREATOR = new Parcelable.Creator<XmlReader>() {
            @Override // android.os.Parcelable.Creator
            public XmlReader createFromParcel(Parcel parcel) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && ((switches6[182] >> 3) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, this, 57460);
                    if (proxyOneArg.isSupported) {
                        return (XmlReader) proxyOneArg.result;
                    }
                }
                return new XmlReader(parcel);
            }

            @Override // android.os.Parcelable.Creator
            public XmlReader[] newArray(int i) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && ((switches6[182] >> 4) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 57461);
                    if (proxyOneArg.isSupported) {
                        return (XmlReader[]) proxyOneArg.result;
                    }
                }
                return new XmlReader[i];
            }
        };
    }

    public XmlReader() {
        this.pos = 0;
    }

    /**
     * Reads the base fields first and pos last, matching the order writeToParcel writes them.
     */
    public XmlReader(Parcel parcel) {
        this.pos = 0;
        super.readFromParcel(parcel);
        this.pos = parcel.readInt();
    }

    /**
     * Scans from pos to the next '<' (byte 60) and returns the text between it and the following
     * '>' (62), leaving pos just past the '>'; for "<song id=1>" it returns "song id=1". A closing
     * tag ('</', 47) returns null so the caller stops reading the current level, and a '<?' (63)
     * declaration is passed over by a recursive call.
     */
    private String readTag() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[184] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57476);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // Null is also returned once pos gets within six bytes of the end.
        while (this.pos < this.data.length - 6) {
            byte[] buffer = this.data;
            int start = this.pos;
            if (buffer[start] == 60) {
                this.pos = start + 1;
                byte b = this.data[this.pos];
                if (b == 47) {
                    // For a closing tag pos only moves three bytes past the '<'; the rest of it is
                    // passed over later as ordinary bytes, because scanning resumes at the next
                    // '<'.
                    this.pos = start + 4;
                    return null;
                } else if (b == 63) {
                    this.pos = start + 2;
                    return readTag();
                } else {
                    while (true) {
                        // If no '>' turns up before the last four bytes, this loop gives up and
                        // the outer loop keeps scanning from there.
                        if (this.pos >= this.data.length - 4) {
                            break;
                        }
                        byte[] tagBuffer = this.data;
                        int cursor = this.pos;
                        this.pos = cursor + 1;
                        if (tagBuffer[this.pos] == 62) {
                            this.pos = cursor + 2;
                            // a self-closing tag carries no value, move on to the next one
                            if (tagBuffer[cursor] == 47) {
                                return readTag();
                            }
                            // pos now sits one past the '>', so the length works out to the index
                            // of '>' minus start+1, covering only the tag's inner text.
                            return new String(this.data, start + 1, this.pos - (start + 1) - 1);
                        }
                    }
                    this.pos++;
                }
            } else {
                this.pos = start + 1;
            }
        }
        return null;
    }

    /**
     * Reduces a tag's content to its element name: "song id=1" is trimmed and cut at the first
     * space to give "song". A blank tag gives null, which callers treat like a closing tag.
     */
    private String readTagName() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[184] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57475);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String readTag = readTag();
        if (readTag != null) {
            String trim = readTag.trim();
            int indexOf = trim.indexOf(" ");
            if (indexOf > 0) {
                trim = trim.substring(0, indexOf);
            }
            readTag = trim.length() == 0 ? null : trim;
        }
        return readTag;
    }

    // Keys of the form "tag.child" descend into the element, "tag*N" store its text at valueLists[N].
    private void parseNode(Vector<String> vector) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[182] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(vector, this, 57463);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // tagNames only ever holds the current element's name, so childKeyLists holds at most one
        // list of child keys per element.
        Vector tagNames = new Vector();
        Vector childKeyLists = new Vector();
        String readTagName = readTagName();
        while (readTagName != null) {
            // Example with keys {"song.id", "song.name", "count*0"}: element song collects child
            // keys {"id", "name"} and recurses, while element count sets valueIndex to 0.
            String childPrefix = readTagName + ".";
            String indexPrefix = readTagName + "*";
            tagNames.removeAllElements();
            childKeyLists.removeAllElements();
            int valueIndex = -1;
            int keyIndex = 0;
            while (true) {
                if (keyIndex >= vector.size()) {
                    break;
                }
                String key = vector.elementAt(keyIndex);
                // The first matching "*N" key ends the key scan, so later keys for the same name
                // are not examined.
                if (key.startsWith(indexPrefix)) {
                    // A non-numeric suffix throws NumberFormatException, which the catch in
                    // parse() swallows, ending the whole parse.
                    valueIndex = Integer.parseInt(key.substring(indexPrefix.length()));
                    break;
                } else if (key.startsWith(childPrefix)) {
                    int tagIndex = 0;
                    while (true) {
                        if (tagIndex >= tagNames.size() + 1) {
                            break;
                        } else if (tagIndex >= tagNames.size()) {
                            tagNames.addElement(readTagName);
                            Vector childKeys = new Vector();
                            childKeys.addElement(key.substring(childPrefix.length()));
                            childKeyLists.addElement(childKeys);
                            break;
                        } else if (((String) tagNames.elementAt(tagIndex)).equals(readTagName)) {
                            ((Vector) childKeyLists.elementAt(tagIndex)).addElement(key.substring(childPrefix.length()));
                            break;
                        } else {
                            tagIndex++;
                        }
                    }
                }
                keyIndex++;
            }
            // Child keys win over a value index; the recursive call reads this element's children
            // and returns when readTag reaches its closing tag.
            if (childKeyLists.size() > 0) {
                for (int childIndex = 0; childIndex < childKeyLists.size(); childIndex++) {
                    parseNode((Vector) childKeyLists.elementAt(childIndex));
                }
            } else if (valueIndex >= 0) {
                // Each occurrence of a repeated element appends another entry, so valueLists[N]
                // keeps them in document order.
                if (this.valueLists[valueIndex] == null) {
                    this.valueLists[valueIndex] = new Vector<>();
                }
                this.valueLists[valueIndex].add(readText());
            } else {
                // Elements named by no key are skipped whole, nested markup included, so their
                // children are never matched against keys.
                skipElement();
            }
            readTagName = readTagName();
        }
    }

    @Override // com.tencent.qqmusiccommon.util.parser.Reader
    public void parse() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[182] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 57462).isSupported) {
            // Any exception inside ends parsing silently, leaving the values gathered so far in
            // valueLists.
            try {
                if (this.data == null) {
                    return;
                }
                // Recreating valueLists on every call drops results from an earlier parse; its
                // length is the top-level key count, and an N at or beyond it throws, which ends
                // the parse.
                this.valueLists = null;
                this.valueLists = new Vector[this.keys.size()];
                parseNode(this.keys);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Call this right after an opening tag. It returns the content up to the matching closing tag,
     * nested markup included, with entities replaced, e.g. "x&amp;y" becomes "x&y". Returns ""
     * when no closing tag is found.
     */
    public String readText() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[184] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57477);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String text = null;
        int start = this.pos;
        // skipElement leaves pos past the closing tag and returns where that tag starts, so
        // [start, end) is exactly the element's content; a -1 fails the check below and yields "".
        int end = skipElement();
        if (end >= start) {
            byte[] bytes = new byte[end - start];
            System.arraycopy(this.data, start, bytes, 0, bytes.length);
            byte[] unescaped = Replace.replace(bytes, xmlEscapes, xmlUnescapes);
            try {
                // Decodes as UTF-8; if that throws, the platform default charset is used instead.
                text = new String(unescaped, "UTF-8");
            } catch (Exception e) {
            }
            return text == null ? new String(unescaped) : text;
        }
        return "";
    }

    // Returns the offset where the current element's closing tag starts, or -1 at the end of data.
    public int skipElement() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[184] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57478);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        while (this.pos < this.data.length) {
            int start = this.pos;
            byte b = this.data[start];
            // Example from just after "<a>" in "<a>x<b/>y</a>": "<b" starts a nested call that
            // returns at "/>", scanning goes on past y, and "</a" returns the offset of "</a>".
            if (b == 60 && start < this.data.length - 1) {
                this.pos++;
                // '<?' is treated as plain text and passed over one byte at a time.
                if (this.data[start + 1] == 63) {
                    this.pos = start + 1;
                } else if (this.data[start + 1] == 47) {
                    this.pos = start + 2;
                    while (true) {
                        if (this.pos >= this.data.length) {
                            break;
                        } else if (this.data[this.pos] == 62) {
                            this.pos++;
                            return start;
                        } else {
                            this.pos++;
                        }
                    }
                } else {
                    this.pos = start + 1;
                    // A nested opening tag is consumed through its own closing tag by recursion,
                    // so the outer scan stops only at its own closing tag; the returned offset is
                    // discarded.
                    skipElement();
                }
            } else if (b == 47 && start < this.data.length - 1 && this.data[start + 1] == 62) {
                this.pos = start + 2;
                return start;
            } else {
                this.pos++;
            }
        }
        return -1;
    }

    @Override // com.tencent.qqmusiccommon.util.parser.Reader, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 == null || ((switches6[184] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 57480).isSupported) {
            // Base fields first, then pos, the order XmlReader(Parcel) reads them back.
            super.writeToParcel(parcel, i);
            parcel.writeInt(this.pos);
        }
    }

    @Override // com.tencent.qqmusiccommon.util.parser.Reader, android.os.Parcelable
    public int describeContents() {
        SwordProxyResult proxyOneArg;
        byte[] switches6 = SwordSwitches.switches6;
        // 0 unless the proxy supplies a value.
        return (switches6 == null || ((switches6[184] >> 6) & 1) <= 0 || !(proxyOneArg = SwordProxy.proxyOneArg(null, this, 57479)).isSupported) ? 0 : ((Integer) proxyOneArg.result).intValue();
    }
}
