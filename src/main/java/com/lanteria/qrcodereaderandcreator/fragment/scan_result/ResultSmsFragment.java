/*
 * Shows the number and message of a scanned SMS code. onViewCreated calls getSms, which parses the
 * argument string with the QRGen SMS scheme and may replace the parsed subject. The number and the
 * subject are then written to the two text views.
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

import net.glxn.qrgen.core.scheme.SMS;

public class ResultSmsFragment extends Fragment {

    String scanResult;
    SMS sms;
    TextView tvPhoneNumber, tvSmsContent;

    public ResultSmsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_sms_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvPhoneNumber = view.findViewById(R.id.txv_scan_result_sms__phone);
        tvSmsContent = view.findViewById(R.id.txv_scan_result_sms_content);

        getSms();
        // sms is null when parsing threw, and both views then keep their layout text.
        if(null != sms) {
            tvPhoneNumber.setText(sms.getNumber());
            tvSmsContent.setText(sms.getSubject());
        }
    }

    private void getSms() {
        try {
            sms = SMS.parse(scanResult);
            // The split is on every colon, so "SMSTO:12345:Hello" gives three parts and "Hello"
            // becomes the subject.
            String[] params = scanResult.split(":");
            // A message that itself contains a colon gives more than three parts, and the subject
            // set by the parser is kept.
            if(params.length == 3) {//Hack get content of sms
                sms.setSubject(params[2]);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
