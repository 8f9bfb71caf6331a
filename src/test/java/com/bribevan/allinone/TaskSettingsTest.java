/*
 * Robolectric tests for the settings screen and its SettingsFragment. open() builds a new
 * activity, keeps its controller in a field, and returns the fragment found in the prefFragment
 * container. The tests then act on that fragment's preferences and read the intents the activity
 * started. assertRestarted checks the restart expected after a setting changes: Main started with
 * CLEAR_TASK and NEW_TASK while this activity finishes. The tests cover theme styling, icon tint,
 * removed entries, link and share intents, the decimal-places dialog, list summaries, and the nav
 * bar.
 */
package com.bribevan.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.BlendModeColorFilter;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.bribevan.allinone.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaskSettingsTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaced by each open() call, so assertRestarted and the nav checks always read the most
     * recently opened activity.
     */
    ActivityController<TaskSettings> controller;

    TaskSettings.SettingsFragment open() {
        controller = Robolectric.buildActivity(TaskSettings.class).setup();
        // Yields null if no fragment sits in that container; the first theme test asserts it is
        // present.
        return (TaskSettings.SettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.prefFragment);
    }

    void assertRestarted() {
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Main.class.getName(), restart.getComponent().getClassName());
        // The flags are masked so other flags may be set, but both of these must be present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        // The old activity must also finish, or it would remain behind the restarted Main.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void themeSetsStyleAndNavColorAndTheFragmentIsShown() {
        // "3" is one of the dark values; "0" below is classic. Each open() reads the theme written
        // just before it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme", "3").commit();
        TaskSettings.SettingsFragment fragment = open();

        assertNotNull(fragment);
        assertEquals(Color.parseColor(new ThemeConfig(ThemeConfig.ThemeMode.DARK).getNavColor()),
                FavoritesTest.navColor(controller.get()));
        assertFalse(FavoritesTest.isLight(controller.get()));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme", "0").commit();
        open();
        assertEquals(Color.parseColor(new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC).getNavColor()),
                FavoritesTest.navColor(controller.get()));
        assertTrue(FavoritesTest.isLight(controller.get()));
    }

    @Test
    public void leafIconsAreTintedWithTheIconColor() {
        TaskSettings.SettingsFragment fragment = open();
        PreferenceGroup cat1 = fragment.findPreference("cat1");
        // No theme is written in this test, so the classic icon color is expected.
        int iconColor = Color.parseColor(new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC).getIconColor());

        // Checks a leaf inside category cat1 and a top-level leaf, theme.
        for (Preference leaf : new Preference[]{cat1.getPreference(0), fragment.findPreference("theme")}) {
            // Reads the tint through a private field of the icon drawable, which ties the test to
            // that framework class's internals.
            BlendModeColorFilter tint = ReflectionHelpers.getField(leaf.getIcon(), "mBlendModeColorFilter");
            assertEquals(iconColor, tint.getColor());
        }
    }

    @Test
    public void upgradeRewardAndPromoAreRemoved() {
        TaskSettings.SettingsFragment fragment = open();

        // These three entries are expected to be removed at runtime while About remains.
        assertNull(fragment.findPreference("menu_upgrade"));
        assertNull(fragment.findPreference("reward"));
        assertNull(fragment.findPreference("menu_promo"));
        assertNotNull(fragment.findPreference("menu_about"));
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensTheStorePage() {
        Preference about = open().findPreference("menu_about");
        about.performClick();

        // The title is expected to be the app name and version joined by one space.
        assertEquals(context.getString(R.string.app_name) + " " + context.getString(R.string.app_version), about.getTitle());
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.bribevan.allinone.pro", store.getDataString());
        // The intent is pinned to one package through setPackage, not left for the system to
        // resolve.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void rateOpensTheMarketLink() {
        open().findPreference("menu_rate").performClick();

        Intent rate = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.bribevan.allinone.pro", rate.getDataString());
    }

    @Test
    public void shareOpensAChooserAroundThePlainTextLink() {
        open().findPreference("share_app").performClick();

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT, so both layers are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.item_share_app), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // contains rather than equals, so the text around the link may vary.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.bribevan.allinone"));
    }

    @Test
    public void decimalPlacesShowsItsValueAndTheDialogStoresTheChoiceAndRestarts() {
        Preference dp = open().findPreference("decimal_place");
        // With no dpv stored, the summary is expected to show the default label.
        assertEquals(context.getString(R.string.txt_default), dp.getSummary());

        dp.performClick();
        // Runs pending main-looper work so the dialog opened by the click is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Seven rows, with the default label last at index 6. Choosing row 2 is expected to store
        // the int 2.
        assertEquals(7, items.getAdapter().getCount());
        assertEquals(context.getString(R.string.txt_default), items.getAdapter().getItem(6));
        items.performItemClick(null, 2, 2);

        // The getInt fallback of 6 only applies if nothing was stored.
        assertEquals(2, context.getSharedPreferences("saved_data", Context.MODE_PRIVATE).getInt("dpv", 6));
        assertRestarted();
        // A freshly opened screen must show the stored value "2" as its summary.
        assertEquals("2", open().findPreference("decimal_place").getSummary());
    }

    @Test
    public void listChangesUpdateTheSummaryAndRestartOnlyWhileShown() {
        TaskSettings.SettingsFragment fragment = open();
        // Each list starts with its first entry as summary. Setting value "1" must switch the
        // summary to the second entry and trigger a restart.
        for (String key : new String[]{"theme", "format", "calculatormode"}) {
            ListPreference list = fragment.findPreference(key);
            assertEquals(list.getEntries()[0], list.getSummary());
            list.setValue("1");
            assertEquals(list.getEntries()[1], list.getSummary());
            assertRestarted();
        }
        // Destroys this activity so its preference listener cannot react to the writes below.
        controller.pause().stop().destroy();

        open();
        // The screen is paused before the write. No restart and no finish are expected, so the
        // change listener must stop reacting by onPause.
        controller.pause();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme", "0").commit();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void navBarOpensBasicFavoritesAndMain() {
        open();

        // Here the last button leads to Main, giving the order Basic, Favorites, Main.
        assertEquals(Basic.class.getName(), MainTest.navigate(controller.get(), 0));
        assertEquals(Favorites.class.getName(), MainTest.navigate(controller.get(), 1));
        assertEquals(Main.class.getName(), MainTest.navigate(controller.get(), 2));
    }
}
