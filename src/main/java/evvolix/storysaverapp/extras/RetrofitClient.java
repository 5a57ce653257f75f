/*
 * Builds the ApiData service on the first getClient call and returns that same instance on every
 * later call. Gson converts JSON bodies into the model classes.
 */
package evvolix.storysaverapp.extras;

import android.os.Handler;
import android.os.Looper;

import evvolix.storysaverapp.ApiData;
import evvolix.storysaverapp.InstaExtraHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared ApiData service. Its calls carry full URLs, so the base URL only has to be valid.
 * Callbacks run on the main thread, where the callers touch their views.
 */
public class RetrofitClient {
    private static ApiData apiData;

    public static ApiData getClient() {
        if (apiData == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(InstaExtraHelper.WEB_ORIGIN)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            apiData = retrofit.create(ApiData.class);
        }
        return apiData;
    }
}
