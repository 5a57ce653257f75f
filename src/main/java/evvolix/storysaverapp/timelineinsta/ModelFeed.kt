/*
 * Filled through its vars: hasNextPage starts false and the rest null, and the feed updaters show
 * a null feedItems as a retry.
 */
package evvolix.storysaverapp.timelineinsta

/**
 * One page of the home feed as read by InstaUtils.getUserFeed: paging state, the signed-in
 * account and the page's posts.
 */
class ModelFeed {
    var hasNextPage: Boolean = false
    var endCursor: String? = null
    var userId: String? = null
    var userName: String? = null
    var userProfilePicture: String? = null
    var feedItems: ArrayList<ModelFeedTwo>? = null
}
