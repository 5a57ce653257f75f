/*
 * Shows a caption received in the "caption" extra on a full-screen window. One action copies the
 * displayed text to the clipboard, and another closes the screen with a slide animation.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import evvolix.storysaverapp.R;

public class HashTagAcivity extends Activity {

    TextView txtCaption, txtClose, txtCopy;
    String strCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, FLAG_LAYOUT_NO_LIMITS lets the window extend beneath the system
            // bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_caption);

        // If the extra is absent this is null, and setText then shows empty text.
        strCaption = getIntent().getStringExtra("caption");
        txtClose = findViewById(R.id.txt_close);
        txtCaption = findViewById(R.id.txtCaption);
        txtCopy = findViewById(R.id.txtCopy);

        txtCaption.setText(strCaption);

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the TextView's current text rather than strCaption, so the copied text is
                // exactly what is on screen, under the clip label "Caption".
                ClipData clip = ClipData.newPlainText("Caption", txtCaption.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(HashTagAcivity.this, "Caption Copied", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The pair is set after finish so that it applies to this activity's exit.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
