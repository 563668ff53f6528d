package ru.beltenix.deltaauto.ui.main.refill.payment

const val PAYMENT_METHOD = "payments/"
const val CONTINUE_REDIRECT = "continue"
