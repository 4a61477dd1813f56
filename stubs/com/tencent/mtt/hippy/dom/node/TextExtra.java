// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): a text node's laid-out text (its Layout) handed to the render node.
package com.tencent.mtt.hippy.dom.node;

public class TextExtra {
    public Object mExtra;

    public TextExtra(Object extra) {
        mExtra = extra;
    }
}
