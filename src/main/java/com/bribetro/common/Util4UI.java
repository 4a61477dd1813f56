/*
 * Static helpers for a lyric view: padding a pixel width with repeated text, drawing a drawable
 * into a bitmap, masking a bitmap to a circle, scaling a bitmap, and wrapping text into lines by
 * measured pixel width. splitLines hands off to splitLinesLimited, which cuts the text at line
 * breaks and passes any segment wider than the current limit to splitLongLine for greedy word
 * wrapping into the same list. Every method first checks a bit in SwordSwitches.switches7; when it
 * is set and SwordProxy reports the call as supported, the body is skipped and, where a value is
 * returned, the proxy's result is used instead.
 */
package com.bribetro.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bribetro.base.ProducerHelper;
import com.bribetro.base.RecLabelHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class Util4UI {
    public static String buildFillerString(Paint paint, String string, int width) {
        String str;
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[688] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{paint, string, Integer.valueOf(width)}, null, 72711);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // Widths are truncated to int, so a string measuring under one pixel gives unitWidth 0 and
        // the method returns an empty string.
        int spaceWidth = (int) paint.measureText(" ");
        int unitWidth = (int) paint.measureText(string);
        // One space width is reserved for the leading space added on return.
        int availableWidth = width - spaceWidth;
        if (unitWidth != 0) {
            // Rounding up lets the result overshoot width: width 100, space 4 and unit 10 give
            // 96/10 = 9.6, so 10 copies, about 104 px with the space. If width is below the space
            // width the count is not positive and only " " is returned.
            double ceil = Math.ceil((availableWidth * 1.0d) / unitWidth);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ((int) ceil); i++) {
                sb.append(string);
            }
            str = sb.toString();
        } else {
            return "";
        }
        return " " + str;
    }

    public static Bitmap drawableToBitmap(@NonNull Context context, @DrawableRes int resId, int width, int height) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[690] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, Integer.valueOf(resId), Integer.valueOf(width), Integer.valueOf(height)}, null, 72722);
            if (proxyMoreArgs.isSupported) {
                return (Bitmap) proxyMoreArgs.result;
            }
        }
        // A null context gives null, while a drawable that cannot be found gives a blank
        // transparent bitmap of the requested size.
        if (context == null) {
            return null;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas();
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(createBitmap);
            // The drawable is stretched to fill the whole bitmap whatever its intrinsic size.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return createBitmap;
        } catch (Throwable t) {
            Log.e("Util4UI", "[getBitmap] error: ", t);
            return null;
        }
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[690] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bitmap, null, 72728);
            if (proxyOneArg.isSupported) {
                return (Bitmap) proxyOneArg.result;
            }
        }
        // A null input gives null. The input is only read, and the result is a new bitmap of the
        // same size.
        if (bitmap == null) {
            return null;
        }
        try {
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, width, height);
            paint.setAntiAlias(true);
            // Start fully transparent so everything outside the circle stays clear.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-1);
            int centerX = width >> 1;
            // The radius is half the shorter side: a 100x60 bitmap gets a circle centred at
            // (50,30) with radius 30, so the left and right strips end up transparent.
            canvas.drawCircle(centerX, height >> 1, Math.min(width, height) >> 1, paint);
            // SRC_IN keeps source pixels only where the destination already has alpha, that is
            // inside the opaque white circle drawn first, so the circle must be drawn before the
            // bitmap.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return createBitmap;
        } catch (Throwable t) {
            Log.e("Util4UI", "[getCircleBitmap] error: ", t);
            return null;
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[692] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bitmap, Integer.valueOf(newWidth), Integer.valueOf(newHeight)}, null, 72737);
            if (proxyMoreArgs.isSupported) {
                return (Bitmap) proxyMoreArgs.result;
            }
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Each axis scales by target over source, so 200x100 to 100x100 gives 0.5 and 1.0 and
            // the aspect ratio is not kept. The final true turns on filtering.
            matrix.postScale((float) newWidth / width, (float) newHeight / height);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        } catch (Throwable t) {
            Log.e("Util4UI", "[resizeBitmap] error: ", t);
            return null;
        }
    }

    /**
     * Greedy word wrap that appends the pieces of one long line to arrayList. The first piece is
     * limited by maxWidth and every later piece by lineWidth.
     */
    private static void splitLongLine(String str, Paint paint, int textWidth, int maxWidth, int lineWidth, ArrayList<String> arrayList) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[685] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, paint, Integer.valueOf(textWidth), Integer.valueOf(maxWidth), Integer.valueOf(lineWidth), arrayList}, null, 72682).isSupported) {
            return;
        }
        char[] charArray = str.toCharArray();
        int start = 0;
        int width = 0;
        int lastSpace = -1;
        int widthAtSpace = 0;
        for (int index = 0; index < charArray.length; index++) {
            char c = charArray[index];
            // Each character is measured on its own and truncated to int, so the running width can
            // differ from measuring the whole text.
            width += (int) paint.measureText(c + "");
            // A newline ends the current piece, start moves past it, and the count restarts under
            // lineWidth.
            if (c == '\n') {
                arrayList.add(new String(charArray, start, index - start));
                index++;
                maxWidth = lineWidth;
                start = index;
                width = 0;
                lastSpace = -1;
            } else if (width > maxWidth && index > 0) {
                if (c != ' ' && c != '\t') {
                    // widthAtSpace includes the whitespace, so the remaining width covers only the
                    // characters after it. With 10 px per character and maxWidth 30, "ab cd"
                    // records the space at 2 with width 30, then 'c' reaches 40, so "ab" is
                    // emitted, width drops to 10 and the next piece starts at "c".
                    if (lastSpace != -1) {
                        // Break at the last whitespace seen on this line
                        width -= widthAtSpace;
                        arrayList.add(new String(charArray, start, lastSpace - start));
                        // The whitespace is dropped unless ProducerHelper.isProducerTagged or
                        // RecLabelHelper.containsLabelText is true for the whole string. In that
                        // case it begins the next piece.
                        if (!ProducerHelper.getInstance().isProducerTagged(str) && !RecLabelHelper.getInstance().containsLabelText(str)) {
                            lastSpace++;
                        }
                        start = lastSpace;
                        lastSpace = -1;
                    } else {
                        // With no whitespace to break at, the piece is cut before the current
                        // character, and stepping index back makes that character the first one
                        // measured on the new piece. The step back is skipped when the piece is
                        // empty, so the same character is never retried forever.
                        boolean stepBack = index > start;
                        arrayList.add(new String(charArray, start, index - start));
                        start = index;
                        width = 0;
                        if (stepBack) {
                            index--;
                        }
                    }
                } else {
                    // The overflowing character is itself whitespace: cut before it and, under the
                    // same tag check, drop it. If it is kept, its width starts the new count.
                    arrayList.add(new String(charArray, start, index - start));
                    start = index;
                    if (!ProducerHelper.getInstance().isProducerTagged(str) && !RecLabelHelper.getInstance().containsLabelText(str)) {
                        start++;
                    }
                    lastSpace = -1;
                    width = start == index ? (int) paint.measureText(c + "") : 0;
                }
                maxWidth = lineWidth;
            } else if (c == ' ' || c == '\t') {
                lastSpace = index;
                widthAtSpace = width;
            }
        }
        // Whatever follows the last break is always added, even when empty.
        arrayList.add(new String(charArray, start, charArray.length - start));
    }

    public static String[] splitLines(String str, Paint paint, int maxWidth, int lineWidth) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[683] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, paint, Integer.valueOf(maxWidth), Integer.valueOf(lineWidth)}, null, 72666);
            if (proxyMoreArgs.isSupported) {
                return (String[]) proxyMoreArgs.result;
            }
        }
        // 99999 lines works as no limit.
        return splitLinesLimited(str, paint, maxWidth, lineWidth, 99999);
    }

    private static String[] splitLinesLimited(String str, Paint paint, int maxWidth, int lineWidth, int maxLines) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[683] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, paint, Integer.valueOf(maxWidth), Integer.valueOf(lineWidth), Integer.valueOf(maxLines)}, null, 72667);
            if (proxyMoreArgs.isSupported) {
                return (String[]) proxyMoreArgs.result;
            }
        }
        // A non-positive width turns wrapping off, and the string comes back whole.
        if (maxWidth <= 0 || lineWidth <= 0) {
            return new String[]{str};
        }
        // Text whose total width fits maxWidth is returned as one element without splitting at
        // line breaks. An empty string also ends here as a single "".
        if (((int) paint.measureText(str)) <= maxWidth) {
            return new String[]{str};
        }
        ArrayList arrayList = new ArrayList();
        char[] charArray = str.toCharArray();
        char c = ' ';
        int lineCount = 0;
        int start = 0;
        for (int index = 0; index < charArray.length; index++) {
            c = charArray[index];
            // A '\r' counts as a break only when '\n' follows it. A lone '\r' stays in the text.
            boolean isCrLf = c == '\r' && index < charArray.length + (-1) && charArray[index + 1] == '\n';
            if (c == '\n' || index == charArray.length - 1 || isCrLf) {
                lineCount++;
                // The segment leaves out the break character, except at the final character, which
                // is included so the tail is not lost.
                String line = index == charArray.length - 1 ? new String(charArray, start, (index + 1) - start) : new String(charArray, start, index - start);
                int measureText = (int) paint.measureText(line);
                if (measureText <= maxWidth) {
                    arrayList.add(line);
                } else {
                    splitLongLine(line, paint, measureText, maxWidth, lineWidth, arrayList);
                }
                // Skip the '\n' of a "\r\n" pair
                if (isCrLf) {
                    index++;
                    c = charArray[index];
                }
                // Only the first segment is held to maxWidth. All later ones, wrapped parts
                // included, use lineWidth.
                start = index + 1;
                maxWidth = lineWidth;
            }
        }
        // When more than one segment was found and the last character read was '\n', including the
        // '\n' of a trailing CRLF, an empty final line is appended.
        if (lineCount > 1 && (c == '\n' || c == '\n')) {
            arrayList.add("");
        }
        // maxLines is raised to at least 1, and extra lines are removed from the end, so the first
        // ones are kept.
        if (maxLines < 1) {
            maxLines = 1;
        }
        while (arrayList.size() > maxLines) {
            arrayList.remove(arrayList.size() - 1);
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }
}
