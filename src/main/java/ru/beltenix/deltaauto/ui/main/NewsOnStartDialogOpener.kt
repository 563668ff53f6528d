/*
 * Works as a callback that takes a news item and opens it in a dialog.
 */
package ru.beltenix.deltaauto.ui.main

import ru.beltenix.deltaauto.ui.dialogs.NewsDialog
import ru.beltenix.model.database.NewsItem

internal class NewsOnStartDialogOpener(private val activity: MainActivity) : (NewsItem) -> Unit {

    override fun invoke(it: NewsItem) {
        // The lambda passes the same item to the view model's detail handler.
        NewsDialog.show(
            activity.supportFragmentManager,
            it
        ) { activity.mainViewModel.onOpenNewsAndActionsDetail(it) }
    }
}
