/*
 * Declares PermissionConstants as a final class that has no members.
 */
package com.lordaren.nftsdk.permission;

public final class PermissionConstants {
}
