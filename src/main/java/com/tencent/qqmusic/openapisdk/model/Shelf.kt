package com.tencent.qqmusic.openapisdk.model

/**
 * One shelf of the homepage recommendation ("shelf_arr"); no caller reads its fields yet.
 */
class Shelf
