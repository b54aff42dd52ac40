/*
 * Shows the email address from a scanned code. onCreateView stores the scanned string from the
 * fragment arguments, and onViewCreated, which runs after it, parses that string with the QRGen
 * EMail scheme to fill the single address view.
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

import net.glxn.qrgen.core.scheme.EMail;

public class ResultEmailFragment extends Fragment {

    String scanResult;

    public ResultEmailFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_email_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvEmail = view.findViewById(R.id.txv_scan_result_email__mailto);
        tvEmail.setText(getEmail());
    }

    private String getEmail() {
        // A missing argument string shows blank text instead of being passed to the parser.
        if(null == scanResult) return "";
        // Only the address is read from the parsed scheme; any other parsed parts are not
        // displayed.
        EMail eMail = EMail.parse(scanResult);
        return eMail.getEmail();
    }
}
