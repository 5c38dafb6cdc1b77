/*
 * Hosts NomenclaturePictureFragment for the item whose id comes in EXTRA_NOMENCLATURE_ID and
 * returns a picture path to the caller through setResult. The fragment calls back through
 * NomenclatureActions: takePhoto opens the gallery picker, editNomenclature opens the camera, and
 * openNomenclature clears the stored picture and saves it with NomenclatureSaveTask2. That save
 * returns as a sticky event. imagePath holds the camera's target file across the capture and is
 * kept in saved state so it survives recreation.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.ErrorLogger;
import app.util.FileStorage;
import app.util.KeyboardUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.NomenclatureSaveTask2;
import app.db.NomenclatureDao;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclaturePictureFragment;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NomenclaturePictureActivity extends BaseActivity implements NomenclaturePictureFragment.NomenclatureActions {
    /**
     * Request codes tell onActivityResult whether the result came from the camera or from the
     * gallery picker.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_PICK = 2;
    private String nomenclatureId;
    /**
     * Path of the temp file given to the camera. It is set only by startCameraCapture or restored
     * from saved state.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pict_activity);

        nomenclatureId = getIntent().getStringExtra("EXTRA_NOMENCLATURE_ID");

        // The fragment is added only on first creation, since the fragment manager restores it
        // after recreation. Only imagePath needs restoring by hand.
        if (savedInstanceState == null) {
            replaceFragment(NomenclaturePictureFragment.newInstance(nomenclatureId), R.id.contentHolder);
        } else {
            imagePath = savedInstanceState.getString("EXTRA_IMAGE_PATH");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the path is part of the bundle that gets saved.
        outState.putString("EXTRA_IMAGE_PATH", imagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void openNomenclature(String nomenclatureId) {
        // Loads the item, drops its picture and saves it asynchronously. The outcome is handled in
        // onNomenclatureUpdateResponse.
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        NomenclatureDto nomenclature = nomenclatureDao.findById(nomenclatureId);
        nomenclature.setPicture(null);
        new NomenclatureSaveTask2(nomenclature).executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNomenclatureUpdateResponse(NomenclatureSaveTask2.NomenclatureResult nomenclatureResult) {
        EventBus.getDefault().removeStickyEvent(nomenclatureResult);

        new NomenclatureDao().update(nomenclatureResult.getNomenclature());

        if (nomenclatureResult.getNomenclature().getPicture() == null) {
            NomenclaturePictureFragment pictureFragment = getPictureFragment();
            pictureFragment.setPicturePath(null);
            attachPicture(String.valueOf(nomenclatureResult.getNomenclature().getId()), null);
        } else {
            finish();
        }
    }

    private NomenclaturePictureFragment getPictureFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return (NomenclaturePictureFragment) fragmentManager.findFragmentByTag(NomenclaturePictureFragment.class.getName());
    }

    @Override
    public void attachPicture(String nomenclatureId, String path) {
        Intent data = new Intent();
        data.putExtra("EXTRA_IMAGE_PATH", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void deletePicture() {
        NomenclaturePictureFragment pictureFragment = getPictureFragment();
        pictureFragment.setPicturePath(null);
    }

    @Override
    public void takePhoto() {
        startPickImage();
    }

    @Override
    public void editNomenclature() {
        startCameraCapture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes to the file passed as EXTRA_OUTPUT, so the path saved before the
        // capture is used and the result intent is not read.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            NomenclaturePictureFragment pictureFragment = getPictureFragment();
            pictureFragment.setPicturePath(imagePath);
        }
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == RESULT_OK) {
            NomenclaturePictureFragment pictureFragment = getPictureFragment();
            // The gallery returns a content Uri, which FileStorage turns into a file path for the
            // fragment.
            pictureFragment.setPicturePath(FileStorage.getPathFromUri(this, data.getData()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCameraCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no installed app can handle image capture, or if the temp file could
        // not be created.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
            if (photoFile != null) {
                // The file is shared through the app's FileProvider authority, and the camera app
                // is granted access to it so it can write the photo.
                Uri photoURI = FileProvider.getUriForFile(this, "com.melrinia.cashdesk.mobile.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                KeyboardUtils.grantUriPermissions(this, takePictureIntent, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                // Set right after launch. The capture result arrives later in onActivityResult, so
                // the path is ready by then.
                imagePath = photoFile.getAbsolutePath();
            }
        }
    }

    private void startPickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_PICK);
    }

    /**
     * createTempFile adds a unique part between "tmp" and ".jpg", so each capture gets a new file
     * in the app's external pictures directory.
     */
    private File createImageFile() throws IOException {
        String fileName = "tmp";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                fileName,
                ".jpg",
                storageDir
        );
    }
}
