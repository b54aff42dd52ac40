/*
 * Shows a QR code built from the starting Intent's extras and lets the user recolor it, save it to
 * the Pictures collection or share it from a cached file. onCreate reads the extras, then
 * generateQR fills generateBitmap and formattedContent, and only then does initView bind them to
 * the views, so that order matters. Save and share share one storage-permission request code, and
 * mAction records which to resume when the result arrives. A color pick reruns generateQR, so each
 * bitmap is rebuilt from content rather than recolored. The back button first shows a full-screen
 * ad when one is loaded.
 */
package com.lanteria.qrcodereaderandcreator.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lanteria.qrcodereaderandcreator.R;
import com.lanteria.qrcodereaderandcreator.ultils.Constant;
import com.lanteria.qrcodereaderandcreator.ultils.Utility;
import com.kha.crop.AdFull;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;
import net.glxn.qrgen.core.scheme.EMail;
import net.glxn.qrgen.core.scheme.GeoInfo;
import net.glxn.qrgen.core.scheme.SMS;
import net.glxn.qrgen.core.scheme.Telephone;
import net.glxn.qrgen.core.scheme.VCard;
import net.glxn.qrgen.core.scheme.Wifi;

public class ActivityGenerateQR extends AppCompatActivity {

    /**
     * Full-screen ad whose close callback finishes the back navigation; onDestroy releases it.
     */
    private AdFull adFull;
    String title, dateCreate, content;
    int qrType;
    /**
     * Null until a generateQR call succeeds; the save and share buttons do nothing while it is
     * null.
     */
    Bitmap generateBitmap;
    ImageView mGeneratedQr, mBtnColorPick;
    TextView mTvQrContent;
    /**
     * Written by the worker thread in saveBitmapToCache and read on the main thread by the step it
     * posts back.
     */
    Uri imageSharedUri;

    /**
     * UNDEF until the first save or share tap; after that it holds the last action started.
     */
    enum ACTION_RESULT {
        SAVE, SHARE, UNDEF
    }

    /**
     * Remembers which button asked for storage permission. Save and share both use request code
     * REQ_PERMISSION_WRITE_STORAGE, so onRequestPermissionsResult needs this to resume the right
     * action.
     */
    ACTION_RESULT mAction = ACTION_RESULT.UNDEF;

