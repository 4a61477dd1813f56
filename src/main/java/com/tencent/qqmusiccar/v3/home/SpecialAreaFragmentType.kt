/*
 * Lists the home special audio areas. Each gives a string id, an English and a Chinese title, and
 * the BaseSpecialAreaViewModel subclass behind its page. Being Serializable lets a constant travel
 * as a Bundle extra. Enum serialization stores the constant name, so renaming a constant breaks
 * values already saved.
 */
package com.tencent.qqmusiccar.v3.home

import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.BaseSpecialAreaViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.DolbyViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.GalaxyViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.HiFiSurroundViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.HiresViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.MasterViewModel
import com.tencent.qqmusiccar.v3.home.specialarea.viewmodel.VinylViewModel
import java.io.Serializable

/**
 * viewModelClass holds a Class rather than an instance, so the view model can be created on
 * demand, for example through a ViewModelProvider.
 */
enum class SpecialAreaFragmentType(
    val id: String,
    val englishTitle: String,
    val title: String,
    val viewModelClass: Class<out BaseSpecialAreaViewModel>
) : Serializable {
    Dolby(
        id = "311",
        englishTitle = "Dolby Atmos",
        title = "杜比全景声",
        viewModelClass = DolbyViewModel::class.java
    ),
    /**
     * Declaration order is not id order: Galaxy (313) comes before SurroundSound (312), so
     * values() is not sorted by id.
     */
    Galaxy(
        id = "313",
        englishTitle = "Spatial Audio",
        title = "臻品全景声",
        viewModelClass = GalaxyViewModel::class.java
    ),
    SurroundSound(
        id = "312",
        englishTitle = "5.1 Surround sound",
        title = "5.1环绕声",
        viewModelClass = HiFiSurroundViewModel::class.java
    ),
    Master(
        id = "321",
        englishTitle = "Premium Master",
        title = "臻品母带",
        viewModelClass = MasterViewModel::class.java
    ),
    HiRes(
        id = "322",
        englishTitle = "Hi-Res Audio",
        title = "Hi-Res",
        viewModelClass = HiresViewModel::class.java
    ),
    Vinyl(
        id = "323",
        englishTitle = "Vinyl",
        title = "黑胶",
        viewModelClass = VinylViewModel::class.java
    )
}
