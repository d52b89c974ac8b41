/*
 * Withdrawal page for the user named in the fragment arguments. A live listener on
 * Users/<username> parses the stored text balance into count and shows it with two decimals. A tap
 * checks the typed amount against count, records the amount under Vvst/<username> and writes the
 * reduced balance back. That write fires the listener again and refreshes the display. The
 * listener is removed when the view is destroyed.
 */
package com.jalnetec.pulkorkuni;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class VvstFragment extends Fragment {
    TextView balance;
    TextInputLayout amount;
    Button withdraw;
    /**
     * Last balance the listener delivered; it stays 0 until the first callback, so a tap before
     * then compares against 0.
     */
    float count;
    DatabaseReference userRef;
    ValueEventListener balanceListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vvst, container, false);
        balance = rootView.findViewById(R.id.Balance);
        amount = rootView.findViewById(R.id.vvst_amount);
        withdraw = rootView.findViewById(R.id.vvst_button);

        // The hosting code must pass a "username" argument; the database path is built from it.
        final String username = getArguments().getString("username");
        final DatabaseReference database = FirebaseDatabase.getInstance().getReference("Database");

        userRef = database.child("Users").child(username);
        // The returned listener is kept so onDestroyView can detach exactly this one.
        balanceListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                count = Float.valueOf(snapshot.child("balance").getValue(String.class));
                balance.setText(String.format("%.2f", count));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val = amount.getEditText().getText().toString().trim();
                if (val.isEmpty()) {
                    amount.setError("Поле не может быть пустым!");
                    return;
                }
                float sum = Float.valueOf(val);
                // An amount equal to the balance passes, for example 1.00 of 1.00 leaves 0.
                if (sum > count) {
                    amount.setError("Недостаточно средств на балансе!");
                    return;
                }
                amount.setError(null);
                amount.setErrorEnabled(false);
                // setValue replaces any earlier request for this user, so only the latest amount
                // stays recorded.
                database.child("Vvst").child(username).setValue(val);
                // The new balance is stored as Float's text form of the difference, not
                // two-decimal text. For example, 1.00 minus 0.40 is written as the float nearest
                // 0.6.
                database.child("Users").child(username).child("balance").setValue("" + (count - sum));
                Toast.makeText(getActivity(), "Заявка на вывод " + val + " принята", Toast.LENGTH_SHORT).show();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so later balance changes no longer reach views this fragment has
        // discarded.
        userRef.removeEventListener(balanceListener);
    }
}
