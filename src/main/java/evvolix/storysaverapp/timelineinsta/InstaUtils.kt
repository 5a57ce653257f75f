/*
 * Fetches the signed-in user's web feed timeline as JSON and maps it into a ModelFeed holding
 * ModelFeedTwo items. getUserFeed builds a GraphQL query URL, with an optional page cursor, and
 * passes it to generateHttpUrlConnection. That method checks name resolution, sends a GET carrying
 * session cookies from InstaExtraHelper, and reads the body through buildResultString. Each
 * request opens and disconnects its own connection. Failures are printed rather than thrown, so
 * callers get a ModelFeed that is partly filled or empty instead of an exception.
 */
package evvolix.storysaverapp.timelineinsta

import android.app.Activity
import android.content.Context
import android.widget.Toast

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.util.zip.GZIPInputStream

import org.json.JSONObject

import evvolix.storysaverapp.InstaExtraHelper

/**
 * The Context is used only for the no-internet toast, and only when it is an Activity;
 * runOnUiThread is needed because the network work must run off the main thread.
 */
class InstaUtils(private val context: Context) {

    private var cookies: String? = null

    /**
     * Returns the body text on HTTP 200, the marker "NOINTERNET" when the lookup fails, and null
     * for any other status or exception. getUserFeed feeds the result straight into JSONObject, so
     * the marker and null both make parsing fail and end in its catch.
     */
    private fun generateHttpUrlConnection(url: String): String? {
        var urlConn: HttpURLConnection? = null
        try {
            if (!isInternetAvailable) {
                if (context is Activity) {
                    context.runOnUiThread {
                        Toast.makeText(
                            context, "Internet is not available", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return "NOINTERNET"
            }

            // The cast is to a nullable type, which is why every call below uses ?.
            urlConn = URL(url).openConnection() as HttpURLConnection?
            urlConn?.requestMethod = "GET"
            // buildResultString checks contentEncoding to decide whether to unwrap a gzip body, so
            // gzip is the only encoding offered.
            urlConn?.setRequestProperty("accept-encoding", "gzip")
            urlConn?.setRequestProperty("x-ig-capabilities", "3w==")
            urlConn?.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6")
            urlConn?.setRequestProperty(
                "User-Agent",
                "Instagram 128.0.0.19.128 (Linux; Android 8.0; ANE-LX1 Build/HUAWEIANE-LX1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.109 Mobile Safari/537.36"
            )
            urlConn?.setRequestProperty("Accept", "*/*")
            urlConn?.setRequestProperty("Referer", "https://www.instagram.com/")
            urlConn?.setRequestProperty("authority", "i.instagram.com/")

            // The cookie is rebuilt on every request, so a session stored later in
            // InstaExtraHelper is picked up by the next call.
            val cookie =
                "ds_user_id=" + InstaExtraHelper.getDs_userId() + "; sessionid=" + InstaExtraHelper.getSessionid() + ";"
            urlConn?.setRequestProperty("Cookie", cookie)


            // Reading responseCode is what actually sends the request; any status other than 200
            // takes the throw below.
            if (urlConn != null && urlConn?.responseCode == HttpURLConnection.HTTP_OK) {
                return buildResultString(urlConn)
            } else {
                // This exception is caught by the generic catch further down and only printed, so
                // the method falls through and returns null.
                throw Exception("NOT_OK-" + if (urlConn != null) urlConn?.responseMessage else null)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            println(e)
        } finally {
            // The finally block also runs after the return inside the try, but buildResultString
            // has already read the whole body by then, so disconnecting does not cut the result
            // short.
            urlConn?.disconnect()
        }

        return null
    }
    /**
     * Pass null for the first page. For each later page, pass the endCursor of the previous
     * ModelFeed; keep going while hasNextPage is true.
     */
    fun getUserFeed(cursor: String? = null): ModelFeed {
        val link = if (cursor != null) {
            // The cursor replaces the {0} placeholder inside the fetch_media_item_cursor value.
            // Both branches ask for 12 items per page.
            InstaExtraHelper.WEB_ORIGIN + "graphql/query/?query_hash=be74df6f00b60e676929508979bee98c&variables={\"cached_feed_item_ids\":[],\"fetch_media_item_count\":12,\"fetch_media_item_cursor\":\"{0}\",\"fetch_comment_count\":4,\"fetch_like\":3,\"has_stories\":false,\"has_threaded_comments\":true}".replace(
                "{0}",
                cursor
            )

        } else {
            InstaExtraHelper.WEB_ORIGIN + "graphql/query/?query_hash=be74df6f00b60e676929508979bee98c&variables={\"cached_feed_item_ids\":[],\"fetch_media_item_count\":12,\"fetch_comment_count\":4,\"fetch_like\":3,\"has_stories\":false,\"has_threaded_comments\":true}"
        }
        // The ModelFeed is created outside the try, so any fields set before a parse error are
        // still returned.
        val modelFeed = ModelFeed()
        try {
            val result = generateHttpUrlConnection(link)
            val jsonObject = JSONObject(result)

            // A missing data/user/page_info path throws a JSONException here, which skips every
            // later field and leaves the feed empty.
            modelFeed.hasNextPage = jsonObject.getJSONObject("data").getJSONObject("user")
                .getJSONObject("edge_web_feed_timeline").getJSONObject("page_info")
                .getBoolean("has_next_page")
            modelFeed.endCursor = jsonObject.getJSONObject("data").getJSONObject("user")
                .getJSONObject("edge_web_feed_timeline").getJSONObject("page_info")
                .getString("end_cursor")
            modelFeed.userId = jsonObject.getJSONObject("data").getJSONObject("user")
                .getString("id")
            modelFeed.userName = jsonObject.getJSONObject("data").getJSONObject("user")
                .getString("username")
            modelFeed.userProfilePicture =
                jsonObject.getJSONObject("data").getJSONObject("user")
                    .getString("profile_pic_url")
            val jsonArray = jsonObject.getJSONObject("data").getJSONObject("user")
                .getJSONObject("edge_web_feed_timeline").getJSONArray("edges")

            modelFeed.feedItems = arrayListOf()

            val l1: Int = jsonArray.length()
            for (i1 in 0 until l1) {
                val feed = ModelFeedTwo()
                val node: JSONObject = jsonArray.getJSONObject(i1).getJSONObject("node")
                feed.set__typename(node.getString("__typename"))
                // Suggested-user units are skipped before any other field is read, so they never
                // reach feedItems.
                if (feed.get__typename() == "GraphSuggestedUserFeedUnit") continue
                feed.dimenHeight = node.getJSONObject("dimensions").getInt("height")
                feed.dimenWidth = node.getJSONObject("dimensions").getInt("width")
                feed.id = node.getString("id")
                feed.setVideo(node.getBoolean("is_video"))
                // The !! would throw if isVideo() returned null, and the outer catch would then
                // end parsing for the whole page.
                if (feed.isVideo()!!) {
                    feed.sourceUrl = node.getString("video_url")
                } else {
                    feed.sourceUrl = node.getString("display_url")
                }

                // The first display_resources entry becomes the thumbnail; an empty array throws
                // and stops the loop.
                feed.thumbnailUrl = node.getJSONArray("display_resources")
                    .getJSONObject(0).getString("src")
                val captionEdges =
                    node.getJSONObject("edge_media_to_caption")
                        .getJSONArray("edges")
                // The caption is optional, so text stays unset when there are no caption edges.
                if (captionEdges.length() > 0) feed.text = captionEdges.getJSONObject(0)
                    .getJSONObject("node").getString("text")
                feed.timestamp = node.getLong("taken_at_timestamp")
                feed.userId = node.getJSONObject("owner").getString("id")
                feed.userName = node.getJSONObject("owner").getString("username")
                feed.fullName = node.getJSONObject("owner").getString("full_name")
                feed.userProfilePicture =
                    node.getJSONObject("owner").getString("profile_pic_url")
                feed.liked = node.getBoolean("viewer_has_liked")
                feed.isSaved = node.getBoolean("viewer_has_saved")

                feed.commentCount =
                    node.getJSONObject("edge_media_preview_comment")
                        .getInt("count")
                feed.shortcode = node.getString("shortcode")
                feed.likeCount =
                    node.getJSONObject("edge_media_preview_like")
                        .getInt("count")
                // Every item gets a child list, empty unless the item is a GraphSidecar, so the
                // pager can always read it without a null check.
                feed.setFeedNodeModel(ArrayList())
                // Children keep only their type, id, video flag, source URL and thumbnail; they
                // carry no owner, caption or counts.
                if (feed.get__typename() == "GraphSidecar") {
                    val childEdges = node.getJSONObject(
                        "edge_sidecar_to_children"
                    ).getJSONArray(
                        "edges"
                    )
                    val l: Int = childEdges.length()
                    for (i in 0 until l) {
                        val feedNode = ModelFeedTwo()
                        val childNode: JSONObject = childEdges.getJSONObject(i).getJSONObject("node")
                        feedNode.set__typename(childNode.getString("__typename"))
                        feedNode.id = childNode.getString("id")
                        feedNode.setVideo(childNode.getBoolean("is_video"))
                        if (feedNode.isVideo()!!) {
                            feedNode.sourceUrl = childNode.getString("video_url")
                        } else {
                            feedNode.sourceUrl = childNode.getString("display_url")
                        }
                        feedNode.thumbnailUrl = childNode.getJSONArray("display_resources")
                            .getJSONObject(0).getString("src")
                        feed.getFeedNodeModel()?.add(feedNode)
                    }
                }
                // An item is added only after all its fields parse, so an error in item 5 keeps
                // items 0–4 and drops the rest.
                modelFeed.feedItems?.add(feed)
            }
        } catch (e: Exception) {
            println(e)
        }
        return modelFeed
    }

    @Throws(Exception::class)
    fun buildResultString(httpconn: HttpURLConnection): String {
        var strCurrentLine: String?
        var inputStreamReader = BufferedReader(
            InputStreamReader(
                httpconn.inputStream
            )
        )

        // Both readers wrap the same inputStream. The gzip reader replaces the plain one when the
        // server reports gzip encoding, and only the reader in use is closed.
        if ("gzip" == httpconn.contentEncoding)
            inputStreamReader =
                BufferedReader(InputStreamReader(GZIPInputStream(httpconn.inputStream)))

        val myresult = StringBuffer()
        while (true) {
            strCurrentLine = inputStreamReader?.readLine()
            if (strCurrentLine == null) break
            myresult.append(strCurrentLine)
        }
        inputStreamReader.close()
        return myresult.toString()
    }

    /**
     * Availability is judged only by whether a host name resolves; any exception from getByName,
     * such as an unknown host, yields false.
     */
    private val isInternetAvailable: Boolean
        get() {
            try {
                val test = InetAddress.getByName("google.com")
                return !test.equals("")
            } catch (e: Exception) {
                return false
            }
        }

}
