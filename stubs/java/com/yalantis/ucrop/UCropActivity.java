/*
 * Stand-in for uCrop's crop screen: takes the largest centred part of the image that has the
 * requested aspect ratio, writes it to the output uri in the requested format and quality, and
 * returns at once (RESULT_OK with the output uri, or UCrop.RESULT_ERROR).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        getWindow().setStatusBarColor(request.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, getWindow().getStatusBarColor()));
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + input);
            }
            float ratioX = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int width = source.getWidth();
            int height = source.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                width = Math.min(width, Math.round(source.getHeight() * ratioX / ratioY));
                height = Math.min(height, Math.round(width * ratioY / ratioX));
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                    request.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME) != null
                            ? request.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME) : "JPEG");
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format, request.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            // Only the output uri goes into this result; uCrop's own screen also puts the crop's
            // aspect ratio, the output width and height and the crop offsets into it, so those
            // extras are absent here.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