    /**
     * Text shown under the code; stays empty if the first generateQR call fails to parse the
     * content.
     */
    String formattedContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_code);
        Utility.changeStatusBarColor(this);

        getDataIntent();
        // Must run before initView, which reads generateBitmap and formattedContent;
        // mSelectedColor is still -1 here, so the first code is drawn in black.
        generateQR();
        initView();

        // onAdClose calls onBackPressed, so when onBack shows an ad the activity leaves only after
        // the ad is dismissed.
        adFull = new AdFull(this, new AdFull.AdClose() {
            @Override
            public void onAdClose() {
                onBackPressed();
            }

            @Override
            public void onLoad() {
            }
        });
    }

    /**
     * Title, date and content are null when their extras are absent.
     */
    private void getDataIntent() {
        // A missing type extra falls back to QR_TYPE_TEXT, which encodes content as plain text.
        qrType = getIntent().getIntExtra(Constant.EXTRA_QR_TYPE, Constant.QR_TYPE_TEXT);
        title = getIntent().getStringExtra(Constant.EXTRA_QR_TITLE);
        dateCreate = getIntent().getStringExtra(Constant.EXTRA_QR_DATE);
        content = getIntent().getStringExtra(Constant.EXTRA_QR_CONTENT);
    }


    /**
     * Builds a square bitmap of BITMAP_QR_SIZE pixels with dark modules in mSelectedColor, or
     * black while it is -1, on white. Types with a qrgen scheme parse content into it first; a
     * parse error shows a toast and returns, leaving generateBitmap and formattedContent as they
     * were. A qrType that matches no case also leaves both unchanged.
     */
    private void generateQR() {
        switch (qrType) {
            // Text, URL and event content are encoded as the raw string, with no scheme object.
            case Constant.QR_TYPE_TEXT:
                generateBitmap = QRCode.from(content).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;

            case Constant.QR_TYPE_URL:
                generateBitmap = QRCode.from(content).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;

                break;

            case Constant.QR_TYPE_LOCATION:

                GeoInfo geoInfo;

                try {
                    geoInfo = GeoInfo.parse(content);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_error_gen_qr), Toast.LENGTH_SHORT).show();
                    return;
                }

                generateBitmap = QRCode.from(geoInfo).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;

            case Constant.QR_TYPE_EVENT:
                generateBitmap = QRCode.from(content).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;

            case Constant.QR_TYPE_WIFI:
                Wifi wifi;
                try {
                    wifi = Wifi.parse(content);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_error_gen_qr), Toast.LENGTH_SHORT).show();
                    return;
                }
                generateBitmap = QRCode.from(wifi).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;

            case Constant.QR_TYPE_EMAIL:
                // Email is the one type built directly rather than parsed, so no parse error can
                // occur; the shown text is the scheme's string form, not the raw content.
                EMail mail = new EMail();
                mail.setEmail(content);

                generateBitmap = QRCode.from(mail).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = mail.toString();
                break;

            case Constant.QR_TYPE_PHONE:
                Telephone telephone;
                try {
                    telephone = Telephone.parse(content);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_error_gen_qr), Toast.LENGTH_SHORT).show();
                    return;
                }
                generateBitmap = QRCode.from(telephone).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;

            case Constant.QR_TYPE_MESSAGE:

                SMS sms;
                try {
                    sms = SMS.parse(content);

                    // The subject comes from the third colon-separated field: "sms:123:hi" splits
                    // into three parts and sets subject "hi". A colon inside the message gives
                    // more than three parts, and then no subject is set.
                    String[] arr = content.split(":");
                    if (arr.length == 3) {
                        sms.setSubject(arr[2]);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_error_gen_qr), Toast.LENGTH_SHORT).show();
                    return;
                }
                generateBitmap = QRCode.from(sms).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;

            case Constant.QR_TYPE_BUSINESS_CARD:
                VCard vCard;
                try {
                    vCard = VCard.parse(content);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_error_gen_qr), Toast.LENGTH_SHORT).show();
                    return;
                }
                generateBitmap = QRCode.from(vCard).withColor(mSelectedColor != -1 ? mSelectedColor : Color.BLACK, Color.WHITE).to(ImageType.JPG).withSize(Constant.BITMAP_QR_SIZE, Constant.BITMAP_QR_SIZE).bitmap();
                formattedContent = content;
                break;
        }
    }

    private void initView() {
        ImageButton back = findViewById(R.id.btn_back_gen);
        back.setOnClickListener(v -> onBack());

        TextView tvTitle = findViewById(R.id.tv_gen_qr_title);
        tvTitle.setText(title);

        TextView tvDate = findViewById(R.id.tv_gen_qr_date);
        tvDate.setText(dateCreate);

        ImageView qrIcon = findViewById(R.id.img_gen_qr_icon);
        qrIcon.setImageResource(Utility.getQrTypeIcon(qrType));

        mTvQrContent = findViewById(R.id.tv_gen_qr_content);
        mTvQrContent.setText(formattedContent);

        mBtnColorPick = findViewById(R.id.img_btn_pick_color);
        mBtnColorPick.setOnClickListener(
                v -> showColorPicker()
        );

        mGeneratedQr = findViewById(R.id.img_generate_qr);
        // The image view stays empty when generation failed, since generateBitmap is still null.
        if (generateBitmap != null) {
            mGeneratedQr.setImageBitmap(generateBitmap);
        }

        LinearLayout saveBtn = findViewById(R.id.ll_action_save_qr);
        saveBtn.setOnClickListener(v -> {
            if (generateBitmap == null) {
                return;
            }
            // Set before the permission check so that onRequestPermissionsResult can resume the
            // save if the permission must be requested first.
            mAction = ACTION_RESULT.SAVE;
            handleActionSave();
        });

        LinearLayout shareBtn = findViewById(R.id.ll_action_share_qr);
        shareBtn.setOnClickListener(v -> {
            if (generateBitmap == null) {
                return;
            }
            mAction = ACTION_RESULT.SHARE;
            handleActionShareQrCode();
        });

        ImageButton homeGen = findViewById(R.id.btn_back_home_gen);
        homeGen.setOnClickListener(v -> {
            Intent intent = new Intent(ActivityGenerateQR.this, ActivityHomeScan.class);

            // finishAffinity closes every activity in this task before the home screen is started
            // fresh.
            finishAffinity();
            startActivity(intent);
        });
    }

    /**
     * Check write permission before save qr code
     */
    private void handleActionSave() {
        // Check write permission first
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request write permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.REQ_PERMISSION_WRITE_STORAGE);
        } else {
            // When the permission is missing, the save continues from onRequestPermissionsResult
            // once the user grants it.
            saveBitmapToGallery();
        }
    }


    /**
     * Save qr bitmap to scoped storage or to gallery
     */
    private void saveBitmapToGallery() {
        // get name image
        String imageFileName = Utility.generateQrImageName(qrType);

        // Each branch below only opens fos; the shared block after them writes and closes it.
        // imageUri is set only on the MediaStore branch.
        OutputStream fos = null;
        Uri imageUri = null;

        // Use MediaStore API directly when device uses API 29 or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Get content resolver
            ContentResolver resolver = getContentResolver();
            // Set content value
            ContentValues contentValues = new ContentValues();
            // Insert image display name
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
            // Insert image content type ( this case is format jpg )
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // Images will be saved to Pictures DIR
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // Get image uri
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // Set image output stream
            if (imageUri != null) {
                // If the stream cannot be opened fos stays null, which ends in the error toast
                // below.
                try {
                    fos = resolver.openOutputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


        } else {
            // Get saving image dir
            File imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Get image file
            File fileImage = new File(imagesDir, imageFileName);
            // Set image output stream
            try {
                // If the file cannot be created fos stays null and the error toast is shown.
                fos = new FileOutputStream(fileImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        if (fos != null) {
            // Quality 100 is the highest JPEG setting; compress returns false when the bitmap
            // could not be written.
            boolean saved = generateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Closing writes out the file; a failed close leaves it incomplete.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
            if (saved) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).show();
                // Add image to gallery
                galleryAddPic(imageUri);
                // Open image in default gallery app
                showSavedQrInGalleryDefault(imageUri);

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_save_qr_bitmap), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_save_qr_bitmap), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Check write permission before shared qr code
     */
    private void handleActionShareQrCode() {
        // Check write permission first
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request write permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.REQ_PERMISSION_WRITE_STORAGE);
        } else {
            // As with save, when the permission prompt is needed the share resumes from
            // onRequestPermissionsResult.
            saveBitmapToCache();
        }
    }

    /**
     * Save Qr Code bitmap to cache for sharing
     */
    private void saveBitmapToCache() {
        Handler handler = new Handler(getMainLooper());
        // Computed on the main thread before the worker starts; the worker only reads it.
        String filename = Utility.generateQrImageName(qrType);
        // Cleared so that a failed write is not shared as the previous image.
        imageSharedUri = null;

        // The file is written on a new thread, and the outcome is posted back through handler so
        // that shareImageUri and the toast run on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The provider authority "com.lanteria.fileprovider" must expose this images folder
                // under the cache dir. Otherwise getUriForFile throws IllegalArgumentException.
                File cachePath = new File(getCacheDir(), "images");
                try {
                    // mkdirs returns false when the folder already exists; the result is ignored
                    // and the file open below reports any real failure.
                    cachePath.mkdirs();
                    File newFile = new File(cachePath, filename);

                    FileOutputStream stream = new FileOutputStream(newFile);
                    generateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();

                    // Get image uri
                    imageSharedUri = FileProvider.getUriForFile(ActivityGenerateQR.this, "com.lanteria.fileprovider", newFile);

                } catch (IOException e) {
                    // On an I/O error imageSharedUri stays null, so the posted step shows the
                    // share error toast.
                    e.printStackTrace();
                }

                // Call share image on main thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageSharedUri != null) {
                            shareImageUri(imageSharedUri);
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_shared_qr), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Start intent to share qr image saved to cache on step one
     * @param imageUri uri of image
     */
    private void shareImageUri(Uri imageUri) {
        // The grant flags let the receiving app read the FileProvider URI without holding a
        // storage permission of its own.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.setType("image/jpeg");
        startActivity(shareIntent);
    }


    /**
     * Insert saved qr bitmap in saving dir to gallery
     */
    private void galleryAddPic(Uri contentUri) {
        // Broadcasts a media scan request for the URI so gallery apps pick up the new image.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Open image in default gallery app
     */
    private void showSavedQrInGalleryDefault(Uri contentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // REQ_PERMISSION_WRITE_STORAGE is the request code used by both handleActionSave and
        // handleActionShareQrCode. An empty result array, as from a cancelled request, does
        // nothing.
        if (requestCode == Constant.REQ_PERMISSION_WRITE_STORAGE) {
            // Only the first result is checked, because each request asks for a single permission.
            // A denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Call save image to gallery
                if (mAction == ACTION_RESULT.SAVE) {
                    saveBitmapToGallery();
                } else if (mAction == ACTION_RESULT.SHARE) {
                    saveBitmapToCache();
                }
            }
        }
    }

    /**
     * Color dialog
     */
    private int mSelectedColor = -1;

    /**
     * The dialog preselects mSelectedColor, which is -1 on the first open. It closes on the first
     * pick; a negative result leaves both the color and the code unchanged.
     */
    private void showColorPicker() {
        new SpectrumDialog.Builder(this)
                .setColors(R.array.qr_color_picker)
                .setSelectedColor(mSelectedColor)
                .setDismissOnColorSelected(true)
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        if (positiveResult) {
                            mSelectedColor = color;
                            resetColor();
                        }
                    }
                }).build().show(getSupportFragmentManager(), "Color_dialog");
    }

    /**
     * Rebuilds the whole code in the new color; if parsing fails the toast appears again and the
     * previous bitmap is set back on the view.
     */
    private void resetColor() {
        generateQR();
        mGeneratedQr.setImageBitmap(generateBitmap);
    }

    // Reads the decimal digits of the value as a hexadecimal number
    public static int convert(int intValue) {
        // For 255 the string "255" is parsed as hex 0x255, giving 597; a negative input such as
        // -10 gives -16.
        return Integer.valueOf(String.valueOf(intValue), 16);
    }

    /**
     * Shows the ad when one is loaded and leaves the going back to its close callback; otherwise
     * goes back at once.
     */
    private void onBack() {
        if (adFull.isLoaded()) {
            adFull.showAd();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against adFull not having been created.
        if (adFull != null) {
            adFull.destroy();
        }
        super.onDestroy();
    }
}
