package com.jalnetec.pulkorkuni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/** Drives the app from its start as a user does; every test gets users of its own, as the database lives on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int users;

    static DatabaseReference database(String path) {
        return FirebaseDatabase.getInstance().getReference("Database").child(path);
    }

    /** An account written through the database's own calls, as NewUser writes it; its password is "pw". */
    static String user(String balance) {
        String username = "user" + ++users;
        database("Users/" + username).setValue(Map.of("username", username, "password", "pw", "name", "Ali-" + username,
                "lastname", "Lastname", "email", username + "@mail.tj", "country", "Tajikistan", "phoneNo", "900",
                "balance", balance));
        return username;
    }

    static Object read(String path) {
        Object[] value = new Object[1];
        database(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** Fills in Login from the app's start and taps its button; returns Login. */
    static Activity tryLogIn(String username, String password) {
        Activity login = RunApp.start();
        type(login, R.id.Username1, username);
        type(login, R.id.Password1, password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    static Activity logIn(String username, String password) {
        tryLogIn(username, password);
        return next();
    }

    /** The fragment that Home shows in its page. */
    static Fragment shown(Activity home) {
        return ((Home) home).getSupportFragmentManager().findFragmentById(R.id.user_home_actv);
    }

    /** Taps an item of Home's bottom navigation; returns the fragment it put in place. */
    static Fragment select(Activity home, int item) {
        ((Home) home).bottomNavigationView.setSelectedItemId(item);
        idle();
        return shown(home);
    }

    /** Starts the activity that the app asked for last. */
    static Activity next() {
        Activity activity = RunApp.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }
}
