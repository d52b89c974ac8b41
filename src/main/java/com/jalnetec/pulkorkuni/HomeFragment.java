/*
 * Shows the user's profile and balance inside Home's fragment container, inflating the same
 * activity_home layout that Home uses. It reads the identities Home put in its arguments, shows
 * the username and name at once, then attaches a live listener to the same Users node as Home and
 * fills the labels from the matching record. The listener lives from onCreateView until
 * onDestroyView. Its logout control clears the saved login and opens Login.
 */
package com.jalnetec.pulkorkuni;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class HomeFragment extends Fragment {
    FirebaseDatabase database;
    DatabaseReference userRef;
    ValueEventListener userListener;
    TextView username, name, lastname, country,balance;

    ImageView logout;
    float count;
    private AdView mAdView;

    private static final String BANNER_BLOCK_ID = "YOUR_BANNER_BLOCK_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the layout is the one Home uses, the same view ids resolve inside this
        // fragment's own view tree.
        View view = inflater.inflate(R.layout.activity_home, container, false);
        mAdView = view.findViewById(R.id.ad_view);
        mAdView.setBlockId(BANNER_BLOCK_ID);
        // sticky banner across the full screen width
        mAdView.setAdSize(AdSize.stickySize(-1));
        final AdRequest request = new AdRequest.Builder().build();
        mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {
            }
        });
        mAdView.loadAd(request);
        // getArguments must be non-null; Home always calls setArguments before adding a
        // HomeFragment. "name" and "username1" may be null, depending on how Home was started.
        final String user_username = getArguments().getString("username");
        final String user_name = getArguments().getString("name");
        final String user_username1 = getArguments().getString("username1");
        username = view.findViewById(R.id.username);
        name = view.findViewById(R.id.nameuser);

        lastname = view.findViewById(R.id.Lastname_home);
        country = view.findViewById(R.id.country_home);
        logout = view.findViewById(R.id.logout);

        // These intent values act as placeholders until the listener overwrites them from the
        // database.
        username.setText(user_username);
        name.setText(user_name);
        balance = view.findViewById(R.id.balance_user);

        database = FirebaseDatabase.getInstance();

        // Home.USERS keeps this lookup on the same node Home reads.
        userRef = database.getReference("Database").child(Home.USERS);

        logout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Clearing "savelogin" with a synchronous commit means Login's auto-login check
                // finds no saved user, so Login shows its form.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent log = new Intent(getActivity(), Login.class);
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("savelogin", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.clear();
                    edit.commit();
                    startActivity(log);
                }
                return true;
            }

        });
        // Same matching rule as Home: a record matches on either identity. The label views are
        // looked up through the captured fragment view, so they belong to this fragment's layout.
        userListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot data : snapshot.getChildren()) {
                    if (data.child("username").getValue().equals(user_username) || data.child("username").getValue().equals(user_username1)) {
                        username.setText(data.child("username").getValue(String.class));
                        name.setText(data.child("name").getValue(String.class));
                        lastname.setText(data.child("lastname").getValue(String.class));
                        count = Float.valueOf(data.child("balance").getValue(String.class));
                        // Two-decimal display, for example a stored "7" becomes "7.00".
                        String balanceText = String.format("%.2f", count);
                        balance.setText(balanceText);
                        String names = data.child("name").getValue(String.class);
                        String lastnames = data.child("lastname").getValue(String.class);
                        String emails = data.child("email").getValue(String.class);
                        String countrys = data.child("country").getValue(String.class);
                        TextView textName = view.findViewById(R.id.name_home);
                        TextView textEmail = view.findViewById(R.id.email_home);
                        TextView textCountry = view.findViewById(R.id.country_home);
                        TextView textLastname = view.findViewById(R.id.lastname_home2);


                        textName.setText(names);
                        textEmail.setText(emails);
                        textCountry.setText(countrys);
                        textLastname.setText(lastnames);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Shows the database's own error message, unlike Home's fixed text.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener writes to views that are gone after this point, so it is detached here; a
        // new one is attached whenever onCreateView runs again.
        userRef.removeEventListener(userListener);
    }
}
