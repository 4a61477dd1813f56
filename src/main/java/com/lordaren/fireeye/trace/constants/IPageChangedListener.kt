/*
 * An empty listener interface that declares no callbacks for implementers to provide.
 */
package com.lordaren.fireeye.trace.constants

public interface IPageChangedListener {
}
