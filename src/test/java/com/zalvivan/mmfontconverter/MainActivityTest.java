/*
 * Launches MainActivity under Robolectric, once plainly and once from a notification's tap intent,
 * and reads what it started from the application's shadow queues.
 */
package com.zalvivan.mmfontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void launchStartsServiceAndOpensSettings() {
        // setup() runs the whole launch, so by then onCreate has started the service and the next
        // screen and has called finish.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BackgroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(Settings.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationTextOpensPopup() {
        Context context = RuntimeEnvironment.getApplication();
        // Posts the converted-text notification under id 101 so its contentIntent can be read
        // back.
        NotificationHelper.showNotification(context, "hello");
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(101);
        // getSavedIntent returns the intent the PendingIntent wraps; launching MainActivity with
        // it stands in for a tap and hands over the text as EXTRA_TEXT.
        Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Intent started = app.getNextStartedActivity();
        assertEquals(PopUpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hello", started.getStringExtra("PasteData"));
    }
}
