/*
 * Repeats a media lookup with the temporary cookies in iUtils and a fixed desktop User-Agent,
 * after DownloadOldWithLoginThread got a non-200 answer for the same URL. On a 200 reply the JSON
 * is parsed into ModelInstaWithLogin, and each media URL of the first item is handed to
 * DownloadFileMain.startDownloading. The file name prefix and the current URL are kept in fields
 * of the shared downloader while this happens. A non-200 code or any failure ends in
 * privateAccountAlert on the UI thread, and this class makes no further attempt.
 */
package evvolix.storysaverapp

import android.annotation.SuppressLint

import com.google.gson.Gson

import java.lang.reflect.Type

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import evvolix.storysaverapp.extras.DownloadFileMain
import evvolix.storysaverapp.extras.iUtils
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin

/**
 * Constructing this closes firstResponse on the calling thread, before start() is ever called, so
 * the caller must not read that response afterwards.
 */
@SuppressLint("LogNotTimber")
class DownloadOldWithLoginRetryThread(
    val url: String,
    firstResponse: Response,
    private val downloader: DownloaderWihtoutLogin
) : Thread() {

    // Only its code was needed, so the first response is released here.
    init { firstResponse.close() }

    /**
     * execute() blocks, so this must run off the main thread. Each success and failure path
     * dismisses progressDralogGenaratinglink so the dialog does not stay open.
     */
    override fun run() {
        // No cookie jar is configured, so the Cookie header below is the only cookie sent.
        val client: OkHttpClient = OkHttpClient().newBuilder().build()
        val request: okhttp3.Request = Request.Builder()
            .url(url)
            .method("GET", null)
            .addHeader("Cookie", iUtils.myInstagramTempCookies)
            .addHeader(
                "User-Agent",
                "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.107 Safari/537.36"
            )
            .build()
        try {
            // Runs synchronously; an I/O failure here skips to the outermost catch, which ends the
            // same way as a bad status code.
            val retryResponse = client.newCall(request).execute()
            // Only 200 counts as success; every other code goes to the else branch, which closes
            // the response and alerts.
            if (retryResponse.code() == 200) {
                try {
                    val type: Type = OldRetryListType().type
                    // string() reads and closes the body, so this branch needs no explicit close;
                    // a null body throws here and lands in the catch below.
                    val response: ModelInstaWithLogin = Gson().fromJson(
                        retryResponse.body()!!.string(),
                        type
                    )

                    // Only the first element of items is used; a null or empty list throws here
                    // and ends in privateAccountAlert through the catch below.
                    val mediaType = response.items!![0].mediaType

                    // When mediaType is 8 each child of carouselMedia is downloaded on its own: a
                    // child with mediaType 2 is read from videoVersions and saved as .mp4, any
                    // other from imageVersions2 and saved as .png.
                    if (mediaType == 8) {
                        // The prefix is the username plus an underscore, so user "user1" gives
                        // names starting "user1_", followed by the part derived from the URL and
                        // the extension.
                        downloader.myInstaUsername = response.items[0].user.username + "_"
                        for (j in response.items[0].carouselMedia.indices) {

                            if (response.items[0].carouselMedia[j].mediaType == 2) {
                                downloader.myVideoUrlIs =
                                    response.items[0].carouselMedia[j].videoVersions[0].geturl()

                                DownloadFileMain.startDownloading(
                                    downloader.requireActivity(),
                                    downloader.myVideoUrlIs,
                                    downloader.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                        downloader.myVideoUrlIs
                                    ), ".mp4"
                                )
                                // The dialog is dismissed after every child, not once after the
                                // loop; a dismiss error is only logged, so the loop carries on.
                                try {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                } catch (exception: java.lang.Exception) {
                                    exception.printStackTrace()
                                }
                                // Cleared after each start so that the next child or a later
                                // request does not reuse this URL from the shared downloader.
                                downloader.myVideoUrlIs = ""
                            } else {

                                // Takes the first candidate; a null candidates list throws and
                                // stops the loop, while children already started keep downloading.
                                downloader.myPhotoUrlIs =
                                    response.items[0].carouselMedia[j].imageVersions2.candidates!![0].geturl()

                                DownloadFileMain.startDownloading(
                                    downloader.requireActivity(),
                                    downloader.myPhotoUrlIs,
                                    downloader.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                        downloader.myPhotoUrlIs
                                    ), ".png"
                                )
                                downloader.myPhotoUrlIs = ""
                                try {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }

                    } else {
                        downloader.myInstaUsername = response.items[0].user.username + "_"
                        when {
                            // Any mediaType other than 2 falls through to the photo branch and is
                            // saved as .png.
                            response.items[0].mediaType == 2 -> {
                                downloader.myVideoUrlIs = response.items[0].videoVersions[0].geturl()

                                DownloadFileMain.startDownloading(
                                    downloader.requireActivity(),
                                    downloader.myVideoUrlIs,
                                    downloader.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                        downloader.myVideoUrlIs
                                    ), ".mp4"
                                )

                                try {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                } catch (exception: java.lang.Exception) {
                                    exception.printStackTrace()
                                }
                                downloader.myVideoUrlIs = ""

                            }
                            else -> {
                                downloader.myPhotoUrlIs =
                                    response.items[0].imageVersions2.candidates!![0].geturl()

                                DownloadFileMain.startDownloading(
                                    downloader.requireActivity(),
                                    downloader.myPhotoUrlIs,
                                    downloader.myInstaUsername + iUtils.getVideoFilenameFromURL(
                                        downloader.myPhotoUrlIs
                                    ), ".png"
                                )
                                downloader.myPhotoUrlIs = ""
                                try {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }

                            }


                        }
                    }
                } catch (ex: java.lang.Exception) {
                    // A parse error, a missing field or a failed download start all land here;
                    // dismissing and alerting are posted to the UI thread.
                    System.err.println("workkkkkkkkk 5nn errrr " + ex.message)
                    ex.printStackTrace()
                    try {
                        downloader.requireActivity().runOnUiThread {
                            downloader.progressDralogGenaratinglink.dismiss()
                            // No alert is shown once the activity is finishing.
                            if (!downloader.requireActivity().isFinishing
                            )
                                downloader.privateAccountAlert()
                        }
                    } catch (exx: java.lang.Exception) {
                        // If requireActivity() or runOnUiThread throws, the failure is only logged
                        // and no alert appears.
                        exx.printStackTrace()
                    }
                }
            }
            else {

                System.err.println("workkkkkkkkk 6bbb errrr ")
                // The body is never read on this path, so the response is closed here before
                // alerting.
                retryResponse.close()
                downloader.requireActivity().runOnUiThread {
                    downloader.progressDralogGenaratinglink.dismiss()
                    if (!downloader.requireActivity()
                            .isFinishing) downloader.privateAccountAlert()
                }
            }

        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
            // A failed retry (e.g. an I/O error) is reported the same way, unless the screen is gone.
            downloader.activity?.runOnUiThread {
                downloader.progressDralogGenaratinglink.dismiss()
                if (!downloader.requireActivity().isFinishing) downloader.privateAccountAlert()
            }
        }
    }
}
