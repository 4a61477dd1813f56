// Stand-in for the PAG animation library (org.libpag), render-less: a PAG file loaded from a path
// or the assets. The bytes are read and checked for the "PAG" signature; the contents are not
// decoded, so a loaded file has no layers of its own. Image and text replacements are kept by
// editable index.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PAGFile extends PAGComposition {
    private final String path;
    private final byte[] data;
    private final Map<Integer, PAGImage> images = new HashMap<>();
    private final Map<Integer, PAGText> texts = new HashMap<>();

    private PAGFile(String path, byte[] data) {
        super("", 0, 0);
        this.path = path;
        this.data = data;
    }

    /** Null when the file can't be read or is not a PAG file. */
    public static PAGFile Load(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return make(path, in);
        } catch (IOException e) {
            return null;
        }
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        if (manager == null || fileName == null) {
            return null;
        }
        try (InputStream in = manager.open(fileName)) {
            return make("assets://" + fileName, in);
        } catch (IOException e) {
            return null;
        }
    }

    private static PAGFile make(String path, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        byte[] bytes = out.toByteArray();
        if (bytes.length < 3 || bytes[0] != 'P' || bytes[1] != 'A' || bytes[2] != 'G') {
            return null;
        }
        return new PAGFile(path, bytes);
    }

    /** A null image removes the replacement for that index. */
    public void replaceImage(int editableIndex, PAGImage image) {
        if (image == null) {
            images.remove(editableIndex);
        } else {
            images.put(editableIndex, image);
        }
    }

    public void replaceText(int editableIndex, PAGText text) {
        if (text == null) {
            texts.remove(editableIndex);
        } else {
            texts.put(editableIndex, text.copy());
        }
    }

    /** A copy of the text set for that index, or null when there is none. */
    public PAGText getTextData(int editableIndex) {
        PAGText text = texts.get(editableIndex);
        return text == null ? null : text.copy();
    }
}
