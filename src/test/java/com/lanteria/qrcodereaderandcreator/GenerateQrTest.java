/*
 * Opens the generated-code screen through Screens.generate with a type index and content text,
 * then decodes the shown bitmap with ZXing and samples its colour. Other tests press the colour
 * picker, save, share, home and back controls. They then check what Robolectric recorded: started
 * intents, permission requests, toasts and media store inserts. The type indices follow the button
 * order in GeneratorTest, where 2 is email, 5 Wi-Fi and 7 phone.
 */
package com.lanteria.qrcodereaderandcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanteria.qrcodereaderandcreator.activity.ActivityGenerateQR;
import com.lanteria.qrcodereaderandcreator.activity.ActivityHomeScan;
import com.thebluealliance.spectrum.SpectrumDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

/**
 * The generated code screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GenerateQrTest {

    /**
     * Decodes a bitmap back to its text. The ARGB pixels are copied row by row into one array
     * whose stride is the width, turned into luminance, thresholded by HybridBinarizer and read by
     * QRCodeReader. The reader throws if it finds no code, so an unreadable image fails the test
     * with an exception.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /** The colour of the code's modules: the first pixel that is not the white background. */
    private static int moduleColor(Bitmap bitmap) {
        // Walks the pixels in row order with no end bound: on an 868-wide bitmap, i = 870 reads x
        // 2, y 1. On an all-white bitmap the walk runs past the last row and getPixel throws.
        for (int i = 0; ; i++) {
            int pixel = bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth());
            if (pixel != Color.WHITE) {
                return pixel;
            }
        }
    }

    @Test
    public void drawsTheCodeOfItsTypeWithTitleDateIconAndText() throws Exception {
        // Type 2 is email: the plain address is shown and encoded with a mailto: prefix, and the
        // icon is the email drawable.
        ActivityGenerateQR generated = Screens.generate(2, "ann@example.org");
        Bitmap qr = Screens.shownQr(generated);
        assertEquals(868, qr.getWidth());
        assertEquals(868, qr.getHeight());
        assertEquals("mailto:ann@example.org", decode(qr));
        // With no colour picked, the modules are black.
        assertEquals(Color.BLACK, moduleColor(qr));
        assertEquals("mailto:ann@example.org", Screens.text(generated, R.id.tv_gen_qr_content));
        assertEquals("title", Screens.text(generated, R.id.tv_gen_qr_title));
        assertEquals("12:00 17.12.2026", Screens.text(generated, R.id.tv_gen_qr_date));
        ImageView icon = generated.findViewById(R.id.img_gen_qr_icon);
        assertEquals(R.drawable.ic_result_email, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Content that already has the Wi-Fi form is encoded unchanged under type 5.
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;",
                decode(Screens.shownQr(Screens.generate(5, "WIFI:S:Home;T:WPA;P:secret;;"))));
    }

    @Test
    public void pickedColourRedrawsTheCode() throws Exception {
        ActivityGenerateQR generated = Screens.generate(0, "colourful");
        // The click adds a SpectrumDialog fragment tagged Color_dialog, and the idle call lets
        // queued UI work finish before the lookup.
        generated.findViewById(R.id.img_btn_pick_color).performClick();
        Screens.idle();
        SpectrumDialog dialog = (SpectrumDialog) generated.getSupportFragmentManager().findFragmentByTag("Color_dialog");
        int red = 0xFFD32F2F;
        // Each swatch is tagged with its colour int, so findViewWithTag finds the red one; the
        // redrawn code must take that colour and still decode to the same text.
        dialog.getDialog().getWindow().getDecorView().findViewWithTag(red).performClick();
        Screens.idle();

        Bitmap qr = Screens.shownQr(generated);
        assertEquals(red, moduleColor(qr));
        assertEquals("colourful", decode(qr));
    }

    /**
     * Native graphics mode lets the bitmap really be compressed, so the saved stream holds actual
     * JPEG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAsksForStorageThenWritesAJpegToTheGallery() throws Exception {
        ActivityGenerateQR generated = Screens.generate(7, "tel:+4412345");
        generated.findViewById(R.id.ll_action_save_qr).performClick();
        // Without write permission the save click only requests it, with code 201; the image is
        // written once the grant reaches onRequestPermissionsResult.
        assertEquals(201, shadowOf(generated).getLastRequestedPermission().requestCode);

        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        generated.onRequestPermissionsResult(201, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(generated.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement insert =
                shadowOf(generated.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The display name starts with the type's name, qr_phone_ for type 7.
        assertTrue(insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("qr_phone_"));
        Intent view = shadowOf(generated).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        byte[] jpegStart = new byte[2];
        try (InputStream saved = generated.getContentResolver().openInputStream(view.getData())) {
            assertEquals(2, saved.read(jpegStart));
        }
        // JPEG data begins with the bytes FF D8. Each byte is masked because Java bytes are
        // signed: without the mask, (byte) 0xFF widens to -1 and the result is not 0xFFD8.
        assertEquals(0xFFD8, ((jpegStart[0] & 0xFF) << 8) | (jpegStart[1] & 0xFF));
    }

    @Test
    public void shareSendsTheCachedImageThroughTheFileProvider() throws Exception {
        // Granting first skips the permission round trip on share.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityGenerateQR generated = Screens.generate(1, "https://example.org");
        generated.findViewById(R.id.ll_action_share_qr).performClick();
        Intent send = null;
        // The send intent is not started within the click, so the loop polls up to 100 times with
        // 20 ms sleeps, about two seconds. If nothing starts, send stays null and the test fails.
        for (int i = 0; i < 100 && send == null; i++) {
            Thread.sleep(20);
            Screens.idle();
            send = shadowOf(generated).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lanteria.fileprovider", image.getAuthority());
        // The URI's last segment names the file under the cache's images folder, which must be
        // non-empty.
        File cached = new File(new File(generated.getCacheDir(), "images"), image.getLastPathSegment());
        assertTrue(cached.length() > 0);
    }

    @Test
    public void homeClearsTheTaskAndBackLeaves() {
        ActivityGenerateQR generated = Screens.generate(0, "home");
        generated.findViewById(R.id.btn_back_home_gen).performClick();
        assertEquals(ActivityHomeScan.class.getName(),
                shadowOf(generated).getNextStartedActivity().getComponent().getClassName());
        assertTrue(generated.isFinishing());

        ActivityGenerateQR other = Screens.generate(0, "back");
        other.findViewById(R.id.btn_back_gen).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void unreadableContentToastsAndLeavesNothingToSave() {
        // Plain text cannot be encoded as type 5, so an error toast shows and no image is set.
        // Save then requests no permission because nothing can be written.
        ActivityGenerateQR generated = Screens.generate(5, "not wifi");
        assertEquals(generated.getString(R.string.notify_error_gen_qr), ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) generated.findViewById(R.id.img_generate_qr)).getDrawable());
        generated.findViewById(R.id.ll_action_save_qr).performClick();
        assertNull(shadowOf(generated).getLastRequestedPermission());

        // Empty phone content fails with the same toast.
        Screens.generate(7, "");
        assertEquals(generated.getString(R.string.notify_error_gen_qr), ShadowToast.getTextOfLatestToast());
    }
}
