/*
 * Gathers a network name, an encryption choice and a password, then builds a QRGen Wifi scheme and
 * passes its string form to the host through IGenQrTypeWifi. The radio group keeps enCryptType in
 * step with the checked button and hides the password row for the open option. The submit row
 * checks the input against that state before building the payload. A separate button switches the
 * password between masked and plain display, tracked by isPassHide.
 */
package com.lanteria.qrcodereaderandcreator.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;

import net.glxn.qrgen.core.scheme.Wifi;

public class GenQrWifiFragment extends Fragment {
    private IGenQrTypeWifi mCallback;
    LinearLayout layoutPassword;
    EditText edWifiName;
    EditText edPassword;
    ImageButton btnTogglePass;
    /**
     * True while the password is masked, and togglePassword flips it after each change.
     */
    boolean isPassHide = true;

    RadioGroup radioGroup;
    RadioButton btnFree;
    RadioButton btnWpa;
    RadioButton btnWep;
    /**
     * Set to WPA in onViewCreated and updated by the radio listener, then read when the payload is
     * built.
     */
    private ENCRYPT_TYPE enCryptType;


    public enum ENCRYPT_TYPE {
        FREE,
        WPA,
        WEP
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_wifi, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnTogglePass = view.findViewById(R.id.btn_gen_type_wifi__hidePassword);
        edWifiName = view.findViewById(R.id.edt_generate_type_wifi__ssid);
        edPassword = view.findViewById(R.id.edt_generate_type_wifi__password);
        layoutPassword = view.findViewById(R.id.lnl_gen_type_wifi__passwordContainer);
        btnFree = view.findViewById(R.id.btn_encrypt_free);
        btnWpa = view.findViewById(R.id.btn_encrypt_wpa);
        btnWep = view.findViewById(R.id.btn_encrypt_wep);
        // WPA is checked before the listener is attached, so the listener does not run for it, and
        // enCryptType is set directly on the next line.
        btnWpa.setChecked(true);
        enCryptType = ENCRYPT_TYPE.WPA;

        radioGroup = view.findViewById(R.id.radioGroup_encryption);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only FREE hides the password row. WPA and WEP show it again, and any earlier
                // password is still in the field.
                if (checkedId == R.id.btn_encrypt_free) {
                    enCryptType = ENCRYPT_TYPE.FREE;
                    layoutPassword.setVisibility(View.GONE);
                } else if (checkedId == R.id.btn_encrypt_wpa) {
                    enCryptType = ENCRYPT_TYPE.WPA;
                    layoutPassword.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.btn_encrypt_wep) {
                    enCryptType = ENCRYPT_TYPE.WEP;
                    layoutPassword.setVisibility(View.VISIBLE);

                }
            }
        });


        btnTogglePass.setOnClickListener(v -> togglePassword());

        LinearLayout linearLayout = view.findViewById(R.id.ll_gen_qr_type_wifi);
        linearLayout.setOnClickListener(v -> {
            String wifiName = edWifiName.getText().toString();
            // The name is checked trimmed but stored untrimmed, so " Home" keeps its leading space
            // in the SSID.
            if (wifiName.trim().equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_wifi_name_empty), Toast.LENGTH_SHORT).show();
            } else {
                // The password, unlike the name, is trimmed before both the check and its use.
                String password = edPassword.getText().toString().trim();

                // An empty password blocks submission only for WPA and WEP.
                if (enCryptType != ENCRYPT_TYPE.FREE && password.equals("")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.notify_password_empty), Toast.LENGTH_SHORT).show();
                } else {
                    Wifi wifi = new Wifi();
                    wifi.setSsid(wifiName);
                    // For FREE no authentication or key is set, so any text left in the hidden
                    // password field is ignored.
                    if (enCryptType != ENCRYPT_TYPE.FREE) {
                        if (enCryptType == ENCRYPT_TYPE.WPA) {
                            wifi.setAuthentication("WPA");
                            wifi.setPsk(password);
                        } else {
                            wifi.setAuthentication("WEP");
                            wifi.setPsk(password);
                        }

                    }
                    mCallback.getWifi(wifi.toString());
                }

            }
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // If the host lacks IGenQrTypeWifi, mCallback stays null and only the stack trace is
        // printed.
        try {
            mCallback = (IGenQrTypeWifi) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * The password starts masked, so the first tap shows plain text with the visibility-off icon,
     * and the second masks it again with the visibility icon.
     */
    private void togglePassword() {
        if (isPassHide) {
            btnTogglePass.setImageResource(R.drawable.ic_baseline_visibility_off_24);
            edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            btnTogglePass.setImageResource(R.drawable.ic_baseline_visibility_24);
            edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        isPassHide = !isPassHide;
    }


    public interface IGenQrTypeWifi {
        void getWifi(String wifi);
    }
}
