/*
 * Collects eight business card fields and turns them into vCard text for a QR code. The generate
 * row copies every field into a qrgen VCard and hands its toString result to the host through
 * IGenQrTypeBusinessCard. The pick button asks the host, which must be ActivityPreGenQrCode, to
 * pick a contact, and the host is expected to return the number through getPhoneNumberPicked,
 * which fills the phone field. The callback is taken from the host in onAttach; if the host does
 * not implement the interface, the ClassCastException is printed and mCallback stays null.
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

import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.activity.ActivityPreGenQrCode;

import net.glxn.qrgen.core.scheme.VCard;

public class GenQrBusinessCard extends Fragment {

    private EditText edName, edPhone, edCompany, edJob, edWebsite, edEmail, edAddress, edNote;
    private IGenQrTypeBusinessCard mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_vcard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edName = view.findViewById(R.id.edt_generate_type_vcard__name);
        edPhone = view.findViewById(R.id.edt_generate_type_vcard__phone);
        edCompany = view.findViewById(R.id.edt_generate_type_vcard_company);
        edJob = view.findViewById(R.id.edt_generate_type_vcard__job);
        edWebsite = view.findViewById(R.id.edt_gen_type_vcard_url);
        edEmail = view.findViewById(R.id.edt_gen_type_vcard_email);
        edAddress = view.findViewById(R.id.edt_generate_type_vcard_address);
        edNote = view.findViewById(R.id.edt_gen_type_vcard__description);

        LinearLayout llGenVCard = view.findViewById(R.id.ll_gen_qr_type_vcard);

        // No field is checked; empty fields go into the VCard as empty strings.
        llGenVCard.setOnClickListener(v -> {
            String name = edName.getText().toString();
            String phone = edPhone.getText().toString();
            String company = edCompany.getText().toString();
            String title = edJob.getText().toString();
            String url = edWebsite.getText().toString();
            String email = edEmail.getText().toString();
            String address = edAddress.getText().toString();
            String note = edNote.getText().toString();

            VCard vCard = new VCard();
            vCard.setName(name);
            vCard.setPhoneNumber(phone);
            vCard.setCompany(company);
            vCard.setTitle(title);
            vCard.setWebsite(url);
            vCard.setEmail(email);
            vCard.setAddress(address);
            vCard.setNote(note);

            // mCallback is null when the host lacks IGenQrTypeBusinessCard, and the click then
            // throws.
            mCallback.getBusinessCard(vCard.toString());
        });

        // pick phone contact
        ImageButton imbPick = view.findViewById(R.id.imb_generate_type_vcard__pickContact);
        imbPick.setOnClickListener(view1 -> {
            ((ActivityPreGenQrCode) getActivity()).pickContact();
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = ((IGenQrTypeBusinessCard) getActivity());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * edPhone is set in onViewCreated, so this must only be called while the view exists.
     */
    public void getPhoneNumberPicked(String phoneNumberPicked) {
        edPhone.setText(phoneNumberPicked);
    }

    public interface IGenQrTypeBusinessCard {
        void getBusinessCard(String strVCard);
    }
}
