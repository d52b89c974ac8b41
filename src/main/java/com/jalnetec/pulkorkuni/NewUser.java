/*
 * Registration screen: six text fields and a country picker are read, and every field is checked
 * for blank input. It then runs one asynchronous query on Database/Users for an entry whose
 * username child equals the entered name. If no entry matches, the account is written under
 * Users/<username> and Login is started in place of this screen. A database error is shown on the
 * username field. The back key also returns to Login.
 */
package com.jalnetec.pulkorkuni;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;

import java.util.HashMap;
import java.util.Map;

public class NewUser extends AppCompatActivity {
    TextInputLayout name, lastname, username, email, phoneNo, password;
    CountryCodePicker countryCodePicker;
    Button register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);

        name = findViewById(R.id.reg_name);
        lastname = findViewById(R.id.reg_lastname);
        username = findViewById(R.id.reg_username);
        email = findViewById(R.id.reg_email);
        phoneNo = findViewById(R.id.reg_phoneNo);
        password = findViewById(R.id.reg_password);
        countryCodePicker = findViewById(R.id.reg_country);
        register = findViewById(R.id.reg_btn);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });
    }

    /**
     * Returns false and shows the empty-field message when the trimmed text is blank. Otherwise it
     * clears the message, and setErrorEnabled(false) also drops the space the layout keeps for it.
     */
    private boolean validateField(TextInputLayout field) {
        if (valueOf(field).isEmpty()) {
            field.setError("Поле не может быть пустым!");
            return false;
        } else {
            field.setError(null);
            field.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Trims the text, so a field holding only spaces counts as empty. This assumes each layout
     * wraps an EditText.
     */
    private String valueOf(TextInputLayout field) {
        return field.getEditText().getText().toString().trim();
    }

    private void registerUser() {
        boolean valid = true;
        // Uses &= rather than && so every field is validated, and all blank fields show their
        // message at once, not just the first.
        for (TextInputLayout field : new TextInputLayout[]{name, lastname, username, email, phoneNo, password}) {
            valid &= validateField(field);
        }
        if (!valid) {
            return;
        }
        String userEnteredUsername = valueOf(username);
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Database").child("Users");
        // Runs a single read whose result arrives later on the listener. Nothing below this call
        // runs until onDataChange or onCancelled fires.
        reference.orderByChild("username").equalTo(userEnteredUsername).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Any matching child means the name is taken; the form stays open with the
                // taken-username message on that field.
                if (snapshot.exists()) {
                    username.setError("Такой пользователь уже есть");
                    username.requestFocus();
                    return;
                }
                // Every value is stored as text. This includes balance "0", which VvstFragment
                // reads with getValue(String.class) and parses with Float.valueOf.
                Map<String, Object> user = new HashMap<>();
                user.put("username", userEnteredUsername);
                user.put("password", valueOf(password));
                user.put("name", valueOf(name));
                user.put("lastname", valueOf(lastname));
                user.put("email", valueOf(email));
                user.put("phoneNo", valueOf(phoneNo));
                user.put("country", countryCodePicker.getSelectedCountryName());
                user.put("balance", "0");
                // The key is the username itself, the same value the query above matches on the
                // username child. No completion listener is attached, so Login opens without
                // waiting for the write.
                reference.child(userEnteredUsername).setValue(user);

                startActivity(new Intent(NewUser.this, Login.class));
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                username.setError(error.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts Login explicitly, and finish() removes this screen so back does not return to the
        // half-filled form.
        try {
            Intent intent = new Intent(NewUser.this, Login.class);
            startActivity(intent);
            finish();
        } catch (Exception ignored) {
        }
    }
}
