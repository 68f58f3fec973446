/*
 * Opens PopUpActivity with a PasteData extra, as the service does, and checks tab detection,
 * conversion, clipboard actions, toasts and lifecycle. The fields editText, encodingMode and
 * converter are read directly, and click handlers are called with a null View.
 */
package com.zalvivan.mmfontconverter;

import static com.zalvivan.mmfontconverter.EncodingConverterTest.UNICODE;
import static com.zalvivan.mmfontconverter.EncodingConverterTest.ZAWGYI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopUpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    private ActivityController<PopUpActivity> controller(String text) {
        Intent intent = new Intent(app, PopUpActivity.class).putExtra("PasteData", text);
        return Robolectric.buildActivity(PopUpActivity.class, intent).setup();
    }

    private PopUpActivity open(String text) {
        return controller(text).get();
    }

    private String clipboardText() {
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String field(PopUpActivity popup) {
        return popup.editText.getText().toString();
    }

    @Test
    public void opensOnDetectedTabAndKeepsBothForms() {
        PopUpActivity popup = open(ZAWGYI);
        // Zawgyi text opens on mode 1; Unicode text opens on mode 0, checked at the end.
        assertEquals(1, popup.encodingMode);
        assertEquals(ZAWGYI, field(popup));
        popup.findViewById(R.id.tv_unicode_selector).performClick();
        assertEquals(UNICODE, field(popup));
        // The edit is made on the Unicode tab, and switching to Zawgyi then shows the doubled
        // Zawgyi, so each switch converts the field's current text rather than the opening text.
        popup.editText.setText(UNICODE + UNICODE);
        popup.findViewById(R.id.tv_zawgyi_selector).performClick();
        assertEquals(ZAWGYI + ZAWGYI, field(popup));

        assertEquals(0, open(UNICODE).encodingMode);
    }

    @Test
    public void wrongReadsTextAsOtherEncoding() {
        PopUpActivity popup = open(UNICODE);
        // wrong() reads the text as the other encoding: the Unicode string becomes the Zawgyi
        // source, the field keeps it, and the Unicode form is toUnicode of it.
        popup.wrong(null);
        assertEquals(1, popup.encodingMode);
        assertEquals(UNICODE, field(popup));
        assertEquals(EncodingConverter.toUnicode(UNICODE), popup.converter.getUnicodeText());
    }

    @Test
    public void copyAndCopyForFacebook() {
        PopUpActivity popup = open(ZAWGYI);
        popup.copy(null);
        // copy() takes the active field's text, here the opening Zawgyi.
        assertEquals(ZAWGYI, clipboardText());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());

        popup.copyForFacebook(null);
        // By default Zawgyi comes first, each form under its bracketed title, with a blank line
        // between.
        assertEquals("[Zawgyi]\n" + ZAWGYI + "\n\n[Unicode]\n" + UNICODE, clipboardText());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.first_encoding_setting), "Active tab").commit();
        // With "Active tab" the selected tab's form comes first, so after choosing Unicode the
        // order flips.
        popup.unicodeSelect(null);
        popup.copyForFacebook(null);
        assertEquals("[Unicode]\n" + UNICODE + "\n\n[Zawgyi]\n" + ZAWGYI, clipboardText());
    }

    @Test
    public void pasteAndShare() {
        // An empty field and an empty clipboard each give a toast instead of acting.
        PopUpActivity popup = open("");
        popup.paste(null);
        assertEquals("Noting to paste", ShadowToast.getTextOfLatestToast());
        popup.shareText(null);
        assertEquals("No text to share", ShadowToast.getTextOfLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("test", ZAWGYI));
        // paste() fills the field from the clipboard.
        popup.paste(null);
        assertEquals(ZAWGYI, field(popup));
        popup.shareText(null);
        // Sharing opens a chooser whose wrapped intent carries the field text as EXTRA_TEXT.
        Intent chooser = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ZAWGYI, send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void editToggleCloseAndLeave() {
        ActivityController<PopUpActivity> controller = controller(ZAWGYI);
        PopUpActivity popup = controller.get();
        View editButton = popup.findViewById(R.id.iv_edit);
        // The field opens read-only; each tap on the edit button toggles focusability, and its
        // description names the next action.
        assertFalse(popup.editText.isFocusable());
        editButton.performClick();
        assertTrue(popup.editText.isFocusable());
        assertEquals("Read", editButton.getContentDescription());
        editButton.performClick();
        assertFalse(popup.editText.isFocusable());
        assertEquals("Edit", editButton.getContentDescription());

        // Pausing restarts BackgroundService and finishes the popup.
        controller.pause();
        assertEquals(BackgroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(popup.isFinishing());

        PopUpActivity other = open(ZAWGYI);
        // close() finishes the popup directly.
        other.close(null);
        assertTrue(other.isFinishing());
    }
}
