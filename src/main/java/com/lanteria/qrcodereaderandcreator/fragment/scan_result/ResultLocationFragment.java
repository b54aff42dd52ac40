/*
 * Shows the latitude and longitude of a scanned geo code. The scanned string is stored in
 * onCreateView, and onViewCreated then calls getGeoInfo to parse it with the QRGen GeoInfo scheme
 * before filling the two text views.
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

import java.util.List;

import net.glxn.qrgen.core.scheme.GeoInfo;

public class ResultLocationFragment extends Fragment {

    String scanResult;
    GeoInfo geoInfo;
    TextView tvLatitude, tvLongitude;

    public ResultLocationFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_location_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvLatitude = view.findViewById(R.id.txv_scan_result_location__latitude);
        tvLongitude = view.findViewById(R.id.txv_scan_result_location__laongtitude);
        // geoInfo stays null when there is no scanned string or the parser throws
        // IllegalArgumentException, so the null check below is needed.
        getGeoInfo();
        if(null != geoInfo) {
            List<String> points = geoInfo.getPoints();
            // The first point is shown as latitude and the second as longitude; with fewer than
            // two points both views keep their layout text.
            if (points.size() >= 2) {
                tvLatitude.setText(points.get(0));
                tvLongitude.setText(points.get(1));
            }
        }
    }

    private void getGeoInfo() {
        if(null == scanResult) return;
        try {
            geoInfo = GeoInfo.parse(scanResult);
        } catch (IllegalArgumentException e) {
            // A malformed string only prints the stack trace, so the screen still opens with empty
            // coordinates.
            e.printStackTrace();
        }
    }
}
