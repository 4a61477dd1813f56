// Stand-in for the PAG animation library (org.libpag), render-less: a composition is a sized
// layer that holds child layers in order and a play progress.
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGComposition extends PAGLayer {
    final List<PAGLayer> layers = new ArrayList<>();
    int width;
    int height;
    double progress;

    PAGComposition(String layerName, int width, int height) {
        super(layerName, -1);
        this.width = width;
        this.height = height;
        bounds.set(0, 0, width, height);
    }

    public static PAGComposition Make(int width, int height) {
        return new PAGComposition("", width, height);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public boolean addLayer(PAGLayer layer) {
        return addLayerAt(layer, layers.size());
    }

    /** Moves the layer here from any former parent; an index out of range appends it. */
    public boolean addLayerAt(PAGLayer layer, int index) {
        if (layer == null || layer == this) {
            return false;
        }
        for (PAGComposition p = this; p != null; p = p.parent) {
            if (p == layer) {
                return false;
            }
        }
        if (layer.parent != null) {
            layer.parent.layers.remove(layer);
        }
        if (index < 0 || index > layers.size()) {
            index = layers.size();
        }
        layers.add(index, layer);
        layer.parent = this;
        return true;
    }

    public PAGLayer removeLayer(PAGLayer layer) {
        if (layer == null || !layers.remove(layer)) {
            return null;
        }
        layer.parent = null;
        return layer;
    }

    /** Every layer under this composition, at any depth, whose name equals layerName. */
    public PAGLayer[] getLayersByName(String layerName) {
        List<PAGLayer> found = new ArrayList<>();
        collect(layerName, found);
        return found.toArray(new PAGLayer[0]);
    }

    private void collect(String name, List<PAGLayer> out) {
        for (PAGLayer layer : layers) {
            if (layer.layerName != null && layer.layerName.equals(name)) {
                out.add(layer);
            }
            if (layer instanceof PAGComposition) {
                ((PAGComposition) layer).collect(name, out);
            }
        }
    }

    /** Own duration, or the longest child when that is longer (microseconds). */
    @Override
    public long duration() {
        long d = duration;
        for (PAGLayer layer : layers) {
            if (!layer.excludedFromTimeline) {
                d = Math.max(d, layer.duration());
            }
        }
        return d;
    }

    /** Progress from 0 to 1 over the duration; children not excluded from the timeline follow. */
    public void setProgress(double value) {
        progress = Math.max(0d, Math.min(1d, value));
        for (PAGLayer layer : layers) {
            if (layer instanceof PAGComposition && !layer.excludedFromTimeline) {
                ((PAGComposition) layer).setProgress(progress);
            }
        }
    }
}
