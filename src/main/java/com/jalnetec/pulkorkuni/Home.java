/*
 * Hosts the signed-in user's main screen: three bottom tabs and a side drawer that swap fragments
 * into one container, with a banner and an interstitial ad. Login passes the user's identity as
 * intent extras, which onCreate stores in fields. A live Firebase Realtime Database listener on
 * the Users node finds the matching record, fills the profile labels and drawer header, and
 * dismisses the loading dialog. Tab and drawer choices pack those identities into a shared Bundle
 * for each new fragment. Logout clears the saved login and returns to Login, and the listener is
 * removed in onDestroy.
 */
package com.jalnetec.pulkorkuni;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

public class Home extends AppCompatActivity {
    BottomNavigationView bottomNavigationView;
    /**
     * user_username comes from the "username" extra and user_username1 from "username1". Login's
     * auto-login path sets both to the saved username, while a fresh login sets only "username",
     * so either may be null; the record match below accepts either one.
     */
    String user_username,user_username1,user_name;
    FirebaseDatabase database;
    DatabaseReference userRef;
    ValueEventListener userListener;
    /**
     * Child key under the "Database" node that holds one record per user; HomeFragment reads it
     * too, so both search the same node.
     */
    static final String USERS = "Users";
    TextView username, name,lastname,country,nav_username,nav_balance,balance;
    ImageView menu,logout;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * One Bundle is shared by every fragment created here and refilled before each use, so each
     * fragment gets the values current at that moment.
     */
    Bundle bundle = new Bundle();
   private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private static final String BANNER_BLOCK_ID = "YOUR_BANNER_BLOCK_ID";

    private static final String INTERSTITIAL_BLOCK_ID  = "YOUR_INTERSTITIAL_BLOCK_ID";

   /**
    * Last balance parsed from the matching user record, kept only so it can be formatted for
    * display.
    */
   float count;
    String user_balance;
Dialog dialog,infoDialog;
Button closeinfogame;

