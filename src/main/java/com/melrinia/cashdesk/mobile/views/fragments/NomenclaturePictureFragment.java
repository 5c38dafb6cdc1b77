/*
 * Shows a nomenclature item's picture and forwards the menu actions to the inherited listener as
 * NomenclatureActions. updateView picks one of three states. A local file set through
 * setPicturePath is decoded from disk. Without a file, the item's stored picture is loaded through
 * ImageLoader. With neither, a placeholder is shown. The state methods use the menu items cached
 * by prepareMenu and the views from bindViews, so both must have run before updateView.
 * pictureFile survives re-creation through the saved state under EXTRA_FILE.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.application.App;

import app.db.NomenclatureDao;
import com.melrinia.cashdesk.mobile.R;
import app.util.ImageLoader;

public class NomenclaturePictureFragment extends SearchBarFragment {

    private TextView placeholderText;
    private ImageView pictureView;
    private NomenclatureDto nomenclature;
    /**
     * Path of a newly chosen local image; while set, it takes precedence over the item's stored
     * picture.
     */
    private String pictureFile;
    private MenuItem createMenuItem;
    private MenuItem removeMenuItem;
    private MenuItem attachMenuItem;
    private MenuItem viewMenuItem;
    private MenuItem editMenuItem;

    /**
     * The local-file state offers only attach and remove, since the file is not yet stored on the
     * item.
     */
    private void showPicture() {
        attachMenuItem.setVisible(true);
        removeMenuItem.setVisible(true);
        editMenuItem.setVisible(false);
        createMenuItem.setVisible(false);
        viewMenuItem.setVisible(false);
        pictureView.setVisibility(View.VISIBLE);
        placeholderText.setVisibility(View.GONE);
        // decode a downscaled bitmap to save memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        // decodeFile returns null for an unreadable path, and the view is then cleared instead of
        // failing.
        Bitmap bitmap = BitmapFactory.decodeFile(pictureFile, options);
        pictureView.setImageBitmap(bitmap);
    }

    /**
     * The stored-picture state offers create and edit, and it offers view only when the item
     * actually has a picture.
     */
    private void loadNomenclaturePicture() {
        attachMenuItem.setVisible(false);
        removeMenuItem.setVisible(false);
        createMenuItem.setVisible(true);
        editMenuItem.setVisible(true);
        // Fetched again rather than reusing the copy from onCreate, so changes saved since then
        // are shown.
        nomenclature = new NomenclatureDao().findById(getArguments().getString("EXTRA_NOMENCLATURE_ID"));
        if (nomenclature.getPicture() == null) {
            viewMenuItem.setVisible(false);
            pictureView.setVisibility(View.GONE);
            placeholderText.setVisibility(View.VISIBLE);
        } else {
            viewMenuItem.setVisible(true);
            pictureView.setVisibility(View.VISIBLE);
            placeholderText.setVisibility(View.GONE);
            // Loads the stored picture by its id, turned into a string, and scoped to the current
            // organization's id.
            ImageLoader.getInstance().display(pictureView, String.valueOf(nomenclature.getPicture()), App.getInstance().getOrganization().getId());
        }
    }

    public static NomenclaturePictureFragment newInstance(String nomenclatureId) {
        NomenclaturePictureFragment nomenclaturePictureFragment = new NomenclaturePictureFragment();
        Bundle args = new Bundle();
        // A null id is allowed: onCreate then skips the lookup, and the screen shows the
        // placeholder until a file is set.
        args.putString("EXTRA_NOMENCLATURE_ID", nomenclatureId);
        nomenclaturePictureFragment.setArguments(args);
        return nomenclaturePictureFragment;
    }

    private void bindViews(View view) {
        placeholderText = (TextView) view.findViewById(R.id.placeholder_text);
        pictureView = (ImageView) view.findViewById(R.id.picture_view);
    }

    /**
     * Cases: no file but a loaded item shows the stored picture; a file shows the file, whether or
     * not there is an item; neither shows the placeholder.
     */
    private void updateView() {
        if (getToolbar() != null) {
            getToolbar().setBackgroundColor(getResources().getColor(R.color.orange_primary));
        }
        // The window needs this flag for setStatusBarColor to take effect.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.orange_primary));
        if (pictureFile == null && nomenclature != null) {
            loadNomenclaturePicture();
        } else if (pictureFile != null) {
            showPicture();
        } else {
            showPlaceholder();
        }
    }

    private void showPlaceholder() {
        attachMenuItem.setVisible(false);
        removeMenuItem.setVisible(false);
        createMenuItem.setVisible(true);
        editMenuItem.setVisible(true);
        viewMenuItem.setVisible(false);
        pictureView.setVisibility(View.GONE);
        placeholderText.setVisibility(View.VISIBLE);
    }

    /**
     * The host calls this after a photo or attachment. Passing null falls back to the stored
     * picture or the placeholder.
     */
    public void setPicturePath(String picturePath) {
        pictureFile = picturePath;
        updateView();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_image_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().getString("EXTRA_NOMENCLATURE_ID") != null) {
            nomenclature = new NomenclatureDao().findById(getArguments().getString("EXTRA_NOMENCLATURE_ID"));
        }
        // Restores a file chosen before re-creation; onSaveInstanceState writes the key only when
        // it is non-null.
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_FILE")) {
            pictureFile = savedInstanceState.getString("EXTRA_FILE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_nomenclature_picture, parent, false);
        ViewGroup fragment = (ViewGroup) rootView.findViewById(R.id.fragment_container);
        // The image layout is inflated into fragment_container inside the outer layout, which gets
        // the orange background only when the resource flag is set.
        inflater.inflate(R.layout.layout_fragment_image, fragment);
        if (getResources().getBoolean(R.bool.use_colored_background)) {
            rootView.setBackgroundColor(getResources().getColor(R.color.orange_primary));
        }
        return rootView;
    }

    /**
     * Each menu id maps to one listener call. Attach passes a null item id when no nomenclature
     * was loaded, together with the current file.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_view) {
            ((NomenclatureActions) listener).openNomenclature(String.valueOf(nomenclature.getId()));
            return true;
        } else if (id == R.id.menu_create) {
            ((NomenclatureActions) listener).takePhoto();
            return true;
        } else if (id == R.id.menu_edit) {
            ((NomenclatureActions) listener).editNomenclature();
            return true;
        } else if (id == R.id.menu_attach) {
            ((NomenclatureActions) listener).attachPicture(nomenclature != null ? String.valueOf(nomenclature.getId()) : null, pictureFile);
            return true;
        } else if (id == R.id.menu_remove) {
            ((NomenclatureActions) listener).deletePicture();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pictureFile != null) {
            outState.putString("EXTRA_FILE", pictureFile);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        updateView();
    }

    @Override
    protected void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        // Cached here because the state methods toggle these items directly.
        viewMenuItem = menu.findItem(R.id.menu_view);
        editMenuItem = menu.findItem(R.id.menu_edit);
        createMenuItem = menu.findItem(R.id.menu_create);
        removeMenuItem = menu.findItem(R.id.menu_remove);
        attachMenuItem = menu.findItem(R.id.menu_attach);
    }

    public interface NomenclatureActions {

        void openNomenclature(String nomenclatureId);

        void takePhoto();

        void editNomenclature();

        void attachPicture(String nomenclatureId, String filename);

        void deletePicture();
    }
}
