/*
 * Hosts one QR input form, chosen by an int type read from the launching intent, and receives the
 * finished content from every form. onCreate reads the type first. On a fresh start it builds the
 * matching fragment and adds it to the container. On recreation it looks up the fragment already
 * there. When a form hands back its content through one of the interface methods, the activity
 * adds a localized title, the current time and the stored type, then starts ActivityGenerateQR.
 * The SMS, phone and business-card forms can ask for a contact's number through pickContact, and
 * the picked number is passed back to whichever of those fragments is attached.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrBusinessCard;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrEmailFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrEventFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrLocationFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrPhoneFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrSmsFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrTextFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrUrlFragment;
import com.lanteria.qrcodereaderandcreator.fragment.GenQrWifiFragment;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.lanteria.qrcodereaderandcreator.ultils.Utility;

public class ActivityPreGenQrCode extends AppCompatActivity implements GenQrTextFragment.IGenQrTypeText
, GenQrUrlFragment.IGenQrTypeUrl, GenQrEmailFragment.IGentQrTypeEmail, GenQrLocationFragment.IGenQrTypeLocation
, GenQrEventFragment.IGenQrTypeEvent, GenQrWifiFragment.IGenQrTypeWifi, GenQrSmsFragment.IGenQrTypeSms
, GenQrPhoneFragment.IGenQrTypePhone, GenQrBusinessCard.IGenQrTypeBusinessCard {

    /**
     * Set once by getDataIntent and read by getFragment and launchIntentGenQrCode, so it must be
     * assigned before either of them runs.
     */
    private int qrType;
    /**
     * The form currently shown in fl_pre_gen_container. onActivityResult checks its runtime class
     * to decide which setter receives a picked phone number.
     */
    private Fragment childFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_gen_code);

        Utility.changeStatusBarColor(this);

        // Must run before attachFragment, because getFragment switches on qrType.
        getDataIntent();
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            attachFragment();
        } else {
            childFragment = getSupportFragmentManager().findFragmentById(R.id.fl_pre_gen_container);
        }

    }

    private void getDataIntent() {
        Intent intent = getIntent();
        // A missing extra defaults to QR_TYPE_TEXT, which opens the text fragment.
        qrType = intent.getIntExtra(Constant.EXTRA_CONTENT_TYPE_ID,Constant.QR_TYPE_TEXT);
    }

    private void attachFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Fills childFragment before the add below, which uses it.
        getFragment();

        fragmentTransaction.add(R.id.fl_pre_gen_container,childFragment);
        fragmentTransaction.commit();

    }

    /**
     * The QR_TYPE_* numbers match the ones ActivityQrListGen passes to launchPrepareQrIntent, and
     * they are also forwarded as "extra_qr_type". Renumber both places together.
     */
    private void getFragment() {
        switch (qrType) {
            case Constant.QR_TYPE_TEXT:
                childFragment = new GenQrTextFragment();
                break;
            case Constant.QR_TYPE_URL:
                childFragment = new GenQrUrlFragment();
                break;
            case Constant.QR_TYPE_EMAIL:
                childFragment = new GenQrEmailFragment();
                break;
            case Constant.QR_TYPE_LOCATION:
                childFragment = new GenQrLocationFragment();
                break;
            case Constant.QR_TYPE_EVENT:
                childFragment = new GenQrEventFragment();
                break;
            case Constant.QR_TYPE_WIFI:
                childFragment = new GenQrWifiFragment();
                break;
            case Constant.QR_TYPE_MESSAGE:
                childFragment = new GenQrSmsFragment();
                break;
            case Constant.QR_TYPE_PHONE:
                childFragment = new GenQrPhoneFragment();
                break;
            case Constant.QR_TYPE_BUSINESS_CARD:
                childFragment = new GenQrBusinessCard();
                break;
        }
    }

    /**
     * Without READ_CONTACTS this only asks for the permission with REQ_PERMISSION_READ_CONTACT.
     * The picker opens later from onRequestPermissionsResult if the user grants it.
     * REQ_PICK_CONTACT marks the picker's result.
     */
    public void pickContact() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    Constant.REQ_PERMISSION_READ_CONTACT);
        } else {
            // The Phone content type limits the picker to phone-number entries, so the returned
            // URI points at a row whose NUMBER column onActivityResult reads.
            Intent intentContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intentContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intentContact, Constant.REQ_PICK_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == Constant.REQ_PERMISSION_READ_CONTACT) {
            // An empty grantResults array means the request was interrupted. It is treated like a
            // denial, and nothing opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, Constant.REQ_PICK_CONTACT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and other request codes skip straight to the super call.
        if (requestCode == Constant.REQ_PICK_CONTACT && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            // Only the first row is read. An empty cursor leaves the form unchanged.
            if (cursor.moveToFirst()) {
                String number =
                        cursor.getString(cursor.
                                getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Each of the three contact-aware fragments has its own method for receiving the
                // number. Any other form ignores it.
                if(childFragment instanceof GenQrSmsFragment){
                    ((GenQrSmsFragment)childFragment).getPhoneNumberPicked(number);
                }
                else if(childFragment instanceof GenQrPhoneFragment){
                    ((GenQrPhoneFragment)childFragment).getPhoneNumPicked(number);
                }
                else if(childFragment instanceof GenQrBusinessCard){
                    ((GenQrBusinessCard)childFragment).getPhoneNumberPicked(number);
                }
            }
            cursor.close();
        }

        // Every result still reaches super, which lets FragmentActivity pass results on to
        // fragments that started activities themselves.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Bundles one form's output for ActivityGenerateQR. The title names the content kind, the date
     * is the launch moment formatted with CURRENT_TIME_FORMAT, and qrType goes along so the next
     * screen knows which form produced the content.
     */
    private void launchIntentGenQrCode(String title, String content){
        String date = Utility.toDateStr(System.currentTimeMillis(), Constant.CURRENT_TIME_FORMAT);
        Intent i = new Intent(ActivityPreGenQrCode.this, ActivityGenerateQR.class);
        i.putExtra(Constant.EXTRA_QR_TITLE,title);
        i.putExtra(Constant.EXTRA_QR_CONTENT,content);
        i.putExtra(Constant.EXTRA_QR_TYPE,qrType);
        i.putExtra(Constant.EXTRA_QR_DATE,date);
        startActivity(i);
    }

    /**
     * Each form callback below differs only in the string resource used as the title.
     */
    @Override
    public void getTextContent(String textContent) {
        launchIntentGenQrCode(getResources().getString(R.string.content_text),textContent);
    }

    @Override
    public void getUrl(String url) {
        launchIntentGenQrCode(getResources().getString(R.string.content_link),url);
    }

    /**
     * Takes a View so that it has the signature a layout's android:onClick attribute needs.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void getEmailAddress(String email) {
        launchIntentGenQrCode(getResources().getString(R.string.content_email),email);
    }

    @Override
    public void getLocation(String latLong) {
        launchIntentGenQrCode(getResources().getString(R.string.content_location),latLong);
    }

    @Override
    public void getEvent(String event) {
        launchIntentGenQrCode(getResources().getString(R.string.content_event),event);
    }

    @Override
    public void getWifi(String wifi) {
        launchIntentGenQrCode(getResources().getString(R.string.content_wifi),wifi);
    }

    @Override
    public void getSms(String sms) {
        launchIntentGenQrCode(getResources().getString(R.string.content_sms),sms);
    }

    @Override
    public void getPhoneNumber(String phone) {
        launchIntentGenQrCode(getResources().getString(R.string.content_phone),phone);
    }

    @Override
    public void getBusinessCard(String businessCard) {
        launchIntentGenQrCode(getResources().getString(R.string.content_contact),businessCard);
    }
}
