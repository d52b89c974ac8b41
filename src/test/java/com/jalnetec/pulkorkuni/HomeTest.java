/*
 * Tests Home after a real login through the form, each against a fresh user from user(). The
 * checks cover: profile and drawer header text taken from the stored record, bottom-navigation
 * tabs swapping fragments, and drawer items that replace the page, start view intents or open the
 * info dialog. They also cover the rating item falling back to a web page, and all three logout
 * routes clearing the remembered login.
 */
package com.jalnetec.pulkorkuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestBase {
    /**
     * Runs the drawer item's action as a tap would, then drains the main looper so the fragment
     * change or started intent is in place.
     */
    private static void drawer(Activity home, int item) {
        ((Home) home).navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Pops one intent from Robolectric's started-activity queue. Each call consumes an entry, so
     * each started() must follow the drawer tap that produced it.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theProfileShowsTheUsersData() {
        // Stored as "12.5" so the test sees Home format the balance to two decimals.
        String username = user("12.5");
        Activity home = logIn(username, "pw");
        assertEquals(username, text(home, R.id.username));
        assertEquals("Ali-" + username, text(home, R.id.name_home));
        assertEquals("Lastname", text(home, R.id.lastname_home2));
        assertEquals(username + "@mail.tj", text(home, R.id.email_home));
        assertEquals("Tajikistan", text(home, R.id.country_home));
        assertEquals("12.50", text(home, R.id.balance_user));
        // The header shows lastname before name, and its second line shows the balance, not a
        // phone number.
        assertEquals("Lastname Ali-" + username, text(home, R.id.nav_username));
        assertEquals("12.50", text(home, R.id.nav_phoneno));
        // Home's dialog must already be closed once the profile data is on screen.
        assertFalse(((Home) home).dialog.isShowing());
    }

    @Test
    public void theBottomNavigationPutsEachFragmentInPlace() {
        Activity home = logIn(user("1.00"), "pw");
        // The fragment objects are kept so their views can still be read after later tabs replace
        // them.
        HomeFragment profile = (HomeFragment) select(home, R.id.bottm_user_fragment);
        ZdnFragment tasks = (ZdnFragment) select(home, R.id.bottm_zadanie_fragment);
        assertTrue(select(home, R.id.bottm_vvst_fragment) instanceof VvstFragment);
        // The withdrawal changes the stored balance while the earlier tabs are off screen.
        type(home, R.id.vvst_amount, "0.40");
        click(home.findViewById(R.id.vvst_button));
        assertEquals("the tabs left behind follow the balance no more", "1.00", profile.balance.getText().toString());
        assertEquals("1.00", tasks.balance.getText().toString());
    }

    @Test
    public void theDrawerMenuOpensItsPages() {
        String username = user("0");
        Activity home = logIn(username, "pw");
        drawer(home, R.id.nav_home);
        // The home item puts the profile fragment back in the page.
        assertEquals(username, ((TextView) shown(home).getView().findViewById(R.id.username)).getText());
        drawer(home, R.id.nav_star);
        // The rating item's first choice is a market-scheme intent.
        assertEquals("market://details?id=com.jalnetec.pulkorkuni", started().getDataString());
        drawer(home, R.id.privace_police);
        assertEquals("https://privacy-policy.example/privacy.html", started().getDataString());
        drawer(home, R.id.nav_app);
        assertTrue(started().getDataString().startsWith("http://play.google.com/store/apps/dev?id="));
        drawer(home, R.id.nav_info);
        assertTrue(((Home) home).infoDialog.isShowing());
        click(((Home) home).infoDialog.findViewById(R.id.closedialog));
        assertFalse(((Home) home).infoDialog.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAMarket() {
        Activity home = logIn(user("0"), "pw");
        // With checkActivities(true), Robolectric refuses intents no activity resolves. The market
        // intent then fails, and only the web intent registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.jalnetec.pulkorkuni"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawer(home, R.id.nav_star);
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void eachLogoutClearsTheLoginAndOpensLogin() {
        // Covers the logout view on Home, the logout view inside the profile fragment, and the
        // drawer's logout item, each with its own user.
        for (int way = 0; way < 3; way++) {
            Activity home = logIn(user("0"), "pw");
            if (way == 0) {
                // touch sends an ACTION_DOWN through dispatchTouchEvent instead of performClick.
                touch(home.findViewById(R.id.logout));
            } else if (way == 1) {
                drawer(home, R.id.nav_home);
                touch(shown(home).getView().findViewById(R.id.logout));
            } else {
                drawer(home, R.id.nav_logout);
            }
            // The remembered username must be gone, so the next start shows the Login form.
            assertNull(home.getSharedPreferences("savelogin", 0).getString("username1", null));
            assertTrue(next() instanceof Login);
        }
    }
}
