/*
 * Tests registration from Login's new-user button. A full form creates a record that can log in
 * and starts at balance "0". A blank field or a taken username is refused without writing or
 * overwriting a record.
 */
package com.jalnetec.pulkorkuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class RegisterTest extends AppTestBase {
    /**
     * Opens NewUser from a fresh Login and fills all six text fields; the country stays at the
     * picker's default.
     */
    private static Activity newUserForm(String username) {
        click(RunApp.start().findViewById(R.id.btn_newuser));
        Activity newUser = next();
        type(newUser, R.id.reg_name, "Firuz");
        type(newUser, R.id.reg_lastname, "Karimov");
        type(newUser, R.id.reg_username, username);
        type(newUser, R.id.reg_email, "firuz@mail.tj");
        type(newUser, R.id.reg_phoneNo, "927000000");
        type(newUser, R.id.reg_password, "secret");
        return newUser;
    }

    @Test
    public void aNewAccountLogsIn() {
        Activity newUser = newUserForm("firuz");
        click(newUser.findViewById(R.id.reg_btn));
        assertTrue(next() instanceof Login);
        // The balance is stored as the text "0", not a number.
        assertEquals("0", read("Users/firuz/balance"));
        assertEquals("Karimov", read("Users/firuz/lastname"));

        Activity home = logIn("firuz", "secret");
        assertEquals("Firuz", text(home, R.id.nameuser));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        Activity newUser = newUserForm("nobody1");
        // Clears one field of an otherwise complete form.
        type(newUser, R.id.reg_email, "");
        click(newUser.findViewById(R.id.reg_btn));
        assertEquals("Поле не может быть пустым!", error(newUser, R.id.reg_email));
        // Nothing may be written under the refused name.
        assertNull(read("Users/nobody1"));
    }

    @Test
    public void aTakenUsernameIsRefused() {
        String username = user("7");
        Activity newUser = newUserForm(username);
        click(newUser.findViewById(R.id.reg_btn));
        assertEquals("Такой пользователь уже есть", error(newUser, R.id.reg_username));
        // The existing account keeps its own password and balance, so registration did not
        // overwrite it.
        assertEquals("pw", read("Users/" + username + "/password"));
        assertEquals("7", read("Users/" + username + "/balance"));
    }
}
