/*
 * Empty interface with no members; implementing it adds no methods.
 */
package com.tencent.qqmusic.openapisdk.core.openapi

interface IDeprecatedInterface
