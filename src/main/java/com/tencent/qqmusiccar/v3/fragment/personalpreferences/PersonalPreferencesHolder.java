/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences;

public final class PersonalPreferencesHolder {
}
