/*
 * Tests password recovery from Login's forgot button. The flow goes: a username step, an email
 * step that must match the stored email, a new-password step, the PasswordUpadated screen, then
 * back to Login. It checks that the new password works and the old one no longer does, and that
 * blank, unknown or mismatched input is refused without changing the stored password.
 */
package com.jalnetec.pulkorkuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PasswordRecoveryTest extends AppTestBase {
    /**
     * Opens the first recovery screen from a fresh Login.
     */
    private static Activity forgotPassword() {
        click(RunApp.start().findViewById(R.id.btn_forgot));
        return next();
    }

    @Test
    public void aNewPasswordLogsInAndTheOldOneNoLonger() {
        String username = user("0");
        Activity forgot = forgotPassword();
        type(forgot, R.id.forget_username, username);
        click(forgot.findViewById(R.id.forget_password_next_btn));
        Activity email = next();
        // Types the email user() stored for this account.
        type(email, R.id.phone_number_forgot, username + "@mail.tj");
        click(email.findViewById(R.id.forget_password_next_btn));
        Activity change = next();
        type(change, R.id.newpassword, "new-pw");
        click(change.findViewById(R.id.confirm_button_verify));
        // The latest toast must not show the new password.
        assertNotEquals("new-pw", ShadowToast.getTextOfLatestToast());
        // The confirmation screen is only started once the main-looper clock moves forward;
        // advancing 1 ms runs it.
        idleFor(1);
        Activity updated = next();
        assertTrue(updated instanceof PasswordUpadated);
        // Exactly one screen was started after the change.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(updated.findViewById(R.id.password_updated_login));
        assertTrue(next() instanceof Login);

        // The old password "pw" now fails with the wrong-password message.
        assertEquals("Неправильный пароль!", error(tryLogIn(username, "pw"), R.id.Password1));
        assertTrue(logIn(username, "new-pw") instanceof Home);
    }

    @Test
    public void emptyFieldsUnknownUserAndAnotherEmailAreRefused() {
        String username = user("0");
        Activity forgot = forgotPassword();
        click(forgot.findViewById(R.id.forget_password_next_btn));
        assertEquals("Поле не может быть пустым!", error(forgot, R.id.forget_username));
        type(forgot, R.id.forget_username, "nobody");
        click(forgot.findViewById(R.id.forget_password_next_btn));
        assertEquals("Нет такого пользователя", error(forgot, R.id.forget_username));

        type(forgot, R.id.forget_username, username);
        click(forgot.findViewById(R.id.forget_password_next_btn));
        Activity email = next();
        click(email.findViewById(R.id.forget_password_next_btn));
        assertEquals("Поле не может быть пустым!", error(email, R.id.phone_number_forgot));
        type(email, R.id.phone_number_forgot, "other@mail.tj");
        click(email.findViewById(R.id.forget_password_next_btn));
        // An address other than the one stored for the user is refused on the same field.
        assertEquals("Этот аккаунт не привязан к этому почту !", error(email, R.id.phone_number_forgot));

        type(email, R.id.phone_number_forgot, username + "@mail.tj");
        click(email.findViewById(R.id.forget_password_next_btn));
        Activity change = next();
        click(change.findViewById(R.id.confirm_button_verify));
        assertEquals("Поле не может быть пустым!", error(change, R.id.newpassword));
        // A refused new password leaves the stored "pw" in place.
        assertEquals("pw", read("Users/" + username + "/password"));
    }
}
