/*
 * Hosts the nomenclature (product catalogue) screens: a list or edit fragment in container_fl,
 * with scanner, group-picker and edit overlays in overlay_fl. Fragment callbacks start async
 * tasks, and each task's result comes back as a sticky EventBus event on the main thread, which is
 * removed and then handled. Saving goes onSave, then an optional FileIdTask picture upload, then
 * ReferenceLookupTask for a new item (id null) or NomenclatureSaveTask2 for an existing one, and
 * the matching handler inserts or updates the local row. The nomenclature and
 * selectedNomenclatures fields carry state from the user action to the later handlers, so those
 * handlers rely on the action having run first.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.DialogHelper;
import app.util.MessageUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import app.cashdesk.permissions.PermissionUtils;

import app.db.NomenclatureDao;
import app.db.ReceiptRepository;

import com.melrinia.cashdesk.mobile.R;

import app.task.ClearRequestTask;
import app.task.FileIdTask;
import app.task.KktTask;
import app.task.NomenclatureSaveTask;
import app.task.NomenclatureSaveTask2;
import app.task.ReferenceLookupTask;
import app.task.SessionResetTask;
import app.task.UpdateNomenclaturesTask;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.NomenclatureGroupFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclatureEditFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclatureListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ScannerFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NomenclaturesActivity extends AbstractActivityWithDrawer implements
        NomenclatureListFragment.NomenclatureActions,
        NomenclatureEditFragment.NomenclatureEditListener,
        ScannerFragment.ScanCallback,
        NomenclatureGroupFragment.GroupSelectionListener {

    /**
     * Set by onMoveRequested and kept until onGroupSelected passes it to NomenclatureSaveTask.
     */
    private List selectedNomenclatures;
    /**
     * Item being saved or deleted. onSave and the delete confirmation set it, and the result
     * handlers dereference it without a null check, so each handler relies on one of those having
     * run.
     */
    private NomenclatureDto nomenclature;

    /**
     * A non-null barcode means the screen opened for a scanned code: onCreate shows the edit form
     * directly, and back goes to ReceiptsActivity.
     */
    private String getBarcodeExtra() {
        return getIntent().getStringExtra("EXTRA_BARCODE");
    }

    /**
     * Looks up by the class-name tag and returns null when no fragment was added under that tag.
     */
    private NomenclatureEditFragment findEditFragment() {
        return (NomenclatureEditFragment) getSupportFragmentManager().findFragmentByTag(NomenclatureEditFragment.class.getName());
    }

    private NomenclatureListFragment findListFragment() {
        return (NomenclatureListFragment) getSupportFragmentManager().findFragmentByTag(NomenclatureListFragment.class.getName());
    }

    /**
     * Sends the stored item. With no id it goes to ReferenceLookupTask, whose LookupIdResult
     * supplies the new id. Otherwise NomenclatureSaveTask2 sends the edit, and NomenclatureResult
     * comes back.
     */
    private void submitNomenclature() {
        ReferenceRequest<NomenclatureDto> request = new ReferenceRequest<>();
        request.setItem(nomenclature);
        request.setOrganizationId(App.getInstance().getOrganization().getId());

        if(request.getItem().getId() == null) {
            new ReferenceLookupTask(request).executeAsync();
        } else {
            new NomenclatureSaveTask2(request.getItem()).executeAsync();
        }
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return null;
    }

    @Override
    public void onBack() {
        // Opens the scanner as an overlay. Its barcode comes back through onBarcodeScanned.
        addFragment(ScannerFragment.newInstance(false), R.id.overlay_fl);
    }

    @Override
    public void onGroupSelected(final String groupId) {
        // Moving needs confirmation. The DoneResult handler then refreshes the list and pops the
        // group picker.
        DialogHelper.showConfirmDialog(this, R.string.confirmChangeGroup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new NomenclatureSaveTask(selectedNomenclatures, groupId).executeAsync();
            }
        });
    }

    @Override
    public void onNomenclatureSelected(NomenclatureDto nomenclatureInfo) {
        // Without edit permission, tapping an item does nothing. The parent id is checked for null
        // because String.valueOf on a null object gives the text "null" rather than null.
        if(PermissionUtils.hasCurrentUserPermission(Permission.NOMENCLATURES_EDIT)) {
            addFragment(
                NomenclatureEditFragment.newInstance(nomenclatureInfo.getParentId() == null
                        ? null : String.valueOf(nomenclatureInfo.getParentId()),
                        String.valueOf(nomenclatureInfo.getId()), nomenclatureInfo.getGrouped()),
                R.id.overlay_fl);
        }
    }

    @Override
    public void onSave(NomenclatureDto nomenclature, String path) {
        // Stored so the asynchronous result handlers can finish this save.
        this.nomenclature = nomenclature;

        // With a picture path, the file is uploaded first and onPictureUploadResponse continues
        // the save; otherwise it is submitted at once.
        if(path != null) {
            new FileIdTask(path).executeAsync();
        } else {
            submitNomenclature();
        }
    }

    @Override
    protected boolean isEventBusEnabled() { return true; }

    @Override
    public void onDelete(final NomenclatureDto nomenclature) {

        // A group with even one child row from queryByParent cannot be deleted. The finally block
        // closes the cursor on the early return too.
        if(nomenclature.getGrouped()) {
            Cursor groupCursor = null;

            try {
                groupCursor = new NomenclatureDao().queryByParent(String.valueOf(nomenclature.getId()));

                if (groupCursor.moveToNext()) {
                    DialogHelper.showAlert(NomenclaturesActivity.this, R.string.cannotDeleteGroupWithItems);
                    return;
                }
            } finally {
                if (groupCursor != null) {
                    groupCursor.close();
                }
            }
        }

        DialogHelper.showConfirmDialog(this, R.string.confirmDeleteNomenclature, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set only after confirmation, so a cancelled dialog leaves the field unchanged.
                // The ClearResult handler then hides this item.
                NomenclaturesActivity.this.nomenclature = nomenclature;
                new ClearRequestTask(nomenclature.getId()).executeAsync();
            }
        });
    }

    @Override
    public void onDeleteRequested(final List nomenclatures) {
        DialogHelper.showConfirmDialog(this, R.string.confirmDeleteNomenclatures, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Bulk delete; the NomenclatureResult handler refreshes the list.
                new UpdateNomenclaturesTask(nomenclatures).executeAsync();
            }
        });
    }

    @Override
    public void onScannerClosed() {

    }

    @Override
    public void onBarcodeScanned(String barcode) {
        // Pops the scanner overlay first, then gives the barcode to the edit form if one is
        // present, otherwise to the list's search.
        getSupportFragmentManager().popBackStack();
        Fragment editNomenclature = getSupportFragmentManager().findFragmentByTag(NomenclatureEditFragment.class.getName());

        if(editNomenclature == null) {
            NomenclatureListFragment list = (NomenclatureListFragment) getSupportFragmentManager()
                    .findFragmentByTag(NomenclatureListFragment.class.getName());

            list.setSearchText(barcode);
        } else {
            ((NomenclatureEditFragment) editNomenclature).setSearchText(barcode);
        }
    }

    @Override
    public void onMoveRequested(List nomenclatures) {
        // Kept for onGroupSelected once the group picker returns a choice.
        this.selectedNomenclatures = nomenclatures;
        addFragment(NomenclatureGroupFragment.newInstance(), R.id.overlay_fl);
    }

    @Override
    public void onPictureClick(NomenclatureDto nomenclatureDto) {
        // Request code 1 is matched in onActivityResult. The id extra is null when no item is
        // given.
        startActivityForResult(new Intent(this, NomenclaturePictureActivity.class)
                .putExtra("EXTRA_NOMENCLATURE_ID", nomenclatureDto != null ? nomenclatureDto.getId() : null), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picture pick is handled, and its path goes to the edit fragment, which
        // must still be added.
        if(resultCode == RESULT_OK && requestCode == 1) {
            findEditFragment().setPicturePath(data.getStringExtra("EXTRA_IMAGE_PATH"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When opened for a barcode, back goes to ReceiptsActivity instead of the previous screen.
        if(getBarcodeExtra() != null) {
            startActivity(new Intent(this, ReceiptsActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Event handling
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefsUpdate(RefsSyncResult result) {
        // Removing the sticky event stops it being delivered again on the next registration. Every
        // handler below does the same.
        EventBus.getDefault().removeStickyEvent(result);

        if(result.getRefsErrors().isEmpty()) {
            MessageUtils.showMessage(this, getString(R.string.refsUpdated));
        } else {
            // If any error value equals the refsErrorCode text, that text is shown; otherwise the
            // generic failure message is shown.
            MessageUtils.showError(this, result.getRefsErrors().containsValue(getString(R.string.refsErrorCode))
                    ? getString(R.string.refsErrorCode)
                    : getString(R.string.refsUpdateFailed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReportResult(KktTask.Result2 result) {
        EventBus.getDefault().removeStickyEvent(result);
        MessageUtils.showMessage(this, getString(R.string.reportSaved));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeleteNomenclaturesTask(UpdateNomenclaturesTask.NomenclatureResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        findListFragment().refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeGroupNomenclaturesTask(NomenclatureSaveTask.DoneResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        findListFragment().refreshList();
        // Pops the group picker overlay once the move is done.
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPictureUploadResponse(FileIdTask.LongResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Second half of onSave after an upload: the returned id becomes the picture, then the
        // same new-or-existing branch as submitNomenclature runs.
        if(result != null) {
            nomenclature.setPicture(result.getValue());
        }

        ReferenceRequest request = new ReferenceRequest();
        request.setItem(nomenclature);
        request.setOrganizationId(App.getInstance().getOrganization().getId());

        if(nomenclature.getId() != null) {
            new NomenclatureSaveTask2(nomenclature).executeAsync();
        } else {
            new ReferenceLookupTask(request).executeAsync();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNomenclatureHideResponse(ClearRequestTask.ClearResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // Deletion here is hiding: visible=false is written locally, the overlay is popped, the
        // list filter is set to the id, and open receipts for that id are deleted.
        nomenclature.setVisible(false);
        new NomenclatureDao().update(nomenclature);
        MessageUtils.showMessage(NomenclaturesActivity.this,
                getString(nomenclature.getGrouped()
                        ? R.string.groupHidden
                        : R.string.nomenclatureHidden));
        getSupportFragmentManager().popBackStack();
        findListFragment().setSearchFilter(String.valueOf(nomenclature.getId()));
        new ReceiptRepository().deleteOpenReceipts(String.valueOf(nomenclature.getId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNomenclatureAddResponse(ReferenceLookupTask.LookupIdResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        // The server id is assigned before insert so the local row uses it. onBackPressed then
        // leaves, or goes to receipts in barcode mode.
        nomenclature.setId(result.id());
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        nomenclatureDao.insert(nomenclature);
        MessageUtils.showMessage(NomenclaturesActivity.this,
                getString(nomenclature.getGrouped()
                        ? R.string.groupAdded
                        : R.string.nomenclatureAdded));
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNomenclatureEditResponse(NomenclatureSaveTask2.NomenclatureResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        NomenclatureDao dao = new NomenclatureDao();
        // The stored usage value is copied onto the edited item before update. If there is no
        // stored row, the item is written as it is.
        NomenclatureDto nomenclatureDto = dao.findById(String.valueOf(result.getNomenclature().getId()));
        if (nomenclatureDto != null) {
            nomenclature.setUsage(nomenclatureDto.getUsage());
        }
        dao.update(nomenclature);
        MessageUtils.showMessage(NomenclaturesActivity.this,
                getString(nomenclature.getGrouped()
                        ? R.string.groupUpdated
                        : R.string.nomenclatureUpdated));
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNomenclaturesHideAllResponse(SessionResetTask.ResetResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        MessageUtils.showMessage(NomenclaturesActivity.this,
                getString(R.string.allNomenclaturesHidden));
        // Closes the overlay after all items are reported hidden.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nomenclatures);
        String barcode = getBarcodeExtra();

        // Only on first creation, because after recreation the fragment manager restores fragments
        // itself and adding again would duplicate them.
        if(savedInstanceState == null) {
            replaceFragment(barcode == null ? NomenclatureListFragment.newInstance() :
                    NomenclatureEditFragment.newInstanceWithBarcode(null,null, false, barcode),
                    R.id.container_fl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in a nested group (stack size above 1, e.g. 2) goes up one level and consumes the
        // key. On the edit form the activity finishes; elsewhere the default back runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Fragment active = getSupportFragmentManager().findFragmentById(R.id.container_fl);
                if(active instanceof NomenclatureListFragment) {
                    NomenclatureListFragment list = (NomenclatureListFragment) active;
                    if(list.getGroupStack() != null && list.getGroupStack().size() > 1) {
                        list.goUpGroup();
                        return true;
                    }
                }
                if(active instanceof NomenclatureEditFragment) {
                    finish();
                } else {
                    super.onBackPressed();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
