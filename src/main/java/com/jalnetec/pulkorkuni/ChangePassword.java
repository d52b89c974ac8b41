/*
 * Lets a user set a new password for the account whose key arrives in the "username" intent extra,
 * writing the trimmed input to Database/Users/<username>/password in Firebase Realtime Database.
 * The click handler first rejects an empty field, then writes the value, shows a toast and posts a
 * jump to PasswordUpadated before closing this screen.
 */
package com.jalnetec.pulkorkuni;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ChangePassword extends AppCompatActivity {
    TextInputLayout newpassword;
    Button confirm;
    FirebaseDatabase database;
    DatabaseReference reference;
    String username;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changepassword);

        newpassword=findViewById(R.id.newpassword);
        confirm=findViewById(R.id.confirm_button_verify);
        // This value becomes the child key written under Users, so the screen that starts this one
        // must supply it.
        username = getIntent().getStringExtra("username");
        Toast.makeText(this, username, Toast.LENGTH_SHORT).show();
        database = FirebaseDatabase.getInstance();
        reference = database.getReference("Database").child("Users");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newpassword.getEditText().getText().toString().trim();
                if (password.isEmpty()) {
                    newpassword.setError("Поле не может быть пустым!");
                    return;
                }
                // No completion listener is attached, so the toast and navigation below run right
                // away, before the write has finished.
                reference.child(username).child("password").setValue(password);
                Toast.makeText(ChangePassword.this, "Пароль изменён", Toast.LENGTH_SHORT).show();
                // A 1 ms delay posts the navigation to the main thread's queue, so it runs after
                // the current click handling returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ChangePassword.this, PasswordUpadated.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1);
            }
        });
    }
}
