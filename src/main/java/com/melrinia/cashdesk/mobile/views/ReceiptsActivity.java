/*
 * Builds sales receipts: the nomenclature list sits in content_frame, the receipt pager in
 * receipt_frame, and every dialog stacks in dialog_frame. Items arrive from list taps, manual
 * entry, camera scans and EventBus BarcodeEvents. Scans pass through handleBarcodeEvent, then
 * addNomenclatureToReceipt, which either writes a line through addNomenclature or opens a weight,
 * mark or code-entry dialog that calls back here later. mReceiptId is the shared state: it is null
 * until a receipt is selected or the first added item creates one. awaitingBarcode and
 * pendingNomenclatureId hold alcohol chosen with the scanner open until the next scan arrives.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.DialogHelper;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.MoneyFormatter;
import app.util.StringUtils2;

import app.cashdesk.permissions.AssertUtils;
import app.cashdesk.permissions.PermissionUtils;

import com.melrinia.cashdesk.mobile.R;

import app.db.ContractorTable;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;
import app.db.UnitTable;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.client.bean.UnitDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.AdultAgeDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.BarcodeSearchDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.NomenclatureScanDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ReceiptItemEditDialogFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.WeightDialogFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AbstractCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.BaseFragment;
import com.melrinia.cashdesk.mobile.views.fragments.NomenclatureListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptConfirmFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptContactsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptDetailFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptFormFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptFormListener;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptPagerFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ScannerFragment;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The find helpers below look fragments up by their class name as tag, so each returns null unless
 * a fragment was registered under exactly that tag.
 */
