/*
 * Confirmation screen shown after a password change. Both its button and the back key start Login
 * and finish this screen, so it does not stay on the back stack.
 */
package com.jalnetec.pulkorkuni;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class PasswordUpadated extends AppCompatActivity {
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_updated);

        login = findViewById(R.id.password_updated_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the button through onBackPressed so both ways out share one path to
                // Login.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(PasswordUpadated.this, Login.class);
            startActivity(intent);
            finish();
        } catch (Exception ignored) {
        }
    }
}
