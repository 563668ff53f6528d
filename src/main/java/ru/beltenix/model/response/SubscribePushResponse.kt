/*
 * Response type for a push subscription call that has no fields, so no response data is read into
 * it.
 */
package ru.beltenix.model.response

class SubscribePushResponse
