/*
 * Shows the network name, security type and password of a scanned Wi-Fi code. onViewCreated parses
 * the argument string with the QRGen Wifi scheme and fills the views. The password row is hidden
 * for open networks. A copy icon sends the displayed password to the host activity, which was
 * captured as an ICopyWifiPassword in onAttach.
 */
package com.lanteria.qrcodereaderandcreator.fragment.scan_result;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;

import net.glxn.qrgen.core.scheme.Wifi;

public class ResultWifiFragment extends Fragment {

    String scanResult;
    TextView tvWifiName, tvWifiPass, tvWifiEncryption;
    LinearLayout llPassword;
    Wifi wifi;
    /**
     * Set in onAttach from the host activity, and used only by the copy icon's click handler.
     */
    ICopyWifiPassword mCallback;

    public ResultWifiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_wifi_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvWifiName = view.findViewById(R.id.txv_scan_result_wifi__ssid);
        tvWifiPass = view.findViewById(R.id.txv_scan_result_wifi__password);
        tvWifiEncryption = view.findViewById(R.id.txv_scan_result_wifi__encryption);

        llPassword = view.findViewById(R.id.lnl_scan_result_wifi__passwordContainer);

        ImageView imvPass = view.findViewById(R.id.imv_scan_result_wifi__copyPassword);
        // The password is read from the text view at click time, so whatever the view currently
        // shows is copied.
        imvPass.setOnClickListener(view1 -> {
            String passWord = tvWifiPass.getText().toString();
            mCallback.onCopyPassWord(passWord);
        });

        // wifi stays null when there is no scanned string or the parser throws
        // IllegalArgumentException, and the views then keep their layout text.
        getWifi();
        if(null != wifi) {
            String authentication = wifi.getAuthentication();
            String wifiName = wifi.getSsid();
            tvWifiName.setText(wifiName);

            // A null authentication is treated like "nopass": the password row is hidden and the
            // encryption view shows "nopass".
            if(null == authentication || authentication.equals("nopass")) {
                llPassword.setVisibility(View.GONE);
                tvWifiEncryption.setText("nopass");
            } else {
                // For a secured network, such as one whose authentication is "WPA", the type and
                // the parsed key are shown and the password row is made visible.
                String password = wifi.getPsk();
                tvWifiEncryption.setText(authentication);
                llPassword.setVisibility(View.VISIBLE);
                tvWifiPass.setText(password);
            }
        }

    }

    private void getWifi() {
        if(null == scanResult) return;
        try {
            wifi = Wifi.parse(scanResult);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // When the host activity does not implement ICopyWifiPassword, the exception is
            // ignored and mCallback stays null.
            mCallback = (ICopyWifiPassword) activity;
        } catch (ClassCastException ex) {
        }
    }

    /**
     * This is the callback that the host activity implements to receive the password to copy.
     */
    public interface ICopyWifiPassword {
        void onCopyPassWord(String text);
    }
}
