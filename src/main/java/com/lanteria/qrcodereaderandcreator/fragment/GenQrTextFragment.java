/*
 * Takes free text from one input and passes it unchanged to the host activity through
 * IGenQrTypeText when the submit row is tapped. onAttach binds the callback, and onViewCreated
 * wires the row and the field.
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

public class GenQrTextFragment extends Fragment {
    IGenQrTypeText mCallback;

    EditText edQrContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_text, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout linearLayout = view.findViewById(R.id.ll_gen_qr_type_text);
        linearLayout.setOnClickListener(v -> {
            String content = edQrContent.getText().toString();
            // Whitespace-only input is rejected with a toast. Accepted input is sent untrimmed, so
            // "  hi " is passed with its spaces.
            if (content.trim().equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_text_content_empty), Toast.LENGTH_SHORT).show();
            } else {
                mCallback.getTextContent(content);
            }
        });
        // This is assigned after the listener is set, which works because the lambda reads the
        // field only on click.
        edQrContent = view.findViewById(R.id.ed_gen_type_text_content);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Without IGenQrTypeText on the host, mCallback stays null and only the stack trace is
        // printed.
        try {
            mCallback = (IGenQrTypeText) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public interface IGenQrTypeText {
        void getTextContent(String textContent);
    }
}
