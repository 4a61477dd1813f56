/*
 * Empty marker interface, implemented by the large and middle desktop widget providers.
 */
package com.tencent.qqmusiccar.syswidget;

public interface WidgetTemplate
{
}
