/*
 * Tests for the profile editor: renaming through the nickname dialog, and setting an avatar picked
 * from the album or taken by the camera and then cropped by uCrop. The @Before method signs in as
 * seeded account 1001 and opens EditProfileActivity; the helpers open the dialogs, answer the
 * intents the activity starts with shadow results, and run the crop screen so its result flows
 * back into the activity. Native graphics mode makes bitmaps really be drawn, encoded and decoded,
 * which the size and pixel checks on the uploaded avatar rely on.
 */
package com.ralvalor.mediaconvergence.activity;

import static com.ralvalor.mediaconvergence.AccountTestUtil.account;
import static com.ralvalor.mediaconvergence.AccountTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ralvalor.mediaconvergence.AccountTestUtil;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    /**
     * Opened fresh for each test by openAsSignedInUser, so every test starts from the seeded
     * profile.
     */
    private EditProfileActivity activity;

    @Before
    public void openAsSignedInUser() {
        AccountTestUtil.signInAsSeededUser(server.api);
        activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    /**
     * Opens the nickname dialog, finds it by its fragment tag "nickname", checks that it is
     * pre-filled with the current nickname, types the new one and confirms.
     */
    private void renameTo(String nickname) {
        click(activity, R.id.item_nickname);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("nickname");
        EditText field = dialog.getDialog().findViewById(R.id.et_nickname);
        assertEquals(UserManager.getInstance().user.getNickName(), field.getText().toString());
        field.setText(nickname);
        dialog.getDialog().findViewById(R.id.bt_sure).performClick();
        // the keyboard is hidden 200 ms after the dialog closed
        shadowOf(activity.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theNicknameIsChangedThroughTheEditDialogAndShownOnTheMineTab() {
        // The seeded nickname is shown as soon as the editor opens.
        assertEquals("新闻迷", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The server's copy is changed before MainActivity opens, so its Mine tab first shows the
        // server's nickname; the rename must then replace it.
        server.api.find("accounts", "uid", 1001).addProperty("nickname", "老读者");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_personal_profile);
        StubServer.waitFor(() -> "老读者".equals(((TextView) main.findViewById(R.id.tv_nickName)).getText().toString()));
        renameTo("晚报读者");
        StubServer.waitFor(() -> "晚报读者".equals(((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString()));
        // The Mine tab opened earlier shows the new name without being reopened, so the rename
        // reaches a screen that is still alive behind the editor.
        assertEquals("晚报读者", ((TextView) main.findViewById(R.id.tv_nickName)).getText().toString());
        // The rename is stored on the server's account and in the local user alike.
        assertEquals("晚报读者", account(server.api, 1001).get("nickname").getAsString());
        assertEquals("晚报读者", UserManager.getInstance().user.getNickName());

        // A nickname of one space counts as empty: the empty-nickname toast appears and the local
        // user keeps the earlier name.
        renameTo(" ");
        StubServer.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("晚报读者", UserManager.getInstance().user.getNickName());
    }

    /**
     * Writes a solid blue PNG of the given size; PNG is lossless, so the blue survives until the
     * app re-encodes it.
     */
    private static void writeImage(File file, int width, int height) throws IOException {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks the image source in the upload dialog; answers the intent it starts. */
    private ShadowActivity.IntentForResult chooseSource(int id) {
        // Tapping the avatar row opens the source dialog; idling the looper lets the click's
        // intent be recorded before it is read.
        click(activity, R.id.item_avatar);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs the crop screen the app started and hands its result back. */
    private void crop() {
        // Runs the crop screen with only create(), asserts it has already set RESULT_OK, and hands
        // its result intent back to the editor as the answer to the crop request.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        ShadowActivity cropShadow = shadowOf(cropActivity);
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropShadow.getResultIntent());
    }

    @Test
    public void aPickedImageIsCroppedSquareAndUploadedAsTheAvatar() throws IOException {
        File picked = new File(activity.getCacheDir(), "picked.png");
        // The picked image is 300 by 200, not square, so the square crop shows in the upload: both
        // sides come out as 200, the shorter edge.
        writeImage(picked, 300, 200);
        ShadowActivity.IntentForResult gallery = chooseSource(R.id.tv_select_album);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery's answer carries the picked file as the intent's data URI.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop();

        // The avatar ends up stored as a JPEG data URI, both locally and in the server's account.
        StubServer.waitFor(() -> UserManager.getInstance().user.getAvatarUrl().startsWith("data:image/jpeg;base64,"));
        String avatar = account(server.api, 1001).get("avatar").getAsString();
        assertEquals(avatar, UserManager.getInstance().user.getAvatarUrl());
        // Everything up to and including the first comma is the data URI header; the rest is
        // Base64 JPEG data.
        byte[] jpeg = Base64.decode(avatar.substring(avatar.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        // JPEG is lossy, so the centre pixel is only checked to be strongly blue rather than equal
        // to pure blue.
        assertTrue(Color.blue(uploaded.getPixel(100, 100)) > 200);
    }

    @Test
    public void aPhotoIsTakenIntoTheSharedFileAndCropped() throws IOException {
        ShadowActivity.IntentForResult camera = chooseSource(R.id.tv_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write into a URI from the app's FileProvider authority.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.ralvalor.mediaconvergence.fileProvider", photo.getAuthority());
        // The test puts the photo at anchor_cover.jpg in external storage before answering, and
        // the camera result carries no intent data.
        writeImage(new File(Environment.getExternalStorageDirectory(), "anchor_cover.jpg"), 120, 160);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop();
        // Here only a non-empty avatar on the server is checked.
        StubServer.waitFor(() -> !account(server.api, 1001).get("avatar").getAsString().isEmpty());
    }
}
