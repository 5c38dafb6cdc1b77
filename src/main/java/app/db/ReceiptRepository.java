/*
 * Stores receipts in the SQLite table receipt_table and converts them to and from ReceiptDto
 * objects. Writes go through toContentValues and reads go through readRow, and the two must stay
 * in step column by column. Creating, copying, updating and deleting receipts also log entries
 * through ReceiptHistoryTable. Deletion through deleteById is a soft delete that sets the status
 * to DELETED, while clearSyncedReceipts removes rows outright. Several methods pick trade objects
 * from UserTradeObjectLinkTable for the current user and organization held by App. Methods that
 * return a Cursor leave closing it to the caller, while list methods read every row and close the
 * cursor themselves.
 */
package app.db;

import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.DecimalUtils;
import app.util.StringUtils2;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.CardProviderDtoType;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.InspectorAction;
import com.melrinia.cashdesk.client.bean.OrderAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Binds the generic AppTable machinery to ReceiptDto. The column map, the table name and the two
 * conversions are what the base class needs; the remaining methods add receipt workflows and
 * queries on the same table.
 */
public class ReceiptRepository extends AppTable<ReceiptDto> {

	/**
	 * Public alias of the standard Android row id column. toContentValues writes it only when the
	 * DTO already has an id, so new rows get their id from AUTOINCREMENT.
	 */
	public static final String ID = BaseColumns._ID;
	private static final String RECEIPT_NUMBER = "receipt_number";
	private static final String RECEIPT_TYPE = "receipt_type";
	private static final String TOTAL_AMOUNT = "total_amount";
	private static final String TRADE_OBJECT_ID = "trade_object_id";
	private static final String CASH_AMOUNT = "cash_amount";
	private static final String CARD_AMOUNT = "card_amount";
	/**
	 * Has no entry in getColumns, so it names no stored column; it is used only as a column name
	 * of the in-memory cursor built by toCursor.
	 */
	private static final String CASH_OUT_AMOUNT = "cashout_amount";
	private static final String CHANGE = "change";
	private static final String DISCOUNT = "discount";
	private static final String DISCOUNT_TYPE = "discount_type";
	private static final String STATUS = "status";
	private static final String STATUS_TIME = "status_time";
	private static final String URL = "url_link";
	private static final String KKM_ID = "kkm_id";
	private static final String SYNC_STATUS = "sync_status";
	private static final String SIGNATURE = "signature";
	private static final String EMAIL_NOTIFICATION_ADDRESS = "email_notification_address";
	private static final String PHONE_NOTIFICATION_ADDRESS = "phone_notification_address";
	private static final String CUSTOMER_NAME = "customer_name";
	private static final String CUSTOMER_ADDRESS = "customer_address";
	private static final String CUSTOMER_NOTE = "customer_note";
	private static final String CUSTOMER_INN = "customer_INN";
	private static final String SHIFT_NUMBER = "shift_number";
	private static final String CARD_TRANSACTION_ID = "card_transaction_id";
	private static final String CARD_PROVIDER = "card_reader_provider";
	private static final String EXTERNAL_ID = "external_id";
	private static final String LOCATION = "location";
	private static final String PAYMENT_AMOUNTS_INFO = "payment_amounts_info";
	private static final String RECEIPT_PRINTED = "receipt_printed";
	private static final String SLIP_PRINTED = "slip_printed";
	private static final String HEADERS = "headers";
	private static final String FOOTERS = "footers";
	private static final String FISCAL_DOCUMENT_NUMBER = "fiscal_document_number";
	private static final String FISCAL_DRIVE_NUMBER = "fiscal_drive_number";
	private static final String FISCAL_SIGN = "fiscal_sign";
	private static final String FISCAL_RECEIPT_TIME = "fiscal_receipt_time";
	private static final String TAX_SYSTEM_CODE = "tax_system_code";
	private static final String ONLINE_ORDER_ID = "online_order_id";
	private static final String LOYALTY_CLIENT_ID = "loyalty_client_id";
	private static final String LOYALTY_POINTS = "loyalty_points";
	private static final String LOYALTY_INFO = "loyalty_info";
	private static final String CUSTOMER_PASSPORT = "customer_passport";
	private static final String DEVICE_TOKEN = "device_token";
	private static final String FP_ID = "fp_id";
	private static final String RECREATED_RECEIPT_ID = "recreated_receipt_id";
	private static final String MAIN_RECEIPT_ID = "main_receipt_id";
	private static final String MAIN_REFUND_RECEIPT_ID = "main_refund_receipt_id";
	private static final String ERROR = "error";
	/**
	 * Order and inspector actions are stored as enum constant names, not codes. readRow turns them
	 * back with valueOf, so renaming a constant makes old rows fail to read.
	 */
	private static final String ORDER_ACTION = "order_action";
	private static final String MAIN_PAYMENT_ID = "main_payment_id";
	private static final String ORGANIZATION_NAME = "organization_name";
	private static final String ORGANIZATION_INN = "organization_inn";
	private static final String ORGANIZATION_ADDRESS = "organization_address";
    private static final String INSPECTOR_ACTION = "inspector_action";
	private static final String RECEIPT_CODE = "receipt_code";
	
	/**
	 * Defaults to the organization database held by the App singleton.
	 */
	public ReceiptRepository() {
		this(App.getInstance().getOrganizationDatabase());
	}
	
	public ReceiptRepository(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}
	
