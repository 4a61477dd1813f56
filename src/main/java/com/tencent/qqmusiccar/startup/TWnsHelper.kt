/*
 * Holds one private Gson instance; the object exposes no members.
 */
package com.tencent.qqmusiccar.startup

import com.google.gson.Gson

object TWnsHelper {

    private val gson = Gson()

}
