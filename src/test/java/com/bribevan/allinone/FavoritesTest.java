/*
 * Robolectric tests for the Favorites screen. Each test first writes shared preferences: the theme
 * in the default file and the favorites list in the "favorites" file. It then builds the activity
 * and reads its views, list adapter and started intents. The helpers navColor and isLight are
 * static so TaskSettingsTest can reuse them for the same theme checks.
 */
package com.bribevan.allinone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribevan.allinone.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * The application context the activity under test also reads its preferences through, so
     * values written here are visible to it.
     */
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores newline-separated keys, e.g. "VAT\nAge" is two entries. commit is synchronous, so the
     * list is on disk before the activity is built.
     */
    void saveFavorites(String list) {
        context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit()
                .putString("fav_list_debug", list).commit();
    }

    Favorites open(String theme) {
        // null writes nothing, so a theme written earlier in the same test would still apply.
        // Callers pass null only before any theme write.
        if (theme != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme", theme).commit();
        }
        // setup drives the activity through create, start and resume, so views and adapters are
        // populated before the test reads them.
        return Robolectric.buildActivity(Favorites.class).setup().get();
    }

    static int navColor(Activity activity) {
        // The cast requires the topNav background to be a plain ColorDrawable; any other drawable
        // throws ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.topNav).getBackground()).getColor();
    }

    static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves isLightTheme from the theme actually applied to the activity. A true boolean
        // attribute resolves to non-zero data.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void themeOneOrThreeIsDarkAndAnyOtherIsClassic() {
        // Expected colors come from ThemeConfig rather than literals, so the test follows any
        // change to its hex strings.
        int classic = Color.parseColor(new ThemeConfig(ThemeConfig.ThemeMode.CLASSIC).getNavColor());
        int dark = Color.parseColor(new ThemeConfig(ThemeConfig.ThemeMode.DARK).getNavColor());

        // No stored theme is expected to give the classic look: classic nav color and a light
        // theme.
        Favorites missing = open(null);
        assertEquals(classic, navColor(missing));
        assertTrue(isLight(missing));

        Favorites one = open("1");
        assertEquals(dark, navColor(one));
        assertFalse(isLight(one));

        Favorites three = open("3");
        assertEquals(dark, navColor(three));
        assertFalse(isLight(three));

        // "2" sits between the two dark values, which shows the check picks out 1 and 3 rather
        // than a range.
        Favorites other = open("2");
        assertEquals(classic, navColor(other));
        assertTrue(isLight(other));
    }

    @Test
    public void noSavedListShowsTheHintAndHidesTheList() {
        Favorites favorites = open(null);

        assertEquals(context.getString(R.string.txt_fav), ((TextView) favorites.findViewById(R.id.txt_action)).getText().toString());
        // INVISIBLE, not GONE, is the expected state when there is nothing saved.
        assertEquals(View.INVISIBLE, favorites.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void savedListShowsDisplayNamesInSavedOrderAndIsRebuiltOnResume() {
        saveFavorites("VAT\nAge");
        ActivityController<Favorites> controller = Robolectric.buildActivity(Favorites.class).setup();
        ListView list = controller.get().findViewById(R.id.listView);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(context.getString(R.string.item_select_calculator),
                ((TextView) controller.get().findViewById(R.id.txt_action)).getText().toString());
        // Items are the display strings from resources, not the stored keys, and they keep the
        // saved order: VAT then Age.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(context.getString(R.string.item_vat), list.getAdapter().getItem(0));
        assertEquals(context.getString(R.string.item_age), list.getAdapter().getItem(1));

        // The same activity instance is stopped and restarted rather than recreated. The list must
        // therefore be reloaded on the restart-to-resume path, not only in onCreate, for the third
        // item to appear.
        controller.pause().stop();
        saveFavorites("VAT\nAge\nBMI");
        controller.restart().resume();

        list = controller.get().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(context.getString(R.string.item_bmi), list.getAdapter().getItem(2));
    }

    @Test
    public void tapStartsTheSavedScreenAndAKeyWithNoClassStartsNothing() {
        // Percentage is a test-only activity; BMI is a calculator of the larger program, not here.
        saveFavorites("BMI\nPercentage");
        Favorites favorites = open(null);
        ListView list = favorites.findViewById(R.id.listView);

        // Position 0 is BMI, which has no class in this build. The tap is expected to start
        // nothing and not crash.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(favorites).getNextStartedActivity());

        // Percentage resolves to a test activity, so position 1 must start it by class name.
        list.performItemClick(null, 1, 1);
        assertEquals(Percentage.class.getName(),
                shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navBarOpensBasicMainAndSettings() {
        Favorites favorites = open(null);

        // On this screen the middle button leads back to Main, so the order is Basic, Main,
        // Settings.
        assertEquals(Basic.class.getName(), MainTest.navigate(favorites, 0));
        assertEquals(Main.class.getName(), MainTest.navigate(favorites, 1));
        assertEquals(TaskSettings.class.getName(), MainTest.navigate(favorites, 2));
    }
}
