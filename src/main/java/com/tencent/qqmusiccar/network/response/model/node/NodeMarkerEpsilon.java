/*
 * Declares an empty final class that has no members of its own.
 */
package com.tencent.qqmusiccar.network.response.model.node;

public final class NodeMarkerEpsilon {
}
