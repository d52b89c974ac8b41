/*
 * First step of password recovery: the typed username is looked up once in Database/Users by each
 * record's username field. verifyUsername calls validusername first, so an empty entry never
 * reaches the database. A match clears the field error and opens ForgotPasswordEmail with the
 * username as an extra. No match, or a cancelled query, puts an error message on the field.
 * Pressing back goes to Login rather than the previous screen.
 */
package com.jalnetec.pulkorkuni;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

public class ForgotPassword extends AppCompatActivity {
    Animation anim;
    Button next;
    TextInputLayout Username;
    TextView title, description;
    CountryCodePicker countryCodePicker;
    String UserEnteredUsername;
    FirebaseDatabase database;
    DatabaseReference reference;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);

        next = findViewById(R.id.forget_password_next_btn);
        title = findViewById(R.id.forget_password_title);
        description = findViewById(R.id.forget_password_description);
        Username = findViewById(R.id.forget_username);

        // One Animation instance is attached to all four views below, so they animate together.
        anim = AnimationUtils.loadAnimation(this,R.anim.anim);

        next.setAnimation(anim);
        title.setAnimation(anim);
        description.setAnimation(anim);
        Username.setAnimation(anim);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUsername();
            }
        });
    }


    private void verifyUsername() {
        if (!validusername()) {
            return;
        }
        // This value is not trimmed, so leading or trailing spaces become part of the query value.
        UserEnteredUsername = Username.getEditText().getText().toString();

        // orderByChild plus equalTo returns only the records whose username field equals the
        // input. The single-value listener fires once and is then removed.
        FirebaseDatabase.getInstance().getReference("Database").child("Users").orderByChild("username").equalTo(UserEnteredUsername)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        if (snapshot.exists()) {
                            Username.setError(null);
                            Username.setErrorEnabled(false);

                            // This reads the child keyed by the entered text, so it finds a value
                            // only when a record's key equals its username field. Otherwise
                            // username is null and is passed on as null.
                            String username = snapshot.child(UserEnteredUsername).child("username").getValue(String.class);

                            Intent intent = new Intent(getApplicationContext(), ForgotPasswordEmail.class);
                            intent.putExtra("username", username);
                            startActivity(intent);
                            // finish removes this screen from the back stack once the next step
                            // has been started.
                            finish();

                        } else {
                            Username.setError("Нет такого пользователя");
                            Username.requestFocus();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Username.setError(error.getMessage());
                    }
                });
    }

        /**
         * Returns false and shows an error when the field is empty. It also sets
         * UserEnteredUsername, which verifyUsername then reads again from the field.
         */
        private boolean validusername () {
        UserEnteredUsername = Username.getEditText().getText().toString();

        if (UserEnteredUsername.isEmpty()) {
            Username.setError("Поле не может быть пустым!");
            return false;
        } else {
            Username.setError(null);
            Username.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Replaces the default back behaviour: it opens Login and finishes this activity, and any
     * exception thrown while doing so is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(ForgotPassword.this, Login.class);
            startActivity(intent);
            finish();
        } catch (Exception ignored)  {
        }
    }
}
