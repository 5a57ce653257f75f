/*
 * Small view helpers that inflate a layout into a parent ViewGroup and load a URL into an
 * ImageView through Glide with a placeholder image.
 */
package evvolix.storysaverapp.timelineinsta

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import evvolix.storysaverapp.R

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

/**
 * The isCache flag chooses full disk caching or none; it defaults to false, so the sidecar pager's
 * images are never written to disk.
 */
fun ImageView.loadFromUrl(url: String?, isCache: Boolean = false) {
    if (isCache) {
        Glide.with(this).load(url)
            .placeholder(R.drawable.bg_raw_img)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(this)
    } else {
        Glide.with(this).load(url)
            .placeholder(R.drawable.bg_raw_img)
            .diskCacheStrategy(DiskCacheStrategy.NONE).into(this)
    }
}
