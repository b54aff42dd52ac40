/*
 * Takes a URL string from one field and forwards it to the host activity through IGenQrTypeUrl. No
 * format check is done, so any non-blank text passes. onAttach binds the callback, and
 * onViewCreated wires the submit row.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;

public class GenQrUrlFragment extends Fragment {
    private IGenQrTypeUrl mCallback;
    private EditText mEdUrlContent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_url, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linearLayout = view.findViewById(R.id.ll_gen_qr_type_url);
        linearLayout.setOnClickListener(v -> {
            String url = mEdUrlContent.getText().toString();
            // Blank input shows the same toast as the text screen, and accepted input is sent
            // untrimmed.
            if (url.trim().equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_text_content_empty), Toast.LENGTH_SHORT).show();
            } else {
                mCallback.getUrl(url);
            }
        });
        // This is looked up after the listener is registered, which works because the lambda reads
        // it only when clicked.
        mEdUrlContent = view.findViewById(R.id.edt_gen_type_url);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Without IGenQrTypeUrl on the host, mCallback stays null and only the stack trace is
        // printed.
        try {
            mCallback = (IGenQrTypeUrl) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public interface IGenQrTypeUrl {
        void getUrl(String url);
    }
}
