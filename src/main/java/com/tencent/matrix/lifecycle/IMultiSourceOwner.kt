/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.tencent.matrix.lifecycle

interface IMultiSourceOwner
