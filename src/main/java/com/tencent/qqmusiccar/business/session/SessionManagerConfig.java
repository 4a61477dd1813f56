/*
 * Declares an empty public class in the session package with no members.
 */
package com.tencent.qqmusiccar.business.session;

public class SessionManagerConfig {}
