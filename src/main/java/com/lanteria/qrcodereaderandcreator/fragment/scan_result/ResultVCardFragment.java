/*
 * Shows the contact fields of a scanned vCard. The scanned string is stored in onCreateView.
 * onViewCreated finds eight text views, then calls getVcard to parse the string with the QRGen
 * VCard scheme, and copies each parsed field into its matching view.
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

import net.glxn.qrgen.core.scheme.VCard;

public class ResultVCardFragment extends Fragment {

    String scanResult;
    VCard vCard;

    public ResultVCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_vcard_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvName = view.findViewById(R.id.txv_scan_result_contact__name);
        TextView tvPhone = view.findViewById(R.id.txv_scan_result_contact__phone);
        TextView tvEmail = view.findViewById(R.id.txv_scan_result_contact__email);
        TextView tvAddress = view.findViewById(R.id.txv_scan_result_contact_address);
        TextView tvOrg = view.findViewById(R.id.txv_scan_result_contact__org);
        TextView tvTitle = view.findViewById(R.id.txv_scan_result_contact__title);
        TextView tvUrl = view.findViewById(R.id.txv_scan_result_contact__url);
        TextView tvNote = view.findViewById(R.id.txv_scan_result_contact__note);


        // Parsing has to run before the getters below are read, because vCard is only set here.
        getVcard();
        // vCard stays null when the parser throws IllegalArgumentException, and every view then
        // keeps its layout text.
        if(null != vCard) {
            tvName.setText(vCard.getName());
            tvPhone.setText(vCard.getPhoneNumber());
            tvEmail.setText(vCard.getEmail());
            tvAddress.setText(vCard.getAddress());
            // The company is shown in the organisation view and, on the next lines, the website in
            // the URL view.
            tvOrg.setText(vCard.getCompany());
            tvTitle.setText(vCard.getTitle());
            tvUrl.setText(vCard.getWebsite());
            tvNote.setText(vCard.getNote());
        }
    }

    private void getVcard() {
        try {
            // Only IllegalArgumentException is caught here, so any other exception from the parser
            // propagates out of onViewCreated.
            vCard = VCard.parse(scanResult);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
