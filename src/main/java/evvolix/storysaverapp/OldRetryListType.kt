/*
 * Gives Gson the reflected type for parsing one ModelInstaWithLogin object.
 */
package evvolix.storysaverapp

import com.google.gson.reflect.TypeToken

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin

class OldRetryListType: TypeToken<ModelInstaWithLogin>() {
}
