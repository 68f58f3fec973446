/*
 * Starts the clipboard service on every launch, then opens the popup when an EXTRA_TEXT extra is
 * present and the settings otherwise, and finishes at once.
 */
package com.zalvivan.mmfontconverter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher has no screen of its own. It starts the clipboard watcher, opens the popup converter
 * with a text handed to it (the notification's), or else the settings, and finishes.
 */
public class MainActivity extends AppCompatActivity {
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, BackgroundService.class));
        // The converted-text notification's tap intent carries its text here, as MainActivityTest
        // shows.
        String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            startActivity(new Intent(this, PopUpActivity.class).putExtra("PasteData", text));
        } else {
            startActivity(new Intent(this, Settings.class));
        }
        finish();
    }
}
