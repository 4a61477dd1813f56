/*
 * Holds a song's title, artist and album text and carries it across Parcels and in from database
 * cursors. The setters pass each value through a chain of StringProcessors: an NCRProcessor that
 * decodes numeric character references, then an ErrorDataProcessor that swaps blank or known junk
 * values for a per-field placeholder. Parcel reads, cursor loads and copyFrom assign the fields
 * directly and skip that chain, so a field can end up null, and the getters turn that into an
 * empty string. Most methods first check a bit of SwordSwitches.switches1; when it is set and
 * SwordProxy reports the call as supported, the proxy's outcome replaces the body.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.CursorType;
import com.tencent.qqmusicplayerprocess.songinfo.module.SongFunc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ID3 implements SongFunc<ID3>, CursorType {

  /**
   * Decoding runs before the junk check, so the check sees decoded text. A blank or junk title
   * becomes the empty string.
   */
  private static final StringProcessor[] titleProcessors = new StringProcessor[]{new NCRProcessor(), new ErrorDataProcessor("")};
  /**
   * The album placeholder here is the same string as the album field's default, so a rejected
   * album looks like one that was never set.
   */
  private static final StringProcessor[] albumProcessors = new StringProcessor[]{new NCRProcessor(), new ErrorDataProcessor("\u672a\u77e5\u4e13\u8f91")};
  /**
   * The artist placeholder matches the artist field's default in the same way.
   */
  private static final StringProcessor[] artistProcessors = new StringProcessor[]{new NCRProcessor(), new ErrorDataProcessor("\u672a\u77e5\u6b4c\u624b")};
  /**
   * Declared as a raw Parcelable.Creator. createFromParcel goes through parseParcel to readInfo,
   * so unparcelled values bypass the setters' processors.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator<ID3>() {
    @Override
    public ID3 createFromParcel(Parcel parcel) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[290] >> 6 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 2327);
        if (result.isSupported) {
          return (ID3) result.result;
        }
      }
      return ID3.parseParcel(parcel);
    }

    @Override
    public ID3[] newArray(int size) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[290] >> 7 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 2328);
        if (result.isSupported) {
          return (ID3[]) result.result;
        }
      }
      return new ID3[size];
    }
  };
  /**
   * These defaults equal what the setters produce for blank input, so a fresh ID3 matches one
   * built from empty or unknown tags.
   */
  protected String title = "";
  protected String artist = "\u672a\u77e5\u6b4c\u624b";
  protected String album = "\u672a\u77e5\u4e13\u8f91";

  public ID3() {
  }

  /**
   * A package-level entry point to the blank test, used by both processors.
   */
  static boolean isEmptyText(String s) {
    return isBlank(s);
  }

  private static boolean isBlank(String s) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[293] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(s, null, 2350);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Null, empty, and whitespace-only text all count as blank. For example, "  " trims to length
    // 0 and returns true.
    if (null == s || 0 == s.trim().length()) {
      return true;
    }
    return false;
  }

  static ID3 parseParcel(Parcel parcel) {
    return readInfo(parcel);
  }

  /**
   * Fields are assigned raw, in the order writeToParcel writes them: title, artist, album. A null
   * written there comes back as null here.
   */
  private static ID3 readInfo(Parcel in) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[291] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(in, null, 2334);
      if (result.isSupported) {
        return (ID3) result.result;
      }
    }
    ID3 info = new ID3();
    info.title = in.readString();
    info.artist = in.readString();
    info.album = in.readString();
    return info;
  }

  /**
   * Null or empty input is first replaced by the album placeholder, and that placeholder then
   * passes through both processors unchanged. For example, "unknown" and "   " both end up as the
   * placeholder, while "Best &#38; Rest" becomes "Best & Rest".
   */
  public void setAlbum(String album) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[292] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(album, this, 2343).isSupported) {
      return;
    }
    if (TextUtils.isEmpty(album)) {
      album = "\u672a\u77e5\u4e13\u8f91";
    }

    StringProcessor[] processors = albumProcessors;
    int count = processors.length;
    int index = 0;
    while (index < count) {
      album = processors[index].process(album);
      ++index;
    }

    this.album = album;
  }

  /**
   * There is no pre-check here, but null still ends up as the artist placeholder. NCRProcessor
   * returns null unchanged because it is blank, then ErrorDataProcessor treats blank as an error
   * value.
   */
  public void setArtist(String artist) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[292] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(artist, this, 2342).isSupported) {
      return;
    }
    StringProcessor[] processors = artistProcessors;
    int count = processors.length;
    int index = 0;
    while (index < count) {
      artist = processors[index].process(artist);
      ++index;
    }

    this.artist = artist;
  }

  /**
   * Null, blank, or any of the unknownValues entries become the empty string. For example,
   * "<unknown>" gives an empty title.
   */
  public void setTitle(String title) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[292] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(title, this, 2341).isSupported) {
      return;
    }
    StringProcessor[] processors = titleProcessors;
    int count = processors.length;
    int index = 0;
    while (index < count) {
      title = processors[index].process(title);
      ++index;
    }

    this.title = title;
  }

  /**
   * All three fields must match. TextUtils.equals treats two nulls as equal, and any subclass
   * instance with the same text also compares equal.
   */
  public boolean equals(Object object) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[293] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 2348);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (null != object && object instanceof ID3) {
      ID3 that = (ID3) object;
      if (TextUtils.equals(this.title, that.title) && TextUtils.equals(this.album, that.album) && TextUtils.equals(this.artist, that.artist)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Copies the raw fields, with no processors applied. A null source is logged and leaves this
   * object untouched. Either way this object is returned, so calls can be chained.
   */
  public final ID3 copyFrom(ID3 source) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[291] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 2332);
      if (result.isSupported) {
        return (ID3) result.result;
      }
    }
    if (null != source) {
      this.title = source.title;
      this.artist = source.artist;
      this.album = source.album;
      return this;
    } else {
      MLog.e("ID3", "[copyFrom] error null source for " + this.toString());
    }

    return this;
  }

  public String getAlbum() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[292] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2340);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Mapping null to an empty string matters because readInfo, loadFromCursor and copyFrom can
    // leave a field null.
    return this.album == null ? "" : this.album;
  }

  public String getArtist() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[292] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2339);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.artist == null ? "" : this.artist;
  }

  public String getTitle() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[292] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2338);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return this.title == null ? "" : this.title;
  }

  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[293] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2349);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Uses the raw fields, so unlike the getters a null field prints as null.
    return String.format("[title=%s, album=%s, artist=%s]", new Object[]{this.title, this.album, this.artist});
  }

  public void loadFromCursor(Cursor c) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[291] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(c, this, 2336).isSupported) {
      return;
    }
    // Column values are stored exactly as read, without processors, so a stored "unknown" or an
    // encoded reference stays as it is.
    this.title = c.getString(c.getColumnIndex("name"));
    this.album = c.getString(c.getColumnIndex("albumname"));
    this.artist = c.getString(c.getColumnIndex("singername"));
  }

  public final void writeToParcel(Parcel dest, int flags) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[291] >> 6 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 2335).isSupported) {
      return;
    }
    // This order must match readInfo.
    dest.writeString(this.title);
    dest.writeString(this.artist);
    dest.writeString(this.album);
  }

  public int describeContents() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[291] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2333);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return 0;
  }

  /**
   * Decodes HTML only when the text contains a decimal numeric character reference such as
   * "&#38;".
   */
  private static class NCRProcessor implements StringProcessor {

    /**
     * Only decimal references trigger decoding. For example, "&#x26;" or "&amp;" on their own
     * leave the string untouched.
     */
    private static final Pattern ncrPattern = Pattern.compile("&#[0-9]+;");

    private NCRProcessor() {
    }

    public String process(String src) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[291] >> 2 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(src, this, 2331);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      // Blank input, null included, is returned as is, without matching.
      if (!isEmptyText(src)) {
        try {
          Matcher matcher = NCRProcessor.ncrPattern.matcher(src);
          if (matcher.find()) {
            // Once one reference is present, the whole string goes through Html.fromHtml, so any
            // other markup or entities are converted too. For example, "Rock &#38; Roll" becomes
            // "Rock & Roll".
            src = Html.fromHtml(src).toString();
          }
        } catch (Throwable e) {
          // src is reassigned only after conversion succeeds, so on any failure the original text
          // is returned.
          MLog.e("ID3", "process src=" + src, e);
        }
      }

      return src;
    }
  }

  public static class ErrorDataProcessor implements StringProcessor {

    /**
     * Each entry is compared with case-sensitive equals against the whole string. "Unknown", or
     * "unknown" with surrounding spaces, does not match and is kept.
     */
    public static final String[] unknownValues = new String[]{"unknown", "<unknown>", "<undefined>", "track_name"};
    /**
     * Returned in place of any error value; the owning ID3 chooses it per field.
     */
    private final String placeholder;

    ErrorDataProcessor(String placeholder) {
      this.placeholder = placeholder;
    }

    private boolean isErrorValue(String src) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[291] >> 1 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(src, this, 2330);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      if (ID3.isEmptyText(src)) {
        return true;
      }

      String[] values = unknownValues;
      int count = values.length;
      int index = 0;
      while (index < count) {
        if (values[index].equals(src)) {
          return true;
        }
        ++index;
      }
      return false;

    }

    public String process(String src) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[291] & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(src, this, 2329);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      // Anything that is not an error value passes through unchanged.
      if (this.isErrorValue(src)) {
        return this.placeholder;
      }
      return src;
    }
  }

  /**
   * A single step in a setter's chain: each processor receives the previous one's output, and the
   * last output is stored.
   */
  interface StringProcessor {

    String process(String src);
  }

}
