package ru.beltenix.deltaauto.ui.main.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import ru.beltenix.deltaauto.R

/**
 * Car icon the user chooses in the settings; stored in [ru.beltenix.data.prefs.CarPref.iconType] by [name].
 */
enum class CarIcon(@DrawableRes val image: Int, @StringRes val text: Int) {
    sedan(R.drawable.ic_car_sedan, R.string.car_icon_sedan),
    hatchback(R.drawable.ic_car_hatchback, R.string.car_icon_hatchback),
    wagon(R.drawable.ic_car_wagon, R.string.car_icon_wagon),
    suv(R.drawable.ic_car_suv, R.string.car_icon_suv),
    minivan(R.drawable.ic_car_minivan, R.string.car_icon_minivan)
}
