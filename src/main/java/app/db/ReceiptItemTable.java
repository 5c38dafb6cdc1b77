/*
 * Stores the line items of receipts in the receipt_item table of the organization database and
 * answers questions about a receipt's open items. itemValues and readRow convert between
 * ReceiptItemDto and rows, filling in defaults for a missing calculation method, payment subject
 * and mark type. addOrIncrement, updateItem and copyToReceipt create or change rows through the
 * base insert and update. Most read methods go through queryOpen, which keeps only the OPEN rows
 * of one receipt, and the totals and contractor checks iterate over those rows in memory.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.MarkCodeStatus;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentSubjectDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;

import app.util.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiptItemTable extends AppTable {


    /**
     * When an open row for the same receipt and nomenclature exists and the product has no mark
     * type, its quantity is combined with qty via DecimalUtils.addQuantity and the row is updated.
     * Otherwise a new OPEN row is inserted, so every call for a marked product yields its own row.
     * Returns the updated or inserted item with its primary key set.
     */
    public ReceiptItemDto addOrIncrement(String receiptId, NomenclatureDto nomenclatureDto, BigDecimal qty, BigDecimal price) {
        long pk;
        ReceiptItemDto receiptItem = null;

        List<ReceiptItemDto> collectedItems = findOpen(receiptId, String.valueOf(nomenclatureDto.getId()));
        // If several open rows match, only the first one is used.
        receiptItem = collectedItems != null && !collectedItems.isEmpty() ? collectedItems.get(0) : null;

        if (receiptItem != null && !nomenclatureDto.hasMarkType()) {
            receiptItem.setQuantity(DecimalUtils.addQuantity(3, receiptItem.getQuantity(), qty));
            // A null price keeps the stored price when incrementing.
            if (price != null)
                receiptItem.setPrice(price);
            update(receiptItem);
        } else {
            receiptItem = new ReceiptItemDto();
            receiptItem.setNomenclatureId(nomenclatureDto.getId());
            receiptItem.setGtin(nomenclatureDto.getBarcode());
            receiptItem.setDescription(nomenclatureDto.getName());
            // Long.valueOf throws NumberFormatException if receiptId is not a number.
            receiptItem.setReceiptId(Long.valueOf(receiptId));
            receiptItem.setStatus(ReceiptItemDtoStatus.OPEN);
            receiptItem.setQuantity(qty);
            if (price != null) {
                receiptItem.setPrice(price);
            } else {
                // Without an explicit price, the nomenclature's selling price is used, or zero
                // when it has none. For example, price null and selling price null give a row
                // priced at BigDecimal.ZERO.
                receiptItem.setPrice(nomenclatureDto.getSellingPrice() != null ? nomenclatureDto.getSellingPrice() : BigDecimal.ZERO);
            }
            receiptItem.setVatValue(nomenclatureDto.getVatValue() != null ? nomenclatureDto.getVatValue() : null);
            receiptItem.setCalculationMethod(CalculationMethodDto.FULL_PAY);
            receiptItem.setPaymentSubject(nomenclatureDto.getPaymentSubject());
            receiptItem.setMarkType(nomenclatureDto.getMarkType());

            // insert returns the generated _id, which is copied back so the caller can address
            // this row later.
            pk = insert(receiptItem);
            receiptItem.setId(pk);
        }

        return receiptItem;
    }

    /**
     * Looks the row up by id and passes the given quantity to DecimalUtils.addQuantity together
     * with the stored one. This is the same call addOrIncrement uses to increment, so the argument
     * acts as a change rather than a new total. Returns null and writes nothing when no row has
     * that id.
     */
    public ReceiptItemDto updateItem(String receiptItemId, BigDecimal quantity, BigDecimal price) {
        ReceiptItemDto item = (ReceiptItemDto) findById(receiptItemId);
        if (item != null) {
            item.setQuantity(DecimalUtils.addQuantity(3, item.getQuantity(), quantity));
            if (price != null)
                item.setPrice(price);
            update(item);
            return item;
        }
        return null;
    }

    /**
     * Clones an item into another receipt as a new OPEN row. No _id is set, so insert assigns a
     * fresh key, and mark_code_status is not carried over, so the copy starts without one.
     */
    public void copyToReceipt(Long receiptId, ReceiptItemDto origin) {
        ReceiptItemDto item = new ReceiptItemDto();
        item.setDescription(origin.getDescription());
        item.setReceiptId(receiptId.longValue());
        item.setStatus(ReceiptItemDtoStatus.OPEN);
        item.setQuantity(origin.getQuantity());
        item.setPrice(origin.getPrice());
        item.setVatValue(origin.getVatValue());
        item.setDiscount(origin.getDiscount());
        item.setDeptNumber(origin.getDeptNumber());
        item.setNomenclatureId(origin.getNomenclatureId());
        item.setDiscountType(origin.getDiscountType());
        item.setDiscount(origin.getDiscount());
        item.setSerial(origin.getSerial());
        item.setGtin(origin.getGtin());
        item.setCalculationMethod(origin.getCalculationMethod());
        item.setPaymentSubject(origin.getPaymentSubject());
        item.setMarkType(origin.getMarkType());
        item.setContractorAddress(origin.getContractorAddress());
        item.setContractorInn(origin.getContractorInn());
        item.setContractorName(origin.getContractorName());
        item.setContractorPhone(origin.getContractorPhone());
        item.setOrganizationPhone(origin.getOrganizationPhone());
        item.setContractorActivityType(origin.getContractorActivityType());
        insert(item);
    }

    /**
     * Deletes all rows of the receipt whatever their status, then signals a change on
     * getNotifyUri.
     */
    public void deleteByReceipt(Long receiptId) {
        SQLiteDatabase db = this.getDbHelper().getWritableDatabase();
        String whereClause = String.format("%s = ?", "receipt_id");
        String[] whereArgs = new String[]{String.valueOf(receiptId)};
        db.delete(this.getTableName(), whereClause, whereArgs);
        App.notifyUriChanged(getNotifyUri());
    }

    public List<ReceiptItemDto> findOpen(String receiptId, String nomenclatureId) {
        Cursor cursor = null;

        try {
            // status is bound as the OPEN code in string form, and the column's INTEGER affinity
            // makes SQLite compare it as a number.
            cursor = this.getDbHelper().getReadableDatabase().query(getTableName(),
                    null,
                    String.format("%s = ? AND %s = ? AND %s = ?", "receipt_id", "nomenclature_id", "status"),
                    new String[]{receiptId, nomenclatureId, Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())},
                    null, null, null);
            return readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Works like findOpen but across all receipts, returning every open row that references the
     * nomenclature.
     */
    public List<ReceiptItemDto> findOpenByNomenclature(String nomenclatureId) {
        Cursor cursor = null;

        try {
            cursor = getDbHelper().getReadableDatabase().query(getTableName(),
                    null,
                    String.format("%s = ? AND %s = ?", "nomenclature_id", "status"),
                    new String[]{nomenclatureId, Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())},
                    null, null, null);
            return readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns null when there is no database helper. Otherwise returns an open cursor that the
     * caller must close.
     */
    public Cursor queryOpen(String receiptId) {
        return this.getDbHelper() != null
                ? this.getDbHelper().getReadableDatabase().query(this.getTableName(),
                null,
                String.format("%s = ? AND %s = ?", "receipt_id", "status"),
                new String[]{receiptId, Integer.toString(ReceiptItemDtoStatus.OPEN.getCode())},
                null, null, null) : null;
    }

    public List<ReceiptItemDto> listOpen(String receiptId) {
        Cursor cursor = queryOpen(receiptId);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Unlike listOpen, this accepts a null cursor from queryOpen and then returns null instead of
     * a list.
     */
    public List<ReceiptItemDto> listOpenByReceiptId(Long receiptId) {
        Cursor cursor = queryOpen(String.valueOf(receiptId));
        try {
            return cursor == null ? null : readAll(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Builds the row for both insert and update. quantity, status and markType must be non-null
     * because they are dereferenced. quantity is stored as BigDecimal.toString, while price,
     * vat_value and discount go through putDecimal.
     */
    protected ContentValues itemValues(ReceiptItemDto item) {
        ContentValues values = new ContentValues();
        if (item.getId() != null)
            values.put("_id", item.getId());

        putDecimal(values, "price", item.getPrice());
        values.put("description", item.getDescription());
        values.put("receipt_id", item.getReceiptId());
        values.put("nomenclature_id", item.getNomenclatureId());
        values.put("quantity", item.getQuantity().toString());
        values.put("dep_number", item.getDeptNumber());
        putDecimal(values, "vat_value", item.getVatValue());
        values.put("status", item.getStatus().getCode());
        putDecimal(values, "discount", item.getDiscount());
        // discount_type is left out of the values when it is null, whereas mark_code_status and
        // contractor_activity_type are written as explicit nulls.
        if (item.getDiscountType() != null)
            values.put("discount_type", item.getDiscountType().getCode());
        values.put("mark_code", item.getSerial());
        values.put("ean_code", item.getGtin());
        values.put("mark_code_status", item.getMarkCodeStatus() != null ? item.getMarkCodeStatus().getCode() : null);
        values.put("mark_type", item.getMarkType().getCode());
        // A missing calculation method is written as FULL_PAY, and a missing payment subject below
        // is written as PRODUCT, so stored rows always hold a code for both.
        if (item.getCalculationMethod() == null) {
            values.put("calculation_method", CalculationMethodDto.FULL_PAY.getCode());
        } else {
            values.put("calculation_method", item.getCalculationMethod().getCode());
        }
        if (item.getPaymentSubject() == null) {
            values.put("payment_subject", PaymentSubjectDto.PRODUCT.getCode());
        } else {
            values.put("payment_subject", item.getPaymentSubject().getCode());
        }
        values.put("contractor_address", item.getContractorAddress());
        values.put("contractor_inn", item.getContractorInn());
        values.put("contractor_name", item.getContractorName());
        values.put("contractor_phone", item.getContractorPhone());
        values.put("organization_phone", item.getOrganizationPhone());
        values.put("contractor_activity_type", item.getContractorActivityType() != null ? item.getContractorActivityType().getCode() : null);

        return values;
    }

    /**
     * True when any open item's contractor activity type is one of the four agent or subagent
     * values. Items without a type are skipped, and a receipt with no open items gives false.
     * Reads through a new ReceiptItemTable on the default organization database rather than
     * through this instance.
     */
    public boolean hasPaymentSubagent(String receiptId) {
        List<ReceiptItemDto> items = new ReceiptItemTable().listOpen(receiptId);

        for (ReceiptItemDto item : items) {
            if (item.getContractorActivityType() == null) {
                continue;
            } else if (item.getContractorActivityType() == ContractorActivityTypeDto.BANK_PAYMENT_AGENT || item.getContractorActivityType() == ContractorActivityTypeDto.BANK_PAYMENT_SUBAGENT || item.getContractorActivityType() == ContractorActivityTypeDto.PAYMENT_AGENT || item.getContractorActivityType() == ContractorActivityTypeDto.PAYMENT_SUBAGENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one open item has any contractor activity type.
     */
    public boolean hasContractorActivity(String receiptId) {
        List<ReceiptItemDto> items = new ReceiptItemTable().listOpen(receiptId);

        for (ReceiptItemDto item : items) {
            if (item.getContractorActivityType() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each open item must have a contractor INN equal to that of the contractor loaded by the
     * nomenclature's contractor id, and the same activity type, compared by identity. An item with
     * a null INN fails the check, and a receipt with no open items passes.
     */
    public boolean allContractorsMatch(String receiptId, NomenclatureDto item) {
        List<ReceiptItemDto> items = new ReceiptItemTable().listOpen(receiptId);
        ContractorTable contractorTable = new ContractorTable();
        ContractorDto contractorDto = (ContractorDto) contractorTable.findById(String.valueOf(item.getContractorId()));

        for (ReceiptItemDto receiptItem : items) {
            if (receiptItem.getContractorInn() == null || !receiptItem.getContractorInn().equals(contractorDto.getInn()) || receiptItem.getContractorActivityType() != item.getContractorActivityType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Despite the name, reads only the receipt's open rows through queryOpen, building the list
     * row by row instead of through readAll.
     */
    public List<ReceiptItemDto> listAll(String receiptId) {
        Cursor cursor = null;

        try {
            cursor = queryOpen(receiptId);
            List<ReceiptItemDto> itemList = new ArrayList();

            while (cursor.moveToNext()) {
                ReceiptItemDto item = readRow(cursor);
                itemList.add(item);
            }

            return itemList;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Rebuilds an item from the row and maps absent values. A nomenclature_id of null or 0 becomes
     * null, and a payment_subject or mark_type of null or 0 becomes PRODUCT or UNKNOWN
     * respectively.
     */
    @Override
    public ReceiptItemDto readRow(Cursor cursor) {
        ReceiptItemDto item = new ReceiptItemDto();
        item.setId(readLong(cursor, "_id"));
        item.setPrice(readDecimal(cursor, "price"));
        item.setDescription(readString(cursor, "description"));
        item.setReceiptId(readLong(cursor, "receipt_id"));
        Long nomenclatureId = readLong(cursor, "nomenclature_id");
        item.setNomenclatureId(nomenclatureId != null && nomenclatureId != 0L ? nomenclatureId : null);
        item.setQuantity(readDecimal(cursor, "quantity"));
        item.setDeptNumber(readString(cursor, "dep_number"));
        item.setVatValue(readDecimal(cursor, "vat_value"));
        item.setStatus(ReceiptItemDtoStatus.fromCode(readInteger(cursor, "status")));
        item.setDiscount(readDecimal(cursor, "discount"));
        Integer discountType = readInteger(cursor, "discount_type");
        if (discountType != null) {
            item.setDiscountType(DiscountType.fromCode(discountType));
        }

        item.setSerial(readString(cursor, "mark_code"));
        item.setGtin(readString(cursor, "ean_code"));
        item.setMarkCodeStatus(MarkCodeStatus.fromCode(readInteger(cursor, "mark_code_status")));
        item.setCalculationMethod(CalculationMethodDto.fromCode(readInteger(cursor, "calculation_method")));
        Integer paymentSubjectIndex = readInteger(cursor, "payment_subject");
        item.setPaymentSubject(paymentSubjectIndex != null && paymentSubjectIndex != 0 ? PaymentSubjectDto.fromCode(paymentSubjectIndex) : PaymentSubjectDto.PRODUCT);
        Integer markTypeIndex = readInteger(cursor, "mark_type");
        item.setMarkType(markTypeIndex != null && markTypeIndex != 0 ? MarkTypeDto.fromCode(markTypeIndex) : MarkTypeDto.UNKNOWN);
        item.setContractorAddress(readString(cursor, "contractor_address"));
        item.setContractorInn(readString(cursor, "contractor_inn"));
        item.setContractorName(readString(cursor, "contractor_name"));
        item.setContractorPhone(readString(cursor, "contractor_phone"));
        item.setOrganizationPhone(readString(cursor, "organization_phone"));
        String contractorActivityType = readString(cursor, "contractor_activity_type");
        // contractor_activity_type is declared TEXT, so its code comes back as a string and is
        // parsed with Integer.valueOf before fromCode.
        item.setContractorActivityType(contractorActivityType != null ? ContractorActivityTypeDto.fromCode(Integer.valueOf(contractorActivityType)) : null);

        return item;
    }

    /**
     * Adds up each open item's getPriceForAllDiscounted with DecimalUtils.addAmount, starting from
     * zero. The addition sits in the loop's update clause, which runs after the body has fetched
     * the item. For two items with discounted totals 100 and 50, the total goes 0, 100, 150; with
     * no open items the result is zero.
     */
    public BigDecimal sumDiscounted(String receiptId) {
        BigDecimal total;
        Cursor cursor = null;

        try {
            cursor = this.queryOpen(receiptId);
            total = BigDecimal.ZERO;

            ReceiptItemDto item;
            for (Iterator iterator = this.readAll(cursor).iterator(); iterator.hasNext(); total = DecimalUtils.addAmount(total, item.getPriceForAllDiscounted())) {
                item = (ReceiptItemDto) iterator.next();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return total;
    }

    /**
     * Returns the same value as sumDiscounted.
     */
    public BigDecimal totalDiscounted(String receiptId) {
        return this.sumDiscounted(receiptId);
    }

    /**
     * Works like sumDiscounted but adds the undiscounted getPriceForAll of each open item.
     */
    public BigDecimal totalPriceForAll(String receiptId) {
        Cursor cursor = null;
        BigDecimal result;
        try {
            cursor = this.queryOpen(receiptId);
            BigDecimal total = BigDecimal.ZERO;
            Iterator iterator = this.readAll(cursor).iterator();

            while (iterator.hasNext()) {
                ReceiptItemDto item = (ReceiptItemDto) iterator.next();
                total = DecimalUtils.addAmount(total, item.getPriceForAll());
            }

            result = total;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        return itemValues((ReceiptItemDto) object);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("nomenclature_id", "TEXT");
            put("receipt_id", "TEXT");
            put("description", "TEXT");
            // price is held as TEXT, as are quantity, written as a BigDecimal string, and
            // vat_value.
            put("price", "TEXT");
            put("quantity", "TEXT");
            put("dep_number", "INTEGER");
            put("vat_value", "TEXT");
            put("status", "INTEGER");
            put("discount", "INTEGER");
            put("discount_type", "INTEGER");
            put("mark_code", "TEXT");
            put("ean_code", "TEXT");
            put("mark_code_status", "INTEGER");
            put("calculation_method", "INTEGER");
            put("payment_subject", "INTEGER");
            put("mark_type", "INTEGER");
            put("contractor_address", "TEXT");
            put("contractor_inn", "TEXT");
            put("contractor_name", "TEXT");
            put("contractor_phone", "TEXT");
            put("organization_phone", "TEXT");
            put("contractor_activity_type", "TEXT");
        }};
    }

    @Override
    protected String getTableName() {
        return "receipt_item";
    }

    /**
     * Binds to App.getOrganizationDatabase, the same database used by the new ReceiptItemTable()
     * instances created in the contractor checks.
     */
    public ReceiptItemTable() {
        this(App.getInstance().getOrganizationDatabase());
    }

    public ReceiptItemTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }
}
