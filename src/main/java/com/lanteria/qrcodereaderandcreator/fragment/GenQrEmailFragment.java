/*
 * Takes one email address and hands it to the host through IGentQrTypeEmail when the generate row
 * is clicked. Two checks come first: blank text shows an empty-content toast, and text without an
 * @ shows a format toast; either stops the callback. The text passed on is the raw field text,
 * untrimmed, so "  a@b " goes out with its spaces.
 */
package com.lanteria.qrcodereaderandcreator.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;

public class GenQrEmailFragment extends Fragment {
    IGentQrTypeEmail mCallback;
    EditText mEdEmailAddr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout btnGenQr = view.findViewById(R.id.ll_gen_qr_type_email);
        // The listener reads mEdEmailAddr only on click, and the field is assigned a few lines
        // below, before any click can happen.
        btnGenQr.setOnClickListener(v -> {
            String emailAddr = mEdEmailAddr.getText().toString();
            // Trimming only here means whitespace-only input counts as empty, while valid input
            // keeps its spaces.
            if (emailAddr.trim().equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_text_content_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!emailAddr.contains("@")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_incorrect_email_format), Toast.LENGTH_SHORT).show();
                return;
            }
            mCallback.getEmailAddress(emailAddr);
        });

        mEdEmailAddr = view.findViewById(R.id.edt_gen_type_email);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host does not implement IGentQrTypeEmail the exception is printed and
            // mCallback stays null.
            mCallback = ((IGentQrTypeEmail) activity);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public interface   IGentQrTypeEmail {
        void getEmailAddress(String emailAddr);
    }
}
