/*
 * Shows the signed-in user's profile and lets the user change the INN, the names and the photo,
 * then saves the change in one or two asynchronous steps. bindViews fills the form from the App's
 * current user and from that user's membership row in the current organization. Tapping the
 * picture adds UserPhotoDialog, whose callbacks start the gallery (request 0) or the camera
 * (request 1). onActivityResult then stores the chosen file in pictureFile. The save click builds
 * userInfo and either saves it at once or first uploads pictureFile with FileIdTask, whose sticky
 * result sets the new picture id and starts UserInfoSaveTask. The save result updates the local
 * user table and the App's current user.
 */
package com.melrinia.cashdesk.mobile.views;

import app.cashdesk.permissions.BaseActivity;
import com.melrinia.cashdesk.mobile.R;
import app.task.FileIdTask;
import app.task.UserInfoSaveTask;
import app.db.BaseTable;
import app.db.OrganizationMemberTable;
import app.db.UserTable;
import app.json.JsonUtils;
import app.util.ErrorLogger;
import app.util.FileStorage;
import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.InputValidator;
import app.util.MessageUtils;
import app.util.RxViews;
import app.util.StringUtils2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.UserPhotoDialog;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.input.DigitsOnlyFilter;
import app.input.MaxLengthFilter;

/**
 * Acts as the photo dialog's listener, sending the dialog's edit and delete callbacks to the
 * gallery pick and the camera capture.
 */
public class CurrentUserProfileActivity extends BaseActivity implements UserPhotoDialog.PhotoDialogListener{

    private TextInputLayout loginLayout;
    private TextInputLayout innLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout firstNameLayout;
    private TextInputLayout patronymicLayout;
    private Button saveButton;
    private ImageView pictureView;
    private TextInputLayout positionLayout;

