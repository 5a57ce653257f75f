package evvolix.storysaverapp.timelineinsta

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a first page: the list's rows are replaced by the page's posts. A page without posts (a
 * failed fetch) leaves the rows as they are. Returns the rows now shown. Main thread only.
 */
fun onCreateFeedUpdate(context: TimelineAcitivity, tFeed: ModelFeed?): ArrayList<ModelFeedTwo> {
    val adapter = context.binding.userListRecyclerView.adapter as AdapterFeed
    val items = tFeed?.feedItems
    if (items != null) {
        adapter.clear()
        adapter.addAll(items)
    }
    return shownRows(adapter)
}

/**
 * Appends a next page's posts to the list. Returns the rows now shown. Main thread only.
 */
fun loadNextPageUpdate(activity: TimelineAcitivity, tFeed: ModelFeed?): ArrayList<ModelFeedTwo> {
    val adapter = activity.binding.userListRecyclerView.adapter as AdapterFeed
    tFeed?.feedItems?.let { adapter.addAll(it) }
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
        adapter.getItem(i)?.let { rows.add(it) }
    }
    return rows
}
