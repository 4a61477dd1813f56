/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.qqmusiccar.network.request;

public class NetPageRequest {
}
