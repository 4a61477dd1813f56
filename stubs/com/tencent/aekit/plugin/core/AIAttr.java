// Stand-in for the AEKit plug-in core's AI detection attributes (aekit.plugin.core.AIAttr): the type its filters are handed each frame.
package com.tencent.aekit.plugin.core;

public class AIAttr {
}
