/*
 * Shows a rewarded-ad screen that credits the user's balance in Firebase each time a rewarded ad
 * pays out. The view is set up once in onCreateView: a banner loads at once, a rewarded ad is
 * requested 15 seconds later, and a database listener keeps the shared static count and the
 * balance label in step with the user's record. Each reward adds to count and writes it back under
 * Database/Users/<username>/balance, which fires the listener again. Pending ad loads and the
 * listener are dropped in onDestroyView.
 */
package com.jalnetec.pulkorkuni;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

public class ZdnFragment extends Fragment {

    FirebaseDatabase database;
    DatabaseReference userRef;
    TextView balance;
    /**
     * Static, so one balance is shared by every instance of this fragment. It is overwritten from
     * the database in loadData and raised in onRewarded.
     */
    public static float count;
    Button closeinfogame;
    ImageView infogame;
    Dialog dialog;
    ValueEventListener balanceListener;
    /**
     * Only schedules the delayed rewarded-ad loads. onDestroyView clears it so no load runs after
     * the view is gone.
     */
    final Handler handler = new Handler();

    ProgressBar progressBar;
    TextView zadzagruzka;
    TextView txtzdn;

    private static final String REWARDED_BLOCK_ID = "R-M-703673-2";
    private RewardedAd mRewardedAd;
    ImageView adButton;
    MediaPlayer moneySound;
    MediaPlayer newTaskSound;
    private AdView mAdView;
    private static final String BANNER_BLOCK_ID = "R-M-703733-1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zdn, container, false);
        balance = rootView.findViewById(R.id.Balance);
        txtzdn = rootView.findViewById(R.id.txtzdn);
        adButton = rootView.findViewById(R.id.imageButton);
        infogame = rootView.findViewById(R.id.infogame);
        // Stays hidden until onAdLoaded reports a rewarded ad ready, and is hidden again when that
        // ad is dismissed.
        txtzdn.setVisibility(View.INVISIBLE);

        progressBar = rootView.findViewById(R.id.adzagruzka);
        zadzagruzka = rootView.findViewById(R.id.txtzagruzka);

