/*
 * Drives BackgroundService under Robolectric: each test stores preferences, creates the service so
 * its clipboard listener registers, copies text, then inspects started activities, notifications
 * or the clipboard.
 */
package com.zalvivan.mmfontconverter;

import static com.zalvivan.mmfontconverter.EncodingConverterTest.UNICODE;
import static com.zalvivan.mmfontconverter.EncodingConverterTest.ZAWGYI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    private ServiceController<BackgroundService> start(int mode, boolean doubleCopy) {
        // commit() writes synchronously, so the mode and double-copy values are stored before the
        // first copy; only the named mode is switched on here.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(mode), true)
                .putBoolean(app.getString(R.string.fast_converter_double_copy_convert_setting), doubleCopy).commit();
        // create() runs onCreate only, which is enough to register the listener.
        return Robolectric.buildService(BackgroundService.class).create();
    }

    private void copy(String text) {
        // The listener runs within setPrimaryClip, so assertions can follow the copy directly.
        clipboard.setPrimaryClip(ClipData.newPlainText("test", text));
    }

    private String clipboardText() {
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void runsInForegroundUntilStopped() {
        ServiceController<BackgroundService> controller = start(R.string.popup_converter_setting, true);
        Notification running = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("MM Font Converter is running...",
                running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Popup mode is used so that any listener surviving destroy would start an activity and
        // fail the null check.
        controller.destroy();
        copy(ZAWGYI);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void popupModeOpensConverter() {
        start(R.string.popup_converter_setting, true);
        copy(ZAWGYI);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ZAWGYI, started.getStringExtra("PasteData"));
    }

    @Test
    public void notificationModeShowsConvertedText() {
        start(R.string.notification_setting, true);
        copy(UNICODE);
        // Id 101 is the converted-text notification, kept apart from the foreground one.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101);
        assertEquals(ZAWGYI, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void fastModeConvertsClipboard() {
        // Double copy off, so the very first copy converts.
        start(R.string.fast_converter_setting, false);
        copy(ZAWGYI);
        assertEquals(UNICODE, clipboardText());
    }

    @Test
    public void doubleCopyConvertsOnlyTheSecondCopy() {
        start(R.string.fast_converter_setting, true);
        copy(ZAWGYI);
        // The first copy is only remembered and stays unchanged.
        assertEquals(ZAWGYI, clipboardText());
        copy(ZAWGYI);
        // The service's write of UNICODE fires the listener again, but ownText makes it skip that
        // change.
        assertEquals(UNICODE, clipboardText());
        assertEquals("Converted to unicode", ShadowToast.getTextOfLatestToast());
        copy(ZAWGYI);
        // lastText was cleared after converting, so this third copy counts as a first copy again.
        assertEquals(ZAWGYI, clipboardText());
    }
}
