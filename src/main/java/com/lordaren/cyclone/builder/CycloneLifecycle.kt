/*
 * Empty interface that declares no members for implementers to fulfil.
 */
package com.lordaren.cyclone.builder

interface CycloneLifecycle
