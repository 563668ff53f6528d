/*
 * Carries contract details that Gson fills from the JSON keys named in each SerializedName
 * annotation. Every field is nullable with a null default, so a key missing from the JSON leaves
 * its field null.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ContractInfo(
    @SerializedName("ContractID") val contractID: String? = null,
    @SerializedName("ContractActivationDate") val contractActivationDate: Date? = null,
    @SerializedName("ContractStatus") val contractStatus: String? = null,
    @SerializedName("ContractTariff") val contractTariff: String? = null,
    @SerializedName("ContractSystem") val contractSystem: String? = null,
    @SerializedName("ContractOptions") val contractOptions: String? = null,
) {
    /**
     * Replaces the generated data-class text so that string fields are wrapped in single quotes,
     * while the date is printed unquoted.
     */
    override fun toString(): String {
        return "ContractInfo(contractID='$contractID', contractActivationDate=$contractActivationDate, " +
                "contractStatus='$contractStatus', contractTariff='$contractTariff', " +
                "contractSystem='$contractSystem', contractOptions='$contractOptions')"
    }
}
