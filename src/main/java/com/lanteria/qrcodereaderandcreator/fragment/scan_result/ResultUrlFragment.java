/*
 * Shows a scanned URL exactly as received in the fragment arguments, with no parsing or
 * validation.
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

public class ResultUrlFragment extends Fragment {

    /**
     * The empty default is replaced in onCreateView by the argument value.
     */
    private String mResultUrl = "";
    private TextView tvResultContent;

    public ResultUrlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResultUrl = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_url_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvResultContent = view.findViewById(R.id.txv_scan_result_url__content);
        // The string is displayed as scanned, so it is not checked to be a well-formed URL.
        tvResultContent.setText(mResultUrl);
    }
}
