/*
 * Dialog offering three choices: take a photo, pick from the album, or cancel. Each tap tells
 * listener which choice was made, when a listener is set, and then always closes the dialog.
 * Instances are obtained through create, because the constructor is private.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

public class UploadImageDialog extends BaseDialog {
    public OnImageSourceListener listener;

    public interface OnImageSourceListener {
        void onSelectAlbum();

        void onTakePhoto();
    }

    private UploadImageDialog(Context context) {
        super(context);
    }

    public static UploadImageDialog create(Context context) {
        return new UploadImageDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection ConstantConditions
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_upload_image);
        // A fixed 194 dp height, converted to pixels for the current screen density.
        this.dialogHeight = DisplayUtils.dpToPx(194.0F);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_select_album, R.id.tv_take_photo})
    void onClick(View view) {
        if (this.listener != null) {
            // Cancel matches no listener method; like the other two buttons, it just falls through
            // to dismiss.
            if (view.getId() == R.id.tv_take_photo) {
                this.listener.onTakePhoto();
            } else if (view.getId() == R.id.tv_select_album) {
                this.listener.onSelectAlbum();
            } else if (view.getId() == R.id.tv_cancel) {
            }
        }
        dismiss();
    }
}
