/*
 * Gives Gson the nullable generic type ModelInstagramResponse as a named TypeToken subclass.
 */
package evvolix.storysaverapp

import com.google.gson.reflect.TypeToken

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstagramResponse

internal class OnResponseInstaTypeToken : TypeToken<ModelInstagramResponse?>()