    /**
     * Builds the fragment for the chosen bottom tab, gives it the user identity, asks for an
     * interstitial and swaps the fragment into the user_home_actv container.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavigationView.OnNavigationItemSelectedListener() {


        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment selectedFragent = null;
            Intent intent = getIntent();

            // The extras are read again on every tab change, so fragments receive the launching
            // intent's values, not what the database listener later displayed.
            user_username = intent.getStringExtra("username");
            user_name = intent.getStringExtra("name");
            bundle.putString("username",user_username);
            bundle.putString("username1",user_username1);
            bundle.putString("name",user_name);

            final AdRequest adRequest = new AdRequest.Builder()
                    .build();
            switch (item.getItemId()) {
                case R.id.bottm_user_fragment:
                    // INVISIBLE, unlike GONE, keeps the banner's space in the layout; the other
                    // tabs never reset its visibility, so it stays hidden after this tab has been
                    // visited.
                    mAdView.setVisibility(View.INVISIBLE);
                    selectedFragent = new HomeFragment();
                    selectedFragent.setArguments(bundle);
                    // Each tab change requests a new interstitial but shows one only if isLoaded
                    // reports one ready at that moment; otherwise the tab switch proceeds without
                    // an ad.
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        // Show the ad.
                        mInterstitialAd.show();
                    }
                    break;
                case R.id.bottm_vvst_fragment:
                    selectedFragent = new VvstFragment();
                    selectedFragent.setArguments(bundle);
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        // Show the ad.
                        mInterstitialAd.show();
                    }
                    break;
                case R.id.bottm_zadanie_fragment:
                    selectedFragent = new ZdnFragment();
                    selectedFragent.setArguments(bundle);
                    mInterstitialAd.loadAd(adRequest);
                    if (mInterstitialAd.isLoaded()) {
                        // Show the ad.
                        mInterstitialAd.show();
                    }
                    break;
            }
            // replace removes whatever fragment was in the container, and commit schedules the
            // transaction rather than running it on the spot.
            getSupportFragmentManager().beginTransaction().replace(R.id.user_home_actv, selectedFragent).commit();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
         drawerLayout = findViewById(R.id.drawer_layout);
         navigationView = findViewById(R.id.nav_view);
        View view = navigationView.getHeaderView(0);
        navigationView.bringToFront();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(Home.this,drawerLayout,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Drawer item taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        nav_balance = view.findViewById(R.id.nav_phoneno);
        nav_username = view.findViewById(R.id.nav_username);
        menu = findViewById(R.id.menu);

        // The interstitial is created and first requested here, so one may already be loaded by
        // the time the user first switches tabs.
        mInterstitialAd = new InterstitialAd(Home.this);

        mInterstitialAd.setBlockId(INTERSTITIAL_BLOCK_ID);

        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.setInterstitialEventListener(new InterstitialEventListener.SimpleInterstitialEventListener() {
            @Override
            public void onInterstitialLoaded() {
                Toast.makeText(Home.this, "Ad loaded", Toast.LENGTH_SHORT).show();
            }
        });
        mInterstitialAd.loadAd(adRequest);

        username = findViewById(R.id.username);
        name = findViewById(R.id.nameuser);
        balance = findViewById(R.id.balance_user);

        lastname = findViewById(R.id.Lastname_home);
        country = findViewById(R.id.country_home);

        logout = findViewById(R.id.logout);

        mAdView = findViewById(R.id.ad_view);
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

        // The loading dialog is non-cancelable and shown at once, so back presses cannot close it;
        // only the database listener dismisses it once it finds the user's record.
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zagruzka);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        // Built once and shown from the drawer's info item; because it is not cancelable, its
        // close button is the only way to dismiss it.
        infoDialog=new Dialog(this);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.dialog_info);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.setCancelable(false);

        closeinfogame = infoDialog.findViewById(R.id.closedialog);
        closeinfogame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });


        final Intent intent = getIntent();

        user_username = intent.getStringExtra("username");

        user_username1 = intent.getStringExtra("username1");

        bottomNavigationView = findViewById(R.id.btm_nav);
        bottomNavigationView.setOnNavigationItemSelectedListener(bottomNavListener);
       database = FirebaseDatabase.getInstance();

        userRef = database.getReference("Database").child(USERS);
        // addValueEventListener delivers the whole Users node now and again after every change
        // under it, so the labels keep tracking the stored record. The returned handle is kept so
        // onDestroy can detach it.
        userListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Every user record is scanned, and a record matches when its username equals
                // either identity from the intent; if several match, the last one processed sets
                // the labels.
                for (DataSnapshot data : snapshot.getChildren()) {
                    if (data.child("username").getValue().equals(user_username) || data.child("username").getValue().equals(user_username1)) {
                        username.setText(data.child("username").getValue(String.class));
                        name.setText(data.child("name").getValue(String.class));
                        lastname.setText(data.child("lastname").getValue(String.class));
                        // The balance is stored as a string and shown with two decimals: "12.5"
                        // parses to 12.5 and formats as "12.50". String.format uses the default
                        // locale, so some locales show "12,50".
                        count = Float.valueOf(data.child("balance").getValue(String.class));
                        String balanceText = String.format("%.2f", count);
                        balance.setText(balanceText);
                        String names = data.child("name").getValue(String.class);
                        String lastnames = data.child("lastname").getValue(String.class);
                        String emails = data.child("email").getValue(String.class);
                        String countrys = data.child("country").getValue(String.class);
                        TextView textName = findViewById(R.id.name_home);
                        TextView textEmail = findViewById(R.id.email_home);
                        TextView textCountry = findViewById(R.id.country_home);
                        TextView textLastname = findViewById(R.id.lastname_home2);


                        textName.setText(names);
                        textEmail.setText(emails);
                        textCountry.setText(countrys);
                        textLastname.setText(lastnames);
                      // The drawer header shows the last name, one space, then the first name.
                      nav_username.setText(lastnames+" "+names);
                      nav_balance.setText(balanceText);

                        // Dismissing again on later matches has no further effect; if no record
                        // matches, the loading dialog stays up.
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(Home.this, " Error 404 : ", Toast.LENGTH_SHORT).show();

            }
        });

        logout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acting on ACTION_DOWN logs out on first contact, and returning true consumes the
                // whole gesture, so no click handling follows.
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    logout();
                }
                return true;
            }
        });
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                return true;
            }
        });
    }
    /**
     * Clears every key in "savelogin", so Login's LOGINUSER check finds 0 and shows the form
     * instead of jumping back here. commit writes synchronously, so the cleared state is stored
     * before Login starts, and finish drops Home so back cannot return to it.
     */
    private void logout(){
        Intent log = new Intent(this, Login.class);
        SharedPreferences sharedPreferences = getSharedPreferences("savelogin", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();

        startActivity(log);
        finish();
    }
    /**
     * Handles drawer items; whatever the item, the drawer closes and true is returned so the item
     * is marked as selected.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment selectedFragent = null;
        switch (item.getItemId()){
            case R.id.nav_profile:
                Toast.makeText(this, "Share", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_home:
                // user_name is assigned only by the bottom-tab listener, so it stays null here
                // until a bottom tab has been chosen.
                bundle.putString("username",user_username);
                bundle.putString("username1",user_username1);
                bundle.putString("name",user_name);
                selectedFragent = new HomeFragment();
                selectedFragent.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.user_home_actv, selectedFragent).commit();
                break;
            case R.id.nav_star:
                rateus();
                break;
            case R.id.nav_info:
                // Reuses the dialog built in onCreate rather than creating a new one.
                infoDialog.show();

                break;

            case R.id.privace_police:
                String url = "https://privacy-policy.example/privacy.html";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;

            case R.id.nav_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID" )));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"  )));
                }
                break;
            case R.id.nav_logout:
                logout();
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Tries the store app's market: link for this package first; if no app handles it,
     * ActivityNotFoundException falls through to the web page for the same package.
     */
    private void rateus() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Because super is not called, the back button does nothing here, and Home is left through
     * logout or the other navigation actions.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops database updates from reaching the views of this destroyed activity.
        userRef.removeEventListener(userListener);
    }
}