public class ReceiptsActivity extends AbstractActivityWithDrawer
        implements ReceiptPagerFragment.ReceiptCallback,
        NomenclatureListFragment.NomenclatureActions, ReceiptDetailFragment.ReceiptDetailListener,
        ReceiptItemEditDialogFragment.ReceiptItemEditListener, ScannerFragment.ScanCallback,
        BarcodeSearchDialogFragment.BarcodeSearchListener, WeightDialogFragment.WeightDialogListener,
        AdultAgeDialog.AgeConfirmListener, NomenclatureScanDialog.ScanResultListener,
        ReceiptFormListener {

    /**
     * Created in onCreate and stopped in onDestroy. It sounds for an unknown barcode, a duplicate
     * mark serial, or a code that is too short while an alcohol barcode is awaited.
     */
    private MediaPlayer errorPlayer;
    /**
     * Sounds after a barcode is accepted: a single or multiple nomenclature match, a stored mark
     * code, or a pending alcohol code.
     */
    private MediaPlayer successPlayer;
    /**
     * Comes from the RECEIPT_TYPE intent extra (SALE by default) on a fresh start, or from saved
     * state. It is given to new receipts and fragments, and PURCHASE or PURCHASE_RETURN refuses
     * marked and alcohol items.
     */
    private ReceiptDtoType mReceiptType;
    /**
     * Id of the alcohol nomenclature waiting for its barcode. addNomenclatureToReceipt sets it and
     * handleBarcodeEvent consumes it while awaitingBarcode is true.
     */
    String pendingNomenclatureId;

    /**
     * True while the next scanned code belongs to pendingNomenclatureId. It is cleared on
     * switching receipts, on closing the scanner, and after a code longer than 13 characters is
     * accepted.
     */
    boolean awaitingBarcode;

    /**
     * Reached from onReceiptAction when no restricted goods are present, or from onAgeConfirmed
     * after the age dialog.
     */
    private void startCommunalPayment() {
        startActivity(CommunalPaymentActivity.createIntent(this, mReceiptId));
    }

    /**
     * Returns a string resource id explaining why the nomenclature cannot join the current
     * receipt, or null if it can. A receipt with no open lines accepts anything. An agent item, or
     * one without a contractor, is refused while the receipt holds a payment sub-agent line.
     * Otherwise, when either side involves a contractor, a non-agent item is refused unless
     * allContractorsMatch holds. Example: a non-agent item with contractor 5 joins a receipt whose
     * lines carry another contractor, so allContractorsMatch is false and the error id is
     * returned.
     */
    private Integer getNomenclatureBlockReason(NomenclatureDto nomenclature) {
        List<ReceiptItemDto> paymentAgentList = new ReceiptItemTable().listOpen(mReceiptId);
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();

        if (paymentAgentList.size() == 0) {
            return null;
        } else if ((nomenclature.isAgent() || nomenclature.getContractorId() == null) && receiptItemTable.hasPaymentSubagent(mReceiptId)) {
            return R.string.add_item_to_payment_sub_agent_error;
        } else if (nomenclature.getContractorId() != null || receiptItemTable.hasPaymentSubagent(mReceiptId)) {
            if (!receiptItemTable.allContractorsMatch(mReceiptId, nomenclature) && !nomenclature.isAgent()) {
                return R.string.add_item_to_payment_sub_agent_error;
            }
        }
        return null;
    }

    /**
     * Called after every item change so the pager's button text reflects the new lines. It does
     * nothing when the pager is not attached.
     */
    private void refreshReceiptList() {
        ReceiptPagerFragment receiptPagerFragment = (ReceiptPagerFragment)
                getSupportFragmentManager().findFragmentByTag(ReceiptPagerFragment.class.getName());
        if (receiptPagerFragment != null) {
            receiptPagerFragment.updateButtonText();
        }
    }

    /**
     * This and the other dialog finders return null when that dialog is closed.
     * routeBarcodeToDialog relies on that to decide which open dialog receives a scan.
     */
    private BarcodeSearchDialogFragment findBarcodeSearchDialog() {
        return (BarcodeSearchDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(BarcodeSearchDialogFragment.class.getName());
    }

    private NomenclatureScanDialog findCodeEntryDialog() {
        return (NomenclatureScanDialog) getSupportFragmentManager()
                .findFragmentByTag(NomenclatureScanDialog.class.getName());
    }

    /**
     * Asserts that no fragment sits under BaseFragment's tag and always returns null.
     * routeBarcodeToDialog calls it only when no dialog took the code, and ignores the result.
     */
    private BaseFragment dismissProductCardFragment() {
        AssertUtils.assertNull(
                getSupportFragmentManager().findFragmentByTag(BaseFragment.class.getName()));
        return null;
    }

    private ReceiptItemEditDialogFragment findItemEditDialog() {
        return (ReceiptItemEditDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(ReceiptItemEditDialogFragment.class.getName());
    }

    private WeightDialogFragment findWeightDialog() {
        return (WeightDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(WeightDialogFragment.class.getName());
    }

    /**
     * Hides the keyboard first, then runs the default back navigation 100 ms later. It calls
     * super.onBackPressed so this class's own onBackPressed logic is not entered again.
     */
    private void exitToPreviousScreen() {
        KeyboardUtils.hideKeyboard(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReceiptsActivity.super.onBackPressed();
            }
        }, 100);
    }

    /**
     * While this dialog is open, routeBarcodeToDialog hands scanned codes to it through setBarcode
     * instead of looking them up.
     */
    private void showMarkDialog(String nomenclatureId) {
        BarcodeSearchDialogFragment dialog = BarcodeSearchDialogFragment.newInstance(nomenclatureId);
        addFragment(dialog, R.id.dialog_frame);
    }

    /**
     * While this dialog is open, scans go to its setSearchText. Its presence also makes
     * addNomenclatureToReceipt skip the direct 29-character path.
     */
    private void showCodeEntryForItem(String nomenclatureId) {
        NomenclatureScanDialog dialog = NomenclatureScanDialog.newInstance(nomenclatureId);
        addFragment(dialog, R.id.dialog_frame);
    }

    /**
     * Opens WeightDialogFragment so the user enters the quantity, creating a receipt first if none
     * exists. An already open weight dialog is popped so only one is stacked.
     */
    private void addWeightedItem(NomenclatureDto nomenclature, String scannerValue) {
        if (findWeightDialog() != null) {
            getSupportFragmentManager().popBackStack();
        }
        if (mReceiptId == null) {
            ReceiptRepository receiptRepository = new ReceiptRepository();
            ReceiptDto receipt = receiptRepository.createReceiptWithAction(mReceiptType,
                    InspectorAction.RECEIPTS);
            mReceiptId = String.valueOf(receipt.getId());
        }
        final String nomenclatureId = String.valueOf(nomenclature.getId());
        final List<ReceiptItemDto> events = new ReceiptItemTable().findOpen(mReceiptId,nomenclatureId);
        // For a marked item, the first 14 characters of the scan are compared with the GTIN of
        // each open line of this nomenclature. A match warns and adds nothing.
        if (nomenclature.hasMarkType() && scannerValue != null && scannerValue.length() >= 14) {
            for (ReceiptItemDto receiptItemDto : events) {
                if (scannerValue.substring(0, 14).equals(receiptItemDto.getGtin())) {
                    MessageUtils.showWarning(this, getString(R.string.item_already_added));
                    return;
                }
            }

        }
        // With several open lines of the same nomenclature, a picker lists each line as
        // "description (quantity x price)". The chosen line's id goes to the weight dialog so that
        // line is edited. The scanner is paused while the picker is shown and restarted when a
        // line is picked.
        if (events != null && events.size() > 1) {
            List<String> stringArray = new ArrayList<>();
            for (ReceiptItemDto item : events) {
                stringArray.add(String.format(
                        "%s (%s x %s)", item.getDescription(), MoneyFormatter.formatQuantity(item.getQuantity()),
                        MoneyFormatter.formatMoney(item.getPrice())));
            }
            if (findProductSearchFragment() != null) {
                findProductSearchFragment().stopScanning();
            }
            AlertDialog dialogSearch = new AlertDialog.Builder(this)
                    .setItems(stringArray.toArray(new CharSequence[stringArray.size()]),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (findProductSearchFragment() != null) {
                                        findProductSearchFragment().startScanning();
                                    }
                                    WeightDialogFragment weightDialog;
                                    weightDialog = WeightDialogFragment.newInstance(nomenclature, mReceiptId,
                                            String.valueOf(events.get(which).getId()), null);

                                    addFragment(weightDialog, R.id.dialog_frame);
                                }
                            }).create();
            dialogSearch.show();

        } else {
            // With zero or one open line, the dialog gets no line id but does get the raw scanner
            // value.
            WeightDialogFragment weightDialog;
            weightDialog = WeightDialogFragment.newInstance(nomenclature, mReceiptId, null, scannerValue);
            addFragment(weightDialog, R.id.dialog_frame);
            if (findProductSearchFragment() != null) {
                findProductSearchFragment().stopScanning();
            }
        }

    }

    /**
     * Used when a barcode matches several nomenclatures; each row shows the name and its selling
     * price. The pick goes back through addNomenclatureToReceipt with no scanner value, so the
     * usual checks still apply. Closing the list restarts the scanner that handleBarcodeEvent
     * stopped.
     */
    private void chooseNomenclatureToAdd(final List<NomenclatureDto> dtos,
                                         final BigDecimal quantity) {
        CharSequence[] items = new CharSequence[dtos.size()];
        for (int i = 0; i < dtos.size(); i++) {
            items[i] = String.format("%s (%s)", dtos.get(i).getName(),
                    MoneyFormatter.formatMoney(dtos.get(i).getSellingPrice()));
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.barcode_choose_nomenclature)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addNomenclatureToReceipt(
                                dtos.get(which), null, quantity);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (findProductSearchFragment() != null) {
                            findProductSearchFragment().startScanning();

                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Shown for a barcode that matches no nomenclature. Only choice 0 acts: with
     * NOMENCLATURES_EDIT it opens NomenclaturesActivity with the code in EXTRA_BARCODE, after 600
     * ms when StringUtils2.isDelayNeeded() is true and immediately otherwise. Without the
     * permission a message is shown. Any other choice just closes the dialog, which restarts
     * scanning.
     */
    private void offerCreateNomenclature(final String barcode) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.barcode_unrecognized)
                .setItems(R.array.barcode_unrecognised_variants,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == 0) {
                                    if (PermissionUtils.hasCurrentUserPermission(Permission.NOMENCLATURES_EDIT)) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent nomenclaturesActivityIntent =
                                                        new Intent(ReceiptsActivity.this,
                                                                NomenclaturesActivity.class);
                                                nomenclaturesActivityIntent.putExtra("EXTRA_BARCODE", barcode);
                                                ReceiptsActivity.this.startActivity(nomenclaturesActivityIntent);
                                            }
                                        }, StringUtils2.isDelayNeeded() ? 600 : 0);
                                    } else {
                                        MessageUtils.showMessage(ReceiptsActivity.this, getString(R.string.u_dont_have_permission_to_action));
                                    }
                                }
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (findProductSearchFragment() != null) {
                            findProductSearchFragment().startScanning();

                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Clears a pending alcohol scan when moving away from a current receipt, to none or to a
     * different id, so the code is not attached to another receipt. Re-selecting the same id, or
     * selecting from no receipt, keeps the flag. The new id is then pushed to the nomenclature
     * list.
     */
    @Override
    public void onReceiptSelected(String receiptId) {
        if (receiptId == null && mReceiptId != null) {
            awaitingBarcode = false;
        } else if (receiptId != null && mReceiptId != null && !receiptId.equals(mReceiptId)) {
            awaitingBarcode = false;
        }
        mReceiptId = receiptId;
        NomenclatureListFragment nomenclatureListFragment =
                (NomenclatureListFragment) getSupportFragmentManager().findFragmentByTag(
                        NomenclatureListFragment.class.getName());
        if (nomenclatureListFragment != null) {
            nomenclatureListFragment.setReceiptId(receiptId);
        }
    }

    /**
     * String form of the current receipt id, null when none is open. addWeightedItem,
     * saveReceiptItem and addNomenclature create a receipt lazily when it is null. saveReceiptItem
     * parses it back with Long.valueOf.
     */
    private String mReceiptId;

    /**
     * Starts payment for the receipt. A null id does nothing. Open lines are scanned for alcohol
     * and adults-only nomenclatures. If any is found, AdultAgeDialog is shown and payment waits
     * for onAgeConfirmed; otherwise payment starts at once.
     */
    @Override
    public void onReceiptAction(String receiptId) {
        if (receiptId == null) {
            return;
        }
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        NomenclatureDao nomenclatureDao = new NomenclatureDao();
        boolean restricted = false;
        boolean adultsOnly = false;

        for (ReceiptItemDto item : receiptItemTable.listOpen(receiptId)) {
            if (!StringUtils2.isEmpty(item.getNomenclatureId())) {
                NomenclatureDto nomenclatureDto = nomenclatureDao.findById(String.valueOf(item.getNomenclatureId()));
                if (nomenclatureDto != null) {
                    if (nomenclatureDto.isAlcohol()) {
                        restricted = true;

                        // Запрет продажи алкоголя, если к позиции документа не привязан серийный номер (содержимое марки)
                        if (StringUtils2.isEmpty(item.getSerial()) && item.getNomenclatureId() != null) {
                            MessageUtils.showMessage(this, getString(R.string.mark_missing_for_alcohol));
                            return;
                        }
                    }

                    if (nomenclatureDto.getAdultsOnly()) {
                        adultsOnly = true;
                    }
                }
            } else{
                if (!StringUtils2.isEmpty(item.getSerial())) {
                    restricted = true;

                }
            }
        }

        if (restricted ||  adultsOnly) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            new AdultAgeDialog().show(fragmentManager, AdultAgeDialog.class.getName());
        } else {
            startCommunalPayment();
        }
    }

    /**
     * A new item (null id) needs RECEIPTS_ITEM_EDIT and may create the receipt. It is then stamped
     * with the receipt id and OPEN status and passed to copyToReceipt. An existing item is updated
     * in place. Both paths pop the edit dialog off the back stack before the pager refresh.
     */
    @Override
    public void saveReceiptItem(ReceiptItemDto receiptItem) {
        if (receiptItem.getId() == null) {
            if (PermissionUtils.lacksPermission(Permission.RECEIPTS_ITEM_EDIT)) {
                MessageUtils.showMessage(this, getString(R.string.u_dont_have_permission_to_action));
                return;
            }

            if (mReceiptId == null) {
                ReceiptRepository receiptRepository = new ReceiptRepository();
                ReceiptDto receipt = receiptRepository.createReceiptWithAction(mReceiptType, InspectorAction.RECEIPTS);
                mReceiptId = String.valueOf(receipt.getId());
            }
            receiptItem.setReceiptId(Long.valueOf(mReceiptId));
            receiptItem.setStatus(ReceiptItemDtoStatus.OPEN);
            ReceiptItemTable table = new ReceiptItemTable();
            table.copyToReceipt(Long.valueOf(mReceiptId), receiptItem);
            getSupportFragmentManager().popBackStack();
        } else {
            ReceiptItemTable table = new ReceiptItemTable();
            table.update(receiptItem);
            getSupportFragmentManager().popBackStack();
        }
        refreshReceiptList();
    }

    /**
     * Many flows stop the scanner before showing a modal picker and restart it afterwards. Whether
     * this fragment is attached also decides whether alcohol waits for a scan.
     */
    public ScannerFragment findProductSearchFragment() {
        return (ScannerFragment) getSupportFragmentManager()
                .findFragmentByTag(ScannerFragment.class.getName());
    }

    @Override
    public void onNomenclatureSelected(NomenclatureDto nomenclature) {
        addNomenclatureToReceipt(nomenclature, null, null);
    }

    @Override
    public void onAddItem() {
        // Manual entry is refused while the receipt already holds a payment sub-agent line;
        // otherwise an empty edit dialog opens with the receipt type.
        if (mReceiptId != null && new ReceiptItemTable().hasPaymentSubagent(mReceiptId)) {
            MessageUtils.showWarning(this, getString(R.string.add_item_to_payment_sub_agent_error));
        } else {
            ReceiptItemEditDialogFragment fragment =
                    ReceiptItemEditDialogFragment.newInstance(null, mReceiptType);
            addFragment(fragment, R.id.dialog_frame);
        }
    }

    /**
     * Writes quantity and price onto an existing line by id. addNomenclature's line picker uses it
     * instead of adding a new line.
     */
    @Override
    public void updateItemQuantity(BigDecimal quantity, BigDecimal price, String receiptItemId) {
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        receiptItemTable.updateItem(receiptItemId, quantity, price);
        refreshReceiptList();
    }

    /**
     * Open dialogs take priority, in this order: barcode search, then code entry, then item edit.
     * The first one found receives the code, and true tells handleBarcodeEvent to skip the
     * nomenclature lookup.
     */
    public boolean routeBarcodeToDialog(BarcodeEvent event) {
        if (findBarcodeSearchDialog() != null) {
            findBarcodeSearchDialog().setBarcode(event.getCode());
            return true;
        } else if (findCodeEntryDialog() != null) {
            findCodeEntryDialog().setSearchText(event.getCode());
            return true;
        } else if (findItemEditDialog() != null) {
            findItemEditDialog().setBarcode(event.getCode());
            return true;
        } else {
            dismissProductCardFragment();
        }
        return false;
    }

    /**
     * Decides how a chosen nomenclature enters the receipt. The checks run in order: permission,
     * contractor compatibility, alcohol waiting for a scan, a direct 29-character mark code,
     * marked items, alcohol, weighted or unpriced items, and finally a plain add.
     */
    public void addNomenclatureToReceipt(NomenclatureDto nomenclature, String scannerValue,
                                         BigDecimal quantity) {
        // Runs first, so nothing is created or shown without edit rights.
        if (PermissionUtils.lacksPermission(Permission.RECEIPTS_ITEM_EDIT)) {
            MessageUtils.showMessage(this, getString(R.string.u_dont_have_permission_to_action));
            return;
        }

        // The contractor rules run only when a receipt exists and either the item has a contractor
        // or the receipt already has contractor activity.
        if (mReceiptId != null && (nomenclature.getContractorId() != null || new ReceiptItemTable().hasContractorActivity(mReceiptId))) {
            Integer blockReason = getNomenclatureBlockReason(nomenclature);
            if (blockReason != null) {
                MessageUtils.showWarning(this, getString(blockReason));
                return;
            }
        }

        // With the scanner open, alcohol is never added here, even when it was found by a full
        // mark code. Its id is kept and the next scan longer than 13 characters completes it in
        // handleBarcodeEvent.
        if (findProductSearchFragment() != null && nomenclature.isAlcohol()) {
            pendingNomenclatureId = String.valueOf(nomenclature.getId());
            awaitingBarcode = true;
            MessageUtils.showMessage(this, getString(R.string.scan_barcode));
            return;
        }

        // Outside the code-entry dialog, a 29-character scan adds one unit directly. Its first 14
        // characters must equal the nomenclature's GTIN when one is set; a nomenclature without a
        // GTIN accepts any prefix.
        if (findCodeEntryDialog() == null && scannerValue != null && scannerValue.length() == 29) {
            String gtin = scannerValue.substring(0, 14);
            if (!StringUtils2.isEmpty(nomenclature.getGtin()) && !nomenclature.getGtin().equals(gtin)) {
                MessageUtils.showWarning(this, getString(R.string.wrong_gtin));
                return;
            }
            addNomenclature(String.valueOf(nomenclature.getId()), scannerValue, BigDecimal.ONE, null);
            return;
        }

        // Covers marked items with a non-zero price. A 29-character value without the code-entry
        // dialog already returned above, so the direct add in the first inner branch only runs
        // while that dialog is open. Other cases close the scanner and ask for the code in the
        // code-entry dialog.
        if (nomenclature.isMarkType() && nomenclature.getSellingPrice() != null && nomenclature.getSellingPrice().compareTo(BigDecimal.ZERO) != 0) {
            if (mReceiptType == ReceiptDtoType.PURCHASE || mReceiptType == ReceiptDtoType.PURCHASE_RETURN) {
                MessageUtils.showMessage(this, getString(R.string.mark_only_for_sale));
            } else {
                if (findProductSearchFragment() != null && scannerValue != null && scannerValue.length() == 29) {
                    findProductSearchFragment().stopScanning();
                    getSupportFragmentManager().popBackStack();
                    addNomenclature(String.valueOf(nomenclature.getId()), scannerValue, BigDecimal.ONE, null);
                } else {
                    if (findProductSearchFragment() != null) {
                        findProductSearchFragment().stopScanning();
                        getSupportFragmentManager().popBackStack();
                    }
                    showCodeEntryForItem(String.valueOf(nomenclature.getId()));
                }
            }
        } else if (nomenclature.isAlcohol()) {
            if (mReceiptType == ReceiptDtoType.PURCHASE || mReceiptType == ReceiptDtoType.PURCHASE_RETURN) {
                MessageUtils.showMessage(this, getString(R.string.mark_for_pc));
            } else {
                showMarkDialog(String.valueOf(nomenclature.getId()));
            }
        } else if (quantity == null && (nomenclature.getWeighted()
                || nomenclature.getSellingPrice() == null || nomenclature.getSellingPrice().compareTo(BigDecimal.ZERO) == 0)) {
            addWeightedItem(nomenclature, scannerValue);
        } else {
            // Otherwise the given quantity is added, or 1 when none was given.
            addNomenclature(String.valueOf(nomenclature.getId()), null, (quantity == null) ? BigDecimal.ONE : quantity, null);
            refreshReceiptList();
        }
    }

    /**
     * Deletion happens only after the user confirms. Clearing mReceiptId makes the next added item
     * create a fresh receipt.
     */
    @Override
    public void onDeleteReceipt(final String receiptId) {
        final ReceiptsActivity self = this;
        DialogHelper.showConfirm(self, R.string.delete_opened_receipt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ReceiptRepository().deleteById(receiptId);
                self.mReceiptId = null;
            }
        });
    }

    /**
     * Writes a nomenclature line into the current receipt, creating the receipt if needed. The
     * scan message depends on code length: 29, 13, or anything else. A null scanner value shows no
     * message.
     */
    @Override
    public void addNomenclature(final String nomenclatureId,
                                String scannerValue, final BigDecimal quantity, final BigDecimal price) {
        if (scannerValue != null) {
            if (scannerValue.length() == 29) {
                MessageUtils.showMessage(this, getString(R.string.marked_ok));
            } else if (scannerValue.length() == 13) {
                MessageUtils.showMessage(this, getString(R.string.ean13_ok));
            } else {
                MessageUtils.showMessage(this, getString(R.string.barcode_ok));
            }
        }

        if (mReceiptId == null) {
            ReceiptRepository receiptRepository = new ReceiptRepository();
            ReceiptDto receipt =
                    receiptRepository.createReceiptWithAction(mReceiptType, InspectorAction.RECEIPTS);
            mReceiptId = String.valueOf(receipt.getId());
        }

        ReceiptDto receipt = new ReceiptRepository().findById(mReceiptId);
        NomenclatureDto nomenclature =
                new NomenclatureDao().findById(nomenclatureId);
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        ContractorTable contractorDao = new ContractorTable();

        final List<ReceiptItemDto> events = receiptItemTable.findOpen(mReceiptId, nomenclatureId);
        // For a non-marked item with several open lines, the user picks which line receives
        // quantity and price. Nothing new is added in that case.
        if (!nomenclature.hasMarkType() && events != null &&
                events.size() > 1) {
            List<String> stringArray = new ArrayList<>();
            for (ReceiptItemDto item : events) {
                stringArray.add(String.format(
                        "%s (%s x %s)", item.getDescription(), MoneyFormatter.formatQuantity(item.getQuantity()),
                        MoneyFormatter.formatMoney(item.getPrice())));
            }
            if (findProductSearchFragment() != null) {
                findProductSearchFragment().stopScanning();
            }
            AlertDialog dialogSearch = new AlertDialog.Builder(this)
                    .setItems(stringArray.toArray(new CharSequence[stringArray.size()]),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (findProductSearchFragment() != null) {
                                        findProductSearchFragment().startScanning();
                                    }
                                    updateItemQuantity(
                                            quantity, price, String.valueOf(events.get(which).getId()));
                                }
                            }).create();
            dialogSearch.show();

        } else {
            // Otherwise addOrIncrement supplies the line, which is then completed and written back
            // with update.
            ReceiptItemDto receiptItem =
                    receiptItemTable.addOrIncrement(mReceiptId, nomenclature, quantity, price);
            // A marked item added without a scanned code is saved with mark type UNKNOWN.
            if (receiptItem.hasMarkType() && scannerValue == null) {
                receiptItem.setMarkType(MarkTypeDto.UNKNOWN);
            }
            // The receipt's discount type and value are copied so the new line follows them.
            if (receipt != null) {
                receiptItem.setDiscountType(receipt.getDiscountType());
                receiptItem.setDiscount(receipt.getDiscount());
            }
            // Alcohol keeps the whole scanner value, possibly null, as its serial.
            if (nomenclature.isAlcohol()) {
                receiptItem.setSerial(scannerValue);
            }

            // заполняем данные контрагента для позиции чека
            if (nomenclature.getContractorId() != null) {
                // Contact fields come from the contractor row; the activity type comes from the
                // nomenclature.
                ContractorDto contractor = (ContractorDto) contractorDao.findById(String.valueOf(nomenclature.getContractorId()));
                receiptItem.setContractorAddress(contractor.getAddress());
                receiptItem.setContractorInn(contractor.getInn());
                receiptItem.setContractorName(contractor.getShortName());
                receiptItem.setContractorPhone(contractor.getPhone());
                receiptItem.setOrganizationPhone(contractor.getOrganizationPhone());
                receiptItem.setContractorActivityType(nomenclature.getContractorActivityType());
            }

            // Worked indices: a 29-character code gives GTIN characters 0 to 13 and serial
            // characters 14 to 20, and the last 8 characters are not stored.
            if (nomenclature.isMarkType() && scannerValue != null) {
                // код маркировки: первые 14 символов - GTIN, следующие 7 - серийный номер
                String stripedGtin = scannerValue.substring(0, 14);
                String serial = scannerValue.substring(14, 21);

                // If an open line already carries this serial, the line returned by addOrIncrement
                // is deleted, the error sound plays, and the method returns before update and
                // refresh.
                for (ReceiptItemDto receiptItemDto : receiptItemTable.listOpen(mReceiptId)) {
                    if (receiptItemDto.getSerial() != null && receiptItemDto.getSerial().equals(serial)) {
                        if (findProductSearchFragment() != null) {
                            findProductSearchFragment().stopScanning();
                        }
                        MessageUtils.showWarning(this, getString(R.string.item_already_added));
                        receiptItemTable.deleteById(String.valueOf(receiptItem.getId()));
                        errorPlayer.start();
                        return;
                    }
                }
                receiptItem.setGtin(stripedGtin);
                receiptItem.setSerial(serial);
                successPlayer.start();
            }

            new ReceiptItemTable().update(receiptItem);

            // When the scanner is open it shows "name (price) " and "quantity unit". The unit is
            // the national code of the matching UnitTable row plus "."; the last match wins, and
            // "шт." is used when none matches.
            if (findProductSearchFragment() != null && receiptItem.getQuantity() != null) {
                UnitDto unitDto = null;
                List<UnitDto> unitDtos = new UnitTable().selectAll();
                for (UnitDto unitDto2 : unitDtos) {
                    if (unitDto2.getCode().equals(nomenclature.getUnitCode())) {
                        unitDto = unitDto2;
                    }
                }
                String unitText = unitDto != null ? unitDto.getCodeNationalUnit() + "." : "шт.";
                String firstPart = nomenclature.getName() + " (" + receiptItem.getPrice() + ") ";
                findProductSearchFragment().showResult(firstPart, receiptItem.getQuantity() + " " + unitText);
            }
        }
        refreshReceiptList();
    }

    @Override
    public void onScanCancelled() {
        // Puts a new scanner fragment back in the dialog frame after the previous scan was
        // cancelled.
        ScannerFragment productSearchFragment = ScannerFragment.newInstance(false);
        addFragment(productSearchFragment, R.id.dialog_frame);
    }

    @Override
    public void onBarcodeScanned(String scannerValue) {
        // Camera results are wrapped as CAMERA BarcodeEvents, so they follow the same path as
        // codes posted on EventBus.
        handleBarcodeEvent(new BarcodeEvent(scannerValue, BarcodeEvent.Source.CAMERA));
    }

    @Override
    public void onItemDelete(String itemId) {
        // Deletes the line, pops the dialog that requested it, and refreshes the pager.
        new ReceiptItemTable().deleteById(itemId);
        getSupportFragmentManager().popBackStack();
        refreshReceiptList();
    }

    @Override
    public void onItemEdit(String itemId) {
        // Passes the line to copyToReceipt with its own receipt id and reports
        // receipt_item_copied. An unknown id does nothing.
        ReceiptItemDto item = (ReceiptItemDto) new ReceiptItemTable().findById(itemId);
        if (item != null) {
            new ReceiptItemTable().copyToReceipt(item.getReceiptId(), item);
            MessageUtils.showMessage(this, getString(R.string.receipt_item_copied));
            refreshReceiptList();
        }
    }

    @Override
    public void onMoveRequested(List items) {
        // do nothing
    }

    @Override
    public void onDeleteRequested(List items) {
        // do nothing
    }

    /**
     * Handles every scanned code on the main thread. CR and LF are removed and written back into
     * the event, so dialogs receive the cleaned code. Order of handling: an open dialog takes the
     * code, popping the scanner if it is also open; then a pending alcohol line takes it;
     * otherwise nomenclatures are looked up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBarcodeEvent(BarcodeEvent event) {
        event.setCode(event.getCode().replaceAll("[\\n\\r]", ""));
        String barcode = event.getCode();
        if (routeBarcodeToDialog(event)) {
            if (findProductSearchFragment() != null) {
                getSupportFragmentManager().popBackStack();
            }
            return;
        }

        // Example: while waiting, a 13-character code is refused with post_choose_ean13 and the
        // wait stays active, so the next scan is tried again.
        if (findProductSearchFragment() != null && awaitingBarcode) {
            if (barcode.length() > 13) {
                addNomenclature(pendingNomenclatureId, barcode, BigDecimal.ONE, null);
                awaitingBarcode = false;
                successPlayer.start();
            } else {
                MessageUtils.showMessage(this, getString(R.string.post_choose_ean13));
                errorPlayer.start();
                KeyboardUtils.vibrate(this);
            }
            return;
        }

        List<NomenclatureDto> dtos;
        // A 29-character code is matched by its first 14 characters as GTIN; every other length,
        // 13 included, is matched by the whole barcode.
        if (barcode.length() == 29) {
            dtos = new NomenclatureDao().findByGtin(barcode.substring(0, 14));
        } else if (barcode.length() == 13) {
            dtos = new NomenclatureDao().findByBarcode(barcode);
        } else {
            dtos = new NomenclatureDao().findByBarcode(barcode);
        }
        // No match stops the scanner, offers to create a nomenclature with the cleaned code, plays
        // the error sound and vibrates.
        if (dtos == null || dtos.isEmpty()) {
            if (findProductSearchFragment() != null) {
                findProductSearchFragment().stopScanning();
            }
            offerCreateNomenclature(event.getCode());
            errorPlayer.start();
            KeyboardUtils.vibrate(this);
        } else {
            // One match is added with the barcode as scanner value; several matches open a picker,
            // which drops the barcode.
            if (dtos.size() == 1) {
                addNomenclatureToReceipt(dtos.get(0), barcode, null);
                successPlayer.start();

            } else {
                if (findProductSearchFragment() != null) {
                    findProductSearchFragment().stopScanning();
                }
                successPlayer.start();
                chooseNomenclatureToAdd(dtos, null);
            }
        }


    }

    @Override
    public void onScannerClosed() {
        // Closing the scanner cancels any alcohol barcode still awaited.
        awaitingBarcode = false;
    }

    /**
     * Needs a current receipt, because the findById result is used directly. It overwrites the
     * notification and customer fields, saves the receipt, and pops the contacts form. It then
     * posts the customer name, or "" when null, as a sticky event.
     */
    @Override
    public void applyCustomerData(String notificationEmail, String notificationPhone, String customerName, String customerAddress, String customerInn, String customerPassport) {
        ReceiptDto receipt = new ReceiptRepository().findById(mReceiptId);
        receipt.setEmailNotificationAddress(notificationEmail);
        receipt.setPhoneNotificationAddress(notificationPhone);
        receipt.setCustomerName(customerName);
        receipt.setCustomerAddress(customerAddress);
        receipt.setCustomerInn(customerInn);
        receipt.setCustomerPassport(customerPassport);
        new ReceiptRepository().updateReceipt(receipt);
        getSupportFragmentManager().popBackStack();
        EventBus.getDefault().postSticky((customerName != null) ? customerName : "");
    }

    @Override
    public void onBackPressed() {
        // если сейчас открыта половина экрана чека и нет открытых диалоговых окошек, закрываем половину
        final Fragment dialogFragment = getSupportFragmentManager().findFragmentById(R.id.dialog_frame);
        final Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        final View receiptPagerFrame = findViewById(R.id.content_frame);

        // Inside nested nomenclature groups with no dialog open, back moves up one group instead
        // of leaving.
        if (mainFragment instanceof NomenclatureListFragment) {
            NomenclatureListFragment nomenclatureListFragment = (NomenclatureListFragment) mainFragment;
            if (nomenclatureListFragment.getGroupStack() != null && nomenclatureListFragment.getGroupStack().size() > 1) {
                if (dialogFragment == null) {
                    nomenclatureListFragment.goUpGroup();
                    return;
                }
            }
        }

        // With an empty back stack, a visible content_frame whose tag is not "secondary" fades out
        // and hides. onCustomerClick shows it again.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 &&
                !"secondary".equals(receiptPagerFrame.getTag()) && receiptPagerFrame.getVisibility() == View.VISIBLE) {
            receiptPagerFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
            receiptPagerFrame.setVisibility(View.GONE);
            return;
        }

        // Each open dialog type has its own back handling: card payment steps back itself, the
        // confirm screen asks before leaving, and an unsaved, undeleted receipt form offers to
        // leave or to submit.
        if (dialogFragment instanceof AbstractCardPaymentFragment) {
            ((AbstractCardPaymentFragment) dialogFragment).goBack();
        } else if (dialogFragment instanceof ReceiptConfirmFragment) {
            DialogHelper.showConfirm(this, R.string.document_register_are_you_sure_you_want_to_leave, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ReceiptsActivity.super.onBackPressed();
                }
            });
        } else if (dialogFragment instanceof ReceiptFormFragment && ((ReceiptFormFragment) dialogFragment).hasChanges() && !((ReceiptFormFragment) dialogFragment).isDeleted()) {
            DialogHelper.showConfirmOrCancel(this, R.string.receipt_form_leave_without_saving, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitToPreviousScreen();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((ReceiptFormFragment) dialogFragment).submit();
                }
            });
        } else {
            // Leaving the payment screen resets KeyboardUtils before the delayed back navigation.
            if (dialogFragment instanceof ReceiptPaymentFragment) {
                KeyboardUtils.reset();
            }
            exitToPreviousScreen();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConnectionStart(DefaultKkmConnectTask.KkmConnectStartEvent event) {
        // Removes the sticky connect-start event as soon as it is delivered, so later subscribers
        // do not receive it again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * A fresh start reads the type from the intent and builds the list and pager fragments. A
     * restored start only reads the type from saved state. The KKT connection task starts only on
     * a fresh start with no existing connection and KEEP_KKT_CONNECTION_TYPE enabled. The scan
     * sounds are created on every call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts);

        if (savedInstanceState == null) {
            mReceiptType = ReceiptDtoType.fromCode(getIntent().getIntExtra("RECEIPT_TYPE",
                    ReceiptDtoType.SALE.code));
            final NomenclatureListFragment contentFragment =
                    NomenclatureListFragment.newInstance(mReceiptType);
            replaceFragment(contentFragment, R.id.content_frame);

            final ReceiptPagerFragment dialogFragment =
                    ReceiptPagerFragment.newInstance(mReceiptType);
            replaceFragment(dialogFragment, R.id.receipt_frame);
        } else {
            mReceiptType = ReceiptDtoType.fromCode(savedInstanceState.getInt("RECEIPT_TYPE"));
        }
        boolean keepConnectionAlive = AppPreferences.getBoolPref(BoolPref.KEEP_KKT_CONNECTION_TYPE);
        if (savedInstanceState == null && App.getConnection() == null && keepConnectionAlive) {
            new DefaultKkmConnectTask().executeAsync();
        }
        errorPlayer = MediaPlayer.create(this, R.raw.fail_scan);
        successPlayer = MediaPlayer.create(this, R.raw.simple_scan);
    }

    @Override
    public void onDestroy() {
        // Stops whichever players were created.
        super.onDestroy();
        if (successPlayer != null)
            successPlayer.stop();
        if (errorPlayer != null)
            errorPlayer.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the type code that the restored branch of onCreate reads back.
        outState.putInt("RECEIPT_TYPE", mReceiptType.code);
    }

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.RECEIPTS;
    }

    @Override
    public void onPrintReceipt() {
        addFragment(ReceiptContactsFragment.newInstance(mReceiptId), R.id.dialog_frame);
    }

    @Override
    public void onItemSelected(Cursor row) {
        ReceiptItemTable receiptItemTable = new ReceiptItemTable();
        // Reads the tapped cursor row into a line and opens the edit dialog for its id.
        ReceiptItemDto receiptItemDto = receiptItemTable.readRow(row);
        addFragment(ReceiptItemEditDialogFragment.newInstance(String.valueOf(
                receiptItemDto.getId()), mReceiptType), R.id.dialog_frame);
    }

    @Override
    public void onAgeConfirmed() {
        // Confirmation from AdultAgeDialog continues the payment that onReceiptAction held back.
        startCommunalPayment();
    }

    @Override
    public void onCustomerClick(String customerId) {
        // Reverses the back-press hiding by making content_frame visible again with a fade-in.
        View receiptPagerFrame = findViewById(R.id.content_frame);
        receiptPagerFrame.setVisibility(View.VISIBLE);
        receiptPagerFrame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
    }

}
