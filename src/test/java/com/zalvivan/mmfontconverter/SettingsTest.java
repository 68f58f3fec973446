/*
 * Opens Settings under Robolectric and checks the summaries, the exclusion between the three
 * clipboard modes, the toolbar's back button, the external links, the licenses dialog and the
 * close broadcast. Rows are tapped through the PreferenceScreen so that each preference's own
 * click handling runs: switches toggle and their listeners fire.
 */
package com.zalvivan.mmfontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private Preference preference(Settings settings, int key) {
        return settings.findPreference(app.getString(key));
    }

    // A tap on the preference's row in the list.
    private void tap(Settings settings, Preference preference) {
        // The root adapter lists every row in display order, so the index found here is the
        // position onItemClick expects.
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == preference) {
                settings.getPreferenceScreen().onItemClick(null, null, i, 0);
            }
        }
    }

    /**
     * For rows keyed by literal strings such as "like" rather than by string resources.
     */
    private void tap(Settings settings, String key) {
        tap(settings, settings.findPreference(key));
    }

    @Test
    public void toolbarModesAndSummaries() {
        // Stored before opening, so the summaries are filled from saved values when the screen is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.first_encoding_setting), "Unicode")
                .putString(app.getString(R.string.zawgyi_title_setting), "ZG").commit();
        Settings settings = open();
        Preference firstEncoding = preference(settings, R.string.first_encoding_setting);
        assertEquals("Unicode", firstEncoding.getSummary());
        assertEquals("ZG", preference(settings, R.string.zawgyi_title_setting).getSummary());
        // No title is stored for Unicode, so its summary shows the default "[Unicode]".
        assertEquals("[Unicode]", preference(settings, R.string.unicode_title_setting).getSummary());
        // The listener alone updates the summary to the new value.
        firstEncoding.getOnPreferenceChangeListener().onPreferenceChange(firstEncoding, "Zawgyi");
        assertEquals("Zawgyi", firstEncoding.getSummary());

        SwitchPreference notification = (SwitchPreference) preference(settings, R.string.notification_setting);
        SwitchPreference popup = (SwitchPreference) preference(settings, R.string.popup_converter_setting);
        SwitchPreference fast = (SwitchPreference) preference(settings, R.string.fast_converter_setting);
        // Modes exclude each other: notification on, then popup on turns notification off, then
        // fast on turns popup off.
        tap(settings, notification);
        tap(settings, popup);
        assertFalse(notification.isChecked());
        tap(settings, fast);
        assertFalse(popup.isChecked());
        assertTrue(Settings.isFastConverterEnabled(settings));
        // Fast off, then notification on: fast stays off and notification is the enabled mode.
        tap(settings, fast);
        tap(settings, notification);
        assertFalse(fast.isChecked());
        assertTrue(Settings.isNotificationEnabled(settings));

        ViewGroup list = settings.findViewById(android.R.id.list);
        // The toolbar is found three parents above the list, as the first child of that root, so
        // this depends on the layout's nesting.
        ViewGroup root = (ViewGroup) list.getParent().getParent().getParent();
        Toolbar bar = (Toolbar) root.getChildAt(0);
        assertEquals("Settings", bar.getTitle());
        // Clicking the toolbar's image button, its navigation icon, finishes the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void likeContactAndLicenses() throws Exception {
        Settings settings = open();
        tap(settings, "like");
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());

        tap(settings, "contact");
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The mail is a multi-item send whose subject joins the app name and the version in
        // parentheses.
        assertEquals("MM Font Converter(6.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(settings, "license");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's view is a WebView loading the bundled licenses page.
        WebView page = (WebView) shadowOf(dialog).getView();
        assertEquals("file:///android_asset/licenses.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if licenses.html is missing, so this checks that the page
        // really ships.
        app.getAssets().open("licenses.html").close();
    }

    @Test
    public void closesOnBroadcast() {
        // A closed screen no longer holds its receiver.
        Settings closed = Robolectric.buildActivity(Settings.class).setup().destroy().get();
        Settings settings = open();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("closethefuck"));
        assertTrue(settings.isFinishing());
        assertFalse(closed.isFinishing());
    }
}
