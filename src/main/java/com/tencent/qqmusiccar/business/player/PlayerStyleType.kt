/*
 * Declares PlayerStyleType as a singleton object with no members.
 */
package com.tencent.qqmusiccar.business.player

object PlayerStyleType
