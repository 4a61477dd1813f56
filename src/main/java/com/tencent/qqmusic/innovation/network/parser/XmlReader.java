/*
 * Pulls values out of an XML byte buffer by dotted key paths, scanning raw bytes rather than
 * building a tree. parse sizes valueLists to the keys and calls parsePaths. parsePaths reads
 * element names, routes each key to the element it names and recurses into children. It stores
 * leaf text got by readValue and skipElement. All of them advance one shared cursor, position,
 * which is also carried through a Parcel.
 */
package com.tencent.qqmusic.innovation.network.parser;

import com.tencent.qqmusiccommon.util.Replace;
import com.tencent.qqmusiccommon.util.parser.Reader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

public class XmlReader extends Reader {

   /**
    * Index in data where the next scan starts; the read methods here only ever move it forward.
    */
   protected int position = 0;

   public XmlReader() {
      super();
   }

   /**
    * Returns the text between the next '<' and its '>', e.g. "item id=\"1\"" for "<item
    * id=\"1\">". A closing tag yields null, which ends the caller's current level. Tags starting
    * "<?" and self-closing tags are skipped by calling itself again.
    */
   private String readTag() {
      for (; this.position < this.data.length - 6; this.position++) {
         if (this.data[this.position] == '<') {
            this.position++;

            if (this.data[this.position] == '/') {
               this.position += 3;
               return null;
            }

            if (this.data[this.position] == '?') {
               this.position++;
               return readTag();
            }

            int start = this.position;

            while (this.position < this.data.length - 4) {
               this.position++;
               if (this.data[this.position] == '>') {
                  this.position++;

                  // A '/' just before '>' marks a self-closing element with nothing to read.
                  // Otherwise the '>' is left out: for "<a>" at index 0, start is 1, position ends
                  // at 3, and the length is 3 - 1 - 1 = 1, giving "a".
                  if (this.data[this.position - 2] == '/')
                     return readTag();
                  else
                     return new String(this.data, start, this.position - start - 1);
               }

            }

         }
      }
      return null;
   }

   /**
    * Trims the tag and cuts it at the first space to drop attributes; an empty name becomes null
    * and so also ends the level.
    */
   private String readElementName() {
      String tag = readTag();

      if (tag != null) {
         tag = tag.trim();
         int index = tag.indexOf(" ");

         if (index > 0)
            tag = tag.substring(0, tag.indexOf(" "));

         if (tag.length() == 0)
            tag = null;
      }

      return tag;
   }

   /**
    * Consumes sibling elements until a closing tag. A key "name*3" makes element name a leaf whose
    * text goes to list 3. A key "name.rest" passes "rest" on to that element's children. E.g.
    * "root.item.id*1" becomes "item.id*1" under root, then "id*1" under item, and id's text is
    * then appended to valueLists[1].
    */
   private void parsePaths(Vector<String> paths) {

      Vector<String> pathsToParse = new Vector<String>();
      Vector<Vector<String>> pathsToParseSubpaths = new Vector<Vector<String>>();

      String tag;

      while (null != (tag = readElementName())) {

         int index = -1;
         String pathTag = tag + ".";
         String pathTagList = tag + "*";

         pathsToParse.removeAllElements();
         pathsToParseSubpaths.removeAllElements();
         for (int i = 0; i < paths.size(); i++) {
            String path = paths.elementAt(i);

            if (path.startsWith(pathTagList)) {
               // A non-numeric or out-of-range index throws, which ends parse with only the values
               // stored so far.
               index = Integer.parseInt(path.substring(pathTagList.length()));
               break;
            }

            if (path.startsWith(pathTag)) {
               for (int j = 0; j < pathsToParse.size() + 1; j++) {
                  if (j >= pathsToParse.size()) {

                     pathsToParse.addElement(tag);
                     Vector<String> newSubpathsToParse = new Vector<String>();
                     newSubpathsToParse.addElement(path.substring(pathTag.length()));
                     pathsToParseSubpaths.addElement(newSubpathsToParse);

                     break;

                  } else if (pathsToParse.elementAt(j).equals(tag)) {
                     pathsToParseSubpaths.elementAt(j).addElement(path.substring(pathTag.length()));
                     break;
                  }
               }
            }
         }

         // When both kinds of key matched, the child keys take precedence over a leaf index.
         if (pathsToParseSubpaths.size() > 0) {

            for (int i = 0; i < pathsToParseSubpaths.size(); i++) {
               Vector<String> pathsSubpaths = pathsToParseSubpaths.elementAt(i);
               parsePaths(pathsSubpaths);
            }

         }
         // If no subcategories are required, extract the tag contents
         else if (index >= 0) {

            // Each list is created on first use, so a key whose element never appears stays null,
            // and a repeated element appends another entry.
            if (this.valueLists[index] == null) {
               this.valueLists[index] = new Vector<String>();
            }

            this.valueLists[index].add(readValue());

         } else {
            skipElement();
         }

      }

   }

