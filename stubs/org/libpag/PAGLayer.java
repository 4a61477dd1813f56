// Stand-in for the PAG animation library (org.libpag), render-less: one layer of a composition
// tree, holding the name, editable index, visibility, matrix and bounds that callers read and set.
package org.libpag;

import android.graphics.Matrix;
import android.graphics.RectF;

public class PAGLayer {
    final String layerName;
    final int editableIndex;
    final RectF bounds = new RectF();
    final Matrix matrix = new Matrix();
    boolean visible = true;
    boolean excludedFromTimeline;
    long duration;
    PAGComposition parent;

    PAGLayer(String layerName, int editableIndex) {
        this.layerName = layerName;
        this.editableIndex = editableIndex;
    }

    /** Index used with replaceImage/replaceText; -1 when the layer is not editable. */
    public int editableIndex() {
        return editableIndex;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    public void resetMatrix() {
        matrix.reset();
    }

    /** This layer's matrix combined with those of every parent, outermost applied last. */
    public Matrix getTotalMatrix() {
        Matrix total = new Matrix(matrix);
        for (PAGComposition p = parent; p != null; p = p.parent) {
            total.postConcat(p.matrix);
        }
        return total;
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }

    /** Duration in microseconds. */
    public long duration() {
        return duration;
    }

    public void setExcludedFromTimeline(boolean excluded) {
        excludedFromTimeline = excluded;
    }
}
