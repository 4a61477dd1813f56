// Stand-in for the Hippy SDK's rapid list item node (com.tencent.mtt.hippy.uimanager): an item's render node, either a
// template or a clone of one, which keeps the template's id.
package com.tencent.mtt.hippy.uimanager;

import com.tencent.mtt.hippy.common.HippyMap;

public class RapidListItemRenderNode extends RenderNode {
    /** The id of the template this node was cloned from; its own id for a template. */
    private final int mOriginalId;
    /** The list data version the node was cloned under; 0 when none. */
    private int mTemplateVersion;
    private boolean mDelete;

    public RapidListItemRenderNode(int id, HippyMap props, int originalId) {
        super(id, props);
        mOriginalId = originalId;
    }

    public int getOriginalId() {
        return mOriginalId;
    }

    public int getTemplateVersion() {
        return mTemplateVersion;
    }

    public void setTemplateVersion(int templateVersion) {
        mTemplateVersion = templateVersion;
    }

    public boolean isDelete() {
        return mDelete;
    }

    public void setDelete(boolean delete) {
        mDelete = delete;
    }
}
