/*
 * Shows the current user's photo with a toolbar for edit, delete and back. The image comes from
 * the path passed to newInstance if there is one, otherwise from the user's stored picture id
 * through ImageLoader; if neither exists, a no-photo text is shown. Edit and delete are forwarded
 * to the host activity when it implements PhotoDialogListener, and back calls the activity's
 * onBackPressed. setPhotoPath replaces the bitmap of a view that is already built.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import com.melrinia.cashdesk.mobile.R;
import app.util.ImageLoader;
import app.util.StringUtils2;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;

public class UserPhotoDialog extends DialogFragment {
    private static final String EXTRA_PATH = "extra_path_id";

    private TextView noPhotoText;
    private Toolbar toolbar;
    /**
     * Null when the host activity does not implement PhotoDialogListener. Menu clicks are then
     * consumed with no effect.
     */
    private PhotoDialogListener listener;
    private ImageView photoView;
    private String photoPath;

    private void bindToolbarListeners() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.edit_photo) {
                    if (listener != null) listener.onEditClicked();
                } else if (id == R.id.delete_photo) {
                    if (listener != null) listener.onDeleteClicked();
                }

                // Returns true for every item, so all menu clicks count as handled.
                return true;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    private void bindViews(View view) {
        toolbar = view.findViewById(R.id.user_photo_toolbar);
        photoView = view.findViewById(R.id.photo);
        noPhotoText = view.findViewById(R.id.no_photo_text);

        UserInfoDto currentUser = App.getInstance().getCurrentUser();

        // A path wins over the picture id. With id "p1" and path "/a.jpg", the first test fails
        // because of the path, so the file is decoded.
        if (!StringUtils2.isBlank(App.getInstance().getCurrentUser().getPictureId())
                && photoPath == null) {
            photoView.setImageBitmap(ImageLoader.getInstance().loadBitmap(currentUser.getPictureId()));
        } else if (photoPath != null) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } else {
            noPhotoText.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
        }

        // Sets a black status-bar background on the host activity's window, not on the dialog's.
        Window window = getActivity().getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(android.R.color.black));
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.black));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.inflateMenu(R.menu.photo_menu);
    }

    public static UserPhotoDialog newInstance(String photoPath) {
        UserPhotoDialog userPhotoDialog = new UserPhotoDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_PATH, photoPath);
        userPhotoDialog.setArguments(args);
        return userPhotoDialog;
    }

    /**
     * Needs the view to be built, since it uses photoView. It only swaps the bitmap and leaves
     * photoPath and the no-photo text unchanged.
     */
    public void setPhotoPath(String path) {
        if (path == null) return;

        photoView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so listener and photoPath are set by the time
        // bindViews reads them.
        if (getActivity() instanceof PhotoDialogListener) {
            listener = (PhotoDialogListener) getActivity();
        }
        if (getArguments() != null && getArguments().containsKey(EXTRA_PATH)) {
            photoPath = getArguments().getString(EXTRA_PATH);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_photo_dialog, container, false);
        bindViews(view);
        // The menu is inflated in bindViews before these listeners are attached.
        bindToolbarListeners();
        return view;
    }

    public interface PhotoDialogListener {
        void onEditClicked();

        void onDeleteClicked();
    }
}
