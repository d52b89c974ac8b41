/*
 * Tests the task fragment on Home: the new task appearing after 15 seconds, a touched ad paying a
 * reward that is saved and shown, and the info dialog. It also checks the reward shrinking as the
 * balance grows.
 */
package com.jalnetec.pulkorkuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class TasksTest extends AppTestBase {
    /** Logs in and opens the task screen; its two sounds are made known to the host first. */
    private static ZdnFragment tasks(String username) {
        // Robolectric's media player must know each sound's data source before it can play. Each
        // sound gets a 60000 ms duration and no preparation delay.
        for (int sound : new int[]{R.raw.money, R.raw.newzdn}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.jalnetec.pulkorkuni/" + sound),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return (ZdnFragment) select(logIn(username, "pw"), R.id.bottm_zadanie_fragment);
    }

    @Test
    public void aWatchedAdPaysItsReward() {
        String username = user("1");
        ZdnFragment tasks = tasks(username);
        assertEquals("1.00", tasks.balance.getText().toString());
        // At 14 s the task is still hidden; one more second makes it appear and plays the new-task
        // sound.
        idleFor(14000);
        assertEquals(View.INVISIBLE, tasks.txtzdn.getVisibility());
        idleFor(1000);
        assertEquals(View.VISIBLE, tasks.txtzdn.getVisibility());
        assertEquals(View.INVISIBLE, tasks.progressBar.getVisibility());
        assertTrue(tasks.newTaskSound.isPlaying());

        // A balance of 1 rises to 1.35, a reward of 0.35.
        touch(tasks.adButton);
        assertEquals("1.35", read("Users/" + username + "/balance"));
        assertEquals("1.35", tasks.balance.getText().toString());
        assertTrue(tasks.moneySound.isPlaying());
        assertEquals(View.INVISIBLE, tasks.txtzdn.getVisibility());

        touch(tasks.infogame);
        assertTrue(tasks.dialog.isShowing());
        click(tasks.closeinfogame);
        assertFalse(tasks.dialog.isShowing());
        Activity home = tasks.getActivity();
        select(home, R.id.bottm_vvst_fragment);
        // Leaving the tab leaves 1.35 saved under saveBalance.
        assertEquals(1.35f, home.getSharedPreferences("saveBalance", 0).getFloat("CounterValue", 0), 0);
    }

    @Test
    public void theRewardShrinksAsTheBalanceGrows() {
        // Pairs of start and expected balance: 50 gains 0.35, 150 gains 0.25, and 150.5 gains
        // 0.15.
        String[][] tiers = {{"50", "50.35"}, {"150", "150.25"}, {"150.5", "150.65"}};
        for (String[] tier : tiers) {
            String username = user(tier[0]);
            ZdnFragment tasks = tasks(username);
            // Clears the remembered login so the next iteration's start shows the form instead of
            // opening Home for the previous user.
            tasks.getActivity().getSharedPreferences("savelogin", 0).edit().clear().commit();
            idleFor(15000);
            touch(tasks.adButton);
            assertEquals(tier[1], read("Users/" + username + "/balance"));
        }
    }
}
