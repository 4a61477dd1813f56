/*
 * Declares an empty final class in the session package, holding no members.
 */
package com.tencent.qqmusiccar.business.session;

public final class SessionPlaceholder {}
