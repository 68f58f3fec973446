/*
 * Feeds ACTION_PROCESS_TEXT selections, as the text-selection menu sends them, into the two
 * process-text activities. An editable selection comes back as the activity result; a read-only
 * one goes to the clipboard with a toast.
 */
package com.zalvivan.mmfontconverter;

import static com.zalvivan.mmfontconverter.EncodingConverterTest.UNICODE;
import static com.zalvivan.mmfontconverter.EncodingConverterTest.ZAWGYI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProcessTextTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The readonly flag picks which of the two outcomes the activity takes.
     */
    private Intent selection(String text, boolean readonly) {
        return new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, text)
                .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readonly);
    }

    @Test
    public void editableSelectionIsReplaced() {
        // setClass makes the intent explicit for the activity under test while keeping its action,
        // type and extras.
        Activity activity = Robolectric.buildActivity(ProcessTextToUnicodeActivity.class,
                selection(ZAWGYI, false).setClass(app, ProcessTextToUnicodeActivity.class)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // RESULT_OK with EXTRA_PROCESS_TEXT is how the system replaces an editable selection with
        // the converted text.
        assertEquals(UNICODE, shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readOnlySelectionGoesToClipboard() {
        Activity activity = Robolectric.buildActivity(ProcessTextToZawgyiActivity.class,
                selection(UNICODE, true).setClass(app, ProcessTextToZawgyiActivity.class)).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A read-only selection can't be replaced, so the converted text lands on the clipboard
        // instead.
        assertEquals(ZAWGYI, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Converted to zawgyi", ShadowToast.getTextOfLatestToast());
        // Neither activity stays open: each finishes as soon as it has handled the selection.
        assertTrue(activity.isFinishing());
    }
}
