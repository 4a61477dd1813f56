// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): a node of the render tree
// the JS side builds, holding its props, the props still to be pushed to its view, the laid-out
// text of a text node, and its children.
package com.tencent.mtt.hippy.uimanager;

import com.tencent.mtt.hippy.common.HippyMap;

import java.util.ArrayList;
import java.util.List;

public class RenderNode {
    private final int mId;
    /** The node's props as the JS side set them. */
    private final HippyMap mProps;
    /** Laid-out text of a text node (a TextExtra), null for other nodes. */
    Object mTextExtra;
    /** Props changed since the view was last updated; null when nothing is pending. */
    HippyMap mPropsToUpdate;

    private final List<RenderNode> mChildren = new ArrayList<>();

    public RenderNode() {
        this(0, null);
    }

    public RenderNode(int id, HippyMap props) {
        mId = id;
        mProps = props;
    }

    public int getId() {
        return mId;
    }

    public HippyMap getProps() {
        return mProps;
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public RenderNode getChildAt(int index) {
        return mChildren.get(index);
    }

    /** Inserts child at index (clamped to the child count). */
    void addChild(RenderNode child, int index) {
        int at = Math.max(0, Math.min(index, mChildren.size()));
        mChildren.add(at, child);
    }
}
