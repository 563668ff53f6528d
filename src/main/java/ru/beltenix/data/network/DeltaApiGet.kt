/*
 * Supplies callers with a DeltaApi instance through get().
 */
package ru.beltenix.data.network

interface DeltaApiGet {
    fun get(): DeltaApi
}
