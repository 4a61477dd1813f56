// Stand-in for the PAG animation library (org.libpag): the text of a text layer with its font
// family and the box it is laid out in.
package org.libpag;

import android.graphics.RectF;

public class PAGText {
    public String text = "";
    public String fontFamily = "";
    public RectF boxTextRect = new RectF();

    PAGText copy() {
        PAGText t = new PAGText();
        t.text = text;
        t.fontFamily = fontFamily;
        t.boxTextRect = new RectF(boxTextRect);
        return t;
    }
}
