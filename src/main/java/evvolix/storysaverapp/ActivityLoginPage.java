/*
 * Loads the login page in a WebView with JavaScript on and checks the cookies after every finished
 * page. When both the session and user-id cookies carry values, saveLogin stores them in
 * preferences and in InstaExtraHelper, sets isLoggedIn and closes the screen. The flag stops later
 * page callbacks from repeating this, and the type extra decides between restarting HomeActivity
 * and returning a result.
 */
package evvolix.storysaverapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import evvolix.storysaverapp.databinding.ActivityLoginfbBinding;

/**
 * Logs in through the web login page. Once the WebView holds the sessionid and ds_user_id
 * cookies, both are stored as the active login. Type "mainactivity" then restarts HomeActivity,
 * which saves the account; type "instagram" returns to the screen that opened this one.
 */
public class ActivityLoginPage extends AppCompatActivity {

    private ActivityLoginfbBinding binding;
    /**
     * Stays empty when no type extra is sent, which leads to the setResult path in saveLogin.
     */
    String type = "";
    /**
     * Set once the login is stored, so a later page-finished callback does not store it again.
     */
    boolean isLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginfbBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        // Old cookies would log the page straight back into the previous account.
        MyApp.getApp().getHelperCls().createCookiManger(this);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new LoginClient());
        binding.webView.loadUrl(InstaExtraHelper.WEB_ORIGIN + "accounts/login/");
    }

    class LoginClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at the start of each page load and hidden again in onPageFinished.
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.progressBar.setVisibility(View.GONE);
            // getCookie returns the cookie header string for the URL that just finished loading.
            String cookies = CookieManager.getInstance().getCookie(url);
            // Every finished page is checked, since the login cookies can appear after any page of
            // the flow.
            if (!isLoggedIn && WebViewExtra.mValadateCooki(cookies)) {
                saveLogin(cookies);
            }
        }
    }

    /**
     * Reads ds_user_id and sessionid from a cookie string such as "sessionid=abc; ds_user_id=1".
     * mValadateCooki only checks the names, so an empty value stores nothing.
     */
    private void saveLogin(String cookies) {
        String userId = "";
        String sessionId = "";
        // For example, "sessionid=abc; ds_user_id=1" splits into "sessionid=abc" and "
        // ds_user_id=1"; trim drops the space, and the limit of 2 keeps any later '=' inside the
        // value.
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("ds_user_id")) {
                userId = pair[1];
            } else if (pair.length == 2 && pair[0].equals("sessionid")) {
                sessionId = pair[1];
            }
        }
        // Both values are needed; with only one, nothing is stored and the next finished page is
        // checked again.
        if (userId.equals("") || sessionId.equals("")) {
            return;
        }
        isLoggedIn = true;
        // The "userid" key written here is the one ActivityBookMark reads to pick the current
        // account's fav rows.
        Utils.setStringPrefernce(this, userId, "userid");
        Utils.setStringPrefernce(this, sessionId, "sessionid");
        // The same pair is also kept on InstaExtraHelper, so it is available without reading
        // preferences.
        InstaExtraHelper.setDsUserId(userId);
        InstaExtraHelper.setSessionId(sessionId);

        if (type.equals("mainactivity")) {
            // CLEAR_TOP recreates a running HomeActivity, so it loads with the new login.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // RESULT_OK tells the opening screen the login succeeded; both branches then close
            // this screen.
            setResult(RESULT_OK);
        }
        finish();
    }
}
