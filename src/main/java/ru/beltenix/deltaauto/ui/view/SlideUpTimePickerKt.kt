package ru.beltenix.deltaauto.ui.view
