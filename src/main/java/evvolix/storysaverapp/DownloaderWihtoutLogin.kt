/*
 * Turns an Instagram post link into file downloads of the post's photos and videos. The link comes
 * either from the "message" argument at creation or from the paste box. It then flows
 * handleSendText or the Download button → DownloadVideo → startInstaDownload, which cleans the URL
 * and asks the user to pick Method 1 (the _old fetchers, which start OldInstagramDownloadThread or
 * DownloadOldWithLoginThread) or Method 2 (enqueued Retrofit calls). Each method has a logged-in
 * and a cookie-less variant. One progress dialog is shown before fetching and dismissed by
 * whichever path ends, and while the fragment is resumed, download-complete broadcasts raise a
 * snackbar that opens the saved-posts screen.
 */
package evvolix.storysaverapp

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.net.URI
import java.util.Random

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost
import evvolix.storysaverapp.extras.DownloadFileMain
import evvolix.storysaverapp.extras.RetrofitClient
import evvolix.storysaverapp.extras.iUtils
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstagramResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be created with an arguments Bundle that holds a non-null "message" string, because
 * onCreate dereferences both with !! and throws otherwise. Most methods and callbacks here call
 * requireActivity(), which throws once the fragment is detached, so that work assumes the fragment
 * is still attached.
 */
class DownloaderWihtoutLogin : Fragment() {
    var videoUrlTemp = ""
    var photoUrlTemp = ""