   @Override
   public void parse() {

      try {

         if (this.data == null) {
            return;
         } else {

            // Each list index equals its key's position in keys.
            this.valueLists = null;
            this.valueLists = new Vector[keys.size()];
            parsePaths(keys);
         }

      } catch (Exception ex) {
      }
   }

   /**
    * Returns the element's content from the current position up to its closing tag, with the five
    * standard XML entities unescaped; "&amp;" is replaced last so "&amp;lt;" is not turned into
    * "<". Decoding falls back to the platform charset if UTF-8 fails.
    */
   protected String readValue() {
      // Copies the raw content from just past the opening tag up to its closing tag, nested tags
      // included. A result of -1 from skipElement means no closing tag was found, and it yields
      // "".
      int start = this.position;
      int end = skipElement();

      if (end >= start) {
         byte[] buffer = new byte[end - start];
         System.arraycopy(this.data, start, buffer, 0, buffer.length);
         buffer = Replace.replace(buffer, new String[] { "&lt;", "&gt;", "&quot;", "&apos;", "&amp;" }, new String[] { "<", ">", "\"", "'", "&" });
         String res = null;

         try {
            res = new String(buffer, "UTF-8");
         } catch (Exception ex) {
         }

         if (res == null)
            res = new String(buffer);

         return res;
      }

      return "";
   }

   /**
    * Moves past the current element's closing tag and returns where the content ends. That is the
    * closing '<', or the '/' of "/>", or -1 once data runs out. Nested elements are consumed by
    * recursion, so their closing tags don't end this one. E.g. "hi</n>" starting at index 10
    * returns 12 and leaves position at 16.
    */
   protected int skipElement() {

      while (true) {

         if (this.position >= this.data.length)
            return -1;

         if (this.data[this.position] == '<' && this.position < this.data.length - 1) {

            if (this.data[this.position + 1] == '?') {
               this.position++;
               continue;
            }

            if (this.data[this.position + 1] == '/') {
               // the element's content ends where its closing tag begins
               int end = this.position;
               this.position += 2;
               while (this.position < this.data.length) {
                  if (this.data[this.position] == '>') {
                     this.position++;
                     return end;
                  }
                  this.position++;
               }
               continue;
            }

            this.position++;
            skipElement();
            continue;
         }

         if (this.data[this.position] == '/' && this.position < this.data.length - 1 && this.data[this.position + 1] == '>') {

            this.position += 2;
            return this.position - 2;
         }

         this.position++;
      }
   }

   /**
    * The cursor is written after the base reader's state; the Parcel constructor reads them back
    * in this same order.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(this.position);
   }

   public static final Parcelable.Creator<XmlReader> CREATOR = new Parcelable.Creator<XmlReader>() {
      @Override
      public XmlReader createFromParcel(Parcel in) {
         return new XmlReader(in);
      }

      @Override
      public XmlReader[] newArray(int size) {
         return new XmlReader[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   public XmlReader(Parcel in) {
      super();
      readFromParcel(in);
      this.position = in.readInt();
   }

}
