package ru.beltenix.model.response