    /**
     * Request being saved: the save click builds it, the upload handler completes it, and
     * onSaveInstanceState keeps it across recreation as JSON.
     */
    private UserInfoDto userInfo;
    /**
     * Photo chosen on this screen and not yet uploaded; while it is non-null, a save uploads it
     * first. Unlike cameraFile, it is not written to the saved state.
     */
    private File pictureFile;
    /**
     * Temporary file given to the camera as its output target; its path survives recreation so the
     * capture result can still be read.
     */
    private File cameraFile;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_empty_view);
        setupToolbarWithSubtitle(getString(R.string.action_bar_label_current_user_profile), null, true);

        // The profile form is inflated into the shared layout's main_content container, so
        // bindViews has to run after this call.
        getLayoutInflater().inflate(R.layout.view_current_user_view_mode, findViewById(R.id.main_content));
        bindViews();

        setupClickHandlers();
        // A recreated screen goes on with the save whose photo upload was running, and with the
        // photo the camera is filling.
        if (savedInstanceState != null) {
            userInfo = JsonUtils.fromJson(savedInstanceState.getString("userInfo"), UserInfoDto.class);
            // The camera path is stored only while a capture file exists; when the key is missing,
            // cameraFile stays null.
            if (savedInstanceState.getString("cameraFile") != null) {
                cameraFile = new File(savedInstanceState.getString("cameraFile"));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putString("userInfo", JsonUtils.toJson(userInfo));
        }
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onBackPressed() {
        // A back-stack entry here means UserPhotoDialog is showing. Back removes it and restores
        // the status-bar flag and the primary dark color instead of leaving the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    private void bindViews() {
        pictureView = (ImageView) findViewById(R.id.user_picture);
        loginLayout = (TextInputLayout) findViewById(R.id.layout_login);
        innLayout = (TextInputLayout) findViewById(R.id.layout_inn);
        lastNameLayout = (TextInputLayout) findViewById(R.id.layout_last_name);
        firstNameLayout = (TextInputLayout) findViewById(R.id.layout_first_name);
        patronymicLayout = (TextInputLayout) findViewById(R.id.layout_patronymic);
        positionLayout = (TextInputLayout) findViewById(R.id.position_layout);
        saveButton = (Button) findViewById(R.id.btn_save);

        // Fields are filled from the App's current user; login and INN are set only when they are
        // non-empty.
        UserInfoDto currentUser = App.getInstance().getCurrentUser();
        if (StringUtils2.isNotEmpty(currentUser.getLogin())) {
            loginLayout.getEditText().setText(currentUser.getLogin());
        }
        lastNameLayout.getEditText().setText(currentUser.getLastName());
        firstNameLayout.getEditText().setText(currentUser.getFirstName());
        patronymicLayout.getEditText().setText(currentUser.getPatronymic());
        if (StringUtils2.isNotEmpty(currentUser.getInn())) {
            innLayout.getEditText().setText(currentUser.getInn());
        }
        // A stored picture id is loaded as a bitmap through ImageLoader; an empty id keeps the
        // layout's default image.
        if (!StringUtils2.isEmpty(currentUser.getPictureId())) {
            pictureView.setImageBitmap(ImageLoader.getInstance().loadBitmap(currentUser.getPictureId()));
        }
        // The position comes from the membership row for the current user in the current
        // organization. It is only displayed and is not part of the saved request.
        OrganizationMemberTable organizationMemberTable = new OrganizationMemberTable();
        String organizationId = App.getInstance().getOrganization().getId();
        OrganizationMemberDto organizationMember = organizationMemberTable.findByUserAndOrganization(App.getInstance().getCurrentUser().getId(), organizationId);
        positionLayout.getEditText().setText(organizationMember.getPosition());
    }


    /**
     * Sticky delivery on the main thread lets a result posted while the screen was away still
     * arrive; removing it stops a second delivery after recreation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditProfileInfoResponse(UserInfoSaveTask.UserInfoResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // A null user means nothing is shown or updated. The success message shows for any
        // returned user, but the local update and RESULT_OK follow only when the returned id is
        // the current user's.
        if (result.user != null) {
            MessageUtils.showMessage(CurrentUserProfileActivity.this, getString(R.string.profile_change_successful));
            if (result.user.getId().equals(App.getInstance().getCurrentUser().getId())) {
                // Only INN, email, names and picture id are copied onto the stored row, so its
                // other fields keep their local values. If the row is missing from the table, the
                // App's current user stays unchanged.
                BaseTable<UserInfoDto> usersTable = new UserTable();
                UserInfoDto user = usersTable.findById(String.valueOf(result.user.getId()));
                if (user != null) {
                    user.setInn(result.user.getInn());
                    user.setEmail(result.user.getEmail());
                    user.setLastName(result.user.getLastName());
                    user.setFirstName(result.user.getFirstName());
                    user.setPatronymic(result.user.getPatronymic());
                    user.setPictureId(result.user.getPictureId());
                    usersTable.update(user);
                    if (App.getInstance().getCurrentUser().getId().equals(user.getId())) {
                        App.getInstance().setCurrentUser(user);
                    }
                }
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Second step of a save with a new photo: the uploaded file's numeric id becomes the picture
     * id, the view shows it, and the profile save starts with it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPictureUploadResponse(FileIdTask.LongResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // userInfo is created by the save click (and kept with the screen's state), so this handler
        // expects a save to be in progress.
        userInfo.setPictureId(String.valueOf(result.getValue()));
        ImageLoader.getInstance().display(pictureView, String.valueOf(result.getValue()), null);
        new UserInfoSaveTask(userInfo).executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, such as a cancelled pick or capture, go straight to the base
        // class and leave pictureFile as it was.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // requestCode 0 is the gallery pick and 1 is the camera capture, both started in this
        // class. The camera writes into the file created in openCamera, which is why case 1 reads
        // cameraFile and not the returned data.
        File pictureFile;
        // If the photo dialog is still on the back stack, it gets the new path so its preview
        // matches the picture view.
        UserPhotoDialog photoDialog = (UserPhotoDialog) getSupportFragmentManager().findFragmentByTag(UserPhotoDialog.class.getName());
        if (requestCode == 0) {
            //Локальное фото из галереи
            pictureFile = new File(FileStorage.getPathFromUri(this, data.getData()));
            this.pictureFile = pictureFile;
            pictureView.setImageBitmap(BitmapFactory.decodeFile(pictureFile.getAbsolutePath()));
            if (photoDialog != null) {
                photoDialog.setPhotoPath(this.pictureFile.getAbsolutePath());
            }
        } else if (requestCode == 1) {
            //Фото с камеры
            this.pictureFile = cameraFile;
            pictureView.setImageBitmap(BitmapFactory.decodeFile(this.pictureFile.getAbsolutePath()));
            if (photoDialog != null) {
                photoDialog.setPhotoPath(this.pictureFile.getAbsolutePath());
            }
        }

        // The base class is called last, after the fields and the dialog have been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void setupClickHandlers() {
        // INN and the two names get required-field styling; INN input is limited to digits and to
        // at most 12 characters.
        InputValidator.setupInputLayout(innLayout);
        InputValidator.setupInputLayout(lastNameLayout);
        InputValidator.setupInputLayout(firstNameLayout);

        innLayout.getEditText().setFilters(new InputFilter[]{new DigitsOnlyFilter(), new MaxLengthFilter(12)});
        addDisposable(RxViews.clicks(saveButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
                String error = getString(R.string.s_validation_requied_field);
                boolean isRequiredInvalid = InputValidator.showErrorIfEmpty(lastNameLayout, error);
                // The |= keeps both calls running, so an empty last name does not hide the error
                // for an empty first name.
                isRequiredInvalid |= InputValidator.showErrorIfEmpty(firstNameLayout, error);

                // INN may be left empty; otherwise its length must equal the inn_length resource.
                // A wrong length sets the INN error and blocks the save even when both names are
                // filled, and any required-field errors already set stay visible.
                int innLength = getResources().getInteger(R.integer.inn_length);
                if (innLayout.getEditText().getText().toString().length() > 0 && innLayout.getEditText().getText().toString().length() != innLength) {
                    innLayout.setError(getString(R.string.s_invalid_inn, innLength));
                } else if (!isRequiredInvalid) {
                    // Only id, INN, names, patronymic and the current picture id go into the
                    // request; position and login are not sent.
                    userInfo = new UserInfoDto();
                    userInfo.setId(App.getInstance().getCurrentUser().getId());
                    userInfo.setInn(innLayout.getEditText().getText().toString());
                    userInfo.setLastName(lastNameLayout.getEditText().getText().toString());
                    userInfo.setFirstName(firstNameLayout.getEditText().getText().toString());
                    userInfo.setPatronymic(patronymicLayout.getEditText().getText().toString());
                    userInfo.setPictureId(App.getInstance().getCurrentUser().getPictureId());
                    // With a new photo, the save waits for the upload result in
                    // onPictureUploadResponse; otherwise the current picture id is saved as it is.
                    if (CurrentUserProfileActivity.this.pictureFile != null) {
                        new FileIdTask(pictureFile).executeAsync();
                    } else {
                        new UserInfoSaveTask(userInfo).executeAsync();
                    }
                }
            }
        }));

        addDisposable(RxViews.clicks(pictureView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object ignored) {
                //Show image picker
                UserPhotoDialog photoDialog = UserPhotoDialog.newInstance(pictureFile != null ? pictureFile.getAbsolutePath() : null);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.add(android.R.id.content, photoDialog, photoDialog.getClass().getName());
                fragmentTransaction.addToBackStack(photoDialog.getClass().getName());
                fragmentTransaction.commit();
            }
        }));
    }

    public void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Request code 0 marks the gallery result in onActivityResult; the chooser title is the
        // first entry of add_new_photo_choices.
        startActivityForResult(Intent.createChooser(intent, getResources().getStringArray(R.array.add_new_photo_choices)[0]), 0);
    }

    @Override
    public void onEditClicked() {
        // The dialog's edit action opens the gallery pick.
        pickImageFromGallery();
    }

    @Override
    public void onDeleteClicked() {
        // The dialog's delete action opens the camera capture.
        openCamera();
    }

    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle image capture. If the temporary file cannot be
        // created, the failure is logged and the capture does not start.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = ImageUtils.createTempImageFile();
                // cameraFile is set before the camera starts, so the result handler can decode
                // the file the camera fills.
                cameraFile = photoFile;
            } catch (IOException ex) {
                ErrorLogger.log(ex);
                return;
            }
            // The camera writes through a FileProvider content Uri for the temporary file, passed
            // as EXTRA_OUTPUT, so the image is read from cameraFile rather than from the result
            // intent.
            Uri photoURI = FileProvider.getUriForFile(this, "com.melrinia.cashdesk.mobile.communal.general.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            grantUriPermissionsForIntent(takePictureIntent, photoURI);
            startActivityForResult(takePictureIntent, 1);
        }
    }

    private void grantUriPermissionsForIntent(Intent takePictureIntent, Uri photoURI) {
        // Grants read and write access on the Uri to every package whose activity matches the
        // capture intent, so whichever camera app handles it can write the file.
        for (ResolveInfo resolvedIntentInfo : getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;

            this.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
