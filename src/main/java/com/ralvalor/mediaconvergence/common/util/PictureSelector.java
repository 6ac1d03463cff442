/*
 * Lets the user take a photo or pick one from the gallery, crops it square with UCrop and reports
 * the cropped file's path to listener. takePhoto and pickFromGallery start the source activity.
 * The host activity must forward its onActivityResult here; that method passes the image to
 * startCrop, and when the crop result arrives it resolves a path and calls onSelectPicture.
 * imageUri is shared between takePhoto and the later camera result, so the same instance must
 * receive that result.
 */
package com.ralvalor.mediaconvergence.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;
import com.ralvalor.mediaconvergence.R;

import java.io.File;
import java.io.IOException;

public final class PictureSelector {

    /**
     * These request codes must differ from each other and from UCrop.REQUEST_CROP, since
     * onActivityResult dispatches on them.
     */
    private static final int CODE_CAMERA_REQUEST = 2002;
    private static final int CODE_GALLERY_REQUEST = 2003;

    /**
     * Equal values give a 1:1 crop.
     */
    private int aspectX = 16;
    private int aspectY = 16;
    private Activity activity;
    private Context context;
    private Fragment fragment;
    public OnPictureSelectedListener listener;
    private Uri imageUri;

    public PictureSelector(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    /**
     * 处理回调结果
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the listener is not called for them.
        if (resultCode == Activity.RESULT_OK) {
            String picturePath;
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    startCrop(data.getData());
                    break;
                // With EXTRA_OUTPUT set, the camera writes to imageUri instead of returning the
                // image in data, so the stored URI is the one cropped.
                case CODE_CAMERA_REQUEST:
                    startCrop(imageUri);
                    break;
                case UCrop.REQUEST_CROP:
                    Uri uri = UCrop.getOutput(data);
                    // A content URI has an authority and is resolved to a file path through the
                    // DATA column. A file URI, such as the crop output made with Uri.fromFile, has
                    // none, so its path is used directly.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = activity.getContentResolver().query(
                                uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null);
                        //返回 没找到选择图片
                        if (null == cursor) {
                            return;
                        }
                        //光标移动至开头 获取图片路径
                        cursor.moveToFirst();
                        picturePath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        //关闭游标
                        cursor.close();
                    } else {
                        picturePath = uri.getPath();
                    }
                    if (listener != null) {
                        listener.onSelectPicture(picturePath);
                    }
                    break;
            }
        }
    }

    /**
     * 开始裁剪
     */
    private void startCrop(Uri uri) {
        // The crop output always goes to the same cache file, so each crop overwrites the one
        // before.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), "CropImage.jpg")));
        // 设置宽高比
        uCrop.withAspectRatio(aspectX, aspectY);
        // 设置裁剪的样式
        UCrop.Options options = new UCrop.Options();
        // 设置顶部颜色
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        // 设置裁剪后的图片格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // 设置裁剪图片的质量
        options.setCompressionQuality(90);
        // 隐藏底部控制栏
        options.setHideBottomControls(true);
        // 把刚才的设置应用到UCrop
        uCrop.withOptions(options);
        // When a fragment is set, UCrop delivers its result to that fragment instead of the
        // activity.
        if (fragment != null) {
            uCrop.start(activity, fragment);
        } else {
            uCrop.start(activity);
        }
    }

    /**
     * 打开相机
     */
    public final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24, a file URI passed to another app is rejected, so the file is shared through
        // a FileProvider. Its authority, the package name plus .fileProvider, must match the
        // manifest declaration.
        if (Build.VERSION.SDK_INT >= 24) {
            String imagePath = Environment.getExternalStorageDirectory() + "/anchor_cover.jpg";
            File imageFile = new File(imagePath);
            try {
                // Deleting and recreating leaves an empty file for the camera to fill; if creation
                // throws, the camera is not launched.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                //noinspection ResultOfMethodCallIgnored
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", imageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定拍照后的图片存储位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, CODE_CAMERA_REQUEST);
        } else {
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cover.jpg"));
            // 指定存储路径，这样就可以保存原图了
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, CODE_CAMERA_REQUEST);
        }
    }

    // 打开图库
    public final void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    public interface OnPictureSelectedListener {
        void onSelectPicture(String path);
    }
}
