/*
 * Supplies Gson with the generic type of a single ModelInstaWithLogin object.
 */
package evvolix.storysaverapp

import com.google.gson.reflect.TypeToken

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin

class WithLoginResponseListType : TypeToken<ModelInstaWithLogin>() {
}
