/*
 * Fetches the media JSON for a URL with the caller's cookie and a User-Agent chosen from
 * InstaExtraHelper.UserAgentsList by index, then downloads the media of the first item through
 * DownloadFileMain. The file name prefix and the current URL are kept in fields of the shared
 * downloader. A non-200 reply is passed, unread, to DownloadOldWithLoginRetryThread, which closes
 * it and tries again with other cookies. If a 200 body cannot be used, the code falls back to
 * downloader.downloadInstagramImageOrVideodata with the user id and session id stored in
 * preferences, or shows an error toast when either is empty.
 */
package evvolix.storysaverapp

import android.annotation.SuppressLint
import android.os.Looper

import com.google.gson.Gson

import java.lang.reflect.Type

import okhttp3.OkHttpClient
import okhttp3.Request

import evvolix.storysaverapp.extras.DownloadFileMain
import evvolix.storysaverapp.extras.iUtils
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin

/**
 * url and cookie must not be null, and index must be a valid position in UserAgentsList, because
 * all three are read before the try block in run().
 */
@SuppressLint("LogNotTimber")
class DownloadOldWithLoginThread(
    val url: String?,
    private val cookie: String?,
    val index: Int,
    private val downloader: DownloaderWihtoutLogin
) : Thread() {

    override fun run() {
        // Gives this worker thread a Looper, which Android requires before a thread can create a
        // Handler.
        Looper.prepare()
        val client: OkHttpClient = OkHttpClient().newBuilder().build()
        val request: okhttp3.Request = Request.Builder()
            .url(url!!)
            .method("GET", null)
            .addHeader("Cookie", cookie!!)
            .addHeader("User-Agent", InstaExtraHelper.UserAgentsList[index])
            .build()
        try {
            // Runs synchronously; an I/O error skips every fallback and goes to the outermost
            // catch, which only dismisses the dialog.
            val firstResponse = client.newCall(request).execute()
            if (firstResponse.code() == 200) {
                // string() reads and closes the body, so the 200 path needs no separate close.
                val jsonString = firstResponse.body()!!.string()
                println("working errpr \t Value: $jsonString")
                try {
                    val type: Type = OldRetryListType().type
                    val response: ModelInstaWithLogin =
                        Gson().fromJson(jsonString, type)
                    // items!! and the index throw on a null or empty list, which sends the flow to
                    // the stored-cookie fallback below rather than to an alert.
                    println("workkkkk777 " + response.items!![0].code)

                    val mediaType = response.items[0].mediaType
                    // When mediaType is 8 the children in carouselMedia are walked one by one: a
                    // child with mediaType 2 is read from videoVersions and saved as .mp4, any
                    // other from the imageVersions2 candidates and saved as .png. The same split,
                    // 2 against anything else, applies to a single item.
                    if (mediaType == 8) {
                        // Prefix for every file name: the username plus "_", so user "user1" gives
                        // names starting "user1_" before the part taken from the URL.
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
                                // Dismissed after each child; an exception from dismiss is logged
                                // and the loop continues.
                                try {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                } catch (exception: java.lang.Exception) {
                                    exception.printStackTrace()
                                }
                                // Cleared so a later item or request does not pick up this URL
                                // from the shared downloader.
                                downloader.myVideoUrlIs = ""
                            } else {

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
                            response.items[0].mediaType == 2 -> {
                                // A null or empty videoVersions throws here and is handled by the
                                // stored-cookie fallback.
                                downloader.myVideoUrlIs = response.items[0].videoVersions!![0].geturl()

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
                                try {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }
                                downloader.myPhotoUrlIs = ""
                            }
                        }
                    }

                } catch (ex: java.lang.Exception) {
                    // Any failure after the 200 reply comes here, whether parsing, a missing field
                    // or a download start, including failures after some carousel children were
                    // already started.
                    System.err.println("workkkkkkkkk 5nn errrr " + ex.message)

                    try {
                        System.err.println("workkkkkkkkk 4")
                        // Retry with the cookies saved at login, if there are any
                        if (Utils.getStringPref(downloader.requireActivity(), "userid") != ""
                            && Utils.getStringPref(downloader.requireActivity(), "sessionid") != ""
                        ) {
                            System.err.println("workkkkkkkkk 4.7")
                            // Values already set in InstaExtraHelper win; the stored preferences
                            // only fill in what is null.
                            if (InstaExtraHelper.getDs_userId() == null) {
                                InstaExtraHelper.setDsUserId(Utils.getStringPref(downloader.requireActivity(), "userid"))
                            }
                            if (InstaExtraHelper.getSessionid() == null) {
                                InstaExtraHelper.setSessionId(Utils.getStringPref(downloader.requireActivity(), "sessionid"))
                            }

                            // The cookie is built from the two values; for example, user id 123
                            // and session id abc give "ds_user_id=123; sessionid=abc;".
                            downloader.downloadInstagramImageOrVideodata(
                                url,
                                "ds_user_id=${InstaExtraHelper.getDs_userId()}; sessionid=${InstaExtraHelper.getSessionid()};"
                            )
                        }
                        else {
                            // Without stored credentials the attempt ends with the dialog closed
                            // and a generic error toast.
                            downloader.progressDralogGenaratinglink.dismiss()
                            System.err.println("workkkkkkkkk 5.1")
                            ex.printStackTrace()
                            iUtils.ShowToast(
                                downloader.requireActivity(),
                                downloader.getString(R.string.error_occ)
                            )
                        }
                    } catch (exception: java.lang.Exception) {
                        // If the fallback itself throws, the same dismiss and toast are tried
                        // again; should those fail as well, privateAccountAlert is posted to the
                        // UI thread, and a failure there is ignored.
                        try {
                            downloader.progressDralogGenaratinglink.dismiss()
                            System.err.println("workkkkkkkkk 5.1")
                            exception.printStackTrace()
                            iUtils.ShowToast(
                                downloader.requireActivity(),
                                downloader.getString(R.string.error_occ)
                            )
                        } catch (exceptionn: java.lang.Exception) {
                            exceptionn.printStackTrace()
                            try {
                                downloader.requireActivity().runOnUiThread {
                                    downloader.progressDralogGenaratinglink.dismiss()
                                    if (!downloader.requireActivity()
                                            .isFinishing
                                    ) downloader.privateAccountAlert()
                                }
                            } catch (exxx: java.lang.Exception) {
                            }
                        }
                    }
                }
            } else {

                // The response goes on unread; the retry thread's constructor closes it right away
                // on this thread, and start() then runs the second request while this thread has
                // nothing left to do.
                DownloadOldWithLoginRetryThread(
                    url,
                    firstResponse,
                    downloader
                ).start()
            }

        } catch (ex: java.lang.Exception) {
            // A request failure is neither retried nor reported; only the dialog is dismissed, and
            // an error from that is ignored.
            try {
                println("response1122334455:   Failed1 " + ex.message)
                downloader.progressDralogGenaratinglink.dismiss()
            } catch (exception: java.lang.Exception) {
            }
        }
    }
}
