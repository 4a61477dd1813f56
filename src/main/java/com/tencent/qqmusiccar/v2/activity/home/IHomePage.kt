/*
 * Empty interface whose empty companion only allows companion extensions.
 */
package com.tencent.qqmusiccar.v2.activity.home

interface IHomePage {
    companion object
}
