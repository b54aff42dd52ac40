/*
 * Gathers static helpers for date text, status-bar styling and QR content types. Each date helper
 * builds a new SimpleDateFormat with the default locale on every call, so no formatter instance is
 * shared between callers. generateQrImageName and getQrTypeIcon both switch on the
 * Constant.QR_TYPE_ codes and fall back to text for unknown values. The image name takes its
 * timestamp from toDateStr.
 */
package com.lanteria.qrcodereaderandcreator.ultils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.lanteria.qrcodereaderandcreator.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    /**
     * Formats epoch milliseconds with the given pattern in the default time zone and locale. A
     * malformed pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String toDateStr(long millis, final String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Parses inputDate with the first pattern and prints it with the second, both in the default
     * zone, so the wall-clock value is unchanged. Text that does not match throws ParseException.
     * Because parse reads only a leading match, any trailing characters are ignored.
     */
    public static String formatDateFromDateString(String inputDateFormat, String outputDateFormat, String inputDate) throws ParseException {
        Date mParsedDate;
        SimpleDateFormat mInputDateFormat = new SimpleDateFormat(inputDateFormat, Locale.getDefault());
        SimpleDateFormat mOutputDateFormat = new SimpleDateFormat(outputDateFormat, Locale.getDefault());
        mParsedDate = mInputDateFormat.parse(inputDate);
        return mOutputDateFormat.format(mParsedDate);
    }

    public static void changeStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.status_bar_bg));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Setting the flags to 0 clears any light-status-bar flag, so the status bar icons
            // keep the standard light colour over the new background.
            window.getDecorView().setSystemUiVisibility(0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    public static String generateQrImageName(int qrContentType) {
        // The text prefix is the starting value, so an unrecognised type code still produces a
        // qr_text name.
        String qrPrefix = "qr_text";
        switch (qrContentType) {
            case Constant.QR_TYPE_TEXT:
                qrPrefix = "qr_text";
                break;
            case Constant.QR_TYPE_URL:
                qrPrefix = "qr_url";
                break;
            case Constant.QR_TYPE_EMAIL:
                qrPrefix = "qr_email";
                break;
            case Constant.QR_TYPE_LOCATION:
                qrPrefix = "qr_loc";
                break;
            case Constant.QR_TYPE_EVENT:
                qrPrefix = "qr_event";
                break;
            case Constant.QR_TYPE_WIFI:
                qrPrefix = "qr_wifi";
                break;
            case Constant.QR_TYPE_MESSAGE:
                qrPrefix = "qr_sms";
                break;
            case Constant.QR_TYPE_PHONE:
                qrPrefix = "qr_phone";
                break;
            case Constant.QR_TYPE_BUSINESS_CARD:
                qrPrefix = "qr_vcard";
                break;
        }
        // The stamp has one-second resolution, so names of the same type are unique only to the
        // second. The result takes the form prefix, underscore, stamp, ".jpg", for example
        // qr_url_<stamp>.jpg.
        String currentTimeStamp = toDateStr(System.currentTimeMillis(), Constant.EVENT_DATE_FORMAT);

        return qrPrefix + '_' + currentTimeStamp + ".jpg";
    }

    /**
     * Maps a content type to its result drawable. QR_TYPE_TEXT and any unknown code both reach the
     * default branch and get the text icon.
     */
    public static int getQrTypeIcon(int qrType) {
        switch (qrType) {
            case Constant.QR_TYPE_URL:
                return R.drawable.ic_result_url;
            case Constant.QR_TYPE_EMAIL:
                return R.drawable.ic_result_email;
            case Constant.QR_TYPE_LOCATION:
                return R.drawable.ic_result_location;
            case Constant.QR_TYPE_EVENT:
                return R.drawable.ic_result_calendar;
            case Constant.QR_TYPE_WIFI:
                return R.drawable.ic_result_wifi;
            case Constant.QR_TYPE_MESSAGE:
                return R.drawable.ic_result_sms;
            case Constant.QR_TYPE_PHONE:
                return R.drawable.ic_result_phone;
            case Constant.QR_TYPE_BUSINESS_CARD:
                return R.drawable.ic_result_contact;
            default:
                return R.drawable.ic_result_text;
        }
    }


}
