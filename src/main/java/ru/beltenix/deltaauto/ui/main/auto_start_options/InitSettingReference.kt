/*
 * Wraps the setting property of a single AutoStartOptionsViewModel as a mutable property
 * reference, so it can be passed where such a reference is expected. Reads and writes go straight
 * to the receiver's setting. The name, owner and signature overrides let reflection identify the
 * property.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ru.beltenix.model.response.GetAutorunObject

// Bound reference to the view model's "setting" property
internal class InitSettingReference(model: AutoStartOptionsViewModel) :MutablePropertyReference0(model) {
    override fun get() = (receiver as AutoStartOptionsViewModel).setting
    /**
     * The cast throws for null or for any value that is not a GetAutorunObject.
     */
    override fun set(value: Any?) { (receiver as AutoStartOptionsViewModel).setting = value as GetAutorunObject }
    override val name: String get() = "setting"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AutoStartOptionsViewModel::class.java)
    /**
     * JVM getter name plus descriptor: no parameters, returning GetAutorunObject.
     */
    override fun getSignature(): String = "getSetting()Lru/beltenix/model/response/GetAutorunObject;"
}
