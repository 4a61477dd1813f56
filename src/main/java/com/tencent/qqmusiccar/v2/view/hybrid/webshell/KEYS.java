/*
 * Empty interface that declares no constants or methods.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webshell;

public interface KEYS {
}
