/*
 * Declares an empty class with no constructor parameters, members or behaviour.
 */
package com.lordaren.fireeye.lib.base.util

class MultiProcessFileOperateSynchronizer
