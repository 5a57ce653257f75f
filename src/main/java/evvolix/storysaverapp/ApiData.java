/*
 * Retrofit endpoints that send a GET to a full URL given per call, with Cookie and User-Agent
 * headers; one returns raw JSON, the other a parsed ModelInstaWithLogin.
 */
package evvolix.storysaverapp;

import com.google.gson.JsonObject;

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface ApiData {
	@GET
	Call<JsonObject> getInstagramData(@Url String url, @Header("Cookie") String token, @Header("User-Agent") String userAgent);

	@GET
	Call<ModelInstaWithLogin> loadMediaData(@Url String url, @Header("Cookie") String token, @Header("User-Agent") String userAgent);
}
