/*
 * Exposes the view model's comfort property as a mutable property reference bound to one
 * AutoStartOptionsViewModel. Code that expects such a reference can read and write the property
 * through it. get and set cast the stored receiver back to the view model on each call, and name,
 * owner and signature describe the property for reflection.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ru.beltenix.model.response.GetComfortObject

// Bound reference to the view model's "comfort" property
internal class InitComfortReference(model: AutoStartOptionsViewModel) :MutablePropertyReference0(model) {
    override fun get() = (receiver as AutoStartOptionsViewModel).comfort
    /**
     * The cast throws for null or for any value that is not a GetComfortObject.
     */
    override fun set(value: Any?) { (receiver as AutoStartOptionsViewModel).comfort = value as GetComfortObject }
    override val name: String get() = "comfort"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AutoStartOptionsViewModel::class.java)
    /**
     * JVM getter name plus descriptor: no parameters, returning GetComfortObject.
     */
    override fun getSignature(): String = "getComfort()Lru/beltenix/model/response/GetComfortObject;"
}
