/*
 * Empty marker interface with no members for implementers to provide.
 */
package com.lordaren.fireeye.lib.base.plugin

interface IDynamicConfig
