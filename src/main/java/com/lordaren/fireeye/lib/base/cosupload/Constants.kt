/*
 * Declares an empty Constants object with no members.
 */
package com.lordaren.fireeye.lib.base.cosupload

object Constants
