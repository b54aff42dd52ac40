/*
 * Builds an SMS payload for QR generation by putting the number and the message text into a QRGen
 * SMS scheme and passing its string form to the host through IGenQrTypeSms. onAttach binds the
 * callback, and onViewCreated finds the fields and wires the submit row and the contact picker.
 * getPhoneNumberPicked writes a number chosen elsewhere into the phone field.
 */
package com.lanteria.qrcodereaderandcreator.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.activity.ActivityPreGenQrCode;

import net.glxn.qrgen.core.scheme.SMS;

public class GenQrSmsFragment extends Fragment {
    private IGenQrTypeSms mCallback;
    private EditText edPhone;
    private EditText edMessage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_sms, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edPhone = view.findViewById(R.id.edt_gen_type_sms__phone);
        edMessage = view.findViewById(R.id.ed_gen_type_sms_content);
        LinearLayout linearLayout = view.findViewById(R.id.ll_gen_qr_type_sms);
        linearLayout.setOnClickListener(v -> {
            String phoneNumber = edPhone.getText().toString();
            // Only the number is required, and a blank number shows a toast and sends nothing.
            if (phoneNumber == null || phoneNumber.trim().equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_phone_num_empty), Toast.LENGTH_SHORT).show();
            } else {
                SMS sms = new SMS();
                sms.setNumber(phoneNumber);
                // The message is stored as the scheme's subject, and an empty message is accepted
                // as is.
                sms.setSubject(edMessage.getText().toString());
                mCallback.getSms(sms.toString());
            }
        });
        ImageButton btnPickContact = view.findViewById(R.id.btn_gen_type_sms__pickContact);
        // Picking a contact is left to the host, which is cast to ActivityPreGenQrCode.
        btnPickContact.setOnClickListener(v -> ((ActivityPreGenQrCode) getActivity()).pickContact());
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A host without IGenQrTypeSms leaves mCallback null, with only the stack trace printed.
        try {
            mCallback = (IGenQrTypeSms) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Valid only after onViewCreated, which is where edPhone is set.
     */
    public void getPhoneNumberPicked(String phoneNumberPicked) {
        edPhone.setText(phoneNumberPicked);
    }

    public interface IGenQrTypeSms {
        void getSms(String sms);
    }
}
