/*
 * Declares a final class with no members except its implicit default constructor.
 */
package com.tencent.qqmusiccar.network.response.model.submodel;

public final class EmptySubmodel {}
