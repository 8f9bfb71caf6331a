/*
 * Hosts the app's settings screen. The activity applies the chosen theme, colors the top bar and
 * places a preference fragment in its container, and the nested fragment builds the preference
 * tree from XML. The fragment reads the activity's theme field to tint every icon, shows current
 * values as summaries, wires the store, rate and share actions, and removes several entries. While
 * resumed, it listens for changes to theme, format or calculator mode and restarts the app's task
 * so each screen is created again; the decimal-places dialog stores its choice in "saved_data" and
 * restarts the task the same way.
 */
package com.bribevan.allinone;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.bribevan.allinone.pro.R;

public class TaskSettings extends AppCompatActivity {

    /**
     * Set in onCreate before the fragment is added. SettingsFragment reads it through the hosting
     * activity, so it must be assigned first.
     */
    ThemeConfig theme;

    /**
     * Like the other launch methods, this takes the clicked View and starts the target screen
     * while keeping this one on the back stack.
     */
    public void launchBasic(View view) {
        Intent basic = new Intent(this, Basic.class);
        startActivity(basic);
    }

    public void launchFav(View view) {
        Intent fav = new Intent(this, Favorites.class);
        startActivity(fav);
    }

    public void launchMain(View view) {
        Intent main = new Intent(this, Main.class);
        startActivity(main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same mapping as the other screens: "0" or any unknown value gives light classic, and
        // "1" or "3" give dark. It runs before setContentView so the layout inflates with the
        // chosen style.
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "0").equals("0")) {
            theme = new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC);
            setTheme(R.style.Mytheme_light_full);
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "0").equals("1") ||
                PreferenceManager.getDefaultSharedPreferences(this).getString("theme", "0").equals("3")) {
            theme = new ThemeConfig(ThemeConfig.ThemeMode.DARK);
            setTheme(R.style.Mytheme_full);
        } else {
            theme = new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC);
            setTheme(R.style.Mytheme_light_full);
        }

        // The layout must provide R.id.prefFragment, the container the preference fragment is
        // placed into below.
        setContentView(R.layout.activity_settings);

        LinearLayout topNav = findViewById(R.id.topNav);
        topNav.setBackgroundColor(Color.parseColor(theme.getNavColor()));

        // create fragment for preferences
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.prefFragment, new SettingsFragment())
                .commit();
    }

    /**
     * Shows preferences from R.xml.task_settings and reacts when they are edited. It casts
     * getActivity() to TaskSettings, so it only works inside that activity.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        SharedPreferences savedDataPrefs;
        /**
         * Holds the stored "dpv" value, 6 when unset; it drives the decimal-place summary.
         */
        int decimalPlaces;

        @Override
        public void onPause() {
            // This is paired with the registration in onResume, so changes are handled only while
            // this screen is in front and the listener is not left attached after it leaves.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // This must run first, because every findPreference below looks up keys defined in
            // this XML.
            setPreferencesFromResource(R.xml.task_settings, rootKey);

            savedDataPrefs = getActivity().getSharedPreferences("saved_data", Context.MODE_PRIVATE);
            decimalPlaces = savedDataPrefs.getInt("dpv", 6);

            // Relies on TaskSettings.onCreate having set theme before the fragment transaction.
            ThemeConfig theme = ((TaskSettings) getActivity()).theme;

            int iconColor = Color.parseColor(theme.getIconColor());
            // Starts at the root screen so icons inside nested categories are tinted too.
            applyIconTint(getPreferenceScreen(), iconColor);

            // menu about
            Preference about = findPreference("menu_about");
            // The title is the app name and the version joined by a space.
            String aboutMenu = getString(R.string.app_name) + " " + getString(R.string.app_version);
            about.setTitle(aboutMenu);
            about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bribevan.allinone.pro"));
                    // setPackage limits this view intent to the single store app package, so no
                    // other app is offered to handle it.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                    // Returning true marks the click as handled.
                    return true;
                }
            });

            // menu rate
            Preference rateUs = findPreference("menu_rate");
            rateUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return openRateLink();
                }
            });

            // menu share
            Preference share = findPreference("share_app");
            share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return shareApp();
                }
            });

            // decimal pref
            Preference dp = findPreference("decimal_place");
            // 6 is both the unset default and the value stored by the dialog's last item, so
            // either case shows the default label. A stored dpv of 2 shows "2".
            String dpCurrentSel = decimalPlaces == 6 ? getString(R.string.txt_default) :
                    String.valueOf(decimalPlaces);
            dp.setSummary(dpCurrentSel);
            dp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Uses the framework DialogFragment and the activity's framework fragment
                    // manager, not the support manager that holds this fragment.
                    DialogFragment dialog = new DecimalPlaceDialog();
                    dialog.show(getActivity().getFragmentManager(), "dp");
                    return true;
                }
            });

            // update theme pref
            ListPreference themePref = findPreference("theme");
            // getEntry returns the label for the currently stored value, so each summary shows the
            // readable choice instead of the raw value.
            themePref.setSummary(themePref.getEntry());

            // update format pref
            ListPreference formatPref = findPreference("format");
            formatPref.setSummary(formatPref.getEntry());

            // update calculatormode pref
            ListPreference calculatorModePref = findPreference("calculatormode");
            calculatorModePref.setSummary(calculatorModePref.getEntry());

            // hide upgrade and reward
            PreferenceCategory category = findPreference("cat1");
            // These entries are detached from their categories at run time, so they never appear
            // even though the XML defines them.
            category.removePreference(findPreference("menu_upgrade"));

            category.removePreference(findPreference("reward"));

            PreferenceCategory promo = findPreference("cat3");
            promo.removePreference(findPreference("menu_promo"));
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only these three keys are handled and any other key is ignored. Each branch
            // refreshes the summary, then restarts the app.
            if (key.equals("theme")) {
                ListPreference listPref = findPreference(key);
                listPref.setSummary(listPref.getEntry());

                // refresh Activity
                getActivity().finish();
                // finish ends this screen. The launch intent with CLEAR_TASK plus NEW_TASK empties
                // the task and starts the launcher activity fresh, so every activity is created
                // again and reads the new value in onCreate.
                Intent intent = getActivity().getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getApplicationContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (key.equals("format")) {
                ListPreference listPref = findPreference(key);
                listPref.setSummary(listPref.getEntry());

                // refresh Activity
                getActivity().finish();
                // Same restart sequence as the theme branch.
                Intent intent = getActivity().getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getApplicationContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (key.equals("calculatormode")) {
                ListPreference listPref = findPreference(key);
                listPref.setSummary(listPref.getEntry());

                // refresh Activity
                getActivity().finish();
                // Same restart sequence as the theme branch.
                Intent intent = getActivity().getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(getActivity().getApplicationContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

        private boolean openRateLink() {
            // The market: scheme lets whichever installed app handles it open the listing.
            Uri uri = Uri.parse("market://details?id=com.bribevan.allinone.pro");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }

        private boolean shareApp() {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The shared text is only the listing address padded with spaces. It is sent through a
            // chooser whose title comes from item_share_app.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, " http://play.google.com/store/apps/details?id=com.bribevan.allinone ");
            startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.item_share_app)));
            return true;
        }

        // Runtime icon color setting
        private static void applyIconTint(Preference preference, int color) {
            // Groups, meaning screens and categories, recurse into each child. Only leaf
            // preferences have their icons tinted, so a group's own icon is left unchanged, and a
            // leaf with no icon is skipped.
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup g = (PreferenceGroup) preference;
                for (int i = 0; i < g.getPreferenceCount(); i++) {
                    applyIconTint(g.getPreference(i), color);
                }
            } else {
                Drawable icon = preference.getIcon();
                if (icon != null) {
                    DrawableCompat.setTint(icon, color);
                }
            }
        }

        /**
         * Static so the framework can recreate it through its no-argument constructor.
         */
        public static class DecimalPlaceDialog extends DialogFragment {
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Pass the array to dialog
                final String[] listArray = {"0", "1", "2", "3", "4", "5", getString(R.string.txt_default)};
                builder.setTitle(R.string.pref_decimal_places)
                        .setItems(listArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = getActivity()
                                        .getSharedPreferences("saved_data", Context.MODE_PRIVATE)
                                        .edit();
                                // which is the clicked index; 6 stands for the default decimal places
                                editor.putInt("dpv", which);
                                // commit writes synchronously and returns only once the value is
                                // stored, so the value is saved before the restart below.
                                editor.commit();

                                // refresh Activity
                                getActivity().finish();
                                // Restarts the task the same way the settings listener does, so
                                // every screen is created again after the change.
                                Intent intent = getActivity().getApplicationContext().getPackageManager()
                                        .getLaunchIntentForPackage(getActivity().getApplicationContext().getPackageName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                return builder.create();
            }
        }

    }

}
