/*
 * Keeps the feed list and the activity's paging state in step with fetched pages. One updater
 * replaces every AdapterFeed row with a first page, the other appends a later page behind the
 * loading row, and both return a snapshot of the rows. refreshUserFeed ties them together: it
 * fetches, stores cursor and hasNextPage, then calls the first-page updater on the main thread.
 */
package evvolix.storysaverapp.timelineinsta

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a first page: the list's rows are replaced by the page's posts, followed by the loading
 * row while a next page exists. A page without posts (a failed fetch) leaves only the loading row
 * showing its error and retry, which loads the first page again. Returns the rows now shown. Main
 * thread only.
 */
fun onCreateFeedUpdate(context: TimelineAcitivity, tFeed: ModelFeed?): ArrayList<ModelFeedTwo> {
    val adapter = context.binding.userListRecyclerView.adapter as AdapterFeed
    val items = tFeed?.feedItems
    // Clearing first means a refresh never stacks a new first page on top of the old rows.
    adapter.clear()
    if (items != null) {
        adapter.addAll(items)
        if (tFeed?.hasNextPage == true) adapter.addLoadingFooter()
    } else {
        adapter.addLoadingFooter()
        adapter.showRetry(true, null)
    }
    return shownRows(adapter)
}

/**
 * Replaces the loading row with a next page's posts, and adds it again while a further page
 * exists. A page without posts (a failed fetch) turns the loading row into its error and retry.
 * Returns the rows now shown. Main thread only.
 */
fun loadNextPageUpdate(activity: TimelineAcitivity, tFeed: ModelFeed?): ArrayList<ModelFeedTwo> {
    val adapter = activity.binding.userListRecyclerView.adapter as AdapterFeed
    val items = tFeed?.feedItems
    if (items == null) {
        adapter.showRetry(true, null)
    } else {
        // The loading row must go before addAll, or the new posts would land after it. It is added
        // back at the end only when a further page exists.
        adapter.removeLoadingFooter()
        adapter.addAll(items)
        if (tFeed?.hasNextPage == true) adapter.addLoadingFooter()
    }
    return shownRows(adapter)
}

/**
 * Fetches the first page again (the caller runs this off the main thread), takes over its paging
 * state, then replaces the list and ends the swipe refresh on the main thread.
 */
suspend fun refreshUserFeed(context: TimelineAcitivity) {
    val tFeed = context.instaUtils?.getUserFeed()
    context.cursor = tFeed?.endCursor
    context.hasNextPage = tFeed?.hasNextPage
    withContext(Dispatchers.Main) {
        onCreateFeedUpdate(context, tFeed)
        context.binding.swiperefresh.isRefreshing = false
    }
}

private fun shownRows(adapter: AdapterFeed): ArrayList<ModelFeedTwo> {
    val rows = ArrayList<ModelFeedTwo>()
    for (i in 0 until adapter.itemCount) {
        // Positions where getItem gives null are skipped, so the snapshot can be shorter than
        // itemCount.
        adapter.getItem(i)?.let { rows.add(it) }
    }
    return rows
}