	@Override
	protected Map<String, String> getColumns() {
		HashMap<String, String> columns = new HashMap<String, String>();
		columns.put(ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
		columns.put(RECEIPT_NUMBER, "INTEGER");
		columns.put(RECEIPT_TYPE, "INTEGER");
		columns.put(TOTAL_AMOUNT, "TEXT");
		columns.put(CASH_AMOUNT, "TEXT");
		columns.put(CARD_AMOUNT, "TEXT");
		columns.put(DISCOUNT, "INTEGER");
		columns.put(DISCOUNT_TYPE, "INTEGER");
		columns.put(STATUS, "INTEGER");
		columns.put(STATUS_TIME, "INTEGER");
		columns.put(URL, "TEXT");
		columns.put(TRADE_OBJECT_ID, "TEXT");
		columns.put(CHANGE, "TEXT");
		columns.put(KKM_ID, "TEXT");
		columns.put(SYNC_STATUS, "INTEGER");
		columns.put(SIGNATURE, "TEXT");
		columns.put(EMAIL_NOTIFICATION_ADDRESS, "TEXT");
		columns.put(PHONE_NOTIFICATION_ADDRESS, "TEXT");
		columns.put(CUSTOMER_NAME, "TEXT");
		columns.put(CUSTOMER_ADDRESS, "TEXT");
		columns.put(CUSTOMER_NOTE, "TEXT");
		columns.put(CUSTOMER_INN, "TEXT");
		columns.put(SHIFT_NUMBER, "INTEGER");
		columns.put(CARD_TRANSACTION_ID, "TEXT");
		columns.put(CARD_PROVIDER, "INTEGER");
		columns.put(LOCATION, "TEXT");
		columns.put(PAYMENT_AMOUNTS_INFO, "TEXT");
		columns.put(EXTERNAL_ID, "TEXT");
		columns.put(RECEIPT_PRINTED, "INTEGER");
		columns.put(SLIP_PRINTED, "INTEGER");
		columns.put(HEADERS, "TEXT");
		columns.put(FOOTERS, "TEXT");
		columns.put(FISCAL_DOCUMENT_NUMBER, "INTEGER");
		columns.put(FISCAL_DRIVE_NUMBER, "INTEGER");
		columns.put(FISCAL_RECEIPT_TIME, "INTEGER");
		columns.put(FISCAL_SIGN, "INTEGER");
		columns.put(TAX_SYSTEM_CODE, "INTEGER");
		columns.put(ONLINE_ORDER_ID, "TEXT");
		columns.put(LOYALTY_CLIENT_ID, "TEXT");
		columns.put(LOYALTY_POINTS, "INTEGER");
		columns.put(LOYALTY_INFO, "TEXT");
		columns.put(CUSTOMER_PASSPORT, "TEXT");
		columns.put(DEVICE_TOKEN, "TEXT");
		columns.put(FP_ID, "INTEGER");
		columns.put(RECREATED_RECEIPT_ID, "TEXT");
		columns.put(MAIN_RECEIPT_ID, "TEXT");
		columns.put(MAIN_REFUND_RECEIPT_ID, "TEXT");
		columns.put(ERROR, "TEXT");
		columns.put(ORDER_ACTION, "TEXT");
		columns.put(MAIN_PAYMENT_ID, "INTEGER");
		columns.put(ORGANIZATION_NAME, "TEXT");
		columns.put(ORGANIZATION_INN, "TEXT");
		columns.put(ORGANIZATION_ADDRESS, "TEXT");
        columns.put(INSPECTOR_ACTION, "TEXT");
        columns.put(RECEIPT_CODE, "TEXT");
        return columns;
	}
	
	@Override
	protected ContentValues toContentValues(Object source) {
		// The cast is unchecked, so a source that is not a ReceiptDto throws ClassCastException.
		// getReceiptType must be non-null because its code is read directly. Discount type,
		// status, card provider and the two actions are null-checked and stored as null when
		// absent.
		ReceiptDto item = (ReceiptDto) source;
		ContentValues values = new ContentValues();
		// Leaving the id out when it is null lets AUTOINCREMENT assign one; copyReceipt relies on
		// this after it clears the id.
		if (item.getId() != null) {
			values.put(ID, item.getId());
		}
		values.put(RECEIPT_NUMBER, item.getReceiptNumber());
		values.put(RECEIPT_TYPE, item.getReceiptType().getCode());
		putDecimal(values, TOTAL_AMOUNT, item.getTotalAmount());
		putDecimal(values, CASH_AMOUNT, item.getCashAmount());
		putDecimal(values, CARD_AMOUNT, item.getCardAmount());
		putDecimal(values, DISCOUNT, item.getDiscount());
		values.put(DISCOUNT_TYPE, item.getDiscountType() != null ? item.getDiscountType().getCode() : null);
		values.put(STATUS, item.getStatus() != null ? item.getStatus().getCode() : null);
		values.put(STATUS_TIME, item.getStatusTime());
		values.put(URL, item.getUrl());
		values.put(TRADE_OBJECT_ID, item.getTradeObjectId());
		putDecimal(values, CHANGE, item.getChange());
		values.put(KKM_ID, item.getKkmId());
		values.put(SYNC_STATUS, item.getSyncStatus());
		values.put(EMAIL_NOTIFICATION_ADDRESS, item.getEmailNotificationAddress());
		values.put(PHONE_NOTIFICATION_ADDRESS, item.getPhoneNotificationAddress());
		values.put(CUSTOMER_NAME, item.getCustomerName());
		values.put(CUSTOMER_ADDRESS, item.getCustomerAddress());
		values.put(CUSTOMER_NOTE, item.getCustomerNote());
		values.put(CUSTOMER_INN, item.getCustomerInn());
		values.put(SHIFT_NUMBER, item.getShiftNumber());
		values.put(CARD_TRANSACTION_ID, item.getCardTransactionId());
		values.put(CARD_PROVIDER, item.getCardReaderProvider() != null ? item.getCardReaderProvider().code : null);
		values.put(LOCATION, item.getLocation());
		// Replaces any other map type with a TreeMap, so serialization sees the keys in sorted
		// order; for example, keys b then a are written a first. This swaps the map inside the
		// caller's DTO, not only in the stored text.
		if (item.getPaymentAmountsInfo() != null && !(item.getPaymentAmountsInfo() instanceof TreeMap)) {
			item.setPaymentAmountsInfo(new TreeMap<>(item.getPaymentAmountsInfo()));
		}
		values.put(PAYMENT_AMOUNTS_INFO, JsonUtils.toJson(item.getPaymentAmountsInfo()));
		values.put(EXTERNAL_ID, item.getExternalId());
		// Booleans are stored as integers via booleanToInt; readRow uses readBoolean for the
		// reverse.
		values.put(SLIP_PRINTED, booleanToInt(item.isSlipPrinted()));
		values.put(RECEIPT_PRINTED, booleanToInt(item.isReceiptPrinted()));
		// Header and footer lists are stored as JSON array text, which readRow reads back with
		// readStringList.
		values.put(HEADERS, toJsonArray(item.getHeaders()));
		values.put(FOOTERS, toJsonArray(item.getFooters()));
		values.put(FISCAL_SIGN, item.getFiscalSign());
		values.put(FISCAL_DOCUMENT_NUMBER, item.getFiscalDocumentNumber());
		values.put(FISCAL_DRIVE_NUMBER, item.getFiscalDriveNumber());
		values.put(FISCAL_RECEIPT_TIME, item.getFiscalReceiptTime());
		// Unlike the other optional codes, a null tax system leaves the key out of the values
		// instead of storing null.
		if (item.getTaxSystem() != null)
			values.put(TAX_SYSTEM_CODE, item.getTaxSystem().getCode());
		values.put(ONLINE_ORDER_ID, item.getOnlineOrderId());
		values.put(LOYALTY_CLIENT_ID, item.getLoyaltyClientId());
		values.put(LOYALTY_POINTS, item.getLoyaltyPoints());
		values.put(LOYALTY_INFO, item.getLoyaltyInfo());
		values.put(CUSTOMER_PASSPORT, item.getCustomerPassport());
		values.put(DEVICE_TOKEN, item.getDeviceToken());
		values.put(FP_ID, item.getFpId());
		values.put(RECREATED_RECEIPT_ID, item.getRecreatedReceiptId());
		values.put(MAIN_RECEIPT_ID, item.getMainReceiptId());
		values.put(MAIN_REFUND_RECEIPT_ID, item.getMainRefundReceiptId());
		values.put(ERROR, item.getError());
		values.put(ORDER_ACTION, item.getOrderAction() != null ? item.getOrderAction().name() : null);
		values.put(MAIN_PAYMENT_ID, item.getMainPaymentId());
		values.put(ORGANIZATION_NAME, item.getOrganizationName());
		values.put(ORGANIZATION_INN, item.getOrganizationInn());
		values.put(ORGANIZATION_ADDRESS, item.getOrganizationAddress());
        values.put(INSPECTOR_ACTION, item.getInspectorAction() != null ? item.getInspectorAction().name() : null);
		values.put(RECEIPT_CODE, item.getReceiptCode());
		return values;
	}

	@Override
	public ReceiptDto readRow(Cursor cursor) {
		// Builds a DTO from the cursor's current row by column name and does not move the cursor.
		// The query must therefore include every column read here, as the full-row queries in this
		// class do.
		ReceiptDto item = new ReceiptDto();
		item.setId(BaseTable.readLong(cursor,ID));
		item.setReceiptNumber(BaseTable.readString(cursor,RECEIPT_NUMBER));
		// The receipt type has no null check, unlike the coded columns below, so its column is
		// expected to hold a value.
		item.setReceiptType(ReceiptDtoType.fromCode(BaseTable.readInteger(cursor,RECEIPT_TYPE)));
		item.setTotalAmount(BaseTable.readDecimal(cursor,TOTAL_AMOUNT));
		item.setCashAmount(BaseTable.readDecimal(cursor,CASH_AMOUNT));
		item.setCardAmount(BaseTable.readDecimal(cursor,CARD_AMOUNT));
		item.setDiscount(BaseTable.readDecimal(cursor,DISCOUNT));
		// A coded enum is resolved only when its column is non-null; otherwise the DTO field keeps
		// its default. Status, card provider and tax system follow the same pattern.
		if (!cursor.isNull(cursor.getColumnIndex(DISCOUNT_TYPE))) {
			item.setDiscountType(DiscountType.fromCode(BaseTable.readInteger(cursor,DISCOUNT_TYPE)));
		}
		if (!cursor.isNull(cursor.getColumnIndex(STATUS))) {
			item.setStatus(ReceiptDtoStatus.fromCode(BaseTable.readInteger(cursor,STATUS)));
		}
		item.setStatusTime(BaseTable.readLong(cursor,STATUS_TIME));
		item.setUrl(BaseTable.readString(cursor,URL));
		item.setTradeObjectId(BaseTable.readString(cursor,TRADE_OBJECT_ID));
		item.setChange(BaseTable.readDecimal(cursor,CHANGE));
		item.setKkmId(BaseTable.readString(cursor,KKM_ID));
		item.setSyncStatus(BaseTable.readInteger(cursor,SYNC_STATUS));
		item.setPhoneNotificationAddress(BaseTable.readString(cursor,PHONE_NOTIFICATION_ADDRESS));
		item.setEmailNotificationAddress(BaseTable.readString(cursor,EMAIL_NOTIFICATION_ADDRESS));
		item.setCustomerName(BaseTable.readString(cursor,CUSTOMER_NAME));
		item.setCustomerAddress(BaseTable.readString(cursor,CUSTOMER_ADDRESS));
		item.setCustomerNote(BaseTable.readString(cursor,CUSTOMER_NOTE));
		item.setCustomerInn(BaseTable.readString(cursor,CUSTOMER_INN));
		item.setShiftNumber(BaseTable.readLong(cursor,SHIFT_NUMBER));
		item.setCardTransactionId(BaseTable.readString(cursor,CARD_TRANSACTION_ID));
		if (!cursor.isNull(cursor.getColumnIndex(CARD_PROVIDER))) {
			item.setCardReaderProvider(CardProviderDtoType.fromCode(BaseTable.readInteger(cursor,CARD_PROVIDER)));
		}
		item.setLocation(BaseTable.readString(cursor,LOCATION));
		// Parsed into String keys with BigDecimal values and wrapped in a TreeMap, matching the
		// sorted form that toContentValues writes. A null column leaves the DTO field untouched.
		String PaymentAmountsInfoJson = BaseTable.readString(cursor,PAYMENT_AMOUNTS_INFO);
		if (PaymentAmountsInfoJson != null)
			item.setPaymentAmountsInfo(
					new TreeMap<>(
							JsonUtils.mapFromJson(
									PaymentAmountsInfoJson,
									String.class,
									BigDecimal.class)
					)
			);
		item.setExternalId(BaseTable.readString(cursor,EXTERNAL_ID));
		item.setReceiptPrinted(BaseTable.readBoolean(cursor,RECEIPT_PRINTED));
		item.setSlipPrinted(BaseTable.readBoolean(cursor,SLIP_PRINTED));
		item.setHeaders(BaseTable.readStringList(cursor,HEADERS));
		item.setFooters(BaseTable.readStringList(cursor,FOOTERS));
		item.setFiscalDocumentNumber(BaseTable.readLong(cursor,FISCAL_DOCUMENT_NUMBER));
		item.setFiscalDriveNumber(BaseTable.readLong(cursor,FISCAL_DRIVE_NUMBER));
		item.setFiscalSign(BaseTable.readLong(cursor,FISCAL_SIGN));
		item.setFiscalReceiptTime(BaseTable.readLong(cursor,FISCAL_RECEIPT_TIME));
		if (!cursor.isNull(cursor.getColumnIndex(TAX_SYSTEM_CODE))) {
			item.setTaxSystem(TaxSystemCodeDto.fromCode(BaseTable.readInteger(cursor,TAX_SYSTEM_CODE)));
		}
		// A stored zero order id is read back as null, so callers see 0 and a missing id the same
		// way.
		Long onlineOrderId = BaseTable.readLong(cursor,ONLINE_ORDER_ID);
		item.setOnlineOrderId(onlineOrderId == 0 ? null : onlineOrderId);
		item.setLoyaltyClientId(BaseTable.readString(cursor,LOYALTY_CLIENT_ID));
		item.setLoyaltyPoints(BaseTable.readLong(cursor,LOYALTY_POINTS));
		item.setLoyaltyInfo(BaseTable.readString(cursor,LOYALTY_INFO));
		item.setCustomerPassport(BaseTable.readString(cursor,CUSTOMER_PASSPORT));
		item.setDeviceToken(BaseTable.readString(cursor,DEVICE_TOKEN));
		item.setFpId(BaseTable.readLong(cursor,FP_ID));
		item.setRecreatedReceiptId(BaseTable.readString(cursor,RECREATED_RECEIPT_ID));
		item.setMainReceiptId(BaseTable.readString(cursor,MAIN_RECEIPT_ID));
		item.setMainRefundReceiptId(BaseTable.readString(cursor,MAIN_REFUND_RECEIPT_ID));
		item.setError(BaseTable.readString(cursor,ERROR));
		String orderAction = BaseTable.readString(cursor,ORDER_ACTION);
		// valueOf throws IllegalArgumentException if the stored name matches no OrderAction
		// constant.
		item.setOrderAction(orderAction != null ? OrderAction.valueOf(orderAction) : null);
		Long mainPaymentId = BaseTable.readLong(cursor,MAIN_PAYMENT_ID);
		// Keeps null as null and any non-zero id as it is, and maps 0 to null; for example, 0
		// gives null and 42 gives 42.
		item.setMainPaymentId(mainPaymentId == null || mainPaymentId != 0 ? mainPaymentId : null);
		item.setOrganizationName(BaseTable.readString(cursor,ORGANIZATION_NAME));
		item.setOrganizationInn(BaseTable.readString(cursor,ORGANIZATION_INN));
		item.setOrganizationAddress(BaseTable.readString(cursor,ORGANIZATION_ADDRESS));
        // Uses the same name-based round trip as the order action, but a null column simply skips
        // the setter.
        String inspectorAction = BaseTable.readString(cursor,INSPECTOR_ACTION);
        if (inspectorAction != null) {
            item.setInspectorAction(InspectorAction.valueOf(inspectorAction));
        }
		item.setReceiptCode(BaseTable.readString(cursor, RECEIPT_CODE));
		return item;

	}

    // Создание чека
    private ReceiptDto createReceipt(ReceiptDtoType receiptType, InspectorAction inspectorAction) {
        // Builds an unsaved OPEN receipt with sync status NOT_READY, a fresh random UUID as
        // external id, this device's token, a new four-digit code, and the given type and
        // inspector action.
        ReceiptDto receiptDto = new ReceiptDto();
        receiptDto.setExternalId(UUID.randomUUID().toString());
        receiptDto.setStatus(ReceiptDtoStatus.OPEN);
        receiptDto.setSyncStatus(SyncStatus.NOT_READY.code);
        receiptDto.setReceiptType(receiptType);
        receiptDto
                .setInspectorAction(inspectorAction);
        receiptDto.setDeviceToken(App.getInstance()
                .getDeviceToken());
        // Takes the first id, in iteration order, of the set linked to the current user and
        // organization. An empty set makes get(0) throw IndexOutOfBoundsException.
        receiptDto.setTradeObjectId(
                new ArrayList<>(new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(
                        App.getInstance().getCurrentUser().getId(),
                        App.getInstance().getOrganization().getId())
                ).get(0)
        );
		receiptDto.setReceiptCode(generateReceiptCode());
		return receiptDto;
    }

	// Четырёхзначный код чека из случайных цифр
	private String generateReceiptCode() {
		// Each position is drawn from 0 to 9 separately, so leading zeros survive; for example,
		// draws 0, 4, 2, 7 give "0427". There are 10,000 possible values, and nothing here checks
		// them against existing rows, so equal codes can occur.
		Random random = new Random();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

    /**
     * Inserts a bare receipt from createReceipt with no inspector action and logs a CREATE history
     * entry with localized text. It then re-reads the row, so the result carries the new id and
     * exactly what readRow sees. Because the inspector action is null, this row does not match
     * queryOpenReceiptsByType, which filters on RECEIPTS.
     */
    public ReceiptDto createEmptyReceipt(ReceiptDtoType receiptType) {
        final ReceiptDto receiptDto = createReceipt(receiptType, null);
		/// Вставляем чек в базу
        final long id = this.insert(receiptDto);
        ReceiptHistoryTable receiptHistoryTable =
                new ReceiptHistoryTable();
        receiptHistoryTable.logAction(Long.toString(id),
                ReceiptActionType.CREATE,
                getActionText(ReceiptActionType.CREATE.getCode()));
        return this.findById(Long.toString(id));
    }

    /**
     * Runs the same insert, log and re-read sequence as createEmptyReceipt, but keeps the given
     * inspector action on the new row.
     */
    public ReceiptDto createReceiptWithAction(ReceiptDtoType receiptType, InspectorAction inspectorAction) {
        final ReceiptDto receiptDto = createReceipt(receiptType, inspectorAction);
		/// Вставляем чек в базу
        final long id = this.insert(receiptDto);
        ReceiptHistoryTable receiptHistoryTable =
                new ReceiptHistoryTable();
        receiptHistoryTable.logAction(Long.toString(id),
                ReceiptActionType.CREATE,
                getActionText(ReceiptActionType.CREATE.getCode()));
        return this.findById(Long.toString(id));
    }

    /**
     * Works on the caller's object in place. Clearing the id makes toContentValues omit it, so
     * insert creates a new row. A new external id, OPEN status, NOT_READY sync status and receipt
     * code are set before saving. All other fields, including fiscal data and links, are copied as
     * they are. The returned object is a fresh read of the new row, not the argument.
     */
    public ReceiptDto copyReceipt(ReceiptDto original) {
        original.setId(null);
        original.setExternalId(UUID.randomUUID().toString());
        original.setStatus(ReceiptDtoStatus.OPEN);
        original.setSyncStatus(SyncStatus.NOT_READY.code);
        original.setReceiptCode(generateReceiptCode());
        final long id = this.insert(original);
        ReceiptHistoryTable receiptHistoryTable = new ReceiptHistoryTable();
        receiptHistoryTable.logAction(Long.toString(id),
                ReceiptActionType.CREATE, getActionText(ReceiptActionType.CREATE.getCode()));
        return this.findById(Long.toString(id));
    }

	/**
	 * Creates a new receipt and copies the error trail of receiptId onto it. Each earlier ERROR
	 * entry is logged again with its original description and time. A new ERROR entry then wraps
	 * the given text as Ошибка (text), and CREATE is logged last. For example, two old errors give
	 * the new receipt four history entries. The old receipt itself is not changed here.
	 */
	public ReceiptDto createErrorReceipt(final Long receiptId, final ReceiptDtoType receiptType,
										 final InspectorAction inspectorAction, String error) {
		
		final ReceiptDto receiptDto = createReceipt(receiptType, inspectorAction);
		
		ReceiptHistoryTable receiptHistoryTable = new ReceiptHistoryTable();

		final long id = this.insert(receiptDto);
		final List<ReceiptHistoryDto> errors = receiptHistoryTable.listErrors(String.valueOf(receiptId));
		for (ReceiptHistoryDto receiptHistoryDto : errors) {
			receiptHistoryTable
					.logActionAt(Long.toString(id), ReceiptActionType.ERROR, receiptHistoryDto.getActionDescription(), receiptHistoryDto.getActionTime());		
		}
		receiptHistoryTable.logAction(Long.toString(id), ReceiptActionType.ERROR, "Ошибка (" + error + ")");
		receiptHistoryTable
				.logAction(Long.toString(id), ReceiptActionType.CREATE, getActionText(ReceiptActionType.CREATE.getCode()));
		return this.findById(Long.toString(id));
	}
	
	/**
	 * Maps the four action codes used in this class to localized strings from the app resources.
	 * Any other code gives an empty string, so its history entry is logged with blank text.
	 */
	private String getActionText(int code) {
		Resources resources = App.getInstance().getApplicationContext().getResources();
		if (code == ReceiptActionType.CREATE.getCode()) {
			return resources.getString(R.string.type_create);
		}
		if (code == ReceiptActionType.UPDATE.getCode()) {
			return resources.getString(R.string.type_edit);
		}
		if (code == ReceiptActionType.DELETE.getCode()) {
			return resources.getString(R.string.type_deleted);
		}
		if (code == ReceiptActionType.CARD_ACTION.getCode()) {
			return resources.getString(R.string.type_card_action);
		}
		return "";
	}
	
	/**
	 * Describes only a status change, returning an empty string when old and new statuses are
	 * equal; both statuses must be non-null. The buffer is still empty when formatted, so the text
	 * starts with a comma, as in ", X" for a description X, and replaceFirst strips that first ",
	 * ". A new status of CLOUD gets a fixed Russian text instead of the status description.
	 */
	private String statusChangeText(ReceiptDto oldReceipt, ReceiptDto newReceipt) {
		final StringBuilder sb = new StringBuilder();
		if (!oldReceipt.getStatus().equals(newReceipt.getStatus())) {
			String newStatusText = newReceipt.getStatus() != ReceiptDtoStatus.CLOUD
					? newReceipt.getStatus().description : "готов к выгрузке на фискальный процессинг";
			sb.append(String.format("%s, %s", sb.toString(),
					newStatusText));
		}
		return sb.toString().replaceFirst(", ", "");
	}

	/**
	 * Finds the receipt whose recreated_receipt_id points at id. If the receipt with that id is
	 * OPEN or CLOUD at call time, it clears the link and saves through updateReceipt, which also
	 * writes an UPDATE history entry. The status is read from the database, so a caller that
	 * changed it must save it first.
	 */
	public void clearRecreatedReceipt(final String id) {
		ReceiptDto receiptDto = findById(id);
		final ReceiptDto recreatedReceiptDto = findRecreatedReceipt(id);
		if (recreatedReceiptDto != null
				&& (receiptDto.getStatus() == ReceiptDtoStatus.OPEN || receiptDto.getStatus() == ReceiptDtoStatus.CLOUD)) {
			recreatedReceiptDto.setRecreatedReceiptId(null);
			updateReceipt(recreatedReceiptDto);
		}
	}

	/**
	 * Returns only the first matching row, or null when none matches; the cursor is closed even if
	 * readRow throws.
	 */
	private ReceiptDto findRecreatedReceipt(final String id) {
		ReceiptDto receiptDto = null;
		Cursor cursor = queryWhere(String.format("%s = ?", RECREATED_RECEIPT_ID), id);
		try {
			if (cursor.moveToNext()) {
				receiptDto = readRow(cursor);
			}
		} finally {
			cursor.close();
		}
		return receiptDto;
	}

    /**
     * Возвращает открытые чеки указанного типа с действием RECEIPTS
     */
	public Cursor queryOpenReceiptsByType(final ReceiptDtoType type) {
		// All three conditions are bound as strings, with the inspector action bound by constant
		// name. Rows with a null inspector_action never match. The newest rows come first by
		// descending id, and the caller owns the returned cursor and must close it.
		return getDbHelper().getReadableDatabase().query(getTableName(),
				null,
				String.format("%s = ? AND %s = ? AND %s = ?", STATUS, RECEIPT_TYPE, INSPECTOR_ACTION),
				new String[] {
						Integer.toString(ReceiptDtoStatus.OPEN.code),
						Integer.toString(type.code), InspectorAction.RECEIPTS.name()
				},
				null,
				null,
				String.format("%s DESC", ID));
	}


	@Override
	protected String getTableName() {
		return "receipt_table";
	}

	/**
	 * The order of steps matters. When this receipt reaches QUEUE, ON_REGISTRATION or CLOSED, its
	 * linked main receipt is soft-deleted first. The stored copy is then read before saving, so
	 * statusChangeText can compare old and new. Moving super.update ahead of findById would make
	 * both statuses equal and log an empty description. Every call logs an UPDATE entry, even when
	 * nothing changed.
	 */
	public void updateReceipt(final ReceiptDto receiptDto) {
		if ((receiptDto.getStatus() == ReceiptDtoStatus.QUEUE || receiptDto.getStatus() == ReceiptDtoStatus.ON_REGISTRATION || receiptDto.getStatus() == ReceiptDtoStatus.CLOSED) && receiptDto.getMainReceiptId() != null) {
			deleteById(receiptDto.getMainReceiptId());
		}
		ReceiptDto oldReceiptDto = findById(String.valueOf(receiptDto.getId()));
		ReceiptHistoryTable historyTable = new ReceiptHistoryTable(getDbHelper());
		historyTable.logAction(
				String.valueOf(receiptDto.getId()),
				ReceiptActionType.UPDATE,
				statusChangeText(oldReceiptDto, receiptDto)
		);
		super.update(receiptDto);
	}

	/**
	 * Soft-deletes every OPEN receipt that has open items returned by findOpenByNomenclature for
	 * the given id. A receipt with several matching items is handled once, tracked in
	 * workedReceipts. Receipts in other statuses are left alone.
	 */
	public void deleteOpenReceipts(String tradeObjectId) {
		ReceiptItemTable itemTable = new ReceiptItemTable();
		List<ReceiptItemDto> items = itemTable.findOpenByNomenclature(tradeObjectId);
		List<String> workedReceipts = new ArrayList<>();
		for (ReceiptItemDto item : items) {
			if (!workedReceipts.contains(String.valueOf(item.getReceiptId()))) {
				workedReceipts.add(String.valueOf(item.getReceiptId()));
				ReceiptDto receipt = findById(String.valueOf(item.getReceiptId()));
				// The status is checked against the OPEN code through StringUtils2.hasCode. A
				// receipt that is no longer found is skipped rather than passed to deleteById,
				// which would throw.
				if (receipt != null && StringUtils2.hasCode(receipt.getStatus(), ReceiptDtoStatus.OPEN.code)) {
					deleteById(String.valueOf(item.getReceiptId()));
				}
			}
		}
	}

	@Override
    public void deleteById(String id) {
		ReceiptDto receiptDto = findById(id);
		if (receiptDto != null) {
			List<ReceiptItemDto> receiptItems = new ReceiptItemTable().listOpen(id);
			if (!receiptItems.isEmpty()) {
				BigDecimal amount = BigDecimal.ZERO;
				for (ReceiptItemDto receiptItem : receiptItems) {
					amount = DecimalUtils.add(amount, receiptItem.getPriceForAllDiscounted());
				}
				receiptDto.setTotalAmount(amount);
			}
			receiptDto.setStatus(ReceiptDtoStatus.DELETED);
			receiptDto.setStatusTime(Calendar.getInstance().getTimeInMillis());

			// Uses super.update rather than updateReceipt, so no UPDATE entry is written and no
			// main-receipt handling happens; the DELETE entry below is the only log.
			super.update(receiptDto);

			ReceiptHistoryTable receiptHistoryTable =
					new ReceiptHistoryTable();
			receiptHistoryTable.logAction(id,
					ReceiptActionType.DELETE, getActionText(ReceiptActionType.DELETE.getCode()));

			clearRecreatedReceipt(id);
		} else {
			throw new RuntimeException("Невозможно удалить чек, который не найден");
		}
	}

	/**
	 * Unlike deleteById, this removes rows outright: every row with the SYNCHRONIZED sync status.
	 * It then notifies the table's URI so observers reload. The items and history of those
	 * receipts are not touched here.
	 */
	public void clearSyncedReceipts() {
		getDbHelper().getWritableDatabase().delete(getTableName(),
				String.format("%s = ?", SYNC_STATUS),
				new String[] {
						String.valueOf(SyncStatus.SYNCHRONIZED.code)
				});
		App.notifyUriChanged(getNotifyUri());
	}
	
	/**
	 * Returns an open cursor that the caller must close; the code is bound as its decimal string.
	 */
	public Cursor queryBySyncStatus(final SyncStatus status) {
		return queryByColumn(SYNC_STATUS, Integer.toString(
				status.code
		));
	}
	
	/**
	 * readAll pulls every row into a list before the finally block closes the cursor, so the list
	 * stays usable afterwards. The other find methods use the same pattern.
	 */
	public List<ReceiptDto> findBySyncStatus(final SyncStatus status) {
		Cursor cursor = queryBySyncStatus(status);
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Selects receipts waiting in QUEUE by the status column, not by the sync status.
	 */
	public List<ReceiptDto> findQueued() {
		Cursor cursor = queryWhere(String.format("%s = ?", STATUS), String.valueOf(ReceiptDtoStatus.QUEUE.code));
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}
	
	public List<ReceiptDto> findOnRegistration() {
		Cursor cursor = queryWhere(String.format("%s = ?", STATUS), String.valueOf(ReceiptDtoStatus.ON_REGISTRATION.code));
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Applies the same filter as queryBySyncStatus with SYNCHRONIZED, but returns a list.
	 */
	public List<ReceiptDto> findSynchronized() {
		Cursor cursor = queryWhere(String.format("%s = ?", SYNC_STATUS), String.valueOf(SyncStatus.SYNCHRONIZED.code));
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns closed receipts of one type for the current trade object whose status time lies
	 * strictly between the bounds. A receipt stamped exactly at periodStart or periodEnd is
	 * excluded.
	 */
	public List<ReceiptDto> findClosedTradeObjectReceipts(Long periodStart, Long periodEnd, ReceiptDtoType receiptType) {

		// The trade object filter takes the one new receipts get (createReceipt): the first linked
		// to the current user and organization.
		TradeObjectDto currentTradeObject = new TradeObjectDto();
		currentTradeObject.setId(new ArrayList<>(new UserTradeObjectLinkTable().getTradeObjectIdsByUserAndOrganization(
				App.getInstance().getCurrentUser().getId(),
				App.getInstance().getOrganization().getId())).get(0));
		if (getDbHelper() == null)
			return null;
		Cursor cursor = getDbHelper().getReadableDatabase()
				.query(getTableName(),
						null,
						String.format("%s = ? AND %s = ? AND %s > ? AND %s < ? AND %s = ?",
								TRADE_OBJECT_ID, STATUS, STATUS_TIME, STATUS_TIME, RECEIPT_TYPE),
						new String[] {
								currentTradeObject.getId(),
								Integer.toString(ReceiptDtoStatus.CLOSED.code),
								String.valueOf(periodStart),
								String.valueOf(periodEnd),
								Integer.toString(receiptType.code)
						},
						null, null, null);
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Works like findClosedTradeObjectReceipts but across all trade objects and types, with the
	 * same exclusive bounds. It returns null rather than an empty list when there is no database
	 * helper.
	 */
	public List<ReceiptDto> findClosedReceiptsBetween(Long periodStart, Long periodEnd) {
		if (getDbHelper() == null)
			return null;
		Cursor cursor = getDbHelper().getReadableDatabase()
				.query(getTableName(),
						null,
						String.format("%s = ? AND %s > ? AND %s < ?", STATUS, STATUS_TIME, STATUS_TIME),
						new String[] {
								Integer.toString(ReceiptDtoStatus.CLOSED.code),
								String.valueOf(periodStart),
								String.valueOf(periodEnd)
						},
						null, null, null);
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Filters and sorts on the effective time. For example, fiscal time 0 and status time 1500,
	 * with bounds 1000 and 2000, give 1500, so the row is included. The bounds are exclusive and
	 * results come in ascending time order.
	 */
	public List<ReceiptDto> findReceiptsByFiscalTime(Long periodStart, Long periodEnd) {
		if (getDbHelper() == null)
			return null;
		// Если fiscal_receipt_time равно 0 или null, берётся status_time
		String fiscalReceiptTime = String.format("COALESCE(NULLIF(%s, 0), %s)", FISCAL_RECEIPT_TIME, STATUS_TIME);
		// The parameters arrive as strings. Casting them makes SQLite compare numbers with
		// numbers, rather than a number with text, where any number sorts below text.
		String condition = String.format("%s > CAST(? as LONG) AND %s < CAST(? as LONG)", fiscalReceiptTime, fiscalReceiptTime);
		String sortBy = String.format("%s", fiscalReceiptTime);
		Cursor cursor = getDbHelper().getReadableDatabase().query(getTableName(),
						null,
						condition,
						new String[] {
								String.valueOf(periodStart),
								String.valueOf(periodEnd)
						},
						null,
						null,
						sortBy);
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}
	
	public List<ReceiptDto> findRejected() {
		Cursor cursor = queryWhere(String.format("%s = ?", STATUS), String.valueOf(ReceiptDtoStatus.REJECTED.code));
		try {
			return readAll(cursor);
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * External ids come from random UUIDs, so at most one match is expected. Only the first row is
	 * read, and the result is null if there is none.
	 */
	public ReceiptDto findByExternalId(final String externalId) {
		ReceiptDto receiptDto = null;
		Cursor cursor = queryByColumn(EXTERNAL_ID, externalId);
		try {
			if (cursor.moveToNext()) {
				receiptDto = readRow(cursor);
			}
		} finally {
			cursor.close();
		}
		return receiptDto;
	}

	/**
	 * Builds a WHERE clause from four groups joined by AND: the user's trade objects, receipt
	 * types, statuses and sync statuses. Each group is an OR list in parentheses with one ? per
	 * value. A null or empty list is not dropped but becomes a single = ? bound to -1. With trade
	 * objects A and B, one type, no search and empty status lists, the clause is (trade_object_id
	 * = ? OR trade_object_id = ?) AND (receipt_type = ?) AND status = ? AND sync_status = ? with
	 * args A, B, code, -1, -1.
	 */
	public Cursor queryFiltered(List<ReceiptDtoType> types, String searchString, List<ReceiptDtoStatus> receiptStatus,
								List<SyncStatus> syncStatuses) {
		String query = "";

		final Set<String> tradeObjects = new UserTradeObjectLinkTable()
				.getTradeObjectIdsByUserAndOrganization(App.getInstance().getCurrentUser().getId(),
				App.getInstance().getOrganization().getId());
		// With no linked trade object this returns null instead of a cursor, so callers must check
		// for null; otherwise the caller closes the returned cursor.
		if (tradeObjects.size() == 0) return null;
		List<String> args = new ArrayList<>();
		String columnSelection = "";
		// args grows in the same order as the ? marks are appended, which keeps positional binding
		// correct. Any new group must add its args at the same point it adds its marks.
		final List<String> tradeObjectList = new ArrayList<>(tradeObjects);
		for (int i = 0; i < tradeObjectList.size(); i++) {
			args.add(tradeObjectList.get(i));
			if (i == 0) {
				columnSelection = String.format("%s = ?", TRADE_OBJECT_ID);
			} else {
				columnSelection = String.format("%s OR %s = ?", columnSelection, TRADE_OBJECT_ID);
			}
		}
		query = String.format("%s", "(" + columnSelection + ")");
		if (types != null && !types.isEmpty()) {
			columnSelection = "";
			for (int i = 0; i < types.size(); i++) {
				args.add(Integer.toString(types.get(i).code));
				if (i == 0) {
					columnSelection = String.format("%s = ?", RECEIPT_TYPE);
				} else {
					columnSelection = String.format("%s OR %s = ?", columnSelection, RECEIPT_TYPE);
				}
			}
			query = String.format("%s AND (%s)", query, columnSelection);
		} else {
			query = String.format("%s AND %s = ?", query, RECEIPT_TYPE); 
			args.add("-1");
		}
		// The search text is wrapped in % on both sides and bound twice, once per column. For
		// example, 12 becomes %12% and matches receipt numbers or totals whose text contains 12.
		if (StringUtils2.isNotEmpty(searchString)) {
			query = String.format("%s AND (%s LIKE ? OR %s LIKE ?)", query, RECEIPT_NUMBER, TOTAL_AMOUNT);
			args.add("%" + searchString + "%");
			args.add("%" + searchString + "%");
		}
		if (receiptStatus != null && !receiptStatus.isEmpty()) {
			columnSelection = "";
			for (int i = 0; i < receiptStatus.size(); i++) {
				args.add(Integer.toString(receiptStatus.get(i).code));
				if (i == 0) {
					columnSelection = String.format("%s = ?", STATUS);
				} else {
					columnSelection = String.format("%s OR %s = ?", columnSelection, STATUS);
				}
			}
			query = String.format("%s AND (%s)", query, columnSelection);
		} else {
			query = String.format("%s AND %s = ?", query, STATUS);
			args.add("-1");
		}
		if (syncStatuses != null && !syncStatuses.isEmpty()) {
			columnSelection = "";
			for (int i = 0; i < syncStatuses.size(); i++) {
				args.add(Integer.toString(syncStatuses.get(i).code));
				if (i == 0) {
					columnSelection = String.format("%s = ?", SYNC_STATUS);
				} else {
					columnSelection = String.format("%s OR %s = ?", columnSelection, SYNC_STATUS);
				}
			}
			query = String.format("%s AND (%s)", query, columnSelection);
		} else {
			query = String.format("%s AND %s = ?", query, SYNC_STATUS);
			args.add("-1");
		}
		String[] params = new String[args.size()];
		params = args.toArray(params);
		// Results are ordered with the newest status times first.
		return getDbHelper().getReadableDatabase().query(
				getTableName(),
				null,
				query,
				params,
				null,
				null,
				String.format("%s DESC", STATUS_TIME)
		);
	}
	
	/**
	 * Builds an in-memory cursor from DTOs for code that reads receipt rows through a Cursor. It
	 * carries more columns than the table, such as cashier and content fields filled straight from
	 * the DTO, and each value is added by column name. A null sync status is shown as
	 * SYNCHRONIZED, booleans become 1 or 0, and payment amounts are JSON. Headers, footers and
	 * order action go in as objects, not the text that toContentValues stores. getReceiptType must
	 * be non-null.
	 */
	public static Cursor toCursor(List<ReceiptDto> receipts) {
		final MatrixCursor cursor = new MatrixCursor(new String [] {
				ID,
				RECEIPT_NUMBER,
				RECEIPT_TYPE,
				TOTAL_AMOUNT,
				TRADE_OBJECT_ID,
				CASH_AMOUNT,
				CARD_AMOUNT,
				CASH_OUT_AMOUNT,
				CHANGE,
				DISCOUNT,
				DISCOUNT_TYPE,
				STATUS,
				STATUS_TIME,
				URL,
				KKM_ID,
				SYNC_STATUS,
				SIGNATURE,
				EMAIL_NOTIFICATION_ADDRESS,
				PHONE_NOTIFICATION_ADDRESS,
				CUSTOMER_NAME,
				CUSTOMER_ADDRESS,
				CUSTOMER_NOTE,
				CUSTOMER_INN,
				SHIFT_NUMBER,
				CARD_TRANSACTION_ID,
				CARD_PROVIDER,
				EXTERNAL_ID,
				LOCATION,
				PAYMENT_AMOUNTS_INFO,
				RECEIPT_PRINTED,
				SLIP_PRINTED,
				HEADERS,
				FOOTERS,
				FISCAL_DRIVE_NUMBER,
				FISCAL_DOCUMENT_NUMBER,
				FISCAL_SIGN,
				FISCAL_RECEIPT_TIME,
				TAX_SYSTEM_CODE,
				ONLINE_ORDER_ID,
				LOYALTY_CLIENT_ID,
				LOYALTY_POINTS,
				LOYALTY_INFO,
				CUSTOMER_PASSPORT,
				DEVICE_TOKEN,
				FP_ID,
				RECREATED_RECEIPT_ID,
				MAIN_RECEIPT_ID,
				ERROR,
				"local_receipt_number",
				RECEIPT_CODE,
				"cashier_name",
				"cashier_inn",
				"receipt_content",
				"loyalty_transaction",
                "customer_type",
				"cash_out_receipt_link_id",
                MAIN_REFUND_RECEIPT_ID,
				ORDER_ACTION,
				"receipt_additional",
				"additional_info"
		});
		// Each DTO becomes one row in list order; an empty list yields a cursor with all columns
		// and no rows.
		for (ReceiptDto receipt : receipts) {
			cursor.newRow()
					.add(ID, receipt.getId())
					.add(RECEIPT_NUMBER, receipt.getReceiptNumber())
					.add(RECEIPT_TYPE, receipt.getReceiptType().getCode())
					.add(TOTAL_AMOUNT, receipt.getTotalAmount())
					.add(TRADE_OBJECT_ID, receipt.getTradeObjectId())
					.add(CASH_AMOUNT, receipt.getCashAmount())
					.add(CARD_AMOUNT, receipt.getCardAmount())
					.add(CASH_OUT_AMOUNT, receipt.getCashAmount())
					.add(CHANGE, receipt.getChange())
					.add(DISCOUNT, receipt.getDiscount())
					.add(DISCOUNT_TYPE, receipt.getDiscountType() != null ? receipt.getDiscountType().getCode() : null)
					.add(STATUS, receipt.getStatus() != null ? receipt.getStatus().getCode() : null)
					.add(STATUS_TIME, receipt.getStatusTime())
					.add(URL,  receipt.getUrl())
					.add(KKM_ID, receipt.getKkmId())
					.add(SYNC_STATUS, receipt.getSyncStatus() != null ? receipt.getSyncStatus() : SyncStatus.SYNCHRONIZED.code)
					.add(EMAIL_NOTIFICATION_ADDRESS, receipt.getEmailNotificationAddress())
					.add(PHONE_NOTIFICATION_ADDRESS, receipt.getPhoneNotificationAddress())
					.add(CUSTOMER_NAME, receipt.getCustomerName())
					.add(CUSTOMER_ADDRESS, receipt.getCustomerAddress())
					.add(CUSTOMER_NOTE, receipt.getCustomerNote())
					.add(CUSTOMER_INN, receipt.getCustomerInn())
					.add(SHIFT_NUMBER, receipt.getShiftNumber())
					.add(CARD_TRANSACTION_ID, receipt.getCardTransactionId())
					.add(CARD_PROVIDER,
							receipt.getCardReaderProvider() != null ? receipt.getCardReaderProvider().code : null)
					.add(EXTERNAL_ID, receipt.getExternalId())
					.add(LOCATION, receipt.getLocation())
					.add(PAYMENT_AMOUNTS_INFO, JsonUtils.toJson(receipt.getPaymentAmountsInfo()))
					.add(RECEIPT_PRINTED, receipt.isReceiptPrinted() ? 1 : 0)
					.add(SLIP_PRINTED, receipt.isSlipPrinted() ? 1 : 0)
					.add(HEADERS, receipt.getHeaders())
					.add(FOOTERS, receipt.getFooters())
					.add(FISCAL_DRIVE_NUMBER, receipt.getFiscalDriveNumber())
					.add(FISCAL_DOCUMENT_NUMBER, receipt.getFiscalDocumentNumber())
					.add(FISCAL_SIGN, receipt.getFiscalSign())
					.add(FISCAL_RECEIPT_TIME, receipt.getFiscalReceiptTime())
					.add(TAX_SYSTEM_CODE, receipt.getTaxSystem() != null ? receipt.getTaxSystem().getCode() : null)
					.add(ONLINE_ORDER_ID, receipt.getOnlineOrderId())
					.add(LOYALTY_CLIENT_ID, receipt.getLoyaltyClientId())
					.add(LOYALTY_POINTS, receipt.getLoyaltyPoints())
					.add(LOYALTY_INFO, receipt.getLoyaltyInfo())
					.add(CUSTOMER_PASSPORT, receipt.getCustomerPassport())
					.add(DEVICE_TOKEN, receipt.getDeviceToken())
					.add(FP_ID, receipt.getFpId())
					.add(RECREATED_RECEIPT_ID, receipt.getRecreatedReceiptId())
					.add(MAIN_RECEIPT_ID, receipt.getMainReceiptId())
					.add(ERROR, receipt.getError())
					.add("local_receipt_number", receipt.getLocalReceiptNumber())
					.add(RECEIPT_CODE, receipt.getReceiptCode())
					.add("cashier_name", receipt.getCashierName())
					.add("cashier_inn", receipt.getCashierInn())
					.add("receipt_content", receipt.getReceiptContent())
					.add("loyalty_transaction", receipt.getLoyaltyTransaction())
                    .add("customer_type", receipt.getCustomerType())
					.add("cash_out_receipt_link_id", receipt.getCashOutReceiptLinkId())
                    .add(MAIN_REFUND_RECEIPT_ID, receipt.getMainRefundReceiptId())
					.add(ORDER_ACTION, receipt.getOrderAction())
					.add("receipt_additional", receipt.getAdditional())
					.add("additional_info", receipt.getAdditionalInfo() != null
							? JsonUtils.toJson(receipt.getAdditionalInfo())
							: null);
		}
		return cursor;
	}

	/**
	 * Sets only the flag and saves through super.update, without a history entry. The id must
	 * exist, because findById's result is used directly.
	 */
	public void markSlipPrinted(String id) {
		ReceiptDto receipt = findById(id);
		receipt.setSlipPrinted(true);
		super.update(receipt);
	}

	/**
	 * Gathers the receipt, its open items and its full history into a request, passing the main
	 * payment id separately. It sets the sync status of the given DTO to null in place before
	 * building the request, so the caller's object changes; the database row is not updated here.
	 */
	public AddReceiptRequest toAddReceiptRequest(ReceiptDto item) {
		ReceiptItemTable itemTable = new ReceiptItemTable(getDbHelper());
		ReceiptHistoryTable historyTable = new ReceiptHistoryTable(getDbHelper());
		List<ReceiptItemDto> receiptItems = itemTable.listOpen(String.valueOf(item.getId()));
		List<ReceiptHistoryDto> receiptHistories = historyTable.listByReceipt(String.valueOf(item.getId()));
		item.setSyncStatus(null);
		AddReceiptRequest request =
				new AddReceiptRequest(item, receiptItems, receiptHistories, item.getMainPaymentId());
		return request;
	}
	
	/**
	 * Performs a plain save with no history entry and no main-receipt handling, unlike
	 * updateReceipt.
	 */
	public void saveReceipt(ReceiptDto receipt) {
		super.update(receipt);
	}
	
	/**
	 * Logs a CARD_ACTION history entry holding the action as JSON, then saves the receipt. Because
	 * the log comes first, it is written even if the save then fails.
	 */
	public void saveCardAction(final ReceiptDto receipt, final CardPayAction cardPayAction) {
		ReceiptHistoryTable receiptHistoryTable =
				new ReceiptHistoryTable(getDbHelper());
		receiptHistoryTable.logAction(String.valueOf(receipt.getId()),
				ReceiptActionType.CARD_ACTION, JsonUtils.toJson(cardPayAction));
		super.update(receipt);
	}

	/**
	 * These three return the add-column SQL from addColumnSql for TEXT columns, passing null as
	 * the last argument.
	 */
	public String inspectorActionColumnDef() {return addColumnSql(INSPECTOR_ACTION,"TEXT",null); }

	public String receiptCodeColumnDef() { return addColumnSql(RECEIPT_CODE, "TEXT", null); }

	public String mainRefundColumnDef() { return addColumnSql(MAIN_REFUND_RECEIPT_ID, "TEXT", null); }

	/**
	 * Tells whether any receipt names receiptId as its main refund receipt. A non-positive id or a
	 * missing helper returns false without querying. Otherwise LIMIT 1 stops at the first match,
	 * and moveToFirst is true exactly when a row exists. The id is bound as text, matching the
	 * TEXT column.
	 */
	public boolean hasRefundReceipt(long receiptId) {
		if (receiptId <= 0 || getDbHelper() == null) return false;
		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT 1 FROM " + getTableName() + " WHERE " + MAIN_REFUND_RECEIPT_ID + " = ? LIMIT 1",
					new String[]{String.valueOf(receiptId)});
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
