/*
 * Listens for clipboard changes between onCreate and onDestroy and converts each copied text away
 * from its detected encoding. It hands the result to the first enabled mode, checked in a fixed
 * order: popup, then notification, then fast converter. The settings are read again on every
 * change, and lastText and ownText carry state from one callback to the next.
 */
package com.zalvivan.mmfontconverter;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs in the foreground and watches the clipboard. Each copied text goes to the mode that the
 * settings choose at that moment: the popup converter, a notification or the fast converter.
 */
public class BackgroundService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    ClipboardManager clipboard;
    // The text copied before, for double copy convert, and the text this service put on the
    // clipboard itself, which is not converted again.
    String lastText, ownText;

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground id 100 keeps this ongoing notification apart from the converted-text one,
        // which the tests read under id 101.
        startForeground(100, NotificationHelper.createNotification(this));
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onDestroy() {
        // Once removed, no later copy reaches this service, which the destroy test checks.
        clipboard.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        // The fast converter's own write fires this callback again; that text matches ownText, so
        // it is skipped once and never recorded as lastText.
        if (text.equals(ownText)) {
            ownText = null;
            return;
        }
        boolean zawgyi = EncodingConverter.isZawgyi(text);
        String converted = zawgyi ? EncodingConverter.toUnicode(text) : EncodingConverter.toZawgyi(text);
        if (Settings.isPopupConverterEnabled(this)) {
            startActivity(new Intent(this, PopUpActivity.class).putExtra("PasteData", text)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (Settings.isNotificationEnabled(this)) {
            NotificationHelper.showNotification(this, converted);
        } else if (Settings.isFastConverterEnabled(this)) {
            // With double copy on, copying Z only stores lastText = Z; copying Z again converts
            // it, and lastText is cleared so a third copy starts over.
            if (!Settings.isDoubleCopyConvertEnabled(this) || text.equals(lastText)) {
                ownText = converted;
                clipboard.setPrimaryClip(ClipData.newPlainText("copied from converter", converted));
                ToastHelper.showToast(this, zawgyi ? "Converted to unicode" : "Converted to zawgyi");
                lastText = null;
                return;
            }
        }
        lastText = text;
    }
}
