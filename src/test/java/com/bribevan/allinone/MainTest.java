/*
 * Robolectric test that the app's launcher intent resolves to Main, and that Main's nav bar
 * buttons 0, 1 and 2 start Basic, Favorites and TaskSettings. The static navigate helper is shared
 * with the other screens' tests.
 */
package com.bribevan.allinone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.bribevan.allinone.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Clicks the nav bar's button at index and returns the activity it started. */
    static String navigate(Activity activity, int index) {
        // Assumes the bar's direct children are the buttons, in index order.
        ViewGroup nav = activity.findViewById(R.id.topNav);
        nav.getChildAt(index).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started. If nothing started, the result is null and the chained call throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appStartsOnMainAndItsNavBarOpensEachScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, which lets the
        // assertion below check which activity the app starts on.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();

        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        assertEquals(Basic.class.getName(), navigate(main, 0));
        assertEquals(Favorites.class.getName(), navigate(main, 1));
        assertEquals(TaskSettings.class.getName(), navigate(main, 2));
    }
}
