/*
 * Shows statistics for the closed receipts in the date range held by the hosting
 * StatisticsActivity. The receipts appear in a RecyclerView, and summary rows are appended to
 * container. refresh loads the receipts and the records that CommunalPaymentTable returns for
 * their ids, and hands both to the adapter. It then tallies a count and a total per receipt type
 * and appends the rows. The counters and totals are fields shared by accumulateTotals, resetTotals
 * and getNetTotal. refresh clears them only when the container already holds rows. getReceipts and
 * getReceiptIds expose the last loaded lists.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.views.StatisticsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.adapters.ReceiptsAdapter;
import app.db.CommunalPaymentTable;
import app.db.ReceiptRepository;
import com.melrinia.cashdesk.mobile.R;
import app.util.DimensionConverter;
import app.util.MoneyFormatter;
import app.receipt.view.ReceiptHeaderView;

public class ReceiptStatisticsFragment extends BaseToolbarFragment {

    private int saleCount;
    private int saleReturnCount;
    private int purchaseCount;
    private int purchaseReturnCount;
    private int entryCashCount;
    private int payCashCount;
    private int correctionSaleCount;
    private int correctionSaleReturnCount;
    private int correctionPurchaseCount;
    private int correctionPurchaseReturnCount;
    /**
     * Counts SALE, SALE_RETURN, PURCHASE and PURCHASE_RETURN receipts together.
     */
    private int documentCount;
    /**
     * Counts the four correction types together.
     */
    private int correctionCount;
    /**
     * Counts ENTRY_CASH and PAY_CASH together.
     */
    private int cashOperationCount;
    private List receipts = new ArrayList();
    /**
     * Holds what CommunalPaymentTable.findByReceipts returned for the loaded receipts' ids; it is
     * passed to the adapter as payments.
     */
    private List receiptIds = new ArrayList();
    /**
     * Set in onViewCreated by casting the host, so this fragment works only inside a
     * StatisticsActivity.
     */
    private StatisticsActivity activity;

    /**
     * Totals start at ZERO, so the first add in accumulateTotals works without a null check.
     */
    private BigDecimal saleTotal = BigDecimal.ZERO;
    private BigDecimal saleReturnTotal = BigDecimal.ZERO;
    private BigDecimal purchaseTotal = BigDecimal.ZERO;
    private BigDecimal purchaseReturnTotal = BigDecimal.ZERO;
    private BigDecimal entryCashTotal = BigDecimal.ZERO;
    private BigDecimal payCashTotal = BigDecimal.ZERO;
    private BigDecimal correctionSaleTotal = BigDecimal.ZERO;
    private BigDecimal correctionSaleReturnTotal = BigDecimal.ZERO;
    private BigDecimal correctionPurchaseTotal = BigDecimal.ZERO;
    private BigDecimal correctionPurchaseReturnTotal = BigDecimal.ZERO;
    private RecyclerView recyclerView;
    private ReceiptsAdapter adapter;
    private ViewGroup container;

    private void bindViews(View view) {
        container = (ViewGroup) view.findViewById(R.id.container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReceiptsAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public static ReceiptStatisticsFragment newInstance() {
        return new ReceiptStatisticsFragment();
    }

    /**
     * Adds to the current values instead of replacing them, so a second call without resetTotals
     * doubles the figures. Example: SALE 100.00, SALE 50.00 and SALE_RETURN 30.00 give saleCount
     * 2, saleTotal 150.00, saleReturnCount 1, saleReturnTotal 30.00 and documentCount 3. Types not
     * listed are skipped.
     */
    private void accumulateTotals(List list) {
        for (ReceiptDto item : (List<ReceiptDto>) list) {
            switch (item.getReceiptType()) {
                case SALE:
                    saleCount += 1;
                    saleTotal = saleTotal.add(item.getTotalAmount());
                    documentCount += 1;
                    break;
                case SALE_RETURN:
                    saleReturnCount += 1;
                    saleReturnTotal = saleReturnTotal.add(item.getTotalAmount());
                    documentCount += 1;
                    break;
                case PURCHASE:
                    purchaseCount += 1;
                    purchaseTotal = purchaseTotal.add(item.getTotalAmount());
                    documentCount += 1;
                    break;
                case PURCHASE_RETURN:
                    purchaseReturnCount += 1;
                    purchaseReturnTotal = purchaseReturnTotal.add(item.getTotalAmount());
                    documentCount += 1;
                    break;
                case ENTRY_CASH:
                    entryCashCount += 1;
                    entryCashTotal = entryCashTotal.add(item.getTotalAmount());
                    cashOperationCount += 1;
                    break;
                case PAY_CASH:
                    payCashCount += 1;
                    payCashTotal = payCashTotal.add(item.getTotalAmount());
                    cashOperationCount += 1;
                    break;
                case CORRECTION_SALE:
                    correctionSaleCount += 1;
                    correctionSaleTotal = correctionSaleTotal.add(item.getTotalAmount());
                    correctionCount += 1;
                    break;
                case CORRECTION_SALE_RETURN:
                    correctionSaleReturnCount += 1;
                    correctionSaleReturnTotal = correctionSaleReturnTotal.add(item.getTotalAmount());
                    correctionCount += 1;
                    break;
                case CORRECTION_PURCHASE:
                    correctionPurchaseCount += 1;
                    correctionPurchaseTotal = correctionPurchaseTotal.add(item.getTotalAmount());
                    correctionCount += 1;
                    break;
                case CORRECTION_PURCHASE_RETURN:
                    correctionPurchaseReturnCount += 1;
                    correctionPurchaseReturnTotal = correctionPurchaseReturnTotal.add(item.getTotalAmount());
                    correctionCount += 1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bold rows get a 32dp top margin to set them apart as section headers. Null cells become
     * empty strings before spanning, so each span covers exactly its whole text.
     */
    private void addBoldRow(String a, String b, String c) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DimensionConverter.dpToPx(getActivity(), 16);
        ((ViewGroup.MarginLayoutParams) params).setMargins(margin, DimensionConverter.dpToPx(getActivity(), 32), margin, 0);
        if (a == null) {
            a = "";
        }
        if (b == null) {
            b = "";
        }
        if (c == null) {
            c = "";
        }
        SpannableString first = new SpannableString(a);
        first.setSpan(new StyleSpan(Typeface.BOLD), 0, a.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString second = new SpannableString(b);
        second.setSpan(new StyleSpan(Typeface.BOLD), 0, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString third = new SpannableString(c);
        third.setSpan(new StyleSpan(Typeface.BOLD), 0, c.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ReceiptHeaderView view = new ReceiptHeaderView(getActivity());
        view.setSpannedLines(first, second, third);
        view.setLayoutParams(params);
        container.addView(view);
    }

    /**
     * Plain rows use a 16dp margin on the top and sides; null cells are shown as empty.
     */
    private void addRow(String a, String b, String c) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DimensionConverter.dpToPx(getActivity(), 16);
        int margin2 = DimensionConverter.dpToPx(getActivity(), 24);
        // the payouts row gets extra space below it
        if ("Сумма выплат".equals(a)) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin2);
        } else {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, 0);
        }
        if (a == null) {
            a = "";
        }
        if (b == null) {
            b = "";
        }
        if (c == null) {
            c = "";
        }
        ReceiptHeaderView view = new ReceiptHeaderView(getActivity());
        view.setLines(a, b, c);
        view.setLayoutParams(params);
        container.addView(view);
    }

    /**
     * Zeroes every counter and total and replaces both lists with empty ones, so the next
     * accumulateTotals starts from nothing.
     */
    private void resetTotals() {
        saleCount = 0;
        saleTotal = BigDecimal.ZERO;
        saleReturnCount = 0;
        saleReturnTotal = BigDecimal.ZERO;
        purchaseCount = 0;
        purchaseTotal = BigDecimal.ZERO;
        purchaseReturnCount = 0;
        purchaseReturnTotal = BigDecimal.ZERO;
        entryCashCount = 0;
        entryCashTotal = BigDecimal.ZERO;
        payCashCount = 0;
        payCashTotal = BigDecimal.ZERO;
        correctionSaleCount = 0;
        correctionSaleTotal = BigDecimal.ZERO;
        correctionSaleReturnCount = 0;
        correctionSaleReturnTotal = BigDecimal.ZERO;
        correctionPurchaseCount = 0;
        correctionPurchaseTotal = BigDecimal.ZERO;
        correctionPurchaseReturnCount = 0;
        correctionPurchaseReturnTotal = BigDecimal.ZERO;
        documentCount = 0;
        correctionCount = 0;
        cashOperationCount = 0;
        receipts = new ArrayList();
        receiptIds = new ArrayList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the receipts' order; an empty list gives an empty id list.
     */
    private List extractIds(List list) {
        List ids = new ArrayList();
        for (ReceiptDto it : (List<ReceiptDto>) list) {
            ids.add(it.getId());
        }
        return ids;
    }

    public List getReceipts() {
        return receipts;
    }

    /**
     * Sales plus purchase returns minus sale returns minus purchases. Example: 150 + 20 − 30 − 40
     * = 100. Cash operations and corrections are not included.
     */
    public BigDecimal getNetTotal() {
        return saleTotal.add(purchaseReturnTotal).subtract(saleReturnTotal).subtract(purchaseTotal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_receipt_statistics, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (StatisticsActivity) getActivity();
        bindViews(view);
        refresh();
    }

    /**
     * On the first call after onViewCreated the container is empty and the fields already hold
     * their initial values, so the reset is skipped. Later calls clear the old rows and totals
     * before rebuilding.
     */
    public void refresh() {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
            resetTotals();
        }
        // Without both dates nothing is loaded, and the screen stays empty apart from clearing any
        // old rows.
        if (activity.getDateFrom() != null && activity.getDateTo() != null) {
            receipts = new ReceiptRepository().findClosedReceiptsBetween(activity.getDateFrom().getTimeInMillis(), activity.getDateTo().getTimeInMillis());
            adapter.setReceipts(receipts);
            receiptIds = new CommunalPaymentTable().findByReceipts(extractIds(receipts));
            adapter.setPayments(receiptIds);
            adapter.notifyDataSetChanged();
            // Tallies only after the adapter has the list, so the list and the summary rows come
            // from the same receipts.
            accumulateTotals(receipts);
            addBoldRow("Документы", String.valueOf(documentCount), null);
            addRow("Приход", String.valueOf(saleCount), MoneyFormatter.format(saleTotal));
            // The sale return total is shown negated, so 30.00 appears as −30.00.
            addRow("Возврат прихода", String.valueOf(saleReturnCount), MoneyFormatter.format(saleReturnTotal.negate()));
            addBoldRow("Итого", null, MoneyFormatter.format(getNetTotal()));
        }
    }

    /**
     * Returns the list from the last refresh, or a new empty list after a reset.
     */
    public List getReceiptIds() {
        return receiptIds;
    }
}
