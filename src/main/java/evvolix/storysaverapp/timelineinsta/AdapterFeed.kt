/*
 * Shows a paged feed of posts in a RecyclerView, one card per post with avatar, username, caption,
 * relative time and media that is a single image, an ExoPlayer video or a ViewPager slider. An
 * optional footer row shows a spinner or a retry message while another page loads. The adapter
 * mutates the list it was given and notifies RecyclerView after each change. The footer is a blank
 * ModelFeedTwo placed last in that list and is recognised only through isLoadingAdded, so
 * addLoadingFooter and removeLoadingFooter must be called in pairs. viewList tracks the item views
 * currently bound or attached, so that pauseAllPlayers can stop playback across them.
 */
package evvolix.storysaverapp.timelineinsta

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

import java.util.ArrayList
import java.util.Date

import org.ocpsoft.prettytime.PrettyTime

import evvolix.storysaverapp.ActivityStory
import evvolix.storysaverapp.R
import evvolix.storysaverapp.databinding.ItemFeedListBinding

/**
 * myDataset is the adapter's backing list, changed in place by the helpers below. onShareClick
 * receives the post, which share button fired, and the index of the slide that is showing.
 */
class AdapterFeed(
    private val myDataset: ArrayList<ModelFeedTwo>?,
    val onDownloadClick: (ModelFeedTwo) -> Unit,
    val onShareClick: (ModelFeedTwo, Boolean, Int) -> Unit,
    val onOpenProfile: (ModelFeedTwo) -> Unit,
    private val mCallback: PaginationInterface? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * Maps adapter position to a card's root view. Entries are added on bind and on attach,
     * removed on detach, and read by pauseAllPlayers.
     */
    private var viewList: SparseArray<View> = SparseArray()
    private val LOADING = 1
    private var ITEM = 0
    /**
     * True while the last list element is the placeholder footer. getItemViewType depends on this
     * flag.
     */
    private var isLoadingAdded = false
    /**
     * When true, the footer shows its error layout in place of the progress bar.
     */
    private var retryPageLoad = false
    /**
     * Holds the last non-null message passed to showRetry. Later calls with null keep it, so once
     * it is set the default error string is no longer shown.
     */
    private var errorMsg: String? = null
    /**
     * Taken from the parent in onCreateViewHolder and null until then. Clipboard, toast, player
     * building and openStoryPage all use it.
     */
    private var context: Context? = null

    var hideDownloadButton = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        context = parent.context
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            LOADING -> {
                val view =
                    inflater.inflate(R.layout.item_loading_feed, parent, false)
                LoadingVH(view)
            }
            else -> {
                val view =
                    ItemFeedListBinding.inflate(LayoutInflater.from(context), parent, false)
                FeedViewHolder(view)
            }
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return myDataset?.size!!
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last row can be the footer, and only while isLoadingAdded is set. For example,
        // with 11 elements and the footer added, position 10 is LOADING and positions 0 to 9 are
        // ITEM.
        return if (position == myDataset?.size!! - 1 && isLoadingAdded) LOADING else ITEM
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            LOADING -> {
                val loading = holder as LoadingVH
                // On a failed page load the error layout replaces the spinner. The stored message
                // is used, with the string resource as fallback.
                if (retryPageLoad) {
                    loading.mErrorLayout.visibility = View.VISIBLE
                    loading.mProgressBar.visibility = View.GONE
                    loading.mErrorTxt.text =
                        if (errorMsg != null) errorMsg else context?.getString(R.string.error_msg)
                } else {
                    loading.mErrorLayout.visibility = View.GONE
                    loading.mProgressBar.visibility = View.VISIBLE
                }
            }
            else -> {
                val holder = holder as FeedViewHolder
                holder.rootView.imgItemFeedHead.loadFromUrl(myDataset?.get(position)?.userProfilePicture, true)
                holder.rootView.tvItemFeedUsername.text = myDataset?.get(position)?.userName
                holder.rootView.expandableText.text = myDataset?.get(position)?.text

                // A blank caption and a null caption both hide the copy and expand buttons. For
                // null, trim() yields null and toString() turns it into "null", so the null check
                // in the else branch handles that case.
                if (myDataset?.get(position)?.text?.trim().toString() == "") {
                    holder.rootView.txtCopy.visibility = View.GONE
                    holder.rootView.expandCollapse.visibility = View.GONE
                } else {
                    if (myDataset?.get(position)?.text != null) {
                        holder.rootView.txtCopy.visibility = View.VISIBLE
                        holder.rootView.expandCollapse.visibility = View.VISIBLE
                    } else {
                        holder.rootView.txtCopy.visibility = View.GONE
                        holder.rootView.expandCollapse.visibility = View.GONE
                    }
                }


                // Copies the caption as plain text under the label "Caption".
                holder.rootView.txtCopy.setOnClickListener {
                    val clipboard =
                        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Caption", myDataset?.get(position)?.text)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "Caption Copied", Toast.LENGTH_SHORT).show()
                }

                holder.rootView.linItemFeedUser.setOnClickListener {
                    openStoryPage(myDataset?.get(position))
                }

                if (myDataset?.get(position)?.liked!!) {
                    holder.rootView.imgItemFeedLike.setImageResource(R.drawable.ic_likeblack)
                } else {
                    holder.rootView.imgItemFeedLike.setImageResource(R.drawable.ic_like_no)
                }

                val p = PrettyTime()

                // timestamp is in seconds and Date wants milliseconds. For example, 1,700 becomes
                // 1,700,000 ms, which PrettyTime formats relative to now.
                val date: Date = Date(myDataset?.get(position)?.timestamp!! * 1000)
                holder.rootView.tvItemFeedLike.text = p.format(date)

                holder.rootView.imgDownload.setOnClickListener {
                    onDownloadClick(myDataset!![position])
                }
                // The Boolean tells onShareClick which button fired: true here, false for
                // imgShare. Each bind starts at the first slide, so currentPos stays 0 for
                // non-sidecar items.
                holder.currentPos = 0
                holder.rootView.imgZf.setOnClickListener {
                    onShareClick(myDataset!![position], true, holder.currentPos)
                }

                holder.rootView.imgShare.setOnClickListener {
                    onShareClick(myDataset!![position], false, holder.currentPos)
                }

                holder.rootView.expandCollapse.setOnClickListener {
                    if (holder.rootView.expandableText.isExpanded) {
                        holder.rootView.expandCollapse.setImageResource(R.drawable.ic_expand_more)
                    } else {
                        holder.rootView.expandCollapse.setImageResource(R.drawable.ic_expand_less)
                    }
                    holder.rootView.expandableText.toggle()
                }

                // The post's __typename selects one of three layouts: a slider for GraphSidecar, a
                // player for GraphVideo, and a single image for anything else.
                if (myDataset!![position].__typename == "GraphSidecar") {

                    // Sizes the pager to the post's aspect ratio at full screen width, using
                    // integer arithmetic. For example, a width of 1080 with 1000 height and 1500
                    // width gives 1080*1000/1500 = 720 px.
                    val ratio = ((holder.rootView.itemView.resources.displayMetrics.widthPixels
                            * myDataset[position].dimenHeight!!) / myDataset[position].dimenWidth!!)


                    // The counter starts at "1/N" to match the currentPos reset above.
                    holder.rootView.tvItemFeedIndex.text =
                        "1/" + myDataset[position].feedNodeModel?.size
                    holder.rootView.tvItemFeedIndex.visibility = View.VISIBLE
                    holder.rootView.vpItemFeedMedia.layoutParams.height = ratio
                    holder.rootView.vpItemFeedMedia.adapter =
                        SliderPagerAdapter(
                            holder.rootView.itemView.context, myDataset[position].feedNodeModel
                        )
                    // The listener of an earlier bind of this holder is dropped first.
                    holder.rootView.vpItemFeedMedia.clearOnPageChangeListeners()
                    holder.rootView.vpItemFeedMedia.addOnPageChangeListener(object :
                        ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {
                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        // Keeps currentPos on the visible slide so the share buttons report it. It
                        // also refreshes the counter and hands the new index and the card's
                        // playerView to the slider adapter's pausePlayer.
                        override fun onPageSelected(position: Int) {
                            holder.currentPos = position
                            holder.rootView.tvItemFeedIndex.text =
                                "${position + 1}/${(holder.rootView.vpItemFeedMedia.adapter as SliderPagerAdapter).image_arraylist?.size}"

                            (holder.rootView.vpItemFeedMedia.adapter as SliderPagerAdapter)
                                .pausePlayer(position,holder.rootView.playerView)
                        }

                    })

                    // Releases any player left from an earlier video bind of this recycled card,
                    // because the card's own playerView is hidden for sliders.
                    holder.rootView.playerView?.player?.release()
                    holder.rootView.playerView.visibility = View.GONE
                    holder.rootView.imgItemFeedMedia.visibility = View.GONE
                    holder.rootView.vpItemFeedMedia.visibility = View.VISIBLE
                } else if (myDataset[position].__typename == "GraphVideo") {
                    holder.rootView.playerView.visibility = View.VISIBLE
                    holder.rootView.tvItemFeedIndex.visibility = View.GONE
                    holder.rootView.imgItemFeedMedia.visibility = View.GONE
                    holder.rootView.vpItemFeedMedia.visibility = View.GONE
                    holder.rootView.playerView.resizeMode =
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM

                    // A recycled holder's earlier player is released before it is replaced.
                    holder.rootView.playerView?.player?.release()
                    // A new player is built on every bind. It is prepared but not started
                    // (playWhenReady false), so the video waits for the user. context!! holds
                    // because onCreateViewHolder has already run.
                    val player: SimpleExoPlayer = SimpleExoPlayer
                        .Builder(context!!)
                        .build()
                    val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(myDataset[position].sourceUrl))
                    player.addMediaItem(mediaItem)
                    player.prepare()
                    player.playWhenReady = false

                    // With a transparent shutter, nothing opaque covers the view before the first
                    // frame renders.
                    holder.rootView.playerView?.setShutterBackgroundColor(Color.TRANSPARENT)
                    holder.rootView.playerView?.player = player
                    holder.rootView.playerView?.requestFocus()
                } else {
                    // Image posts release any player left from earlier binds before showing the
                    // thumbnail.
                    holder.rootView.playerView?.player?.release()
                    holder.rootView.playerView.visibility = View.GONE
                    holder.rootView.tvItemFeedIndex.visibility = View.GONE
                    holder.rootView.imgItemFeedMedia.visibility = View.VISIBLE
                    holder.rootView.vpItemFeedMedia.visibility = View.GONE

                    holder.rootView.imgItemFeedMedia.loadFromUrl(myDataset[position].thumbnailUrl)
                }

                // Registers this card so pauseAllPlayers can reach it.
                viewList.put(position, holder.rootView.itemView)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Registers the card again under its current position when it returns to the screen.
        viewList.put(holder.absoluteAdapterPosition, holder.itemView)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is FeedViewHolder) {
            // Pauses the video but keeps the player, so scrolling back can resume it. Slider cards
            // also pass -1 to pausePlayer.
            holder.rootView.playerView.player?.playWhenReady = false

            if(holder.rootView.vpItemFeedMedia.visibility==View.VISIBLE){
                (holder.rootView.vpItemFeedMedia.adapter as SliderPagerAdapter)
                    .pausePlayer(-1,holder.rootView.playerView)
            }
        }

        // Drops the card from viewList so pauseAllPlayers no longer visits it.
        viewList.remove(holder.absoluteAdapterPosition)
    }

    /**
     * currentPos is the index of the visible slide. Each bind resets it, and the pager listener
     * updates it.
     */
    inner class FeedViewHolder(val rootView: ItemFeedListBinding) :
        RecyclerView.ViewHolder(rootView.itemView) {
        var currentPos: Int = 0
    }

    /**
     * Footer holder. Both the retry icon and the whole error layout trigger a retry.
     */
    inner class LoadingVH : RecyclerView.ViewHolder, View.OnClickListener {
        val mProgressBar: ProgressBar
        val mRetryBtn: ImageView
        val mErrorTxt: TextView
        val mErrorLayout: LinearLayout

        constructor(itemView: View) : super(itemView) {
            mProgressBar = itemView.findViewById(R.id.loadmore_progress)
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry)
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt)
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout)
            mRetryBtn.setOnClickListener(this)
            mErrorLayout.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.loadmore_retry, R.id.loadmore_errorlayout -> {
                    // Shows the spinner again before asking the callback for the page. With no
                    // callback, only the view changes.
                    showRetry(false, null)
                    mCallback?.retryPageLoad()
                }
            }
        }
    }

    fun setOnClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Both the username and title extras carry userName, and isHighlight is always false. This
     * needs context, so at least one holder must have been created first.
     */
    fun openStoryPage(mData: ModelFeedTwo?) {
        val intent = Intent(this.context, ActivityStory::class.java)
        intent.putExtra("username", mData?.userName)
        intent.putExtra("title", mData?.userName)
        intent.putExtra("userid", mData?.userId)
        intent.putExtra("isHighlight", false)
        context?.startActivity(intent)
    }

    /**
     * For each tracked view, finds the player and pager by id and sets playWhenReady to false
     * without releasing anything. Any exception during the walk is caught and ignored.
     */
    fun pauseAllPlayers() {
        try {
            for (i in 0 until viewList.size()) {
                val key: Int = viewList.keyAt(i)
                viewList.get(key)?.findViewById<PlayerView>(R.id.playerView)?.player?.playWhenReady =
                    false
                if(viewList.get(key)?.findViewById<ViewPager>(R.id.vp_item_feed_media)?.adapter!=null){
                    (viewList.get(key)?.findViewById<ViewPager>(R.id.vp_item_feed_media)?.adapter as SliderPagerAdapter)
                        .pausePlayer(-1,viewList.get(key)?.findViewById<PlayerView>(R.id.playerView))
                }
            }
        } catch (e: Exception) {
        }
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    fun add(r: ModelFeedTwo?) {
        // A null element is ignored. Otherwise it is appended and announced as inserted at the new
        // last index, e.g. index 5 when the size grows to 6.
        if (r != null) {
            myDataset?.add(r)
            notifyItemInserted(myDataset?.size!! - 1)
        }
    }

    fun addAll(feedList: List<ModelFeedTwo>) {
        // Each element is added and announced separately, one insert notification per element.
        for (result in feedList) {
            add(result)
        }
    }

    fun remove(r: ModelFeedTwo?) {
        // indexOf compares with equals. An element not in the list gives -1, and nothing changes.
        val position = myDataset?.indexOf(r)!!
        if (position > -1) {
            myDataset.removeAt(position);
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        // The flag is cleared first so that no remaining row is treated as the footer during
        // removal. After that, row 0 is removed repeatedly, e.g. three elements give three
        // notifyItemRemoved(0) calls.
        isLoadingAdded = false
        while (itemCount > 0) {
            remove(getItem(0))
        }
    }

    fun isEmpty(): Boolean {
        // The footer placeholder counts as a row here.
        return itemCount == 0
    }


    fun addLoadingFooter() {
        // The flag is set before the blank model is added, so when the inserted last row binds it
        // takes the LOADING type.
        isLoadingAdded = true
        add(ModelFeedTwo())
    }

    fun removeLoadingFooter() {
        isLoadingAdded = false
        // Removes the last element whatever it holds, so call this only while the footer is
        // present.
        val position = myDataset?.size!! - 1
        val result = getItem(position)

        if (result != null) {
            myDataset.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun getItem(position: Int): ModelFeedTwo? {
        // Throws for an index out of range, and returns null only when the list itself is null.
        return myDataset?.get(position)
    }


    /**
     * @param show whether the retry view replaces the loading indicator
     * @param errorMsg to display if page load fails
     */
    fun showRetry(show: Boolean, errorMsg: String?) {
        // notifyItemChanged only schedules the footer to rebind, so a message stored after that
        // call is still there when the bind happens.
        retryPageLoad = show
        notifyItemChanged(myDataset?.size!! - 1)
        if (errorMsg != null) this.errorMsg = errorMsg
    }
}
