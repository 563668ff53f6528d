package ru.beltenix.model.response

class SubscribePushResponseKt
