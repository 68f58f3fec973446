/*
 * Works like the Unicode process-text handler but converts the selected text to Zawgyi, finishing
 * in onCreate without showing a screen.
 */
package com.zalvivan.mmfontconverter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ProcessTextToZawgyiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Android M there are no process-text extras, and the activity only finishes. When
        // the caller allows editing, the Zawgyi text is returned as the result so it replaces the
        // selection; read-only text is copied to the clipboard and a toast confirms it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CharSequence text = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            String convertedText = EncodingConverter.toZawgyi(text.toString());

            boolean readonly = getIntent().getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false);

            if (!readonly) {
                Intent replyIntent = new Intent();
                replyIntent.putExtra(Intent.EXTRA_PROCESS_TEXT, convertedText);
                setResult(RESULT_OK, replyIntent);
            } else {
                ClipboardManager clipboard = (android.content.ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("copied from converter", convertedText);
                clipboard.setPrimaryClip(clip);
                ToastHelper.showToast(this, "Converted to zawgyi");
            }
        }
        finish();
    }
}
