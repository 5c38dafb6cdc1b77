/*
 * Checks that a photo picked from the gallery or taken with the camera becomes the picture id of
 * the signed-in cashier's stored profile. This must hold even when the profile activity is
 * destroyed and rebuilt from its saved Bundle in between. Both tests drive
 * CurrentUserProfileActivity through an ActivityController and use recreated to end and rebuild
 * it. They then poll the local user table through savedPicture.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.R;

import java.io.File;
import java.nio.file.Files;

import app.db.UserTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The cashier's profile: a new photo is uploaded and then saved with the profile, also when the
 * screen is recreated on the way (turned, or its process ended behind the camera app).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aPhotoStillUploadingWhenTheScreenIsRecreatedIsSaved() throws Exception {
        // The returned user's id is the one later looked up in the user table.
        UserInfoDto user = Screens.signIn();
        ActivityController<CurrentUserProfileActivity> profile = Robolectric.buildActivity(CurrentUserProfileActivity.class).setup();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A small file in the app's cache gives the gallery result a real file URI to point at.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        profile.get().pickImageFromGallery();
        // The pick started an activity, and its intent is answered with RESULT_OK and the file's
        // URI as the data, as a gallery would answer.
        Intent pick = shadowOf(profile.get()).getNextStartedActivity();
        shadowOf(profile.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Save is clicked before the recreation, while the upload may still be running.
        profile.get().findViewById(R.id.btn_save).performClick();

        // The rebuilt screen is not used. Only the stored profile is asserted, so the save begun
        // on the destroyed screen has to complete.
        recreated(profile);
        assertNotNull(savedPicture(user));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsSaved() {
        UserInfoDto user = Screens.signIn();
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so that openCamera finds a
        // handler in the shadow package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<CurrentUserProfileActivity> profile = Robolectric.buildActivity(CurrentUserProfileActivity.class).setup();
        profile.get().openCamera();

        profile = recreated(profile);
        // The camera's result reaches only the recreated screen, with request code 1 and no data
        // intent.
        shadowOf(profile.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        profile.get().findViewById(R.id.btn_save).performClick();
        assertNotNull(savedPicture(user));
    }

    /** The screen's process ends and the screen comes back from its saved state. */
    private static ActivityController<CurrentUserProfileActivity> recreated(ActivityController<CurrentUserProfileActivity> shown) {
        Bundle saved = new Bundle();
        // The Bundle is filled before the teardown so it holds the state saved by the destroyed
        // screen. The new activity is built with no intent.
        shown.saveInstanceState(saved).pause().stop().destroy();
        return Robolectric.buildActivity(CurrentUserProfileActivity.class).setup(saved);
    }

    /** The picture id of the cashier's stored profile, waiting up to ten seconds for one. */
    private static String savedPicture(UserInfoDto user) {
        // Ten rounds, each settling first and then reading the user by id. A null after all rounds
        // makes the caller's assertNotNull fail.
        for (int i = 0; i < 10; i++) {
            Screens.settle();
            String picture = ((UserInfoDto) new UserTable().findById(String.valueOf(user.getId()))).getPictureId();
            if (picture != null) {
                return picture;
            }
        }
        return null;
    }
}
