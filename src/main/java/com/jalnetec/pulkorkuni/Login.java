/*
 * Signs a user in against the Users records in Firebase Realtime Database and remembers the login
 * in the "savelogin" preferences. onCreate wires the buttons and, if a previous login was saved,
 * opens Home right away with the stored username. Otherwise the login button validates both
 * fields, shows a loading dialog and runs a one-time query for the entered username. A matching
 * password stores LOGINUSER=1 and the username, then opens Home; any other outcome shows an error
 * on a field. Home's logout clears those preferences, which brings the form back on the next
 * launch.
 */
package com.jalnetec.pulkorkuni;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class Login extends AppCompatActivity {
    Button btn_login,btn_newuser,btn_forgot;
    TextInputLayout username, password;
    /**
     * Copy of the saved LOGINUSER flag; any nonzero value means an earlier login succeeded.
     */
    int log;

    /**
     * nameFromDB, usernameFromDB and balanceFromDB are filled only by a successful query and stay
     * null until then.
     */
    String
            usname,
            userEnteredUsername,
            userEnteredPassword,
            userEnteredUsername1,nameFromDB,usernameFromDB,balanceFromDB;


     Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btn_forgot = findViewById(R.id.btn_forgot);
        btn_login = findViewById(R.id.btn_login);
        btn_newuser = findViewById(R.id.btn_newuser);


        // Loading dialog shown by LoginUser; every branch of the query callback dismisses it.
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zagruzka);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

         username = findViewById(R.id.Username1);
        password = findViewById(R.id.Password1);

        btn_newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent newuser = new Intent(Login.this, NewUser.class);
                    startActivity(newuser);
                    // finish removes Login, so back from the new screen does not return here.
                    finish();
                }catch (Exception e){

                }
            }
        });
        btn_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent forgotPassword = new Intent(Login.this, ForgotPassword.class);
                    startActivity(forgotPassword);
                    finish();
                }catch (Exception e){

                }
            }
        });
        // Read once in onCreate before anything is typed, so it holds the field's initial text and
        // only serves as the default for the "username1" lookup below.
        userEnteredUsername1 =  username.getEditText().getText().toString();
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUser();
            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("savelogin", MODE_PRIVATE);
         log = sharedPreferences.getInt("LOGINUSER", 0);
         usname = sharedPreferences.getString("username1",userEnteredUsername1);

        // Auto-login path: nameFromDB and balanceFromDB are still null here, so Home gets null for
        // them and fills its labels from its database listener. The stored username goes into both
        // "username" and "username1".
        if (log!=0){
            Intent intent = new Intent(getApplicationContext(),Home.class);
            intent.putExtra("name",nameFromDB);
            intent.putExtra("username1",usname);
            intent.putExtra("username",usname);
            intent.putExtra("balance",balanceFromDB);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Empty text shows an error and returns false; otherwise the error is cleared and disabled.
     * The check runs on untrimmed text, so a username of only spaces passes here but is queried as
     * an empty string.
     */
    private Boolean validateUsername() {
        String val = username.getEditText().getText().toString();

        if (val.isEmpty()) {
            username.setError("Поле не может быть пустым!");
            return false;
        } else {
            username.setError(null);
            username.setErrorEnabled(false);
            return true;
        }
    }

    private Boolean validatePassword() {
        String val = password.getEditText().getText().toString();

        if (val.isEmpty()) {
            password.setError("Поле не может быть пустым!");
            return false;
        } else {
            password.setError(null);
            password.setErrorEnabled(false);
            return true;
        }
    }
    public void LoginUser() {
        // The non-short-circuit | runs both validators, so both fields can show errors at once;
        // with || an empty password would skip the username check.
        if (!validatePassword() | !validateUsername()) {

            return;
        } else {
            dialog.show();
            isUser();
        }
    }
    /**
     * The inputs are trimmed, then records whose username child equals the entered text are
     * queried once with a single-value listener.
     */
    private void isUser() {
         userEnteredUsername = username.getEditText().getText().toString().trim();
         userEnteredPassword = password.getEditText().getText().toString().trim();

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference("Database").child("Users");

        Query checkUser = reference.orderByChild("username").equalTo(userEnteredUsername);
        checkUser.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    username.setError(null);
                    username.setErrorEnabled(false);
                    // The password is read from the child keyed by the entered username, so a
                    // record must be stored under its own username as its key; a match found under
                    // any other key reads null here.
                    String passwordFromDB = snapshot.child(userEnteredUsername).child("password").getValue(String.class);

                    if (passwordFromDB.equals(userEnteredPassword)) {


                        username.setError(null);
                        username.setErrorEnabled(false);
                        dialog.dismiss();

                         nameFromDB = snapshot.child(userEnteredUsername).child("name").getValue(String.class);
                         usernameFromDB = snapshot.child(userEnteredUsername).child("username").getValue(String.class);

                         balanceFromDB = snapshot.child(userEnteredUsername).child("balance").getValue(String.class);

                        SharedPreferences sharedPreferences = getSharedPreferences("savelogin", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        // LOGINUSER=1 and username1 are exactly what onCreate's auto-login reads
                        // on the next launch; apply writes them in the background.
                        edit.putInt("LOGINUSER", 1);
                        edit.putString("username1",userEnteredUsername);

                        edit.apply();

                        // A fresh login sends "username" but no "username1", and Home accepts a
                        // record matching either.
                        Intent intent = new Intent(getApplicationContext(),Home.class);
                        intent.putExtra("name",nameFromDB);
                        intent.putExtra("username",usernameFromDB);
                        intent.putExtra("balance",balanceFromDB);

                        startActivity(intent);
                        finish();

                    } else {
                        dialog.dismiss();
                        password.setError("Неправильный пароль!");
                        password.requestFocus();
                    }
                } else {
                    // No record has that username, so the error goes on the username field.
                    dialog.dismiss();
                    username.setError("Нет такого пользователя");
                    username.requestFocus();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                dialog.dismiss();
                // A cancelled query shows the database's message on the username field.
                username.setError(error.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super closes Login on back, and the extra finish makes sure the activity is finished.
        super.onBackPressed();
        finish();

    }
}
