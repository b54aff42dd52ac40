/*
 * Builds the text of a calendar event block for a QR code from four text fields and two picked
 * times. Both picker buttons open the same dialog builder; timePickerType records which button
 * opened it, so the single onDateSelected listener knows whether to store a start or an end. Each
 * pick saves a UTC string for the event and shows a local-time string on screen. The generate row
 * reads the fields, joins everything with generateString into BEGIN:VEVENT … END:VEVENT lines and
 * passes the result to the host through IGenQrTypeEvent, taken from the host in onAttach.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;
import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GenQrEventFragment extends Fragment {
    /**
     * Property names written before each value by generateString, each as NAME:value on its own
     * line.
     */
    private final static String BEGIN_EVENT = "BEGIN:VEVENT";
    public final static String NAME = "SUMMARY";
    private final static String DESCRIPTION = "DESCRIPTION";
    private final static String START = "DTSTART";
    private final static String END = "DTEND";
    private final static String ORGANIZER = "ORGANIZER";
    private final static String LOCATION = "LOCATION";

    IGenQrTypeEvent mCallback;
    /**
     * Built once per view in initDateTimePicker and shared by both picker buttons.
     */
    private SingleDateAndTimePickerDialog.Builder singleTimeDialog;
    EditText edEventName, edDescription, edLocation, edOrganizer;
    TextView tvStartDate, tvEndDate;

    /**
     * Null until a picker button is pressed; it selects which time the next onDateSelected fills.
     */
    TIME_PICKER_TYPE timePickerType;
    /**
     * Start at "", not null, so an event generated before any pick still gets DTSTART: and DTEND:
     * lines with empty values.
     */
    private String startTime = "", endTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_type_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout btnGenQr = view.findViewById(R.id.ll_gen_qr_type_event);
        btnGenQr.setOnClickListener(v -> {
            String eventLocation = edLocation.getText().toString();
            String eventOrganizer = edOrganizer.getText().toString();
            String eventDescription = edDescription.getText().toString();
            String eventName = edEventName.getText().toString();

            // getText().toString() never yields null, so every text property line is written even
            // when the field is empty.
            mCallback.getEvent(generateString(eventName, startTime, endTime, eventLocation, eventDescription, eventOrganizer));
        });

        ImageButton btnDatePicker = view.findViewById(R.id.btn_gen_event_pick_startdate);
        btnDatePicker.setOnClickListener(v -> {
            // Must be set before display, because the listener reads it only when a date is
            // chosen.
            timePickerType = TIME_PICKER_TYPE.START_TIME;

            singleTimeDialog.display();
        });

        ImageButton btnEndTimePicker = view.findViewById(R.id.btn_gen_event_pickEndDate);
        btnEndTimePicker.setOnClickListener(v -> {
            timePickerType = TIME_PICKER_TYPE.END_TIME;
            singleTimeDialog.display();
        });

        edLocation = view.findViewById(R.id.edt_gen_type_event__location);
        edDescription = view.findViewById(R.id.edt_gen_type_event__description);
        edOrganizer = view.findViewById(R.id.edt_gen_type_event__Organizer);
        edEventName = view.findViewById(R.id.edt_gen_type_event__name);

        tvStartDate = view.findViewById(R.id.txv_generate_type_event__startingDate);
        tvEndDate = view.findViewById(R.id.txv_gen_type_event__endingDate);

        // Called last so the dialog exists before any picker button can be clicked.
        initDateTimePicker();
    }


    private void initDateTimePicker() {
        // getContext and getResources need the fragment attached, which holds during
        // onViewCreated.
        singleTimeDialog = new SingleDateAndTimePickerDialog.Builder(getContext())
                .displayYears(true)
                .displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                    @Override
                    public void onDisplayed(SingleDateAndTimePicker picker) {
                    }
                })
                .title(getResources().getString(R.string.date_picker_title))
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Gives 8 date digits, a T, 6 time digits and a literal Z, e.g.
                        // ...T143000Z for 14:30:00 UTC. The Z marks UTC, so the time is formatted
                        // in UTC.
                        SimpleDateFormat yyyyMMdd = new SimpleDateFormat(Constant.EVENT_DATE_FORMAT);
                        yyyyMMdd.setTimeZone(TimeZone.getTimeZone("UTC"));
                        // This formatter keeps the device time zone, so the shown time is local
                        // while the saved one is UTC; at UTC+7, picking 21:30 shows 21:30 but
                        // saves a time of 143000Z.
                        SimpleDateFormat shortDateTime = new SimpleDateFormat(Constant.EVENT_DATE_FORMAT_2);

                        String dateEventSave = yyyyMMdd.format(date);
                        String dateDisplay = shortDateTime.format(date);

                        // With timePickerType still null neither branch runs and the picked date
                        // is dropped.
                        if (timePickerType == TIME_PICKER_TYPE.START_TIME) {
                            startTime = dateEventSave;
                            tvStartDate.setText(dateDisplay);
                        } else if (timePickerType == TIME_PICKER_TYPE.END_TIME) {
                            endTime = dateEventSave;
                            tvEndDate.setText(dateDisplay);
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = ((IGenQrTypeEvent) activity);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes a dialog that is still open so it does not outlive the view whose TextViews its
        // listener writes to.
        if (singleTimeDialog != null)
            singleTimeDialog.dismiss();
    }

    enum TIME_PICKER_TYPE {
        START_TIME, END_TIME, UNDEFINE
    }

    public interface IGenQrTypeEvent {
        void getEvent(String strEvent);
    }

    /**
     * Writes one line per non-null argument in a fixed order: SUMMARY, DTSTART, DTEND, LOCATION,
     * DESCRIPTION, ORGANIZER. For title "Lunch" and all other values empty, the result starts
     * BEGIN:VEVENT, SUMMARY:Lunch, DTSTART:, and ends ORGANIZER:, END:VEVENT, one per line.
     */
    private String generateString(String title, String start, String end, String location, String description, String Organizer) {
        StringBuilder formatString = new StringBuilder();
        formatString.append(BEGIN_EVENT);
        formatString.append("\n");
        if (title != null) {
            formatString.append(NAME);
            formatString.append(":");
            formatString.append(title);
            formatString.append("\n");
        }
        if (start != null) {
            formatString.append(START);
            formatString.append(":");
            formatString.append(start);
            formatString.append("\n");
        }
        if (end != null) {
            formatString.append(END);
            formatString.append(":");
            formatString.append(end);
            formatString.append("\n");
        }
        if (location != null) {
            formatString.append(LOCATION);
            formatString.append(":");
            formatString.append(location);
            formatString.append("\n");
        }
        if (description != null) {
            formatString.append(DESCRIPTION);
            formatString.append(":");
            formatString.append(description);
            formatString.append("\n");
        }
        if (Organizer != null) {
            formatString.append(ORGANIZER);
            formatString.append(":");
            formatString.append(Organizer);
            formatString.append("\n");
        }
        // Has no trailing newline, unlike every line before it.
        formatString.append("END:VEVENT");
        return formatString.toString();
    }
}
