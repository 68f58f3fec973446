/*
 * Presents the app's preference screen and gives the rest of the app static readers for the stored
 * values. onCreate adds a toolbar above the preference list and loads the preferences. It keeps
 * the notification, popup and fast converter switches mutually exclusive, keeps summaries showing
 * current values, and wires the link, contact and licence entries. Contact taps show an
 * interstitial ad whose closing opens a feedback e-mail. A local broadcast receiver, registered at
 * the end of onCreate and removed in onDestroy, lets other components close the screen.
 */
package com.zalvivan.mmfontconverter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;


public class Settings extends PreferenceActivity {

    private InterstitialAd interstitialAd;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Finishes the screen when another component sends a local broadcast with the close action
     * registered in onCreate.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("closethefuck")) {
                finish();
            }
        }
    };


    /**
     * Maps the stored first-encoding text to a code: "Zawgyi" or a missing value gives 1,
     * "Unicode" gives 2 and anything else 0. The same code indexes encoding_array for the summary
     * in onCreate, so that array's order must match this mapping.
     */
    public static int getEncodingSetting(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        String defValue = "Zawgyi";
        String firstEncoding = sharedPref.getString(ctx.getString(R.string.first_encoding_setting), defValue);
        if (firstEncoding.equals("Zawgyi")) {
            return 1;
        } else if (firstEncoding.equals("Unicode")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Each reader below takes its key from a string resource and returns the stated default when
     * nothing is stored. The default is true for double-copy convert, remember-last and both embed
     * settings, and false for the fast converter, notification and popup converter.
     */
    public static boolean isDoubleCopyConvertEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.fast_converter_double_copy_convert_setting), true);
    }

    public static boolean isFastConverterEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.fast_converter_setting), false);
    }

    public static boolean isNotificationEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.notification_setting), false);
    }

    public static boolean isPopupConverterEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.popup_converter_setting), false);
    }

    public static boolean isRememberLastEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.remember_last_setting), true);
    }

    public static boolean isEmbedUnicodeEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.embed_unicode_setting), true);
    }

    /**
     * Title placed above the Unicode block when both encodings are copied together.
     */
    public static String getUnicodeTitle(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        String defValue = "[Unicode]";
        return sharedPref.getString(ctx.getString(R.string.unicode_title_setting), defValue);
    }

    public static boolean isEmbedZawgyiEnabled(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPref.getBoolean(ctx.getResources().getString(R.string.embed_zawgyi_setting), true);
    }

    public static String getZawgyiTitle(Context ctx) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(ctx);
        String defValue = "[Zawgyi]";
        return sharedPref.getString(ctx.getString(R.string.zawgyi_title_setting), defValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is requested up front so it can be ready by the time contact is tapped; each
        // close requests a new one for the next tap.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reload the ad, then open an e-mail composer
                Settings.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@mail.example"});
                // Fallback version for the subject line; a failed package lookup is silently
                // ignored and leaves this value.
                String version = "6.0";
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (Exception e) {
                }
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name) + "(" + version + ")");

                intent.setType("plain/text");

                startActivity(intent);
            }
        });


        // From Ice Cream Sandwich on, the toolbar becomes the first child of the LinearLayout
        // three levels above the preference list. This relies on the platform's PreferenceActivity
        // layout nesting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
            root.addView(bar, 0); // insert at top
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            // On older versions the list is taken out, padded at the top by the action bar height
            // and re-added before the toolbar. The toolbar is therefore drawn over the padded
            // strip.
            ViewGroup root = findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);

            root.removeAllViews();

            Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);

            int height;
            TypedValue tv = new TypedValue();
            // If the action bar size attribute does not resolve, the toolbar's own height is used,
            // which is still 0 here because it has not been laid out.
            if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            } else {
                height = toolbar.getHeight();
            }

            content.setPadding(0, height, 0, 0);

            root.addView(content);
            root.addView(toolbar);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Preferences must be added before the findPreference calls below, which otherwise find
        // nothing.
        addPreferencesFromResource(R.xml.preferences);
        final SwitchPreference notificationPreference = (SwitchPreference) findPreference(getResources().getString(R.string.notification_setting));
        final SwitchPreference popupPreference = (SwitchPreference) findPreference(getResources().getString(R.string.popup_converter_setting));
        final SwitchPreference fastPreference = (SwitchPreference) findPreference(getResources().getString(R.string.fast_converter_setting));
        // Below Ice Cream Sandwich the three converter switches are greyed out and get no
        // listeners.
        if (MainActivity.sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            notificationPreference.setEnabled(false);
            popupPreference.setEnabled(false);
            fastPreference.setEnabled(false);
        } else {
            // Turning any one of these three switches on turns the other two off, so at most one
            // is on from this screen; returning true lets the new value be saved. Turning one off
            // leaves the others as they are.
            notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        popupPreference.setChecked(false);
                        fastPreference.setChecked(false);
                    }
                    return true;
                }
            });

            popupPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        notificationPreference.setChecked(false);
                        fastPreference.setChecked(false);
                    }
                    return true;
                }
            });
            fastPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        notificationPreference.setChecked(false);
                        popupPreference.setChecked(false);
                    }
                    return true;
                }
            });
        }

        final Preference firstEncodingPreference = findPreference(getResources().getString(R.string.first_encoding_setting));
        // Each summary listener shows the new value as soon as it is accepted; returning true
        // saves it.
        firstEncodingPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                firstEncodingPreference.setSummary(newValue.toString());
                return true;
            }
        });

        final Preference setZawgyiTitlePreference = findPreference(getResources().getString(R.string.zawgyi_title_setting));
        setZawgyiTitlePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setZawgyiTitlePreference.setSummary(newValue.toString());
                return true;
            }
        });

        final Preference setUnicodeTitlePreference = findPreference(getResources().getString(R.string.unicode_title_setting));
        setUnicodeTitlePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setUnicodeTitlePreference.setSummary(newValue.toString());
                return true;
            }
        });

        // Initial summaries come from the stored values; the code from getEncodingSetting picks
        // the display name out of encoding_array.
        firstEncodingPreference.setSummary(getResources().getStringArray(R.array.encoding_array)[getEncodingSetting(this)]);
        setZawgyiTitlePreference.setSummary(getZawgyiTitle(this));
        setUnicodeTitlePreference.setSummary(getUnicodeTitle(this));

        // Opens the app's page in a browser.
        findPreference("like").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://page.example/app"));
                startActivity(browserIntent);
                return true;
            }
        });

        findPreference("contact").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The tap does nothing unless the ad has loaded.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                return true;
            }
        });

        // Shows the bundled licences HTML asset in a WebView inside a dialog with a Close button.
        findPreference("license").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder dialog=new AlertDialog.Builder(Settings.this);
                dialog.setTitle("Acknowledgement");
                WebView mainView = new WebView(Settings.this);
                mainView.loadUrl("file:///android_asset/licenses.html");
                dialog.setView(mainView);
                dialog.setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                return true;
            }
        });

        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter exitIntent = new IntentFilter();
        exitIntent.addAction("closethefuck");
        this.localBroadcastManager.registerReceiver(closeReceiver, exitIntent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the broadcast manager from keeping this destroyed activity as a
        // receiver.
        this.localBroadcastManager.unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
