/*
 * Final class that declares no fields or methods.
 */
package com.tencent.qqmusiccar.v2.view.hybrid.webshell;

public final class WebShellConstants {
}
