/*
 * Shows the phone number from a scanned telephone code by removing the URI prefix from the string
 * passed in the fragment arguments.
 */
package com.lanteria.qrcodereaderandcreator.fragment.scan_result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;

public class ResultPhoneFragment extends Fragment {

    String scanResult;
    TextView tvPhone;

    public ResultPhoneFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPhone = view.findViewById(R.id.txv_scan_result_telephone__number);
        // Every occurrence of "tel:" is removed, so "tel:5551234" shows as "5551234", and a string
        // without the prefix is shown unchanged.
        String number = scanResult.replace("tel:","");
        tvPhone.setText(number);
    }
}
