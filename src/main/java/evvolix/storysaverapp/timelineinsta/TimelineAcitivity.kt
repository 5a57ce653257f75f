/*
 * Shows a paginated feed of posts and lets the user save a post's media to the public Downloads
 * directory or share it, optionally only to the Instagram app. onCreate fetches the first page on
 * a background coroutine and hands it to onCreateFeedUpdate on the main thread. Scrolling near the
 * end calls loadNextPage with the stored cursor. Saving and sharing set the
 * isSave/isShare/isRepost flags first and then go through downloadProcess, which enqueues a
 * DownloadManager request only when the target file is missing. The onComplete receiver reads
 * those flags to either report a finished save or dismiss the progress dialog and start the share.
 */
package evvolix.storysaverapp.timelineinsta

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import evvolix.storysaverapp.R
import evvolix.storysaverapp.Utils
import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost
import evvolix.storysaverapp.databinding.ActivityUserFeedBinding

/**
 * The PaginationInterface callback retryPageLoad reruns loadNextPage with whatever cursor is
 * currently stored.
 */
class TimelineAcitivity : AppCompatActivity(), PaginationInterface {

    lateinit var binding: ActivityUserFeedBinding
    private lateinit var adapter:AdapterFeed
    /**
     * The adapter gets the instance created in onCreate. Later page updates replace this field
     * with the list returned by onCreateFeedUpdate or loadNextPageUpdate.
     */
    private lateinit var feedNodeList: ArrayList<ModelFeedTwo>
    /**
     * A null cursor asks getUserFeed for the first page. After that it holds the end cursor of the
     * last page that loaded.
     */
    var cursor:String?=null
    /**
     * Nullable because it is copied straight from the fetch result. A null value, as well as
     * false, stops the scroll listener from requesting more pages, because that check needs
     * exactly true.
     */
    var hasNextPage: Boolean? = true
    private var dialog: Dialog? = null
    var downloadRequestView: View? = null
    var instaUtils: InstaUtils? = null
    /**
     * Guards against duplicate page requests while onScrolled fires repeatedly. It is set before
     * the fetch is launched and cleared on the main thread after the update.
     */
    var isLoading = false;
    var isLastPage = false
    // Runs the feed fetches; cancelled in onDestroy, so no fetch updates a closed screen.
    private val scope = CoroutineScope(Dispatchers.Default)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserFeedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.title = "TimeLine"
        }
        dialog = CustomProgressDialog.progressDialog(this)

        // Clearing all three mode flags on dismissal means that after the user cancels the dialog,
        // a late completion broadcast neither shows the save snackbar nor starts a share.
        dialog!!.setOnDismissListener {
            isSave = false
            isShare = false
            isRepost = false
        }
        // Receives completions of every DownloadManager download, not only this screen's;
        // onComplete filters them using the mode flags and downloadId. It is unregistered in
        // onDestroy.
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        instaUtils = InstaUtils(this)

        // Pull-to-refresh runs refreshUserFeed on the same background scope, so onDestroy cancels
        // it too.
        binding.swiperefresh.setOnRefreshListener {
            scope.launch {
                refreshUserFeed(context = this@TimelineAcitivity)
            }
        }


        feedNodeList = ArrayList()
        // The first callback saves a node; the second shares it, with isReposted passed as
        // isOnlyInsta so that true limits the share to the Instagram package. The third callback
        // does nothing.
        adapter=AdapterFeed(feedNodeList,  { node ->
            downloadFile(node)
        } , {feedNode, isReposted, currentPos ->
            if (isReposted) {
                sharePost(feedNode, true, currentPos)

            } else {
                sharePost(feedNode, false, currentPos)
            }
        }, { }, this)

        val layoutManager = LinearLayoutManager(this)
        binding.userListRecyclerView.layoutManager = layoutManager
        binding.userListRecyclerView.adapter = adapter

        binding.userListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: 3 visible rows starting at position 17 in a 20-item list gives 3 + 17
                // >= 20, so the next page loads. The firstVisibleItemPosition >= 0 check excludes
                // NO_POSITION (-1), which is reported while no row is laid out.
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Load the next page once the end of the list comes into view
                if (!isLoading && hasNextPage == true
                    && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                ) {
                    isLoading = true
                    loadNextPage()
                }
            }
        })
        binding.userListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        //FETCH FEEDS FORM UTILS
        scope.launch {
            // With instaUtils null or a null result, both cursor and hasNextPage become null, so
            // scrolling will not start further loads.
            val tFeed = instaUtils?.getUserFeed()

            cursor = tFeed?.endCursor
            hasNextPage = tFeed?.hasNextPage
            // The first page is applied on the main thread, and the list onCreateFeedUpdate
            // returns becomes feedNodeList.
            withContext(Dispatchers.Main) {
                feedNodeList = onCreateFeedUpdate(context = this@TimelineAcitivity, tFeed)
            }
        }
    }

    fun loadNextPage() {
        scope.launch {
            // Continues from the end cursor of the previous page. The cursor is then replaced by
            // the one this page returns; a failed page keeps it for the retry.
            val tFeed = instaUtils?.getUserFeed(cursor)
            cursor = tFeed?.endCursor ?: cursor
            // Unlike the cursor, this is overwritten even when the page fails. A null result stops
            // scroll-triggered loading, leaving retryPageLoad as the way to fetch again.
            hasNextPage = tFeed?.hasNextPage
            withContext(Dispatchers.Main) {
                feedNodeList = loadNextPageUpdate(this@TimelineAcitivity, tFeed)
                // Cleared only after the update has run, so a scroll during the update cannot
                // queue a second request for the same cursor.
                isLoading = false
            }
        }
    }

    override fun retryPageLoad() {
        loadNextPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope first keeps in-flight fetches from delivering results after
        // destruction. The receiver registered in onCreate is released afterwards.
        scope.cancel()
        adapter.pauseAllPlayers()
        unregisterReceiver(onComplete)
    }

    /**
     * The isShare parameter shadows the property, so this.isShare is needed to clear the share
     * mode. The parameters isShare and view do not affect the result. In save mode a sidecar saves
     * all its children, so the position 0 passed on is not used for choosing an item.
     */
    fun downloadFile(node: ModelFeedTwo?, isShare: Boolean = false, view: View? = null) {
        // Only for saving
        isSave = true
        this.isShare = false
        isRepost = false
        downloadProcess(node, 0, true)
    }

    /**
     * In save mode it queries for pending, running or paused downloads and shows the snackbar only
     * when none are left. A multi-item save is therefore reported once, after the last item, and
     * not once per file. Any exception in the query is swallowed.
     */
    var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            if (isSave) {
                try {
                    val query = DownloadManager.Query()
                    // Downloads that are still pending, running or paused
                    query.setFilterByStatus(
                        DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING or DownloadManager.STATUS_PAUSED
                    )
                    // downloadManager is assigned only in downloadFromLink, so null means this
                    // screen has not enqueued anything yet.
                    if (downloadManager == null) return
                    val c = downloadManager!!.query(query)
                    if (c.count > 0) {
                    } else {
                        showSnackBar()
                    }
                    c.close()
                } catch (ignore: Exception) {
                }
            } else {
                // Only the completion of the download this share enqueued; an earlier save's
                // completion is not it.
                if ((isShare || isRepost) && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == downloadId) {
                    dialog?.dismiss()
                    shareRepostVideo()
                }
            }
        }
    }
    /**
     * The target of the current share. shareRepostVideo reads it when the completion broadcast
     * arrives, so downloadProcess must set it before enqueueing.
     */
    var file: File? = null
    var downloadManager: DownloadManager? = null
    // The id of the last download enqueued.
    var downloadId = -1L
    /**
     * downloadFile sets only isSave. sharePost clears isSave, sets isShare, and sets isRepost from
     * isOnlyInsta. The dialog's dismiss listener clears all three.
     */
    var isSave = false
    var isShare = false
    var isRepost = false
    private var selectedPost: ModelFeedTwo? = null

    /**
     * currentPos picks which child of a sidecar is shared; view is not used.
     */
    fun sharePost(
        post: ModelFeedTwo?,
        isOnlyInsta: Boolean = false,
        currentPos: Int = 0,
        view: View? = null
    ) {
        isSave = false
        isShare = true
        isRepost = isOnlyInsta
        downloadProcess(post, currentPos, false)
    }

    /**
     * Chooses by __typename: GraphSidecar uses the children in feedNodeModel, while GraphVideo and
     * GraphImage use the post's own id and sourceUrl. Any other type name does nothing. Each file
     * is named app_name/userName+id+extension under Downloads; for example, user "user" with video
     * id "42" becomes <app_name>/user42.mp4.
     */
    fun downloadProcess(post: ModelFeedTwo?, pos: Int, IsForAction: Boolean) {
        if (post == null) return
        // The same relative string is used both for the existence check under the Downloads
        // directory and as the destination passed to downloadFromLink, so an item already on disk
        // is not fetched again.
        if (post.__typename.equals("GraphSidecar")) {
            if (isSave) {
                Utils.showToast(this@TimelineAcitivity, "Download Started", Toast.LENGTH_SHORT)
                // Stays true only if every child file already exists. In that case no completion
                // broadcast will come, so the snackbar is shown here instead of by onComplete.
                var isDownloadComplete = true
                for (i in post.feedNodeModel!!.indices) {
                    if (post.feedNodeModel!!.get(i).isVideo!!) {
                        val itemFile = File(
                            Environment.getExternalStorageDirectory()
                                .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(
                                R.string.app_name
                            ) + "/" + post.userName + post.feedNodeModel!!.get(
                                i
                            ).id + ".mp4"
                        )
                        if (!itemFile.exists()) {
                            downloadFromLink(
                                post.feedNodeModel!!.get(i).sourceUrl,
                                getString(R.string.app_name) + "/" + post.userName + post.feedNodeModel!!.get(
                                    i
                                ).id + ".mp4"
                            )
                            isDownloadComplete = false
                        }
                    } else {
                        val itemFile = File(
                            Environment.getExternalStorageDirectory()
                                .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(
                                R.string.app_name
                            ) + "/" + post.userName + post.feedNodeModel!!.get(
                                i
                            ).id + ".jpg"
                        )
                        if (!itemFile.exists()) {
                            downloadFromLink(
                                post.feedNodeModel!!.get(i).sourceUrl,
                                getString(R.string.app_name) + "/" + post.userName + post.feedNodeModel!!.get(
                                    i
                                ).id + ".jpg"
                            )
                            isDownloadComplete = false
                        }
                    }
                }
                if (isDownloadComplete) {
                    showSnackBar()
                }
            } else {
                //FOR SHARE
                if (post.feedNodeModel!!.get(pos).isVideo!!) {
                    file = File(
                        Environment.getExternalStorageDirectory()
                            .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(
                            R.string.app_name
                        ) + "/" + post.userName + post.feedNodeModel!!.get(
                            pos
                        ).id + ".mp4"
                    )
                    if (!file!!.exists()) {
                        val queued = downloadFromLink(
                            post.feedNodeModel!!.get(pos).sourceUrl,
                            getString(R.string.app_name) + "/" + post.userName + post.feedNodeModel!!.get(
                                pos
                            ).id + ".mp4"
                        )
                        // The dialog stays up until the completion broadcast dismisses it, or
                        // until the user dismisses it, which resets the flags. When nothing was
                        // enqueued, shareRepostVideo finds no file and shows its error instead.
                        if (queued) dialog!!.show() else shareRepostVideo()
                    } else {
                        if (file!!.exists()) {
                            shareRepostVideo()
                        }
                    }
                } else {
                    file = File(
                        Environment.getExternalStorageDirectory()
                            .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(
                            R.string.app_name
                        ) + "/" + post.userName + post.feedNodeModel!!.get(
                            pos
                        ).id + ".jpg"
                    )
                    if (!file!!.exists()) {
                        val queued = downloadFromLink(
                            post.feedNodeModel!!.get(pos).sourceUrl,
                            getString(R.string.app_name) + "/" + post.userName + post.feedNodeModel!!.get(
                                pos
                            ).id + ".jpg"
                        )
                        if (queued) dialog!!.show() else shareRepostVideo()
                    } else {
                        if (file!!.exists()) {
                            shareRepostVideo()
                        }
                    }
                }
            }
        } else if (post.__typename.equals("GraphVideo")) {

            // For a single video the name uses the post id rather than a child id, for example
            // user42.mp4.
            file = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(
                    R.string.app_name
                ) + "/" + post.userName + post.id + ".mp4"
            )
            if (file!!.exists()) {
                if (isSave) {
                    showSnackBar()
                } else {
                    shareRepostVideo()
                }
            } else {
                val queued = downloadFromLink(
                    post.sourceUrl,
                    getString(R.string.app_name) + "/" + post.userName + post.id + ".mp4"
                )
                // In save mode only a toast is shown here; the snackbar comes from onComplete once
                // no downloads remain pending.
                if (isSave) {
                    Utils.showToast(this@TimelineAcitivity, "Download Started", Toast.LENGTH_SHORT)
                } else {
                    if (queued) dialog!!.show() else shareRepostVideo()
                }
            }
        } else if (post.__typename.equals("GraphImage")) {

            file = File(
                Environment.getExternalStorageDirectory()
                    .toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(
                    R.string.app_name
                ) + "/" + post.userName + post.id + ".jpg"
            )
            if (file!!.exists()) {
                if (isSave) {
                    showSnackBar()
                } else {
                    shareRepostVideo()
                }
            } else {
                val queued = downloadFromLink(
                    post.sourceUrl,
                    getString(R.string.app_name) + "/" + post.userName + post.id + ".jpg"
                )
                if (isSave) {
                    Utils.showToast(this@TimelineAcitivity, "Download Started", Toast.LENGTH_SHORT)
                } else {
                    if (queued) dialog!!.show() else shareRepostVideo()
                }
            }
        }
    }

    /**
     * relativePath is a path relative to the public Downloads directory, not an absolute path.
     * When checkDownloadManager returns false, nothing is enqueued and openDownloadManager is
     * called instead. Any exception is swallowed. Returns whether a request was enqueued.
     */
    fun downloadFromLink(url: String?, relativePath: String): Boolean {
        try {
            if (Utils.checkDownloadManager(this@TimelineAcitivity)) {
                // Kept in the field so that onComplete can query the same DownloadManager.
                downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                val request = DownloadManager.Request(Uri.parse(url))
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setTitle(relativePath)
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, relativePath)
                request.setDescription(getString(R.string.app_name) + "/" + relativePath)
                // Each enqueue overwrites downloadId. In a sidecar save only the last id is kept,
                // but save mode does not compare ids.
                downloadId = downloadManager!!.enqueue(request)
                return true
            } else {
                Utils.openDownloadManager(this@TimelineAcitivity)
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * The snackbar is anchored to the view with id coordinator. Its VIEW action opens
     * ActivitySavedPost with a slide transition, and the message text is recolored through the
     * snackbar_text view.
     */
    fun showSnackBar() {
        val snackbar = Snackbar.make(
            findViewById<View>(R.id.coordinator),
            "Download Completed",
            Snackbar.LENGTH_LONG
        )
            .setAction("VIEW") {
                startActivity(Intent(this, ActivitySavedPost::class.java))
                overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out)
            }
        snackbar.setActionTextColor(
            ContextCompat.getColor(
                this@TimelineAcitivity,
                R.color.colorAccent
            )
        )
        val sbView = snackbar.view
        val textView =
            sbView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(
            ContextCompat.getColor(
                this@TimelineAcitivity,
                R.color.clr_white_snackbar
            )
        )
        snackbar.show()
    }

    /**
     * Shares the file in the file field through a FileProvider content URI whose authority is the
     * package name plus ".provider". A null file, a missing file or any exception from the
     * provider lookup or the chooser all end in the same error toast.
     */
    private fun shareRepostVideo() {
        try {
            if (file!!.exists()) {
                val photoURI = FileProvider.getUriForFile(
                    this@TimelineAcitivity,
                    applicationContext.packageName + ".provider",
                    file!!
                )

                val intent = Intent()
                intent.action = Intent.ACTION_SEND

                val mimeType: String? = if (file!!.extension.contains("mp4")) {
                    "video/*"
                } else {
                    "image/*"
                }

                intent.type = mimeType
                intent.putExtra(Intent.EXTRA_STREAM, photoURI)
                // For a repost the intent is limited to the Instagram package; a plain share
                // offers every app that accepts the MIME type.
                if (isRepost) {
                    intent.setPackage("com.instagram.android")
                }
                // Lets the receiving app read the content URI without storage permission of its
                // own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, "Share"))
            } else {
                Utils.showToast(
                    this@TimelineAcitivity,
                    "Try Again Or Later, Can't share! Error!",
                    Toast.LENGTH_LONG
                )
            }
        } catch (e: Exception) {
            Utils.showToast(
                this@TimelineAcitivity,
                "Try Again Or Later, Can't share! Error!",
                Toast.LENGTH_LONG
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow is handled the same way as the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


}
