/*
 * Takes a latitude and a longitude as text and turns them into a geo string for a QR code.
 * Clicking the generate row first requires both texts to contain a dot, then checks that the
 * whole-number part of each is in range, latitude within -90 to 90 and longitude within -180 to
 * 180. Each failed check shows its own toast and stops. The typed texts, not the parsed numbers,
 * go into a qrgen GeoInfo in latitude-then-longitude order, and its toString result is passed to
 * the host through IGenQrTypeLocation.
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

import java.util.ArrayList;
import java.util.List;

import net.glxn.qrgen.core.scheme.GeoInfo;

public class GenQrLocationFragment extends Fragment {
    IGenQrTypeLocation mCallback;
    EditText edLongitude;
    EditText edLatitude;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout btnQrGen = view.findViewById(R.id.ll_gen_qr_type_location);
        btnQrGen.setOnClickListener(v -> {
            String strLatitude = edLatitude.getText().toString();
            String strLongitude = edLongitude.getText().toString();
            int intLatitude;
            int intLongitude;
            // A dot is required, so a whole number such as "10" is refused even though it is in
            // range; "10.0" is accepted.
            if (!strLatitude.contains(".") || !strLongitude.contains(".")) {
                Toast.makeText(getContext(), getResources().getString(R.string.notify_location_not_dot), Toast.LENGTH_SHORT).show();
                return;
            }
            // Always true here, because the check above returned on any text without a dot.
            if (strLatitude.contains(".")) {
                // The range check uses only the whole part, so "45.9" is checked as 45 and ".5" as
                // 0. Text that is no number, such as ".", is refused like a value out of range.
                try {
                    intLatitude = (int) Double.parseDouble(strLatitude);
                } catch (NumberFormatException e) {
                    intLatitude = Integer.MAX_VALUE;
                }
                if (intLatitude > 90 || intLatitude < -90) {
                    Toast.makeText(getContext(), getResources().getString(R.string.notify_latitude_out_range), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (strLongitude.contains(".")) {
                try {
                    // Parsed and truncated the same way as the latitude above.
                    intLongitude = (int) Double.parseDouble(strLongitude);
                } catch (NumberFormatException e) {
                    intLongitude = Integer.MAX_VALUE;
                }
                // Because the fraction is dropped, "180.9" passes as 180 and "-180.5" as -180,
                // while "181.0" is refused.
                if (intLongitude > 180 || intLongitude < -180) {
                    Toast.makeText(getContext(), getResources().getString(R.string.notify_longitude_out_range), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            GeoInfo geoInfo = new GeoInfo();
            List<String> locationList = new ArrayList<>();
            // The list order decides the order in the geo string, so latitude must be added first.
            locationList.add(strLatitude);
            locationList.add(strLongitude);
            geoInfo.setPoints(locationList);
            mCallback.getLocation(geoInfo.toString());
        });

        edLatitude = view.findViewById(R.id.edt_gen_type_location__latitude);
        edLongitude = view.findViewById(R.id.edt_gen_type_location__longtitude);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the host does not implement IGenQrTypeLocation the exception is printed and
            // mCallback stays null.
            mCallback = ((IGenQrTypeLocation) activity);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public interface IGenQrTypeLocation {
        void getLocation(String strLoc);
    }
}
