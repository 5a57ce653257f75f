/*
 * Gives Gson the nullable generic type ModelInstaWithLogin as a named TypeToken subclass.
 */
package evvolix.storysaverapp

import com.google.gson.reflect.TypeToken

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin

internal class WithLoginInstaTypeToken : TypeToken<ModelInstaWithLogin?>()
