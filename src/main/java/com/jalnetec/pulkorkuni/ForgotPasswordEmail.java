/*
 * Second step of password recovery: checks that the typed email matches the one stored for the
 * user named in the "username" extra. verifyEmail validates the field, reads the whole
 * Database/Users node once and compares the trimmed input with Users/<username>/email. On a match
 * it opens ChangePassword with the same username and closes itself; otherwise the field shows an
 * error. Pressing back goes to Login.
 */
package com.jalnetec.pulkorkuni;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ForgotPasswordEmail extends AppCompatActivity {
    Animation anim;
    Button next;
    TextInputLayout EmailUser;
    TextView title, description;
    String user_username;
    FirebaseDatabase database;
    DatabaseReference reference;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password_email);

        EmailUser = findViewById(R.id.phone_number_forgot);
        next = findViewById(R.id.forget_password_next_btn);
        title = findViewById(R.id.forget_password_title);
        description = findViewById(R.id.forget_password_description);
        anim = AnimationUtils.loadAnimation(this,R.anim.anim);

        title.setAnimation(anim);
        description.setAnimation(anim);
        EmailUser.setAnimation(anim);
        next.setAnimation(anim);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyEmail();
            }
        });
    }

    public void verifyEmail() {

        if (!validateFields()) {
            return;
        }

        String enteredEmail = EmailUser.getEditText().getText().toString().trim();

        // This is read again on each attempt from the intent sent by ForgotPassword. It serves as
        // the lookup key here and is forwarded to the next screen.
        user_username = getIntent().getStringExtra("username");


        // This is a single read of the entire Users node rather than a query, so the whole subtree
        // is fetched on every attempt.
        FirebaseDatabase.getInstance().getReference("Database").child("Users").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // The value is null when the user or its email field is absent.
                // enteredEmail.equals(null) is then false, so that case falls into the error
                // branch.
                String email = snapshot.child(user_username).child("email").getValue(String.class);

                if (enteredEmail.equals(email)) {
                    EmailUser.setError(null);
                    EmailUser.setErrorEnabled(false);

                    Intent intent = new Intent(getApplicationContext(), ChangePassword.class);
                    intent.putExtra("username", user_username);
                    startActivity(intent);
                    finish();
                } else {
                    EmailUser.setError("Этот аккаунт не привязан к этому почту !");
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                EmailUser.setError(error.getMessage());
            }
        });
    }

        /**
         * The input is trimmed before the empty check, so a field holding only spaces counts as
         * empty.
         */
        private boolean validateFields () {
            String email = EmailUser.getEditText().getText().toString().trim();

            if (email.isEmpty()) {
                EmailUser.setError("Поле не может быть пустым!");
                return false;
            } else {
                EmailUser.setError(null);
                EmailUser.setErrorEnabled(false);
                return true;
            }
        }

    /**
     * Back opens Login and finishes this activity instead of returning to ForgotPassword; any
     * exception thrown while doing so is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(ForgotPasswordEmail.this, Login.class);
            startActivity(intent);
            finish();
        } catch (Exception ignored)  {

        }
    }
}
