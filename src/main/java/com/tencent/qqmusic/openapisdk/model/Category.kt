/*
 * Builds a category tree that Gson can fill from several JSON shapes, because each property
 * accepts a list of alternate key names. Children are nested Category objects, either parsed or
 * made from CategoryItem entries by the secondary constructor.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName

class Category() {

    /**
     * A group with its name, id and sub categories; each [CategoryItem] becomes a child Category.
     */
    constructor(categoryName: String, categoryId: Int, subCategoryList: List<CategoryItem>?) : this() {
        name = categoryName
        id = categoryId
        // Children built here copy only name and id, so their type and subCategory stay null.
        subCategory = subCategoryList?.map { item ->
            Category().also {
                it.name = item.name
                it.id = item.id
            }
        }
    }

    @SerializedName(value = "type", alternate = ["group_type", "top_type", "filterType"])
    var type: Int? = null
        private set

    @SerializedName(value = "id", alternate = ["group_type_id", "group_id", "top_id", "fstId", "sndId", "filterId",
        "radio_id", "sub_id"])
    /**
     * -1 marks an id missing from the input, which generateIdIfNeed replaces.
     */
    var id: Int = -1

    @SerializedName(
        value = "name",
        alternate = ["group_name", "top_name", "title", "subtitle", "radio_name"]
    )
    var name: String = ""

    @SerializedName(value = "child", alternate = ["group_top_list", "label", "subCategory", "radio_list"])
    var subCategory: List<Category>? = null

    fun generateIdIfNeed() {
        if (id == -1) {
            // With id -1 and name "Pop", the id becomes "Pop".hashCode(); two nodes with the same
            // name get the same id.
            id = name.hashCode()
        }
        // Recurses into every child even when this node already had an id.
        subCategory?.forEach { it.generateIdIfNeed() }
    }

    override fun toString(): String {
        return "Category(id=$id, name='$name', type=$type, subCategory=$subCategory)"
    }
}
