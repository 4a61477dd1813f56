/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.bribetro.ui;

public final class ReservedUiPlaceholderA {
}
