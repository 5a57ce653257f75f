/*
 * Drives paging for a RecyclerView. During scrolling, it calls onLoadMore with a rising page
 * number once the last visible item comes within visibleThreshold items of the end. It remembers
 * the item count after the last load and uses a loading flag, treating any growth in the count as
 * the end of a load. Subclasses supply onLoadMore and isLoading, and scroll events are ignored
 * entirely while isLoading is true. Call resetState when the data is replaced, so paging restarts
 * from the first page.
 */
package evvolix.storysaverapp.timelineinsta

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessRecyclerViewScrollListener : RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private var visibleThreshold = 5

    // The current offset index of data you have loaded
    private var currentPage = 0


    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0

    // True if we are still waiting for the last set of data to load.
    private var loading = true

    // Sets the starting page index
    private val startingPageIndex = 0

    /**
     * Set by the constructor that matches the manager type. onScrolled checks its runtime type to
     * choose how to find the last visible item.
     */
    var mLayoutManager: RecyclerView.LayoutManager

    constructor(layoutManager: LinearLayoutManager) {
        mLayoutManager = layoutManager
    }

    constructor(layoutManager: GridLayoutManager) {
        mLayoutManager = layoutManager
        // The threshold counts items, so it is scaled by columns: 5 with 3 spans becomes 15.
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: StaggeredGridLayoutManager) {
        mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    /**
     * Returns the largest per-span position, for example [7, 9, 8] gives 9. An empty array gives
     * 0.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        if (isLoading) {
            return
        }
        val totalItemCount = mLayoutManager.itemCount
        val lastVisibleItemPosition: Int
        val layoutManager = mLayoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span. Passing null makes the manager
            // allocate the array.
            val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)

            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions)
        } else if (layoutManager is GridLayoutManager) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        } else {
            // Other managers always give 0, so a load fires only while the list has fewer items
            // than visibleThreshold.
            lastVisibleItemPosition = 0
        }
        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // For example, if the count falls from 40 to 0, the page resets and loading is set to
            // true. Nothing fires until items arrive again.
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) loading = true
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }

    // Call this method whenever performing new searches
    fun resetState() {
        // Restores the initial state, so the next nonzero item count is taken as the first page
        // arriving.
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)
    abstract fun isLastPage(): Boolean
    abstract val isLoading: Boolean
}
