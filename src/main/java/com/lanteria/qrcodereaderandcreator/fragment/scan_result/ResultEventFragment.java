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
import com.lanteria.qrcodereaderandcreator.ultils.Utility;

import java.text.ParseException;

public class ResultEventFragment extends Fragment {
    private String scanResult;
    private TextView tvEventName, tvStartDate, tvEndDate, tvDescription,tvLocation, tvOrganizer;
    private String eventName;
    private String startTime;
    private String endTime;
    private String description;
    private String location;
    private String organizer;
    public ResultEventFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanResult = getArguments().getString(Constant.EXTRA_RESULT_TO_FRAGMENT);
        return inflater.inflate(R.layout.scan_result_event_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEventName = view.findViewById(R.id.txv_scan_result_calendar__eventName);
        tvStartDate = view.findViewById(R.id.txv_scan_result_calendar__startDate);
        tvEndDate = view.findViewById(R.id.txv_scan_result_calendar__endDate);
        tvLocation = view.findViewById(R.id.txv_scan_result_calendar__location);
        tvOrganizer = view.findViewById(R.id.txv_scan_result_calendar__organizer);
        tvDescription = view.findViewById(R.id.txv_scan_result_calendar__description);

        // This must run before the setText calls below. Any field it did not find stays null.
        getEventInfo();
        tvEventName.setText(eventName);
        tvStartDate.setText(startTime);
        tvEndDate.setText(endTime);
        tvLocation.setText(location);
        tvDescription.setText(description);
        tvOrganizer.setText(organizer);

    }

    /**
     * The scan is split on the first colon of each line, which ends the line's key, so each piece
     * holds one field's value followed by the next field's key. For example, a piece
     * "PartyDTSTART" yields the event name "Party" once the trailing key is removed.
     */
    private void getEventInfo() {
        // Later colons in a line, as in "LOCATION:Hall 2: stage", belong to the value and keep
        // the indices.
        String[] params = scanResult.split("(?m)(?<=^[^:\\r\\n]{1,100}):");
        // Each index is length-checked first, so a short scan leaves fields null instead of
        // throwing.
        if(params.length > 2 && params[2].contains("DTSTART")) {
            eventName = params[2].replace("DTSTART","");
        }
        if(params.length > 5 && params[5].contains("DESCRIPTION")){
            location = params[5].replace("DESCRIPTION", "");
        }
        if(params.length > 6 && params[6].contains("ORGANIZER")) {
            description = params[6].replace("ORGANIZER", "");
        }
        if(params.length > 7 && params[7].contains("END")) {
            organizer = params[7].replace("END", "");
        }
        if(params.length > 3 && params[3].contains("DTEND")) {
            startTime = params[3].replace("DTEND","");
            try {
                // Converts the compact "yyyyMMdd'T'HHmmss'Z'" stamp, whose Z means UTC, to local
                // "HH:mm | dd.MM.yyyy". If parsing fails, the assignment does not happen and the
                // stripped raw text is shown.
                startTime = Utility.formatDateFromDateString("yyyyMMdd'T'HHmmssX", Constant.EVENT_DATE_FORMAT_2, startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(params.length > 4 && params[4].contains("LOCATION")) {
            endTime = params[4].replace("LOCATION", "");
            try {
                endTime = Utility.formatDateFromDateString("yyyyMMdd'T'HHmmssX", Constant.EVENT_DATE_FORMAT_2, endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
