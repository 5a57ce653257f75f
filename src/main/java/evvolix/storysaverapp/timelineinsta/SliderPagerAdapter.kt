/*
 * Pages through the children of a sidecar feed item, showing each as either a Glide-loaded image
 * or a paused ExoPlayer video. instantiateItem inflates a page per position, builds a fresh player
 * for video children and records the page root in views. destroyItem releases that page's player
 * and removes its view. pausePlayer stops a given PlayerView and remembers the index of the
 * current page.
 */
package evvolix.storysaverapp.timelineinsta

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.get
import androidx.viewpager.widget.PagerAdapter

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import evvolix.storysaverapp.databinding.ItemSidecarPagerBinding

class SliderPagerAdapter(activity: Context, image_arraylist: ArrayList<ModelFeedTwo>?,) : PagerAdapter() {
    private lateinit var layoutInflater: LayoutInflater
    var activity: Context = activity
    var image_arraylist: ArrayList<ModelFeedTwo>? = image_arraylist
    /**
     * Page roots keyed by position, added in instantiateItem and removed in destroyItem.
     */
    private val views = SparseArray<View>()
    private var container: ViewGroup? = null

    private var currentIndex = 0

    init {
        layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }
    /**
     * Holds only the binding of the page inflated most recently; each instantiateItem call
     * overwrites it.
     */
    lateinit var view: ItemSidecarPagerBinding

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        this.container = container
        // attachToRoot is false because the root is added to the container explicitly a few lines
        // below.
        view= ItemSidecarPagerBinding.inflate(LayoutInflater.from(activity),container,false)
        var img_post = view.imgPost

        // getCount returns 0 for a null list, so this is reached only when a list is present.
        if (image_arraylist?.get(position)?.isVideo()!!) {
            initializePlayer(view.playerView, image_arraylist?.get(position)?.sourceUrl)
            img_post.visibility = View.GONE
            view.playerView?.visibility = View.VISIBLE
        } else {
            img_post.visibility = View.VISIBLE
            view.playerView?.visibility = View.GONE
            img_post.loadFromUrl(image_arraylist?.get(position)?.sourceUrl)
        }
        views.put(position, view.root)
        container.addView(view.root)
        // The root view doubles as the page key, which is why isViewFromObject compares by
        // identity.
        return view.root
    }

    override fun getCount(): Int {
        return if (image_arraylist?.size != null) {
            image_arraylist?.size!!
        } else {
            0
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        try {
            // The object is the root returned by instantiateItem, so binding it again reaches that
            // page's own PlayerView and player.
            val view = `object` as View
            // release the player that belongs to the page being destroyed
            ItemSidecarPagerBinding.bind(view).playerView.player?.release()
            views.remove(position)
            container.removeView(view)
        } catch (e: Exception) {
        }
    }

    private fun initializePlayer(playerView: PlayerView?, streamUrl: String?) {

        val player = SimpleExoPlayer.Builder(activity).build()
        val mediaItem = MediaItem.fromUri(Uri.parse(streamUrl))
        player.addMediaItem(mediaItem)
        player.prepare()
        // The player prepares and buffers, but nothing plays until the user starts it in the
        // PlayerView.
        player.playWhenReady = false

        playerView?.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView?.player = player
        playerView?.requestFocus()
    }

    /**
     * Pausing depends on the stored index, not the new one. For example, pausePlayer(2, pv) with
     * currentIndex 0 and three children pauses pv and then stores 2. A negative index pauses but
     * leaves currentIndex unchanged.
     */
    fun pausePlayer(index: Int, playerView: PlayerView?) {
        try {
            if (container != null && currentIndex < container!!.childCount && container!!.get(currentIndex) != null) {
                playerView?.player?.playWhenReady = false
            }
        } catch (e: Exception) {
        }
        if (index < 0) return
        currentIndex = index
    }
    private fun releasePlayer() {
    }

}