    /**
     * Built in onCreate and shown by DownloadVideo just before a fetch starts. It is dismissed by
     * the download paths on success, failure or a bad URL. Because it is not cancelable, the user
     * cannot close it while a request is pending; it only goes away through those dismiss calls or
     * onDestroy.
     */
    lateinit var progressDralogGenaratinglink: ProgressDialog
    lateinit var pref: SharedPreferences
    lateinit var prefEditor: SharedPreferences.Editor
    /**
     * Assigned in setPasteAndDownload, so it is usable only after onViewCreated. Both buttons of
     * the method dialog in startInstaDownload clear it, and the Download button reads and trims
     * it.
     */
    lateinit var edLink: EditText
    val PREF_CLIP = "tikVideoDownloader"
    /**
     * The same code is passed when requesting the permission and checked in
     * onRequestPermissionsResult. Results that carry any other request code are ignored there.
     */
    val REQUEST_PERMISSION_CODE = 1001
    val REQUEST_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Scratch holders for the media URL being handed to DownloadFileMain.startDownloading. The
     * Retrofit callbacks set them for each item and reset them to an empty string after the
     * download is started, so between items they are never reused.
     */
    var myVideoUrlIs: String? = null
    var myPhotoUrlIs: String? = null
    /**
     * Holds the post owner's username plus an underscore and is used as the filename prefix. For
     * example, owner "alice" gives "alice_", so a video file name becomes "alice_" followed by
     * whatever iUtils.getVideoFilenameFromURL returns.
     */
    var myInstaUsername: String? = ""
    var fragment: Fragment? = null


    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var activity: Activity
        lateinit var myString: String
    }


    /**
     * Order matters here: the progress dialog and channel are created before handleSendText,
     * because handleSendText can reach DownloadVideo, which shows the dialog immediately.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in startInstaDownload so a single dialog instance is shared by
        // every fetch path and by onDestroy.
        progressDralogGenaratinglink = ProgressDialog(requireActivity())
        progressDralogGenaratinglink.setMessage(resources.getString(R.string.genarating_download_link))
        progressDralogGenaratinglink.setCancelable(false)

        pref = requireActivity().getSharedPreferences(
            PREF_CLIP,
            Context.MODE_PRIVATE
        )
        prefEditor = pref.edit()

        val name = getString(R.string.app_name)
        val description = getString(R.string.aio_auto)
        // Registers a low-importance channel with badges enabled. On API levels below O,
        // createNotificationChannel does nothing.
        createNotificationChannel(NotificationManager.IMPORTANCE_LOW, true, name, description)

        // Both !! operators make a missing Bundle or a missing "message" key throw a
        // NullPointerException during creation, before any view exists.
        val messageBundle = arguments!!
        val message = messageBundle.getString("message")!!
        handleSendText(message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain every id that setPasteAndDownload looks up; a missing id makes
        // the non-null declarations there throw when the view is bound.
        return inflater.inflate(R.layout.activity_photovid_save, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need the created view: the listeners bind to views inside it, and the menu
        // provider is scoped to viewLifecycleOwner.
        setPasteAndDownload(view)
        setupMenu() // method to setup menu items
    }

    /**
     * Assumes the host activity implements MenuHost; the cast throws otherwise. The provider is
     * added with viewLifecycleOwner and RESUMED, so its items appear only while the view is
     * resumed and are removed when the view is destroyed.
     */
    fun setupMenu() {
        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // create items in menu
                menuInflater.inflate(R.menu.insta_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // menu item clicks
                if (menuItem.itemId == R.id.action_inst) {
                    try {
                        val launchIntent =
                            requireActivity().packageManager.getLaunchIntentForPackage("com.instagram.android")
                        // getLaunchIntentForPackage returns null when no launchable Instagram
                        // package is installed. In that case the store page is opened instead.
                        if (launchIntent == null) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.instagram.android")
                                )
                            )
                            // The throw jumps to the catch below, which shows the toast, so the
                            // null intent is never started.
                            throw PackageManager.NameNotFoundException()
                        }
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                        startActivity(launchIntent)

                    } catch (e: PackageManager.NameNotFoundException) {
                        Utils.showToast(requireActivity(),"Instagram not installed",Toast.LENGTH_LONG)
                    }

                    // Returning true marks the click as handled. The false below lets other menu
                    // providers on the same host handle item ids that are not R.id.action_inst.
                    return true
                }

                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED) // life cycle of menu
    }

    /**
     * Looks up R.id.coordinator in the host activity, not in this fragment's view, so the snackbar
     * anchors there. Its VIEW action opens ActivitySavedPost with the same slide animations used
     * by the thumbnail click.
     */
    fun showSnackBar() {
        val view = requireActivity().findViewById<View>(R.id.coordinator)
        val snackbar = Snackbar.make(
            view, "Download Completed",
            Snackbar.LENGTH_LONG
        ).setAction("VIEW") {
            startActivity(Intent(requireActivity(), ActivitySavedPost::class.java))
            requireActivity().overridePendingTransition(
                R.anim.inst_left_in,
                R.anim.inst_left_out
            )
        }
        snackbar.setActionTextColor(resources.getColor(R.color.color_pink))
        val snackbarView = snackbar.view
        // The snackbar's message TextView is reached through the Material library's own id,
        // because Snackbar has no direct setter for the message text colour.
        val textView =
            snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
        textView.setTextColor(resources.getColor(R.color.clr_white_snackbar))
        snackbar.show()
    }

    /**
     * Binds the paste, download and help controls. The thumbnail container opens the saved-posts
     * screen. Several views looked up here (thumbnail image, caption, copy, name, video icon,
     * caption card) get no listener in this method.
     */
    private fun setPasteAndDownload(view: View) {
        edLink = view.findViewById(R.id.edMainLink)
        val btnPaste: TextView = view.findViewById(R.id.btnPaste)
        val btnDownload: TextView = view.findViewById(R.id.btnDownload)
        val txt_how_to_use: TextView = view.findViewById(R.id.txt_how_to_use)
        val img_thumb: ImageView = view.findViewById(R.id.imgThumb)
        val txtCaption: TextView = view.findViewById(R.id.txtCaption)
        val txtCopy: TextView = view.findViewById(R.id.txtCopy)
        val tvName: TextView = view.findViewById(R.id.txt)
        val relThumb: RelativeLayout = view.findViewById(R.id.relThumb)
        val imageVideo: ImageView = view.findViewById(R.id.img_video)
        val caption: CardView = view.findViewById(R.id.cardCaption)


        relThumb.setOnClickListener {
            startActivity(Intent(requireActivity(), ActivitySavedPost::class.java))
            requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out)

        }


        btnPaste.setOnClickListener {
            val clipboard: ClipboardManager = requireActivity().getSystemService(
                Context.CLIPBOARD_SERVICE
            ) as ClipboardManager
            // Reads only the first clip item. With an empty clipboard primaryClip is null and,
            // through the safe calls, the field is set to an empty string rather than left
            // unchanged.
            val Item: ClipData.Item? = clipboard.primaryClip?.getItemAt(0)
            val clipText = Item?.text


            edLink.setText(clipText?.toString() ?: "")
        }

        btnDownload.setOnClickListener {
            // The check is done before trimming. Input of only spaces, such as "   ", passes here,
            // is trimmed to "" and reaches DownloadVideo, which then returns without a message.
            if (edLink.text.toString().isEmpty()) {
                Toast.makeText(
                    requireActivity(),
                    "Please paste link on above box",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                var url: String
                url = edLink.text.toString().trim()
                DownloadVideo(url)
            }

        }

        txt_how_to_use.setOnClickListener {
            howTodownload()
        }
    }

    /**
     * The receiver is registered here and unregistered in onPause, so it only runs while the
     * fragment is resumed. The two calls must stay paired, because unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().registerReceiver(
            onComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(onComplete)
    }

    /**
     * Dismissing a dialog that is still showing avoids leaving a window tied to an activity that
     * is going away.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressDralogGenaratinglink.isShowing) {
            progressDralogGenaratinglink.dismiss()
        }
    }


    /**
     * Runs for every ACTION_DOWNLOAD_COMPLETE broadcast delivered while the fragment is resumed;
     * the intent's extras are not read, so nothing ties the snackbar to a particular download.
     */
    var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            showSnackBar()

        }
    }

    /**
     * Both branches end in DownloadVideo with the first link found in the text (the instagram.com
     * branch falls back to the whole text when none is found), so the checks there decide what
     * happens. Exceptions here are swallowed.
     */
    fun handleSendText(link: String) {
        val sharedUrl = link
        try {

            if (sharedUrl == "" && iUtils.checkURL(sharedUrl))
                iUtils.ShowToast(requireActivity(), requireActivity().resources?.getString(R.string.enter_valid))
            else {
                if (sharedUrl.contains("instagram.com")) {
                    var url = (iUtils.extractUrls(sharedUrl).firstOrNull() ?: sharedUrl).trim()
                    DownloadVideo(url)
                    Log.e("downloadFileName12", sharedUrl)

                } else {
                    var parsedUrl: String = ""
                    try {
                        // When no link is extracted, get(0) throws, the empty catch swallows it,
                        // and parsedUrl stays "". DownloadVideo then receives "" and does nothing
                        // visible.
                        parsedUrl = iUtils.extractUrls(sharedUrl).get(0)
                    } catch (e: Exception) {
                    }
                    var url = parsedUrl.trim()
                    DownloadVideo(url)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Returns true only when the permission is missing and a request or rationale dialog has just
     * been started; it returns false when the permission is granted, when the OS check says no
     * runtime permission is needed, or when an exception is caught. The value returned by
     * Utils.getBooleanInApp is not used.
     */
    private fun isNeedGrantPermission(): Boolean {
        try {
            if (iUtils.hasMarsallow()) {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        REQUEST_PERMISSION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // When the system reports that a rationale should be shown, the user gets an
                    // explanation dialog first. Otherwise the permission is requested directly
                    // through the fragment, so the result arrives in this fragment's
                    // onRequestPermissionsResult.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            REQUEST_PERMISSION
                        )
                    ) {
                        // The resource string is a format pattern whose placeholder is filled with
                        // the app name.
                        var info_permission = getString(R.string.format_request_permision)
                        info_permission = String.format(
                            info_permission,
                            getString(R.string.app_name)
                        )
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(requireActivity())

                        builder.setTitle(getString(R.string.permission_title))
                            .setMessage(info_permission)
                            .setNeutralButton(
                                getString(R.string.grant_option),
                                { dialog, which ->
                                    ActivityCompat.requestPermissions(
                                        requireActivity(),
                                        arrayOf<String>(REQUEST_PERMISSION),
                                        REQUEST_PERMISSION_CODE
                                    )
                                })
                            .setNegativeButton(
                                getString(R.string.cancel_option),
                                { dialog, which ->
                                    dialog.dismiss()
                                    // Declining in the rationale dialog closes the whole host
                                    // activity, not just this fragment.
                                    requireActivity().finish()
                                })
                        builder.show()
                    } else {
                        requestPermissions(
                            arrayOf<String>(REQUEST_PERMISSION),
                            REQUEST_PERMISSION_CODE
                        );
                    }
                    return true
                } else {
                    Utils.getBooleanInApp(requireActivity(), "inappads")
                }
            } else {
                Utils.getBooleanInApp(requireActivity(), "inappads")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Denial closes the host activity. Any exception while handling the result is treated the same
     * way: a denial toast, then finish.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (requestCode == REQUEST_PERMISSION_CODE) {
                // A cancelled request delivers an empty grantResults array; the isNotEmpty check
                // sends that case to the denial branch instead of reading index 0.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.getBooleanInApp(requireActivity(), "inappads")
                } else {
                    iUtils.ShowToast(
                        requireActivity(),
                        getString(R.string.info_permission_denied)
                    )
                    requireActivity().finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            iUtils.ShowToast(
                requireActivity(),
                getString(R.string.info_permission_denied)
            )
            requireActivity().finish()
        }
    }

    /**
     * Builds one notification channel from the given settings. Calling it again with the same name
     * reuses the same id, so each fragment creation re-registers the same channel rather than
     * adding a new one.
     */
    fun createNotificationChannel(
        importance: Int, showBadge: Boolean, name: String,
        description: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id joins the package name and the channel name with a hyphen. For example,
            // package "a.b" and name "X" give "a.b-X".
            val channelId = requireActivity().packageName + "-" + name
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = description
            channel.setShowBadge(showBadge)
            val notificationManager =
                requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            Log.e("loged112211", "Notificaion Channel Created!")
        }
    }


    /**
     * Text that is not a link gets the "enter a valid link" message. Only links containing
     * "instagram.com" whose host is Instagram's (or the configured origin's) go further; other
     * links, and empty text, pass through without a message and without showing the dialog.
     */
    fun DownloadVideo(url: String) {

        Log.e("myhdasbdhf urlis  ", url)

        if (url != "" && !iUtils.checkURL(url))
            iUtils.ShowToast(requireActivity(), resources?.getString(R.string.enter_valid))
        else {

            println("randonvalueis = " + Random().nextInt(2))

            Log.d("mylogissssss", "The interstitial wasn't loaded yet.")


            // Both checks must pass: the text contains "instagram.com", and
            // InstaExtraHelper.isInstagramLink accepts it. Only then is the progress dialog shown
            // and the download flow started; otherwise nothing happens.
            if (url.contains("instagram.com") && InstaExtraHelper.isInstagramLink(url)) {
                progressDralogGenaratinglink.show()
                startInstaDownload(url)
            }

        }


    }


    /**
     * Rebuilds the link into the form the fetchers expect, then asks the user which method to use.
     * The progress dialog shown by DownloadVideo stays up while this choice dialog is open.
     */
    fun startInstaDownload(Url: String) {
        var cleanUrl: String

        try {
            val uri = URI(Url)
            // Rebuilding the URI from its parts with a null query drops any query string while
            // keeping scheme, authority, path and fragment. A link that URI cannot parse throws
            // URISyntaxException, which dismisses the dialog, shows the invalid-URL toast and
            // stops here.
            cleanUrl = URI(
                uri.scheme,
                uri.authority,
                uri.path,
                null,  // Ignore the query part of the input url
                uri.fragment
            ).toString()

        } catch (ex: Exception) {
            progressDralogGenaratinglink.dismiss()
            iUtils.ShowToast(requireActivity(), getString(R.string.invalid_url))
            return
        }

        System.err.println("workkkkkkkkk 1122112 $Url")
        System.err.println("workkkkkkkkk 1122112 $cleanUrl")
        cleanUrl = "$cleanUrl?__a=1&__d=dis"
        System.err.println("workkkkkkkkk 87878788 $cleanUrl")
        if (cleanUrl.contains("/reel/"))
            cleanUrl = cleanUrl.replace("/reel/", "/p/")
        if (cleanUrl.contains("/tv/"))
            cleanUrl = cleanUrl.replace("/tv/", "/p/")
        System.err.println("workkkkkkkkk 777777 $cleanUrl")


        // Not cancelable, so the user must pick a method. Method 1 uses the _old fetchers and
        // Method 2 uses the Retrofit fetchers. Each button chooses the logged-in variant when both
        // stored prefs are non-empty, and the cookie-less variant otherwise.
        AlertDialog.Builder(requireActivity())
            .setTitle("Select Download Method").setCancelable(false)
            .setPositiveButton(
                "Download From Method 1"
            ) { d, options ->
                edLink.text.clear()

                try {
                    System.err.println("workkkkkkkkk 4")
                    // The stored "userid" and "sessionid" prefs count as a login only when both
                    // are non-empty. If either is empty, the cookie-less path is taken.
                    if (Utils.getStringPref(
                            requireActivity(),
                            "userid"
                        ) != "" && Utils.getStringPref(
                            requireActivity(),
                            "sessionid"
                        ) != ""
                    ) {
                        System.err.println("workkkkkkkkk 4.7")
                        // InstaExtraHelper's values are seeded from prefs only when they are still
                        // null, so a value already set there takes precedence over the stored
                        // pref.
                        if (InstaExtraHelper.getDs_userId() == null)
                            InstaExtraHelper.setDsUserId(
                                Utils.getStringPref(
                                    requireActivity(),
                                    "userid"
                                )
                            )
                        if (InstaExtraHelper.getSessionid() == null)
                            InstaExtraHelper.setSessionId(
                                Utils.getStringPref(
                                    requireActivity(),
                                    "sessionid"
                                )
                            )
                        // Example: user id "123" and session "abc" give the cookie header
                        // "ds_user_id=123; sessionid=abc;".
                        var reqCookies =
                            "ds_user_id=" + InstaExtraHelper.getDs_userId() + "; sessionid=" + InstaExtraHelper.getSessionid() + ";"

                        downloadInstagramImageOrVideodata_old_withlogin(cleanUrl, reqCookies)
                    } else {
                        System.err.println("workkkkkkkkk 4.8")

                        // The cookie-less Method 1 always sends an empty cookie string.
                        downloadInstagramImageOrVideodata_old(cleanUrl, "")
                    }
                } catch (e: Exception) {
                    progressDralogGenaratinglink.dismiss()
                    System.err.println("workkkkkkkkk 5")
                    e.printStackTrace()
                    iUtils.ShowToast(requireActivity(), getString(R.string.error_occ))
                }

            }
            .setNegativeButton(
                "Download From Method 2"
            ) { d, options ->
                edLink.text.clear()

                try {
                    System.err.println("workkkkkkkkk 4")
                    if (Utils.getStringPref(
                            requireActivity(),
                            "userid"
                        ) != "" && Utils.getStringPref(
                            requireActivity(),
                            "sessionid"
                        ) != ""
                    ) {
                        System.err.println("workkkkkkkkk 4.7")
                        if (InstaExtraHelper.getDs_userId() == null)
                            InstaExtraHelper.setDsUserId(
                                Utils.getStringPref(
                                    requireActivity(),
                                    "userid"
                                )
                            )
                        if (InstaExtraHelper.getSessionid() == null)
                            InstaExtraHelper.setSessionId(
                                Utils.getStringPref(
                                    requireActivity(),
                                    "sessionid"
                                )
                            )
                        var reqCookies =
                            "ds_user_id=" + InstaExtraHelper.getDs_userId() + "; sessionid=" + InstaExtraHelper.getSessionid() + ";"

                        downloadInstagramImageOrVideodata_withlogin(cleanUrl, reqCookies)
                    } else {
                        System.err.println("workkkkkkkkk 4.8")

                        // The cookie-less Method 2 sends iUtils.myInstagramTempCookies. If that is
                        // empty, the callback's retry-without-cookies step is skipped.
                        downloadInstagramImageOrVideodata(
                            cleanUrl,
                            iUtils.myInstagramTempCookies
                        )
                    }
                } catch (e: Exception) {
                    progressDralogGenaratinglink.dismiss()
                    System.err.println("workkkkkkkkk 5.1")
                    e.printStackTrace()
                    iUtils.ShowToast(requireActivity(), getString(R.string.error_occ))
                }

            }
            .show()

    }

    fun downloadInstagramImageOrVideodata_old(URL: String?, cookiess: String?) {
        // nextInt(size) returns 0 to size-1, so any index is valid for UserAgentsList. An empty
        // list makes nextInt throw IllegalArgumentException before the download object is created.
        var userAgentIndex = Random().nextInt(InstaExtraHelper.UserAgentsList.size);

        // The fragment itself is passed in so OldInstagramDownloadThread can report back through it.
        OldInstagramDownloadThread(URL, cookiess, userAgentIndex, this@DownloaderWihtoutLogin).start()


    }


    /**
     * Fetches post JSON through Retrofit and parses it into ModelInstagramResponse. Each photo or
     * video of the post is handed to DownloadFileMain.startDownloading: videos are saved with
     * ".mp4", photos with ".png", and every file name is prefixed with the owner's name. Any parse
     * or lookup failure lands in the catch, which retries once without cookies when cookies were
     * sent.
     */
    fun downloadInstagramImageOrVideodata(URL: String?, cookiess: String?) {
        var userAgentIndex = Random().nextInt(InstaExtraHelper.UserAgentsList.size);
        var noLoginCookies = cookiess;

        // A null or empty argument is normalized to "". This matters later, because the catch
        // compares noLoginCookies with "" to decide whether a retry is still possible.
        if (TextUtils.isEmpty(noLoginCookies)) {
            noLoginCookies = ""
        }
        val apiService: ApiData = RetrofitClient.getClient()

        val call: Call<JsonObject> =
            apiService.getInstagramData(URL, noLoginCookies, InstaExtraHelper.UserAgentsList[userAgentIndex])
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                println("response1122334455 ress :   " + response.body())
                try {
                    val responseModel: ModelInstagramResponse?
                    val jsonresponse = response.body().toString()
                    val type: Type = object : TypeToken<ModelInstagramResponse?>() {}.type
                    // The body's JSON text is parsed with a TypeToken for ModelInstagramResponse.
                    // Any missing nested object in the chains below throws, which also ends up in
                    // the outer catch.
                    responseModel = GsonBuilder()
                        .create()
                        .fromJson(jsonresponse, type)

                    if (responseModel != null) {
                        // A non-null edge_sidecar_to_children marks a multi-item post, and every
                        // child is downloaded. When it is null, the shortcode_media itself is
                        // treated as a single photo or video.
                        if (responseModel.getModelGraphshortcode().getShortcode_media()
                                .getEdge_sidecar_to_children() != null
                        ) {
                            val modelGetEdgetoNodes =
                                responseModel.getModelGraphshortcode().getShortcode_media()
                                    .getEdge_sidecar_to_children()
                            myInstaUsername =
                                responseModel.getModelGraphshortcode().getShortcode_media()
                                    .getOwner().getUsername() + "_"
                            val modelEdNode = modelGetEdgetoNodes.getModelEdNodes()
                            // The dialog is dismissed after the first item, but the loop keeps
                            // starting downloads for the remaining items. A failure on a later
                            // item still reaches the catch, and downloads started before it are
                            // not undone.
                            for (i in 0 until modelEdNode.size) {

                                if (modelEdNode[i].getModelNode().isIs_video()) {
                                    myVideoUrlIs = modelEdNode[i].getModelNode().getVideo_url()
                                    DownloadFileMain.startDownloading(
                                        requireActivity(),
                                        myVideoUrlIs,
                                        myInstaUsername + iUtils.getVideoFilenameFromURL(myVideoUrlIs),
                                        ".mp4"
                                    )
                                    try {
                                        progressDralogGenaratinglink.dismiss()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    myVideoUrlIs = ""
                                } else {
                                    // Takes the last entry of display_resources. An empty list
                                    // throws, which sends control to the outer catch.
                                    myPhotoUrlIs = modelEdNode[i].getModelNode()
                                        .getDisplay_resources()[modelEdNode[i].getModelNode()
                                        .getDisplay_resources().size - 1].src

                                    DownloadFileMain.startDownloading(
                                        requireActivity(),
                                        myPhotoUrlIs,
                                        myInstaUsername + iUtils.getImageFilenameFromURL(
                                            myPhotoUrlIs
                                        ),
                                        ".png"
                                    )

                                    myPhotoUrlIs = ""
                                    try {
                                        progressDralogGenaratinglink.dismiss()
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }

                                }

                            }
                        } else {
                            // Single-media post: is_video chooses between video_url and the last
                            // display resource, following the same rule as the sidecar branch.
                            val isVideo =
                                responseModel.getModelGraphshortcode().getShortcode_media()
                                    .isIs_video()
                            myInstaUsername =
                                responseModel.getModelGraphshortcode().getShortcode_media()
                                    .getOwner().getUsername() + "_"
                            if (isVideo) {
                                myVideoUrlIs =
                                    responseModel.getModelGraphshortcode().getShortcode_media()
                                        .getVideo_url()

                                DownloadFileMain.startDownloading(
                                    requireActivity(),
                                    myVideoUrlIs,
                                    myInstaUsername + iUtils.getVideoFilenameFromURL(myVideoUrlIs),
                                    ".mp4"
                                )
                                try {
                                    progressDralogGenaratinglink.dismiss()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                myVideoUrlIs = ""
                            } else {
                                // As in the sidecar branch, the last display_resources entry is
                                // used; an empty list throws into the outer catch.
                                myPhotoUrlIs = responseModel.getModelGraphshortcode()
                                    .getShortcode_media().getDisplay_resources()[responseModel
                                    .getModelGraphshortcode().getShortcode_media()
                                    .getDisplay_resources().size - 1].src
                                DownloadFileMain.startDownloading(
                                    requireActivity(),
                                    myPhotoUrlIs,
                                    myInstaUsername + iUtils.getImageFilenameFromURL(
                                        myPhotoUrlIs
                                    ),
                                    ".png"
                                )
                                try {
                                    progressDralogGenaratinglink.dismiss()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                myPhotoUrlIs = ""
                            }
                        }
                    } else {
                        // Reached when Gson returns null. The user then sees the generic
                        // "something" message, and no retry is attempted.
                        Toast.makeText(
                            requireActivity(),
                            getResources().getString(R.string.somthing),
                            Toast.LENGTH_SHORT
                        ).show()
                        try {
                            progressDralogGenaratinglink.dismiss()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                } catch (ec: Exception) {


                    try {
                        System.err.println("workkkkkkkkk 4")

                        // A request sent with cookies is retried once without them. One sent
                        // without them already ends in the error below instead.
                        if (noLoginCookies == "") throw ec
                        downloadInstagramImageOrVideodata(URL, "")

                    } catch (e: Exception) {
                        try {
                            e.printStackTrace()
                            println("response1122334455 exe 1:   " + e.localizedMessage)

                            try {
                                progressDralogGenaratinglink.dismiss()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }

                            System.err.println("workkkkkkkkk 5.1")
                            e.printStackTrace()
                            iUtils.ShowToast(requireActivity(), getString(R.string.error_occ))
                        } catch (ee: Exception) {
                            ee.printStackTrace()

                            // The alert is shown only while the fragment is attached and the
                            // activity is not finishing. Building a dialog on a finishing activity
                            // fails when it is shown.
                            if (isAdded) requireActivity().runOnUiThread {
                                progressDralogGenaratinglink.dismiss()

                                if (!requireActivity().isFinishing) {
                                    privateAccountAlert()
                                }
                            }
                        }
                    }


                }

            }

            // Transport failures (no network, timeout) get a toast and no retry. If the fragment
            // is detached, requireActivity throws and the exception is only printed.
            override fun onFailure(
                call: Call<JsonObject>,
                t: Throwable
            ) {
                try {

                    println("response1122334455:   Failed0" + t.message)

                    progressDralogGenaratinglink.dismiss()
                    Toast.makeText(
                        requireActivity(),
                        resources.getString(R.string.somthing),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


        })

    }


    /**
     * Starts DownloadOldWithLoginThread with the cookie header and a random user-agent index,
     * passing the fragment so results can come back through it. The index range rule is the same
     * as in downloadInstagramImageOrVideodata_old.
     */
    fun downloadInstagramImageOrVideodata_old_withlogin(URL: String?, cookiess: String?) {
        var userAgentIndex = Random().nextInt(InstaExtraHelper.UserAgentsList.size);
        DownloadOldWithLoginThread(URL, cookiess, userAgentIndex, this@DownloaderWihtoutLogin).start()


    }

    /**
     * Same request as downloadInstagramImageOrVideodata, but the response is read as
     * ModelInstaWithLogin. On any failure it falls back to the Method 1 path with the stored
     * session cookies, or shows the error toast when no stored login exists.
     */
    fun downloadInstagramImageOrVideodata_withlogin(URL: String?, cookiess: String?) {
        var userAgentIndex = Random().nextInt(InstaExtraHelper.UserAgentsList.size);
        var noLoginCookies = cookiess;

        if (TextUtils.isEmpty(noLoginCookies)) {
            noLoginCookies = ""
        }
        val apiService: ApiData = RetrofitClient.getClient()

        val call: Call<JsonObject> =
            apiService.getInstagramData(URL, noLoginCookies, InstaExtraHelper.UserAgentsList[userAgentIndex])
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                try {
                    val responseModel: ModelInstaWithLogin
                    val type: Type = object : TypeToken<ModelInstaWithLogin?>() {}.type
                    // Gson maps the JsonObject body directly into the model. An empty items list
                    // makes items[0] throw IndexOutOfBoundsException, which sends control to the
                    // fallback in the catch.
                    responseModel = Gson().fromJson(response.body(), type)
                    println("workkkkk777 " + responseModel.items[0].code)

                    // mediaType 8 is handled as a multi-item post: every entry of the first item's
                    // carouselMedia is downloaded.
                    if (responseModel.items[0].mediaType == 8) {

                        val items = responseModel.items
                        myInstaUsername = items[0].user.username + "_"
                        val carouselMedia = items[0].carouselMedia
                        for (i in 0 until carouselMedia.size) {

                            // Entries with mediaType 2 take their first videoVersions URL and are
                            // saved as ".mp4". Every other value takes the first imageVersions2
                            // candidate and is saved as ".png".
                            if (carouselMedia[i].mediaType == 2) {
                                myVideoUrlIs = carouselMedia[i].videoVersions[0].geturl()

                                DownloadFileMain.startDownloading(
                                    requireActivity(),
                                    myVideoUrlIs,
                                    myInstaUsername + iUtils.getVideoFilenameFromURL(myVideoUrlIs),
                                    ".mp4"
                                )
                                try {
                                    progressDralogGenaratinglink.dismiss()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                                myVideoUrlIs = ""
                            } else {
                                myPhotoUrlIs =
                                    carouselMedia[i].imageVersions2.candidates[0].geturl()
                                DownloadFileMain.startDownloading(
                                    requireActivity(),
                                    myPhotoUrlIs,
                                    myInstaUsername + iUtils.getVideoFilenameFromURL(
                                        myPhotoUrlIs
                                    ),
                                    ".png"
                                )
                                myPhotoUrlIs = ""
                                try {
                                    progressDralogGenaratinglink.dismiss()
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                            }

                        }

                    } else {
                        // Single-media post: the same mediaType 2 test picks the first video
                        // version, and any other value picks the first image candidate.
                        val item = responseModel.items[0]
                        myInstaUsername =
                            responseModel.items.get(0).user.username + "_"
                        if (item.mediaType == 2) {
                            myVideoUrlIs = item.videoVersions[0].geturl()

                            DownloadFileMain.startDownloading(
                                requireActivity(),
                                myVideoUrlIs,
                                myInstaUsername + iUtils.getVideoFilenameFromURL(myVideoUrlIs),
                                ".mp4"
                            )
                            try {
                                progressDralogGenaratinglink.dismiss()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            myVideoUrlIs = ""
                        } else {

                            myPhotoUrlIs =
                                item.imageVersions2.candidates[0].geturl()
                            DownloadFileMain.startDownloading(
                                requireActivity(),
                                myPhotoUrlIs,
                                myInstaUsername + iUtils.getVideoFilenameFromURL(myPhotoUrlIs),
                                ".png"
                            )
                            try {
                                progressDralogGenaratinglink.dismiss()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            myPhotoUrlIs = ""
                        }
                    }
                } catch (ec: Exception) {
                    System.err.println("workkkkkkkkk 5nn errrr " + ec.message)

                    try {
                        System.err.println("workkkkkkkkk 4")
                        // The fallback needs both stored prefs to be non-empty. It then rebuilds
                        // the cookie header the same way startInstaDownload does and hands the URL
                        // to downloadInstagramImageOrVideodata_old, so the progress dialog stays
                        // up for that path.
                        if (Utils.getStringPref(
                                requireActivity(),
                                "userid"
                            ) != "" && Utils.getStringPref(
                                requireActivity(),
                                "sessionid"
                            ) != ""
                        ) {
                            System.err.println("workkkkkkkkk 4.7")
                            if (InstaExtraHelper.getDs_userId() == null)
                                InstaExtraHelper.setDsUserId(
                                    Utils.getStringPref(
                                        requireActivity(),
                                        "userid"
                                    )
                                )
                            if (InstaExtraHelper.getSessionid() == null)
                                InstaExtraHelper.setSessionId(
                                    Utils.getStringPref(
                                        requireActivity(),
                                        "sessionid"
                                    )
                                )
                            var reqCookies =
                                "ds_user_id=" + InstaExtraHelper.getDs_userId() + "; sessionid=" + InstaExtraHelper.getSessionid() + ";"
                            System.err.println("workkkkkkkkk 5.2")
                            downloadInstagramImageOrVideodata_old(URL, reqCookies)
                        } else {
                            // Without a stored login there is nothing to fall back to, so the
                            // dialog is closed and the generic error toast is shown.
                            progressDralogGenaratinglink.dismiss()
                            System.err.println("workkkkkkkkk 5.1")
                            ec.printStackTrace()
                            iUtils.ShowToast(requireActivity(), getString(R.string.error_occ))
                        }
                    } catch (e: Exception) {
                        // If dismissing or showing the toast throws (for example once the fragment
                        // is detached and requireActivity fails), control reaches the innermost
                        // catch, which only shows the private-media alert while isAdded is true.
                        try {
                            progressDralogGenaratinglink.dismiss()
                            System.err.println("workkkkkkkkk 5.1")
                            e.printStackTrace()
                            iUtils.ShowToast(requireActivity(), getString(R.string.error_occ))
                        } catch (ee: Exception) {
                            ee.printStackTrace()

                            if (isAdded) requireActivity().runOnUiThread {
                                progressDralogGenaratinglink.dismiss()

                                if (!requireActivity().isFinishing) {
                                    privateAccountAlert()
                                }
                            }
                        }
                    }


                }

            }

            // Closes the dialog on a transport failure. The dismiss is wrapped separately so that
            // its failure cannot stop the isAdded check below.
            override fun onFailure(
                call: Call<JsonObject>,
                t: Throwable
            ) {
                println("response1122334455:   Failed0")
                try {
                    progressDralogGenaratinglink.dismiss()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // A detached fragment has no screen to show the toast on.
                if (isAdded) Toast.makeText(
                    requireActivity(),
                    resources.getString(R.string.somthing),
                    Toast.LENGTH_SHORT
                ).show()
            }


        })

    }


    /**
     * Offers the login screen for media that the anonymous paths could not fetch. The Login button
     * opens ActivityLoginPage with "type" set to "instagram" and the same slide animation used
     * elsewhere here.
     */
    fun privateAccountAlert() {
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(requireActivity())
        builder.setMessage("If you are trying to download photo/video of private account, you need to LOGIN for that if you are not login.")
        builder.setTitle("Private Media")
        builder.setPositiveButton(
            "Login"
        ) { dialog, which ->

            dialog.dismiss()

            val intent = Intent(requireActivity(), ActivityLoginPage::class.java)
            intent.putExtra("type", "instagram")
            startActivity(
                intent
            )
            requireActivity().overridePendingTransition(
                R.anim.inst_left_in,
                R.anim.inst_left_out
            )
        }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which ->
            dialog.dismiss()
        }
        val alertDialog: androidx.appcompat.app.AlertDialog = builder.create()
        // Any exception thrown by show is swallowed, so the alert simply does not appear.
        try {
            alertDialog.show()
        } catch (e: Exception) {

        }
    }

    /**
     * Shows the custom login-prompt layout. The click listeners are attached after show, which
     * still works because they only run on later taps; Login opens ActivityLoginPage with "type"
     * set to "instagram", and Cancel only closes the dialog.
     */
    fun loginAlert() {
        val mBuilder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(requireActivity())
        val mView: View = layoutInflater.inflate(R.layout.dailog_login_alert, null)
        mBuilder.setView(mView)
        val txtCancel: TextView = mView.findViewById<View>(R.id.txt_cancel) as TextView
        val txt_login: TextView = mView.findViewById<View>(R.id.txt_login) as TextView
        val dialog: androidx.appcompat.app.AlertDialog = mBuilder.create()
        try {
            dialog.show()
        } catch (e: Exception) {

        }
        txt_login.setOnClickListener {
            dialog.dismiss()

            val intent = Intent(requireActivity(), ActivityLoginPage::class.java)
            intent.putExtra("type", "instagram")
            startActivity(
                intent
            )
            requireActivity().overridePendingTransition(
                R.anim.inst_left_in,
                R.anim.inst_left_out
            )

        }
        txtCancel.setOnClickListener { dialog.dismiss() }

    }


    /**
     * Shows the help layout inside a dialog themed with R.style.AppTheme, with a single Ok button
     * that closes it. An exception from show is swallowed, so the dialog simply does not appear.
     */
    fun howTodownload() {
        val mBuilder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AppTheme)
        val mView: View = layoutInflater.inflate(R.layout.dailog_how_to, null)
        mBuilder.setView(mView)

        mBuilder.setTitle("How To Download")
        // Set up the buttons
        mBuilder.setPositiveButton(
            "Ok"
        ) { dialog, which ->
            dialog.dismiss()
        }

        val dialog: androidx.appcompat.app.AlertDialog = mBuilder.create()
        try {
            dialog.show()
        } catch (e: Exception) {

        }
    }


}
