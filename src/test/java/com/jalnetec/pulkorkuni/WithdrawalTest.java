/*
 * Tests the withdrawal tab: a valid amount lowers the stored and shown balance, records the
 * request and shows a toast. A blank amount or one above the balance is refused with nothing
 * written.
 */
package com.jalnetec.pulkorkuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WithdrawalTest extends AppTestBase {
    /**
     * Logs in and switches Home to the withdrawal tab.
     */
    private static Activity withdrawal(String username) {
        Activity home = logIn(username, "pw");
        select(home, R.id.bottm_vvst_fragment);
        return home;
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndIsRecorded() {
        String username = user("1.00");
        Activity home = withdrawal(username);
        assertEquals("1.00", text(home, R.id.Balance));
        type(home, R.id.vvst_amount, "0.40");
        click(home.findViewById(R.id.vvst_button));
        // Compared as a float with tolerance because the stored balance is Float's text form of
        // the difference, not two-decimal text.
        assertEquals(0.60f, Float.parseFloat((String) read("Users/" + username + "/balance")), 0.0001f);
        assertEquals("0.60", text(home, R.id.Balance));
        // The request is stored as the text typed.
        assertEquals("0.40", read("Vvst/" + username));
        assertEquals("Заявка на вывод 0.40 принята", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAmountOrMoreThanTheBalanceIsRefused() {
        String username = user("1.00");
        Activity home = withdrawal(username);
        click(home.findViewById(R.id.vvst_button));
        assertEquals("Поле не может быть пустым!", error(home, R.id.vvst_amount));
        // An amount of 5 exceeds the balance of 1.00.
        type(home, R.id.vvst_amount, "5");
        click(home.findViewById(R.id.vvst_button));
        assertEquals("Недостаточно средств на балансе!", error(home, R.id.vvst_amount));
        assertEquals("1.00", read("Users/" + username + "/balance"));
        // A refused amount records no request.
        assertNull(read("Vvst/" + username));
    }
}
