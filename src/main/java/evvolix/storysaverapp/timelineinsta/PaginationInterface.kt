/*
 * Declares one callback that lets the holder ask for a failed page load to be retried.
 */
package evvolix.storysaverapp.timelineinsta

interface PaginationInterface{
    fun retryPageLoad()
}
