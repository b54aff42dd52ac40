/*
 * Shows scanned plain text and offers a copy button. The host activity is captured as an
 * IResultTypeText in onAttach. A click on the button hands the text back to that activity, which
 * performs the copy.
 */
package com.lanteria.qrcodereaderandcreator.fragment.scan_result;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;

public class ResultTextFragment extends Fragment {
    /**
     * The empty default is replaced in onCreateView by the argument value, which is null when the
     * key is absent.
     */
    private String mScanResult = "";
    IResultTypeText mCallback;
    TextView tvResultText;
    public ResultTextFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_text_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvResultText = view.findViewById(R.id.tv_result_text);
        tvResultText.setText(mScanResult);
        ImageButton btnCopyText = view.findViewById(R.id.btn_gen_type_text_copy);
        // The click passes the string received from the arguments, not the current content of the
        // text view.
        btnCopyText.setOnClickListener(v -> {
            mCallback.onCopyText(mScanResult);
        });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity has to implement IResultTypeText. When it does not, the
            // ClassCastException is printed and mCallback stays null.
            mCallback = (IResultTypeText) activity;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is the callback that the host activity implements to receive the text to copy.
     */
    public interface IResultTypeText {
        void onCopyText(String text);
    }
}
