// Stand-in for the AEKit plug-in core's hand detection attributes (aekit.plugin.core.PTHandAttr): the type its filters are handed.
package com.tencent.aekit.plugin.core;

public class PTHandAttr {
}
