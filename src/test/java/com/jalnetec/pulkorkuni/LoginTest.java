/*
 * Tests Login as the app's entry screen: its widgets, a correct pair opening Home and being saved,
 * and a saved login skipping the form. It also checks the errors shown for blank fields, a wrong
 * password and an unknown user.
 */
package com.jalnetec.pulkorkuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {
    @Test
    public void theAppStartsAtLoginWithItsFieldsAndButtons() {
        // RunApp.start launches the manifest's launcher activity, so this proves Login is the
        // entry point.
        Activity login = RunApp.start();
        assertTrue(login instanceof Login);
        for (int field : new int[]{R.id.Username1, R.id.Password1}) {
            assertTrue(login.findViewById(field) instanceof TextInputLayout);
        }
        for (int button : new int[]{R.id.btn_login, R.id.btn_forgot, R.id.btn_newuser}) {
            assertTrue(login.findViewById(button) instanceof Button);
        }
    }

    @Test
    public void aGoodPairOpensHomeAndIsRemembered() {
        // The stored "3" must appear as "3.00".
        String username = user("3");
        Activity home = logIn(username, "pw");
        assertTrue(home instanceof Home);
        assertEquals("Ali-" + username, text(home, R.id.nameuser));
        assertEquals("3.00", text(home, R.id.balance_user));
        SharedPreferences saved = home.getSharedPreferences("savelogin", 0);
        // LOGINUSER set to 1 together with username1 are the two values the next test writes to
        // skip the form.
        assertEquals(1, saved.getInt("LOGINUSER", 0));
        assertEquals(username, saved.getString("username1", null));
    }

    @Test
    public void aRememberedLoginOpensHomeAtOnce() {
        String username = user("0");
        // commit() writes synchronously, so Login sees the saved login as soon as it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("savelogin", 0).edit()
                .putInt("LOGINUSER", 1).putString("username1", username).commit();
        RunApp.start();
        // Login starts Home by itself; next() launches that queued intent.
        Activity home = next();
        assertTrue(home instanceof Home);
        assertEquals(username, text(home, R.id.username));
    }

    @Test
    public void wrongPasswordUnknownUserAndEmptyFieldsShowTheirErrors() {
        String username = user("0");
        Activity login = RunApp.start();
        // One tap with both fields blank must mark both fields, not just the first.
        click(login.findViewById(R.id.btn_login));
        assertEquals("Поле не может быть пустым!", error(login, R.id.Username1));
        assertEquals("Поле не может быть пустым!", error(login, R.id.Password1));

        assertEquals("Неправильный пароль!", error(tryLogIn(username, "wrong"), R.id.Password1));

        login = tryLogIn("nobody", "pw");
        assertEquals("Нет такого пользователя", error(login, R.id.Username1));
        // An unknown user leaves Login on screen with its dialog closed.
        assertTrue(!((Login) login).dialog.isShowing() && !login.isFinishing());
    }
}