        mAdView = rootView.findViewById(R.id.ad_view);
        mAdView.setBlockId(BANNER_BLOCK_ID);
        mAdView.setAdSize(AdSize.stickySize(-1));

        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {

            }
        });

        // This same adRequest is reused to refresh the banner in onAdDismissed.
        mAdView.loadAd(adRequest);

        moneySound = MediaPlayer.create(getActivity(), R.raw.money);
        newTaskSound = MediaPlayer.create(getActivity(), R.raw.newzdn);

        Bundle bundle = getArguments();
        // The arguments must hold these keys: username names the child node written on reward, and
        // either name can match a user's username field in loadData.
        final String username = bundle.getString("username");
        final String username1 = bundle.getString("username1");

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps don't close the dialog, so the close button is the only way out.
        dialog.setCancelable(false);

        infogame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dialog.show();
                        break;
                }
                // Returning true consumes every touch event, so the dialog opens on the first
                // finger-down only.
                return true;
            }
        });

        closeinfogame = dialog.findViewById(R.id.closedialog);
        closeinfogame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        loadData(username, username1);

        mRewardedAd = new RewardedAd(getActivity());
        mRewardedAd.setBlockId(REWARDED_BLOCK_ID);

        // The first rewarded ad is requested 15000 ms after the view is built, not at once.
        loadAdAfterTimeout();

        adButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_DOWN)) {

                    // Shows on any finger-down, whether or not onAdLoaded has run yet.
                    mRewardedAd.show();
                }
                return true;
            }
        });

        mRewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // Retries at once with a fresh request, without the 15-second delay used
                // elsewhere.
                final AdRequest adRequest = new AdRequest.Builder().build();
                mRewardedAd.loadAd(adRequest);
            }

            @Override
            public void onAdDismissed() {
                // Queues the next rewarded load and turns the loading indicator back on until
                // onAdLoaded hides it again.
                loadAdAfterTimeout();
                progressBar.setVisibility(View.VISIBLE);
                zadzagruzka.setVisibility(View.VISIBLE);
                txtzdn.setVisibility(View.INVISIBLE);
                mAdView.loadAd(adRequest);
            }

            @Override
            public void onRewarded(Reward reward) {
                // The reward shrinks as the balance grows
                if (count <= 50) {
                    Toast.makeText(getActivity(), "Вам зачисленно 0.35 сомони", Toast.LENGTH_SHORT).show();
                    count += 0.35f;
                    moneySound.start();
                    database = FirebaseDatabase.getInstance();
                    userRef = database.getReference("Database").child("Users");
                    // Stored as a string built from the float, e.g. count 50.0 gives 50.35 and the
                    // write "50.35". A count of 50.2 takes the middle tier and becomes 50.45, and
                    // 150.1 takes the last and becomes 150.25.
                    userRef.child(username).child("balance").setValue(""+count);
                } else if (count <= 150) {
                    Toast.makeText(getActivity(), "Вам зачисленно 0.25 рублей", Toast.LENGTH_SHORT).show();
                    count += 0.25f;
                    moneySound.start();
                    database = FirebaseDatabase.getInstance();
                    userRef = database.getReference("Database").child("Users");
                    userRef.child(username).child("balance").setValue(""+count);
                } else {
                    Toast.makeText(getActivity(), "Вам зачисленно 0.15 рублей", Toast.LENGTH_SHORT).show();
                    count += 0.15f;
                    moneySound.start();
                    database = FirebaseDatabase.getInstance();
                    userRef = database.getReference("Database").child("Users");
                    userRef.child(username).child("balance").setValue(""+count);
                }
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // Swaps the loading indicator for the task text and plays the new-task sound, so
                // the user knows the button will now show an ad.
                progressBar.setVisibility(View.INVISIBLE);
                zadzagruzka.setVisibility(View.INVISIBLE);
                txtzdn.setVisibility(View.VISIBLE);
                newTaskSound.start();
            }

            @Override

            public void onAdClosed() {
            }
        });

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        };
        // The callback is enabled and does nothing, so the back press is swallowed for as long as
        // this fragment's view exists.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return rootView;
    }

    public void saveData() {
        // Saves the in-memory balance locally under CounterValue. It runs from onPause, so the
        // value stored is whatever count held when the screen was left.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("saveBalance", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("CounterValue", count);
        editor.apply();

    }


    public void loadData(final String username, final String username1) {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference userRef = database.getReference("Database").child("Users");

        // The listener is kept so onDestroyView can remove it. It fires once with the current
        // Users node and again on every change below it, including this fragment's own balance
        // writes.
        balanceListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Walks all users and matches on either name. If several records match, the
                    // last one walked sets count.
                    if (ds.child("username").getValue().equals(username) || ds.child("username").getValue().equals(username1)) {
                        // The balance is read as a string and parsed to float, then shown with two
                        // decimals, e.g. "50.35" shows as 50.35.
                        count = Float.valueOf(ds.child("balance").getValue(String.class));
                        String balanceText = String.format("%.2f",count);
                        balance.setText(balanceText);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener through a fresh reference to the same Database/Users path it was
        // added on.
        FirebaseDatabase.getInstance().getReference("Database").child("Users").removeEventListener(balanceListener);
        // A null token removes every pending runnable, including any scheduled rewarded-ad load.
        handler.removeCallbacksAndMessages(null);
    }

    private void loadAdAfterTimeout() {
        // Each call schedules one more load, so a dismissal and a failure retry can both queue
        // requests on the same RewardedAd.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AdRequest adRequest1 = new AdRequest.Builder().build();
                mRewardedAd.loadAd(adRequest1);
            }
        }, 15000);
    }
}
