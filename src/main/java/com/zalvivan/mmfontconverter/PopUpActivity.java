/*
 * Shows a window for converting one text between Unicode and Zawgyi. It takes the text from the
 * PasteData extra, guesses its encoding, loads it into a TextConverter and selects the matching
 * tab. The tab handlers switch which encoding the field shows, and a TextWatcher stores every
 * change back into the converter according to encodingMode (0 Unicode, 1 Zawgyi), which paste and
 * the combined copy also read. BackgroundService is stopped while the window is in front and
 * restarted when it leaves.
 */
package com.zalvivan.mmfontconverter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PopUpActivity extends AppCompatActivity {
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    TextView unicodeTab, zawgyiTab;
    EditText editText;
    int encodingMode;
    Typeface unicodeTypeface, zawgyiTypeface;
    TextConverter converter;
    String pasteData = "";
    boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        setupViews();
        // Shifts the window 100 pixels up from its gravity position and stretches it to fill the
        // screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -100;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(params);

    }

    @Override
    protected void onPause() {
        // Leaving the window in any way restarts the service and finishes, so the popup never
        // stays in the back stack. onResume stops the service again each time the window comes to
        // the front.
        startService(new Intent(getBaseContext(), BackgroundService.class));
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        stopService(new Intent(getBaseContext(), BackgroundService.class));
        super.onResume();
    }

    private void setupViews() {
        unicodeTab = findViewById(R.id.tv_unicode_selector);
        zawgyiTab = findViewById(R.id.tv_zawgyi_selector);
        editText = findViewById(R.id.et_main);

        zawgyiTypeface = Typeface.createFromAsset(getAssets(), "zawgyi.ttf");
        unicodeTypeface = Typeface.createFromAsset(getAssets(), "pyidaungsu.ttf");

        converter = new TextConverter();
        // Runs before the watcher is attached and while the converter holds no text, so it only
        // sets up the Unicode tab and typeface.
        unicodeSelect(unicodeTab);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field always holds the selected encoding, so its text is stored as that
                // encoding and the other one is derived. Tab switches pass through here too:
                // unicodeSelect sets mode 0 before setText, so the Unicode text is written back
                // and the Zawgyi side recomputed.
                if (encodingMode == 0) {
                    converter.setUnicodeText(s.toString());
                } else {
                    converter.setZawgyiText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Intent intent = getIntent();
        pasteData = intent.getStringExtra("PasteData");
        // Text detected as Zawgyi opens on the Zawgyi tab and anything else on the Unicode tab; an
        // empty string keeps the empty Unicode view.
        if (pasteData.length() > 0) {
            if (EncodingConverter.isZawgyi(pasteData)) {
                converter.setZawgyiText(pasteData);
                zawgyiSelect(zawgyiTab);
            } else {
                converter.setUnicodeText(pasteData);
                unicodeSelect(unicodeTab);
            }
        }
    }



    /**
     * Undoes the automatic guess for the pasted text. Text detected as Zawgyi is reloaded as
     * Unicode on the Unicode tab; otherwise it is reloaded as Zawgyi on the Zawgyi tab.
     */
    public void wrong(View view) {
        if (EncodingConverter.isZawgyi(pasteData)) {
            converter.setUnicodeText(pasteData);
            unicodeSelect(unicodeTab);
        } else {
            converter.setZawgyiText(pasteData);
            zawgyiSelect(zawgyiTab);
        }
    }

    public void close(View view) {
        finish();
    }

    public void copy(View view) {
        // Below Honeycomb only the older, text-only clipboard service exists.
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(editText.getText());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("copied from converter", editText.getText());
            clipboard.setPrimaryClip(clip);
        }
        ToastHelper.showToast(this, "Text copied to clipboard");
    }

    public void copyForFacebook(View view) {
        String fbText = "";
        // Setting 1 puts Zawgyi first, 2 puts Unicode first and 0 follows the selected tab. For
        // example, setting 0 on the Zawgyi tab gives the Zawgyi title, a newline, the Zawgyi text
        // and a blank line, then the Unicode title and text.
        if (Settings.getEncodingSetting(this) == 1 || (Settings.getEncodingSetting(this) == 0 && encodingMode == 1)) {
            fbText = Settings.getZawgyiTitle(this) + "\n" + converter.getZawgyiText() + "\n\n" +
                    Settings.getUnicodeTitle(this) + "\n" + converter.getUnicodeText();
        } else {
            fbText = Settings.getUnicodeTitle(this) + "\n" + converter.getUnicodeText() + "\n\n" +
                    Settings.getZawgyiTitle(this) + "\n" + converter.getZawgyiText();
        }
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(fbText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("copied from mm font converter", fbText);
            clipboard.setPrimaryClip(clip);
        }
        ToastHelper.showToast(this, "Text copied to clipboard");
    }

    public void paste(View view) {
        if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            editText.setText(clipboard.getText());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                // An empty clipboard makes this chain throw; the catch shows a toast and leaves
                // the field unchanged.
                String clipData = "" + clipboard.getPrimaryClip().getItemAt(0).getText();
                editText.setText(clipData);
            } catch (Exception e) {
                ToastHelper.showToast(this, "Noting to paste");
            }
        }

        // Reloads the converter from the field so both encodings match what is shown, whether or
        // not the paste worked.
        if (encodingMode == 0) {
            converter.setUnicodeText(editText.getText().toString());
        } else {
            converter.setZawgyiText(editText.getText().toString());
        }
    }

    public void unicodeSelect(View view) {
        encodingMode = 0;
        unicodeTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        unicodeTab.setTypeface(unicodeTab.getTypeface(), Typeface.BOLD);
        zawgyiTab.setTextColor(Color.parseColor("#000000"));
        zawgyiTab.setTypeface(null, Typeface.NORMAL);
        editText.setText(converter.getUnicodeText());
        // The bundled font is applied only when the setting allows it; a null typeface falls back
        // to the default.
        if (Settings.isEmbedUnicodeEnabled(this)) {
            editText.setTypeface(unicodeTypeface);
        } else {
            editText.setTypeface(null);
        }
    }

    public void zawgyiSelect(View view) {
        encodingMode = 1;
        zawgyiTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        zawgyiTab.setTypeface(zawgyiTab.getTypeface(), Typeface.BOLD);
        unicodeTab.setTextColor(Color.parseColor("#000000"));
        unicodeTab.setTypeface(null, Typeface.NORMAL);
        editText.setText(converter.getZawgyiText());
        if (Settings.isEmbedZawgyiEnabled(this)) {
            editText.setTypeface(zawgyiTypeface);
        } else {
            editText.setTypeface(null);
        }
    }

    public void shareText(View view) {
        if (TextUtils.isEmpty(editText.getText())) {
            ToastHelper.showToast(this, "No text to share");
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, editText.getText()).setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share to"));
        }
    }

    public void edit(View view) {
        // Finds the icon within the tapped view or as the view itself, so this handler relies on
        // being attached to such a view.
        ImageView editBtn = view.findViewById(R.id.iv_edit);
        // Focus, touch focus and clicks switch together, so read mode blocks typing, and the icon
        // then offers the opposite mode.
        editMode = !editMode;
        editText.setFocusable(editMode);
        editText.setFocusableInTouchMode(editMode);
        editText.setClickable(editMode);
        if (editMode) {
            editBtn.setImageResource(R.drawable.ic_read);
            editBtn.setContentDescription(getResources().getString(R.string.read));
        } else {
            editBtn.setImageResource(R.drawable.ic_edit);
            editBtn.setContentDescription(getResources().getString(R.string.edit));
        }
    }
}
