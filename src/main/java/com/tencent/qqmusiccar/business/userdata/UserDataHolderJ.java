/*
 * Final class in the user data package that declares no members.
 */
package com.tencent.qqmusiccar.business.userdata;

public final class UserDataHolderJ {
}
