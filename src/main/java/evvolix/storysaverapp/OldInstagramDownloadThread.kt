/*
 * Fetches the JSON for one Instagram post on a background thread and starts a download for each
 * image or video it lists. Failures are reported through the DownloaderWihtoutLogin helper. The
 * helper also owns the progress dialog, the alerts, a fallback download method and the
 * myInstaUsername, myVideoUrlIs and myPhotoUrlIs fields, which this thread sets before each
 * download and clears after it. A redirect to a login URL stops at once. Any other non-200 reply
 * starts a second thread that repeats the request with iUtils.myInstagramTempCookies, and a 200
 * reply is parsed here.
 */
package evvolix.storysaverapp

import android.os.Looper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import okhttp3.OkHttpClient
import okhttp3.Request

import evvolix.storysaverapp.extras.DownloadFileMain
import evvolix.storysaverapp.extras.iUtils
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstagramResponse

// Thread used while downloading instagram data without login
internal class OldInstagramDownloadThread(
    private val url: String?,
    private val Cookie: String?,
    index: Int,
    downloaderWihtoutLogin: DownloaderWihtoutLogin
) :
    Thread() {
    /**
     * Position in InstaExtraHelper.UserAgentsList whose entry becomes the User-Agent header of
     * both the first request and the retry. A value outside the list throws while the request is
     * built, before any try block, so the exception escapes run() and the dialog is not dismissed.
     */
    private val index: Int
    /**
     * Helper that owns the progress dialog, the alerts and the shared URL fields. It is called
     * from this thread, from the retry thread and, through runOnUiThread, from the UI thread.
     */
    private val mainInstahelper: DownloaderWihtoutLogin

    /**
     * Copies the constructor arguments into the fields above, because index and the helper are
     * plain constructor parameters, not properties.
     */
    init {
        this.index = index
        mainInstahelper = downloaderWihtoutLogin
    }

    /**
     * A Thread object can be started only once, so each request needs a new instance of this
     * class.
     */
    override fun run() {
        // Gives this worker thread a Looper, which Android code that binds a Handler to the
        // current thread requires. The loop is never started, so nothing queued to this thread is
        // processed. The retry thread below gets no Looper.
        Looper.prepare()
        // A new client with OkHttp defaults, which follow redirects, so the final URL of the chain
        // can be read from the response.
        val client = OkHttpClient().newBuilder()
            .build()
        // The url and Cookie must be non-null. A null here throws outside the try block, so the
        // exception escapes run() instead of reaching the last catch.
        val request = Request.Builder().url(url).method("GET", null)
            .addHeader("Cookie", Cookie!!)
            .addHeader("User-Agent", InstaExtraHelper.UserAgentsList[index])
            .build()
        try {
            // Blocking call. A network failure throws IOException, which skips every branch below
            // and lands in the last catch, where only the dialog is dismissed and no alert is
            // shown.
            val firstResponse =
                client.newCall(request).execute()
            System.err.println("workkkkkkkkk 6 " + firstResponse.code())
            // Because redirects are followed, this is the URL of the last request in the chain,
            // not necessarily url. The login test matches "login" anywhere in it.
            val responseurl = firstResponse.request().url().toString()
            // A redirect to the login page means the post can't be read without logging in
            if (responseurl.contains("login")) {
                // Both calls run later on the UI thread. This thread does not wait for them and
                // goes straight on to close the first response.
                mainInstahelper.requireActivity().runOnUiThread {
                    mainInstahelper.progressDralogGenaratinglink.dismiss()
                    mainInstahelper.loginAlert()
                }
            } else {
                // Every status other than 200, including other 2xx codes such as 204, takes this
                // branch. The retry runs on its own thread, so this thread closes firstResponse
                // and ends without waiting for it.
                if (firstResponse.code() != 200) {
                    // Retry the request with the temporary cookies
                    object : Thread() {
                        override fun run() {
                            // The retry builds its own client and request. Only the Cookie header
                            // differs from the first request, and iUtils.myInstagramTempCookies is
                            // read when the retry thread runs, not when it was created.
                            val client = OkHttpClient().newBuilder()
                                .build()
                            val request = Request.Builder().url(url).method("GET", null)
                                .addHeader("Cookie", iUtils.myInstagramTempCookies)
                                .addHeader("User-Agent", InstaExtraHelper.UserAgentsList[index])
                                .build()
                            try {
                                val response = client.newCall(request).execute()
                                System.err.println("workkkkkkkkk 6 1 " + response.code())
                                // A second non-200 reply ends the attempt with the private-account
                                // alert. The response is closed first because its body is never
                                // read.
                                if (response.code() != 200) {
                                    System.err.println("workkkkkkkkk 6bbb errrr ")
                                    response.close()
                                    mainInstahelper.requireActivity().runOnUiThread {
                                        mainInstahelper.progressDralogGenaratinglink.dismiss()
                                        // The isFinishing() check keeps the alert from being shown
                                        // on an activity that is already closing.
                                        if (!mainInstahelper.requireActivity().isFinishing()) {
                                            mainInstahelper.privateAccountAlert()
                                        }
                                    }
                                } else {
                                    try {
                                        // The anonymous TypeToken subclass carries the generic
                                        // type ModelInstagramResponse, so Gson knows which class
                                        // to build. OnResponseInstaTypeToken declares the same
                                        // type as a named class.
                                        val responseType =
                                            object : TypeToken<ModelInstagramResponse?>() {}.type
                                        // Any parse failure, missing field or download error in
                                        // this block goes to the catch below. That catch logs,
                                        // dismisses the dialog and hands the error on to the outer
                                        // catch, which tells the user; there is no fallback
                                        // download method.
                                        val responseModel: ModelInstagramResponse = Gson().fromJson(
                                            response.body()!!
                                                .string(), responseType
                                        )

                                        // The nested run blocks only open scopes and change no
                                        // behaviour.
                                        run {
                                            run {
                                                // A sidecar post holds several images or videos
                                                if (responseModel.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                                                    run {
                                                        // When edge_sidecar_to_children is present, every
                                                        // child is downloaded in list order and the
                                                        // top-level video and image fields are ignored.
                                                        val sidecarChildren =
                                                            responseModel.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                                                        // The owner name plus an underscore prefixes every
                                                        // file name of this post. For owner alice, each file
                                                        // is named alice_ followed by what
                                                        // iUtils.getVideoFilenameFromURL or
                                                        // getImageFilenameFromURL returns, and the extension
                                                        // is passed to startDownloading separately.
                                                        mainInstahelper.myInstaUsername =
                                                            responseModel.modelGraphshortcode.shortcode_media.owner.username + "_"
                                                        // An empty child list starts no download, and since
                                                        // dismiss is called only inside the loop, the
                                                        // progress dialog stays open.
                                                        for (i in sidecarChildren.modelEdNodes.indices) {
                                                            // isIs_video picks the branch: video children use
                                                            // video_url with .mp4, all others use a display
                                                            // resource with .png.
                                                            if (sidecarChildren.modelEdNodes[i].modelNode.isIs_video) {
                                                                mainInstahelper.myVideoUrlIs =
                                                                    sidecarChildren.modelEdNodes[i].modelNode.video_url
                                                                // The shared myVideoUrlIs field is set just before
                                                                // this call and supplies both the URL and the input
                                                                // for the file name. It is cleared afterwards, so
                                                                // the helper holds an empty string between items.
                                                                DownloadFileMain.startDownloading(
                                                                    mainInstahelper
                                                                        .requireActivity(),
                                                                    mainInstahelper.myVideoUrlIs,
                                                                    mainInstahelper.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                                                        mainInstahelper.myVideoUrlIs
                                                                    ), ".mp4"
                                                                )

                                                                // Dismissed after every item rather than once after
                                                                // the loop, so the first call closes the dialog and
                                                                // later ones repeat it. The try keeps a failing
                                                                // dismiss from stopping the remaining children.
                                                                try {
                                                                    mainInstahelper.progressDralogGenaratinglink.dismiss()
                                                                } catch (ex: Exception) {
                                                                    ex.printStackTrace()
                                                                }
                                                                mainInstahelper.myVideoUrlIs = ""
                                                            } else {
                                                                // The last display resource is used
                                                                mainInstahelper.myPhotoUrlIs =
                                                                    sidecarChildren.modelEdNodes[i].modelNode.display_resources
                                                                        .get(
                                                                            sidecarChildren.modelEdNodes[i].modelNode.display_resources
                                                                                .size - 1
                                                                        ).src
                                                                // The index is size - 1, so with three display
                                                                // resources entry 2 is used. An empty list throws
                                                                // IndexOutOfBoundsException into the catch below,
                                                                // and the remaining children are skipped.
                                                                DownloadFileMain.startDownloading(
                                                                    mainInstahelper
                                                                        .requireActivity(),
                                                                    mainInstahelper.myPhotoUrlIs,
                                                                    mainInstahelper.myInstaUsername + iUtils.getImageFilenameFromURL(
                                                                        mainInstahelper.myPhotoUrlIs
                                                                    ), ".png"
                                                                )
                                                                mainInstahelper.myPhotoUrlIs = ""
                                                                try {
                                                                    mainInstahelper.progressDralogGenaratinglink.dismiss()
                                                                } catch (ex: Exception) {
                                                                    ex.printStackTrace()
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A single-item post carries its video flag and URLs
                                                    // on shortcode_media itself.
                                                    if (responseModel.modelGraphshortcode.shortcode_media.isIs_video) {
                                                        mainInstahelper.myInstaUsername =
                                                            responseModel.modelGraphshortcode.shortcode_media.owner.username + "_"
                                                        mainInstahelper.myVideoUrlIs =
                                                            responseModel.modelGraphshortcode.shortcode_media.video_url
                                                        DownloadFileMain.startDownloading(
                                                            mainInstahelper
                                                                .requireActivity(),
                                                            mainInstahelper.myVideoUrlIs,
                                                            mainInstahelper.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                                                mainInstahelper.myVideoUrlIs
                                                            ), ".mp4"
                                                        )
                                                        try {
                                                            mainInstahelper.progressDralogGenaratinglink.dismiss()
                                                        } catch (ex: Exception) {
                                                            ex.printStackTrace()
                                                        }
                                                        mainInstahelper.myVideoUrlIs = ""
                                                    } else {
                                                        mainInstahelper.myInstaUsername =
                                                            responseModel.modelGraphshortcode.shortcode_media.owner.username + "_"
                                                        // The last display resource of the single item is
                                                        // used. With four entries, the index is 3.
                                                        mainInstahelper.myPhotoUrlIs =
                                                            responseModel.modelGraphshortcode.shortcode_media.display_resources[
                                                                responseModel.modelGraphshortcode.shortcode_media.display_resources
                                                                    .size - 1
                                                            ].src
                                                        DownloadFileMain.startDownloading(
                                                            mainInstahelper
                                                                .requireActivity(),
                                                            mainInstahelper.myPhotoUrlIs,
                                                            mainInstahelper.myInstaUsername + iUtils.getImageFilenameFromURL(
                                                                mainInstahelper.myPhotoUrlIs
                                                            ), ".png"
                                                        )
                                                        try {
                                                            mainInstahelper.progressDralogGenaratinglink.dismiss()
                                                        } catch (ex: Exception) {
                                                            ex.printStackTrace()
                                                        }
                                                        mainInstahelper.myPhotoUrlIs = ""
                                                    }
                                                }
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        // Before rethrowing, the dialog is dismissed here, so the
                                        // outer catch dismisses it a second time on the UI thread.
                                        System.err.println("workkkkkkkkk 4vvv errrr " + ex.message)
                                        ex.printStackTrace()
                                        try {
                                            mainInstahelper.progressDralogGenaratinglink.dismiss()
                                        } catch (ex2: Exception) {
                                            ex2.printStackTrace()
                                        }
                                        throw ex
                                    }
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                // A failed retry (a network error, an answer that does not parse)
                                // is reported like a refused one, unless the screen is gone.
                                mainInstahelper.activity?.runOnUiThread {
                                    mainInstahelper.progressDralogGenaratinglink.dismiss()
                                    if (!mainInstahelper.requireActivity().isFinishing()) mainInstahelper.privateAccountAlert()
                                }
                            }
                        }
                    }.start()
                } else {
                    // A 200 reply is parsed on this thread directly. Unlike the retry path, a
                    // failure here falls back to the helper's other download method.
                    try {
                        val responseType = object : TypeToken<ModelInstagramResponse?>() {}.type
                        // body().string() reads the whole body into memory and closes it. A body
                        // that is not JSON of this shape throws into the catch at the end of this
                        // block.
                        val responseModel: ModelInstagramResponse = Gson().fromJson(
                            firstResponse.body()!!.string(), responseType
                        )

                        run {
                            // A sidecar post holds several images or videos
                            if (responseModel.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                                run {
                                    // The same per-child loop as in the retry thread, so a change
                                    // to one copy needs the same change in the other.
                                    val sidecarChildren =
                                        responseModel.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                                    mainInstahelper.myInstaUsername =
                                        responseModel.modelGraphshortcode.shortcode_media.owner.username + "_"
                                    // An exception on any child, such as a missing video_url or an
                                    // empty display_resources, skips the rest and goes to the
                                    // fallback with the whole url. Downloads already started for
                                    // earlier children are not cancelled here.
                                    for (i in sidecarChildren.modelEdNodes.indices) {
                                        if (sidecarChildren.modelEdNodes[i].modelNode.isIs_video) {
                                            mainInstahelper.myVideoUrlIs =
                                                sidecarChildren.modelEdNodes[i].modelNode.video_url
                                            DownloadFileMain.startDownloading(
                                                mainInstahelper
                                                    .requireActivity(),
                                                mainInstahelper.myVideoUrlIs,
                                                mainInstahelper.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                                    mainInstahelper.myVideoUrlIs
                                                ), ".mp4"
                                            )

                                            try {
                                                mainInstahelper.progressDralogGenaratinglink.dismiss()
                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                            }
                                            mainInstahelper.myVideoUrlIs = ""
                                        } else {
                                            // The last display resource is used
                                            mainInstahelper.myPhotoUrlIs =
                                                sidecarChildren.modelEdNodes[i].modelNode.display_resources
                                                    .get(
                                                        sidecarChildren.modelEdNodes[i].modelNode.display_resources
                                                            .size - 1
                                                    ).src
                                            // As in the retry loop, the last display resource of
                                            // the child is the one downloaded.
                                            DownloadFileMain.startDownloading(
                                                mainInstahelper
                                                    .requireActivity(),
                                                mainInstahelper.myPhotoUrlIs,
                                                mainInstahelper.myInstaUsername + iUtils.getImageFilenameFromURL(
                                                    mainInstahelper.myPhotoUrlIs
                                                ), ".png"
                                            )
                                            mainInstahelper.myPhotoUrlIs = ""
                                            try {
                                                mainInstahelper.progressDralogGenaratinglink.dismiss()
                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A single video or image post, handled as in the retry thread,
                                // with the same shared fields set and cleared.
                                if (responseModel.modelGraphshortcode.shortcode_media.isIs_video) {
                                    mainInstahelper.myInstaUsername =
                                        responseModel.modelGraphshortcode.shortcode_media.owner.username + "_"
                                    mainInstahelper.myVideoUrlIs =
                                        responseModel.modelGraphshortcode.shortcode_media.video_url
                                    DownloadFileMain.startDownloading(
                                        mainInstahelper
                                            .requireActivity(),
                                        mainInstahelper.myVideoUrlIs,
                                        mainInstahelper.myInstaUsername + iUtils.getVideoFilenameFromURL(mainInstahelper.myVideoUrlIs),
                                        ".mp4"
                                    )
                                    try {
                                        mainInstahelper.progressDralogGenaratinglink.dismiss()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    mainInstahelper.myVideoUrlIs = ""
                                } else {
                                    mainInstahelper.myInstaUsername =
                                        responseModel.modelGraphshortcode.shortcode_media.owner.username + "_"
                                    mainInstahelper.myPhotoUrlIs =
                                        responseModel.modelGraphshortcode.shortcode_media.display_resources[
                                            responseModel.modelGraphshortcode.shortcode_media.display_resources
                                                .size - 1
                                        ].src
                                    DownloadFileMain.startDownloading(
                                        mainInstahelper
                                            .requireActivity(),
                                        mainInstahelper.myPhotoUrlIs,
                                        mainInstahelper.myInstaUsername + iUtils.getImageFilenameFromURL(
                                            mainInstahelper.myPhotoUrlIs
                                        ), ".png"
                                    )
                                    try {
                                        mainInstahelper.progressDralogGenaratinglink.dismiss()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    mainInstahelper.myPhotoUrlIs = ""
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        // This catch covers parse errors, missing fields, empty resource lists and
                        // exceptions from startDownloading alike.
                        System.err.println("workkkkkkkkk 5nn errrr " + ex.message)
                        // Fall back to the other download method
                        try {
                            System.err.println("workkkkkkkkk 4")
                            // Called on this worker thread with the original url and an empty
                            // second argument. If it throws, the nested handlers below take over.
                            mainInstahelper.downloadInstagramImageOrVideodata(url, "")
                        } catch (ecc: Exception) {
                            // On a second failure, the dismiss and the toast are tried from this
                            // worker thread. If either throws, the dismiss is posted to the UI
                            // thread and the private-account alert replaces the toast.
                            try {
                                mainInstahelper.progressDralogGenaratinglink.dismiss()
                                System.err.println("workkkkkkkkk 5.1")
                                ecc.printStackTrace()
                                iUtils.ShowToast(
                                    mainInstahelper
                                        .requireActivity(),
                                    mainInstahelper.getString(R.string.error_occ)
                                )
                            } catch (exx: Exception) {
                                exx.printStackTrace()
                                mainInstahelper.requireActivity().runOnUiThread {
                                    mainInstahelper.progressDralogGenaratinglink.dismiss()
                                    if (!mainInstahelper.requireActivity().isFinishing()) {
                                        mainInstahelper.privateAccountAlert()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Releases the first response on every path. A body already read by the parse is not
            // read again.
            firstResponse.close()
        } catch (e: Exception) {
            // Last catch for the request itself and for failures in the login and non-200
            // branches. It only logs and dismisses the dialog, ignoring any error from that, so
            // the user sees no alert.
            try {
                println("response1122334455:   Failed1 " + e.message)
                mainInstahelper.progressDralogGenaratinglink.dismiss()
            } catch (ignored: Exception) {
            }
        }
    }
}
