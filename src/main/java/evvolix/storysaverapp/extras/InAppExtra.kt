/*
 * Connects to Google Play Billing for one one-time product whose id comes from a string resource,
 * and keeps a boolean flag under the key "inappads" that records whether ads are removed.
 * startConnection builds the client with this object as the purchase listener. When setup
 * succeeds, it loads the product details into skuDetails and syncs the flag from the purchases the
 * client already knows about. removeMyAds starts the purchase flow, and the result comes back
 * through onPurchasesUpdated. billingClient, skuDetails and context are top-level, so every
 * instance shares them, and each startConnection or removeMyAds call overwrites them.
 */
package evvolix.storysaverapp.extras

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import evvolix.storysaverapp.R
import evvolix.storysaverapp.Utils

internal var billingClient: BillingClient?=null
internal var skuDetails: SkuDetails?=null
internal var context: Context?=null
class InAppExtra : PurchasesUpdatedListener {
   fun startConnection(context1:Context){
       context=context1
      billingClient=  BillingClient.newBuilder(context1)
           .setListener(this)
           .enablePendingPurchases()
           .build()
     // A freshly built client is not connected yet, so this branch runs and setup finishes later
     // in the listener.
     if (!billingClient!!.isReady){
         billingClient?.startConnection(object : BillingClientStateListener{
             override fun onBillingSetupFinished(billingResult: BillingResult) {
                 if (billingResult.responseCode==BillingClient.BillingResponseCode.OK){
                  // Both queries run only after an OK setup. On any other code, skuDetails is not
                  // refreshed, so removeMyAds shows the no-SKU message if it was never set.
                  queryAvaliableProducts()
                     checkActivePurchase()
                 }

             }

             // No reconnect happens here. The next removeMyAds call finds the client not ready and
             // calls startConnection again.
             override fun onBillingServiceDisconnected() {
                 Log.v("TAG_INAPP", "onBillingServiceDisconnected")
             }

         })
     }

   }

    /**
     * The flag becomes true if any cached one-time purchase is PURCHASED. It becomes false
     * otherwise, including for an empty list or only pending purchases. A non-OK response leaves
     * the stored flag unchanged.
     */
    fun checkActivePurchase() {
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP)
            {billingResult,mutableList ->
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    if (mutableList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                        Utils.setbooleanInApp(context, true,"inappads")
                    } else {
                        Utils.setbooleanInApp(context, false,"inappads")
                    }
                }
            }
    }

    private fun queryAvaliableProducts() {
        var skuList= ArrayList<String>()
        // Only one id is requested, so at most one details entry is expected back.
        skuList.add(context!!.resources.getString(R.string.productidcode))
        var queryProductDetailsParams=
            SkuDetailsParams
           .newBuilder()
           .setSkusList(skuList)
           .setType(BillingClient.SkuType.INAPP).build()
        billingClient?.querySkuDetailsAsync(queryProductDetailsParams)
        {
            billingResult:BillingResult , skuDetaillist:MutableList<SkuDetails>? ->
            if (billingResult.responseCode==BillingClient.BillingResponseCode.OK){
                if (skuDetaillist!=null&&skuDetaillist.isNotEmpty()) {
                    // Each pass overwrites the shared field, so the last entry wins. With the
                    // single id requested, that is the product's own details.
                    for (skudetails in skuDetaillist)
                    {
                       skuDetails=skudetails
                    }
                }
            }
        }
    }

    /**
     * The activity becomes the shared context used by later dialogs. If the client is not ready,
     * this call only starts connecting and launches nothing, so the user must tap again once setup
     * and the details query have finished.
     */
    fun removeMyAds(activity: Activity) {
        context=activity
       try {
           if (billingClient?.isReady == true){
               if (skuDetails!=null){
                   var billingFlowParams=BillingFlowParams
                       .newBuilder()
                       .setSkuDetails(skuDetails!!)
                       .build()
                   // The purchase outcome is not returned here. It arrives later in
                   // onPurchasesUpdated.
                   billingClient?.launchBillingFlow(activity,billingFlowParams)?.let {
                   }?: kotlin.run {
                       noSKUMessage()
                   }
               }else{
                   noSKUMessage()
               }
           }else{
               startConnection(activity)
           }

       }catch (e:Exception){
           // Any exception while launching is logged, and the user is asked to restart the app.
           Log.v("TAG_INAPP", "removemyadshere:"+e.stackTrace)
           iUtils.ShowToast(context,"close the app and restart")

       }
    }
    private fun noSKUMessage() {
        Toast.makeText(context,"No SKU Found",Toast.LENGTH_SHORT).show()
    }

    /**
     * Only PURCHASED purchases that are not yet acknowledged are handled here. Pending and already
     * acknowledged purchases fall through untouched.
     */
    private fun handleNonConcumablePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED){
            if(!purchase.isAcknowledged){
             var acknowledgePurchaseParams=AcknowledgePurchaseParams.newBuilder()
                 .setPurchaseToken(purchase.purchaseToken)
                 .build()
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams)
                {
                  // The response code is only logged. The flag is set and the dialog shown on
                  // every callback, whatever the code.
                  var responsecode=it.responseCode
                  var debugMessage=it.debugMessage
                    // Posting to the main looper shows the dialog on the UI thread after 300 ms.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        AlertDialog.Builder(context!!).setTitle(context?.getString(R.string.purchasedone)).setMessage(context?.getString(R.string.adsareremoved)).setIcon(R.drawable.ic_congrats).show()
                    }, 300)
                    Utils.setbooleanInApp(context, true,"inappads")
                    //ads Removed
                    Log.e("TAG_INAPP", "response code: $responsecode")
                    Log.e("TAG_INAPP", "debugMessage : $debugMessage")

                }

            }

        }

    }

    /**
     * Cancellation is only logged, and unavailable or unknown results show a toast.
     * ITEM_ALREADY_OWNED sets the flag and shows the owned dialog without acknowledging anything.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.v("TAG_INAPP", "billingResult responseCode : ${billingResult.responseCode}")
        try {
            // An OK result with a null list skips every specific branch and ends in the generic
            // error toast.
            if (billingResult.responseCode==BillingClient.BillingResponseCode.OK&&purchases!=null){
                Log.v("TAG_INAPP", "BillingResponseCode.OK")
                for (purchase in purchases) {
                    handleNonConcumablePurchase(purchase)

                }
            }else if(billingResult.responseCode==BillingClient.BillingResponseCode.USER_CANCELED){
                Log.v("TAG_INAPP", "BillingResponseCode.USER_CANCELED")

            }else if(billingResult.responseCode==BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                Toast.makeText(context,"ITEM_UNAVAILABLE",Toast.LENGTH_SHORT).show()
            }
            else if (billingResult.responseCode==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

                Utils.setbooleanInApp(context, true,"inappads")
                AlertDialog.Builder(context!!).setTitle(context?.getString(R.string.itemowned)).setMessage(context?.getString(R.string.adsareremoved)).setIcon(R.drawable.ic_congrats).show()
                 }
            else{
                Toast.makeText(context,"Error has occured",Toast.LENGTH_SHORT).show()
            }

        }catch (e:Exception){
            // Exceptions from any branch are printed and not rethrown.
            e.printStackTrace()
        }
    }

}
