/*
 * Builds a new cancelable Dialog that shows the progress_dialog layout over a transparent window
 * background, so only the inflated view is visible. The caller shows and dismisses it.
 */
package evvolix.storysaverapp.timelineinsta

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import java.util.Objects

import evvolix.storysaverapp.R

class CustomProgressDialog {
        companion object{
            fun progressDialog(context: Context): Dialog {
                val dialog = Dialog(context)
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.progress_dialog,null))
                dialog.setCancelable(true)
                Objects.requireNonNull(dialog.window)?.setBackgroundDrawable(ColorDrawable(
                    Color.TRANSPARENT
                )
                )
                return dialog
            }
        }
}
