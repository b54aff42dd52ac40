/*
 * Collects a phone number and hands it to the host activity through IGenQrTypePhone, wrapped in a
 * QRGen Telephone scheme and sent as that scheme's string form. onAttach binds the callback, and
 * onViewCreated wires the submit row and a contact-picker button. getPhoneNumPicked lets the host
 * write a chosen number back into the input field. A blank or whitespace-only number shows a toast
 * instead of calling back.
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

import net.glxn.qrgen.core.scheme.Telephone;

public class GenQrPhoneFragment extends Fragment {
    IGenQrTypePhone mCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_phone, container, false);
    }

    EditText edPhoneNum;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linearLayout = view.findViewById(R.id.ll_gen_qr_type_phone);
        // The listener reads edPhoneNum only when the row is clicked, so the field can be looked
        // up after this registration.
        linearLayout.setOnClickListener(v -> {
            String ed_phone_num = edPhoneNum.getText().toString();
            if (ed_phone_num == null || ed_phone_num.trim().equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_phone_num_empty), Toast.LENGTH_SHORT).show();
            } else {
                Telephone phone = new Telephone();
                phone.setTelephone(ed_phone_num);
                mCallback.getPhoneNumber(phone.toString());
            }
        });
        edPhoneNum = view.findViewById(R.id.edt_gen_type_phone__phone_num);
        ImageButton btnPickContact = view.findViewById(R.id.btn_gen_type_phone__pickContact);
        // The cast assumes the hosting activity is ActivityPreGenQrCode, and picking a contact is
        // left to that activity.
        btnPickContact.setOnClickListener(v -> ((ActivityPreGenQrCode) getActivity()).pickContact());
    }

    /**
     * Works only after onViewCreated has run, because edPhoneNum stays null until then.
     */
    public void getPhoneNumPicked(String phoneNumPicked) {
        edPhoneNum.setText(phoneNumPicked);
    }

    public interface IGenQrTypePhone {
        void getPhoneNumber(String phoneNumber);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement IGenQrTypePhone, only the stack trace is printed and
        // mCallback stays null.
        try {
            mCallback = (IGenQrTypePhone) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
