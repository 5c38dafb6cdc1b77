/*
 * Runs card operations (sale, reversal, card linking, balance inquiry, scheduled payment) and
 * direct server requests on top of one of three reader backends held by ReaderHelper. Start
 * methods validate input, set mOperation and launch a PaymentWorker, which prompts the reader and
 * sleeps on its paymentLock until ReaderHelper's listener callbacks hand it card data, then
 * submits through APIClient and reports a result or PaymentError. Results and reader events are
 * posted to PaymentHandler, which calls the registered listener on its looper thread. Each new
 * worker interrupts and joins the one in mPaymentWorker before taking over, sharing
 * mIsPaymentInProgress, mEmvRetriesCount and mSessionData.
 */
package ibox.pro.sdk.external;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import ibox.pro.sdk.external.entities.APIAuthResult;
import ibox.pro.sdk.external.entities.APICreateLinkedCardResult;
import ibox.pro.sdk.external.entities.APIGetHistoryResult;
import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.entities.APIPrepareResult;
import ibox.pro.sdk.external.entities.APIReadLinkedCardsResult;
import ibox.pro.sdk.external.entities.APIResult;
import ibox.pro.sdk.external.entities.APITryGetPaymentStatusResult;
import ibox.pro.sdk.external.entities.Account;
import ibox.pro.sdk.external.entities.Configuration;
import ibox.pro.sdk.external.entities.Purchase;
import ibox.pro.sdk.external.entities.SettlementResult;
import ibox.pro.sdk.external.entities.TransactionItem;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ITtkReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.Utils;
import ibox.pro.sdk.external.hardware.reader.external_app.softpos.Settings;
import ibox.pro.sdk.external.hardware.reader.external_app.softpos.SoftposReader;
import ibox.pro.sdk.external.hardware.reader.qpos.QPOSHandler;
import ibox.pro.sdk.external.hardware.reader.qpos.QPOSMiniHandler;
import ibox.pro.sdk.external.hardware.reader.ttk.TtkClient;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Контроллер платежей
 *
 */
@SuppressWarnings("unused")
public class PaymentController
{
	/**
	 * Lazily created by getInstance; the constructor is private, so every caller shares this one
	 * controller, its session and its reader helper.
	 */
	private static PaymentController instance;
	/**
	 * Created once in the constructor and never replaced in this class; it owns the active backend
	 * handler and is also the ReaderListener that receives that backend's callbacks.
	 */
	private ReaderHelper mReaderHelper;
	/**
	 * When true, processChip finishes through finishSingleStep, which reports the result from the
	 * submit response and sends the EMV confirmation on a separate thread without waiting for it.
	 */
	private volatile boolean mSingleStepEMV;
	/**
	 * Defaults to true; after an EMV or server error the worker calls retry(), which starts a
	 * fresh PaymentWorker for the same operation object instead of ending the operation.
	 */
	private volatile boolean mRepeatOnError = true;
	/**
	 * Identifier given to setReaderType, saved and restored with the Activity state; for TTK it is
	 * also parsed by applyTtkSettings as an IPv4 host with an optional port.
	 */
	private String mBtReaderAddress;
	/**
	 * Volatile because the worker writes it while reader callback threads and the caller's thread
	 * read it; card callbacks are only acted on while it is false, so it also closes the window
	 * for card input.
	 */
	private volatile boolean mIsPaymentInProgress;
	/**
	 * Bound to the main looper so setReaderHandler can run backend construction on the main thread
	 * from any calling thread.
	 */
	private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * Current operation; set by the start methods and cleared by reset(), which
	 * handlePaymentFinish calls. Reader callbacks ignore card input while it is null.
	 */
	private AbstractOperation mOperation;
	/**
	 * Context for the running operation, set by each start method and dropped in onDestroy.
	 */
	private Context mAppContext;
	private PaymentHandler mPaymentHandler;
	/**
	 * Incremented at the end of every chip attempt in processChip; once it reaches MAX_EMV_RETRIES
	 * the worker allows swipe over chip and prepareReverse may add SWIPE. Zeroed by
	 * handlePaymentFinish and initPaymentSession.
	 */
	private int mEmvRetriesCount;
	/**
	 * Set to AUTOCONFIG by startAutoConfig and examined in ReaderHelper.onError.
	 */
	private ReaderServiceOperation mReaderServiceOperation;
	/**
	 * Reader configuration text kept so onSaveInstanceState can pass it back to setReaderHandler
	 * after recreation.
	 */
	private String mReaderConfig;
	/**
	 * The worker currently running; each worker publishes itself in run() after joining the
	 * previous one and clears this in its finally block. Reader callbacks route card events to it.
	 */
	private PaymentWorker mPaymentWorker;
	private static final boolean PARAM_SUPRESS_EMV_ERROR = false;
	/**
	 * Public and mutable; gates printing of caught exceptions throughout this class.
	 */
	public static boolean DEBUG = true;
	private static final int READER_RESPONSE_TIMEOUT = 30000;
	private static final int EMV_RETRY_TIMEOUT = 5000;
	/**
	 * How many times handleOperationResult asks the server for the transaction by ID when a
	 * payment submit returned null; the lookups run back to back with no pause.
	 */
	public static int CONNECTION_LOST_RETRIES = 3;
	/**
	 * Chip attempts counted in mEmvRetriesCount before the worker switches on swipe fallback; with
	 * the default 3, the fourth run sees a count of 3 and allows swiping.
	 */
	public static int MAX_EMV_RETRIES = 3;
	private static final Pattern ipPattern = Pattern
			.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
	/**
	 * Repeating XOR key used by objectToHex and hexToObject; byte i is combined with key byte i
	 * modulo the key length.
	 */
	private static final byte[] MAGIC = "shemhamforash".getBytes();
	private static String LogTag = "sdk.external";
	/**
	 * Final and passed to every APIClient call; holds credentials and the auth result. onCreate
	 * copies a restored session into this same object with assignFrom rather than replacing it.
	 */
	private final SessionData mSessionData;
	private static final double MAX_READER_AMOUNT = 1.7976931348623157E308;
	/**
	 * Server error code for which handleOperationResult may ask the listener to turn a timed-out
	 * cancel into a return.
	 */
	private static final int CANCELLATION_TIMEOUT_ERROR = 5021;
	/**
	 * Reader identifier value that selects USB mode on readers whose type supports USB; for other
	 * types setReaderHandler replaces it with an empty address.
	 */
	public static final String USB_MODE_KEY = "usb_mode";
	/**
	 * Decimal places kept for a purchase quantity in the startPayment total check, so 1.5 becomes
	 * 1.500 before multiplying by the price.
	 */
	private static final int QUANTITY_SCALE = 3;
	/**
	 * NFC limit in minor currency units, or null for no limit; scaled by the operation's currency
	 * exponent only when setPaymentData compares it with the amount.
	 */
	private BigDecimal mNfcLimitUnscaled = null;
	public static final String VERSIONCODE = "1.8.2-light";
	/**
	 * Static, so the product code is shared by the whole process and must be restored explicitly,
	 * which onCreate does from the saved state.
	 */
	private static String ProductCode;

	/**
	 * Создает транзакцию для отмены/возврата без ID исходного платежа
	 *
	 * @param context Параметры отмены/возврата
	 * @return TransactionItem (Транзакция для применения)
	 */
	private final TransactionItem GetOrphanReverseTransaction(ReversePaymentContext context)
	{
		// Builds a stand-alone TransactionItem so a reversal without an original payment ID can
		// proceed; reversePayment stores it as the transaction to cancel, which lets
		// prepareReverse skip its server lookup. Any exception while building the JSON or parsing
		// the item yields null.
		try
		{
			JSONObject json = new JSONObject();
			json.put("ID", "");
			// The requested return amount becomes the amount of the synthetic transaction.
			json.put("Amount", context.getReturnAmount());
			if (context.getAuxData() != null)
				json.put("AuxData", context.getAuxData());
			// Only the flag matching the requested action is written; the other key is left out of
			// the JSON entirely.
			if (context.getAction() == ReverseAction.CANCEL)
				json.put("CanCancel", true);
			else if (context.getAction() == ReverseAction.RETURN)
				json.put("CanReturn", true);

			// Input types are only listed when an authenticated account is in the session;
			// otherwise the item carries no ReverseCPInputTypes key.
			if (mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null)
			{
				Account account = mSessionData.getAuthResult().getAccount();
				// A set, because several payment options of one or more acquirers may share an
				// input type and each type must be listed once.
				@SuppressWarnings("Convert2Diamond") HashSet<PaymentInputType> types = new HashSet<PaymentInputType>();
				for (Account.PaymentOption paymentOption : account.getPaymentOptions())
				{
					// A null acquirer code in the context means the options of every acquirer are
					// considered.
					if (context.getAcquirerCode() == null || context.getAcquirerCode().equals(paymentOption.getCode()))
					{
						// && binds tighter than ||, so NFC options always qualify and SWIPE or
						// CHIP qualify only when the context is not NFC. Example: options SWIPE,
						// CHIP, NFC give {NFC} when getNFC() is true and all three when it is
						// false.
						if (paymentOption.getInputType() == PaymentInputType.NFC || !context.getNFC() &&
								(paymentOption.getInputType() == PaymentInputType.SWIPE || paymentOption.getInputType() == PaymentInputType.CHIP))
						{
							types.add(paymentOption.getInputType());
						}
					}
				}
				JSONArray array = new JSONArray();
				for (PaymentInputType inputType : types)
				{
					// Each type is written as its numeric code, so CHIP becomes 3 and NFC becomes
					// 4.
					array.put(inputType.value);
				}
				json.put("ReverseCPInputTypes", array);
			}

			return new TransactionItem(json);
		} catch (Exception e)
		{
			//noinspection ConstantConditions
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Возвращает код клиентского приложения
	 *
	 * @return ProductCode
	 */
	public static String getClientProductCode()
	{
		return ProductCode;
	}

	/**
	 * Задает код клиентского приложения
	 *
	 * @param productCode код приложения
	 */
	public static void setClientProductCode(String productCode)
	{
		ProductCode = productCode;
	}

	/**
	 * Возвращает список спаренных bluetooth-устройств
	 *
	 * @return result
	 */
	public ArrayList<BluetoothDevice> getBluetoothDevices(Context context)
	{
		// An empty list is returned when the device has no Bluetooth adapter, no bonded devices,
		// or the lookup throws.
		ArrayList<BluetoothDevice> result = new ArrayList<BluetoothDevice>();
		try
		{
			// getDefaultAdapter returns null on devices without Bluetooth, so both calls are
			// checked before copying the bonded set.
			if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().getBondedDevices() != null)
				result = new ArrayList<BluetoothDevice>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
		} catch (Exception e)
		{
			//noinspection ConstantConditions
			if (DEBUG)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Double-checked lazy creation: the outer test skips the lock once the instance exists, and
	 * the inner test under the class lock stops two first callers from each building one.
	 */
	public static PaymentController getInstance()
	{
		if (instance == null)
		{
			synchronized (PaymentController.class)
			{
				if (instance == null)
					instance = new PaymentController();
			}
		}

		return instance;
	}

	/**
	 * Builds the session, the reader helper and the message handler; PaymentHandler's no-argument
	 * Handler constructor binds it to the calling thread's looper, so the first getInstance call
	 * must come from a thread that has one, such as the main thread.
	 */
	private PaymentController()
	{
		Log.i(LogTag, "PaymentController created. Version: " + VERSIONCODE);
		mSessionData = new SessionData();

		mReaderHelper = new ReaderHelper();
		mPaymentHandler = new PaymentHandler();
	}

	/**
	 * Запрашивает у слушателя, выполнить ли возврат вместо отмены после таймаута отмены
	 *
	 * @return Выполнить ли возврат
	 */
	private boolean handleCancellationTimeout()
	{
		// Called synchronously on the worker thread; with no listener it answers false, so
		// handleOperationResult reports the server error instead of switching to a return.
		if (mPaymentHandler.mListener == null)
		{
			return false;
		} else
		{
			return mPaymentHandler.mListener.onCancellationTimeout();
		}
	}

	/**
	 * Диалог запроса о подтверждении создании платежей по сценарию
	 *
	 * @return Подтвержден ли
	 */
	private boolean handleConfirmSchedule(List<Map.Entry<Date, Double>> steps, double approximateFee)
	{
		// Called synchronously on the worker thread by prepareSchedule; with no listener the steps
		// count as unconfirmed and the scheduled payment does not start.
		if (mPaymentHandler.mListener == null)
		{
			return false;
		} else
		{
			return mPaymentHandler.mListener.onConfirmSchedule(steps, approximateFee);
		}
	}

	/**
	 * Обработка ошибки
	 *
	 * @param paymentError Ошибка
	 * @param errorMessage Сообщение об ошибке
	 */
	private boolean handleError(PaymentError paymentError, String errorMessage)
	{
		// The error travels as its ordinal in a Bundle and PaymentHandler rebuilds it with
		// PaymentError.values(), so both ends rely on the same constant order. The reader
		// transaction is finalized before the message is posted; the return value is whether the
		// message was queued.
		final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.ERROR);
		final Bundle data = new Bundle();
		data.putInt(PaymentHandler.ErrorOrdinal, paymentError.ordinal());
		data.putString(PaymentHandler.ErrorMessage, errorMessage);
		msg.setData(data);
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.finalizeTransaction();
		return mPaymentHandler.sendMessage(msg);
	}

	/**
	 * Ошибка работы ExtApp (SoftPos)
	 *
	 * @param result результат работы ExtApp
	 */
	private boolean handleExtAppFailed(IExternalAppReaderHandler.PaymentOperationResult result)
	{
		// With no listener nothing is posted and false is returned; otherwise the backend's error
		// text, or null when there is no result, goes out as EXT_APP_FAILED.
		if (mPaymentHandler.mListener == null)
		{
			return false;
		} else
		{
			return handleError(PaymentError.EXT_APP_FAILED, result == null ? null : result.getErrorMsg());
		}
	}

	/**
	 * Завершение платежа
	 *
	 * @param paymentResultContext Результат завершения платежа
	 */
	private boolean handlePaymentFinish(PaymentResultContext paymentResultContext)
	{
		// reset() clears mOperation, so card callbacks arriving after a finished operation are
		// ignored; the retry counter is zeroed and the reader paused before the result is posted.
		reset();
		mEmvRetriesCount = 0;
		mReaderHelper.pause();
		final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.FINISHED);
		final Bundle data = new Bundle();
		// The result context is carried as a Serializable in the Bundle and read back in
		// PaymentHandler's FINISHED case.
		data.putSerializable(PaymentHandler.PaymentResult, paymentResultContext);
		msg.setData(data);
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.finalizeTransaction();
		return mPaymentHandler.sendMessage(msg);
	}

	/**
	 * Обработка события ридера
	 *
	 * @param event Событие
	 */
	private void handleReaderEvent(ReaderEvent event)
	{
		// While an operation is running only connection changes reach the listener; other reader
		// events are dropped so the listener is not told about card prompts mid-transaction.
		if (!isPaymentInProgress() || event == ReaderEvent.CONNECTED || event == ReaderEvent.DISCONNECTED)
		{
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, event.ordinal(), 0);
			mPaymentHandler.sendMessage(msg);
		}
	}

	/**
	 * Обработка сообщения, о том, что не удалось создать платеж по сценарию
	 *
	 * @param paymentError
	 * @param errorMessage
	 */
	private void handleScheduleCreationFailed(PaymentError paymentError, String errorMessage) {
		// A listener returning true asks for another attempt: a new worker is started for the same
		// mOperation, and it calls prepareSchedule again because the operation is still not
		// prepared.
		if((mPaymentHandler.mListener != null) && (mPaymentHandler.mListener.onScheduleCreationFailed(paymentError, errorMessage)))
		{
			new PaymentWorker(mAppContext, mOperation).start();
		}
	}

	/**
	 * Выбор приложения EMV
	 *
	 * @param applications список приложений EMV
	 * @return selected index
	 */
	private int handleSelectApplication(List<String> applications)
	{
		// Any application label starting with "mir", in any case, is chosen without asking the
		// listener. Example: ["App1", "MIR2"] returns 1 directly.
		for (int i = 0; i < applications.size(); i++)
		{
			String aid = applications.get(i);
			if (aid.toLowerCase().startsWith("mir"))
			{
				return i;
			}
		}

		// With no listener the first application, index 0, is used.
		if (mPaymentHandler.mListener == null)
		{
			return 0;
		} else
		{
			return mPaymentHandler.mListener.onSelectApplication(applications);
		}
	}

	/**
	 * Обработка ошибок сервера
	 *
	 * @param result Результат
	 */
	private String handleServerError(APIResult result)
	{
		// A null result is treated as a lost connection and no text is returned. Otherwise the
		// server message and each validation message are joined with ";" and sent as SERVER_ERROR:
		// "Bad data" with validations "a" and "b" gives "Bad data;a;b;".
		if (result == null)
		{
			handleError(PaymentError.CONNECTION_ERROR, null);
			return null;
		} else
		{
			StringBuilder errorMessage = new StringBuilder(result.getErrorMessage());
			if (result.getValidation() != null && result.getValidation().size() > 0)
			{
				errorMessage.append(";");
				for (APIResult.Validation validation : result.getValidation())
				{
					errorMessage.append(validation.getMessage());
					errorMessage.append(";");
				}
			}
			handleError(PaymentError.SERVER_ERROR, errorMessage.toString());
			// The same text is returned so callers such as prepareReverse and prepareSchedule can
			// forward it with a second, more specific error.
			return errorMessage.toString();
		}
	}

	/**
	 * Обработка начала транзакции
	 *
	 * @param paymentID ID Платежа
	 */
	private void handleTransactionStarted(String paymentID)
	{
		// Marks the operation as running before notifying the listener, so from here on card
		// callbacks are ignored; the ID, possibly null, is delivered as the message object.
		mIsPaymentInProgress = true;
		mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.STARTED, paymentID));
	}

	/**
	 * Обработка ошибок работы TTK
	 *
	 * @param result Результат операции
	 */
	private boolean handleTtkFailed(ITtkReaderHandler.PaymentOperationResult result)
	{
		// Mirrors handleExtAppFailed: with no listener nothing is posted; otherwise the TTK error
		// text, or null, is sent as TTK_FAILED.
		if (mPaymentHandler.mListener == null)
		{
			return false;
		} else
		{
			return handleError(PaymentError.TTK_FAILED, result == null ? null : result.getErrorMsg());
		}
	}

	/**
	 * Прервать работу PaymentWorker
	 */
	private void interrupt()
	{
		// Interruption breaks the worker out of any paymentLock wait or retry sleep. Notifying
		// lock and selectAppLock wakes reader threads blocked in onProcessOnline or
		// onSelectApplication, then the reader transaction is finalized and the running flag
		// cleared.
		if (mPaymentWorker != null)
		{
			mPaymentWorker.interrupt();
		}
		if (mReaderHelper != null)
		{
			synchronized (mReaderHelper.lock)
			{
				mReaderHelper.lock.notifyAll();
			}
			synchronized (mReaderHelper.selectAppLock)
			{
				mReaderHelper.selectAppLock.notifyAll();
			}
			if (mReaderHelper.readerHandler != null)
			{
				mReaderHelper.readerHandler.finalizeTransaction();
			}
		}
		mIsPaymentInProgress = false;
	}

	private boolean isAttach()
	{
		return mOperation instanceof AttachCardOperation;
	}

	private boolean isBalanceInquiry()
	{
		return mOperation instanceof BalanceOperation;
	}

	private boolean isDeferred()
	{
		// Delegates to the current operation, so it may only be called while mOperation is set.
		return mOperation.isDeferred();
	}

	private boolean isPayment()
	{
		return mOperation instanceof PaymentOperation;
	}

	private boolean isPaymentReverse()
	{
		return mOperation instanceof ReverseOperation;
	}

	private boolean isRegularPayment()
	{
		return mOperation instanceof ScheduleOperation;
	}

	private boolean isServiceOperation()
	{
		return mReaderServiceOperation != null;
	}

	/**
	 * Сброс операции
	 */
	private void reset()
	{
		// Without a current operation the reader callbacks onCardSwiped, onEMVInserted and
		// onNFCDetected do nothing, which is what ends acceptance of card input after a finish or
		// before a new start.
		mOperation = null;
		if (mReaderHelper != null)
		{
			mReaderHelper.configData = null;
		}
	}

	/**
	 * Преобразование hex строки в объект
	 *
	 * @param message hex строка
	 * @return объект, лежащий в строке
	 */
	private Object hexToObject(String message)
	{
		// Reverses objectToHex: the hex text is turned back into bytes, XOR-ed with the same
		// repeating key, which restores the original bytes because XOR with one value twice
		// cancels out, and then deserialized.
		byte[] bytes = Utils.hexStringToByteArray(message);
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte)(bytes[i] ^ MAGIC[i % MAGIC.length]);
		}
		return SerializationUtils.deserialize(bytes);
	}

	/**
	 * Тип данных, которые зашиваются в заголовок запроса к APIClient
	 *
	 * @param requestType MULTIPART или URLENCODED
	 */
	public static void setRequestType(RequestType requestType)
	{
		// Static and global: changes the request encoding for every later APIClient call in the
		// process, not only for this controller.
		APIClient.setRequestType(requestType);
	}

	/**
	 * Преобразование объекта в hex строку
	 *
	 * @param o объект
	 * @return hex строка
	 */
	private String objectToHex(Serializable o)
	{
		// Serializes the object and XORs each byte with the key byte at the same index modulo the
		// key length, so the byte whose index equals the key length reuses key byte 0.
		byte[] bytes = SerializationUtils.serialize(o);
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte)(bytes[i] ^ MAGIC[i % MAGIC.length]);
		}
		// Spaces are removed and letters lowercased with a fixed locale so the same object always
		// yields the same string; handleOperationResult uses it for deferred payment data.
		return Utils.byteArrayToHexString(bytes).replaceAll(" ", "").toLowerCase(Locale.ENGLISH);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void addLinkedCard(Context appContext, Currency cardCurrency) throws PaymentException
	{
		// Delegates with a null acquirer code, which reaches the AttachCardContext overload
		// through the three-argument form.
		addLinkedCard(appContext, cardCurrency, null);
	}

	/**
	 * Уменьшение суммы авторизованного, но ещё не принятого платежа
	 *
	 * @param context       контекст приложения
	 * @param paymentID     ID платежа для корректировки
	 * @param scaledAmount  новая сумма с учетом разрядности
	 * @param invoice       номер чека
	 * @param auxData       дополнительные параметры
	 */
	public APIResult adjust(Context context, String paymentID, String scaledAmount, String invoice, byte[] auxData)
	{
		// APIClient takes the invoice before the amount, so the arguments are reordered here; the
		// call returns its result directly to the caller rather than through the listener.
		return APIClient.Payment.adjust(context, mSessionData, paymentID, invoice, scaledAmount, auxData);
	}

	/**
	 * Корректировка отмены авторизованного, но ещё не принятого платежа
	 *
	 * @param context       контекст приложения
	 * @param paymentID     id транзакции
	 * @param scaledAmount  сумма с учетом разрядности для корректировки
	 * @param invoice       номер чека
	 * @param auxData       дополнительные данные
	 */
	public APIResult adjustReverse(Context context, String paymentID, String scaledAmount, String invoice, byte[] auxData)
	{
		// Same argument reordering as adjust: invoice first, then the scaled amount.
		return APIClient.Reverse.adjust(context, mSessionData, paymentID, invoice, scaledAmount, auxData);
	}

	/**
	 * Авторизация
	 *
	 * @param appContext Контекст приложения
	 * @return Результат авторизации
	 */
	public APIAuthResult auth(Context appContext)
	{
		// The result is stored in the session even when null, replacing any earlier one; TTK and
		// external-app settings are then rebuilt because their login, password and POS ID come
		// from the session. applyTtkSettings throws IllegalArgumentException for a malformed
		// reader address.
		APIAuthResult result = APIClient.Account.AuthAccount(appContext, mSessionData);
		if (mSessionData != null)
		{
			mSessionData.setAuthResult(result);
		}
		if (mReaderHelper != null && mReaderHelper.isTTK())
		{
			mReaderHelper.applyTtkSettings(mBtReaderAddress);
		}
		if (mReaderHelper != null && mReaderHelper.isExtApp())
		{
			mReaderHelper.applyExtAppSettings();
		}
		return result;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void balanceInquiry(Context appContext, Currency currency) throws PaymentException
	{
		// Delegates with a null acquirer code.
		balanceInquiry(appContext, currency, null);
	}

	/**
	 * Отключает ридер и прерывает текущую операцию
	 */
	public void disable()
	{
		// The reader is paused first so it stops producing card events, then the worker and any
		// blocked reader threads are released by interrupt().
		mReaderHelper.pause();
		interrupt();
	}

	public void doMifareCard(String data, int timeout)
	{
		// Only the handler-based reader supports MIFARE; for TTK or external-app backends the call
		// is ignored. Results arrive through onSearchMifareCard and the other MIFARE listener
		// callbacks.
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.doMifareCard(data, timeout);
	}

	/**
	 * Включает ридер: запускает, если не подключен, иначе возобновляет работу
	 */
	public void enable()
	{
		// start() attaches the listener and starts the backend; resume() re-attaches it, which is
		// needed after pause() detached TTK or external-app listeners.
		if (!mReaderHelper.isConnected())
		{
			mReaderHelper.start();
		} else
		{
			mReaderHelper.resume();
		}
	}

	/**
	 * Фискализация платежа
	 *
	 * @param context   контекст приложения
	 * @param paymentID Id платежа
	 * @return TryGetPaymentStatusResult
	 */
	public APITryGetPaymentStatusResult fiscalize(Context context, String paymentID)
	{
		return APIClient.Payment.fiscalize(context, mSessionData, paymentID);
	}

	/**
	 * Запрос фискальной информации платежа
	 *
	 * @param context     контекст приложения
	 * @param paymentID   Id платежа
	 * @return TryGetPaymentStatusResult - результат операции
	 */
	public APITryGetPaymentStatusResult tryGetFiscalInfo(Context context, String paymentID)
	{
		return APIClient.Payment.tryGetFiscalInfo(context, mSessionData, paymentID);
	}

	/**
	 * Запрос списка последних транзакций
	 *
	 * @param context Контекст приложения
	 * @param number количество запрашиваемых транзакций
	 * @return Список последних транзакций
	 */
	public APIGetHistoryResult getHistory(Context context, int number)
	{
		// The trailing filter argument is passed as null.
		return APIClient.Report.getHistory(context, mSessionData, number, null);
	}

	/**
	 * Запрос списка привязанных карт
	 *
	 * @param context Контекст приложения
	 * @return Список привязанных карт
	 */
	public APIReadLinkedCardsResult getLinkedCards(Context context)
	{
		//noinspection ConstantConditions
		int accountID = mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
				mSessionData.getAuthResult().getAccount().getID() : 0;

		return APIClient.LinkedCard.Read(context, mSessionData, accountID);
	}

	/**
	 * Получение сообщения о статусе последней MIFARE-операции (null, если ридер не задан)
	 *
	 * @return строка с текстовым сообщением о статусе
	 */
	public String getMifareStatusMsg()
	{
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			return mReaderHelper.readerHandler.getMifareStatusMsg();
		return null;
	}

	/**
	 * Возвращает лимит NFC
	 * @return значение лимита NFC (null, если не задан)
	 */
	public Long getNfcLimit()
	{
		// The limit is built from a Long, so dropping the fraction with toBigInteger only converts
		// back: a limit of 150000 returns 150000.
		return mNfcLimitUnscaled == null ? null : mNfcLimitUnscaled.toBigInteger().longValue();
	}

	/**
	 * Запрос используемого ридера
	 *
	 * @return тип ридера или null, если ридер не задан
	 */
	public ReaderType getReaderType()
	{
		// readerType alone is not enough: a type is reported only when a backend object was
		// actually created for it.
		if (mReaderHelper != null && (mReaderHelper.readerHandler != null || mReaderHelper.isTTK() || mReaderHelper.isExtApp()))
		{
			return mReaderHelper.readerType;
		} else
			return null;
	}

	/**
	 * Запрос транзакции по ID платежа
	 *
	 * @param context   контекст
	 * @param paymentID ID платежа
	 * @return APIGetHistoryResult
	 */
	public APIGetHistoryResult getTransactionByID(Context context, String paymentID)
	{
		return APIClient.Report.getTransactionByID(context, mSessionData, paymentID);
	}

	/**
	 * Запрос транзакции по чеку
	 *
	 * @param context контекст
	 * @param invoice номер чека
	 * @return APIGetHistoryResult
	 */
	public APIGetHistoryResult getTransactionByInvoice(Context context, String invoice)
	{
		return APIClient.Report.getTransactionByInvoice(context, mSessionData, invoice);
	}

	/**
	 * Запрос транзакции по RRN
	 *
	 * @param context контекст
	 * @param rrn     RRN платежа
	 * @return APIGetHistoryResult
	 */
	public APIGetHistoryResult getTransactionByRRN(Context context, String rrn)
	{
		return APIClient.Report.getTransactionByRRN(context, mSessionData, rrn);
	}

	/**
	 * Сбрасывает счетчик попыток EMV, если операция не выполняется
	 */
	public void initPaymentSession() throws IllegalStateException
	{
		// Clearing the counter means the next card operation tries the chip again before swipe
		// fallback; refused while an operation is running.
		if (mIsPaymentInProgress)
		{
			throw new IllegalStateException("payment is already in progress");
		} else
		{
			mEmvRetriesCount = 0;
		}
	}

	/**
	 * Проверяет ридер подключен
	 *
	 * @return Ридер подключен
	 */
	public boolean isConnected()
	{
		return mReaderHelper != null && mReaderHelper.isConnected();
	}

	/**
	 * Вызывать при воссоздании Activity
	 *
	 * @param appContext        Контекст приложения
	 * @param savedInstanceState Состояние
	 */
	public void onCreate(Context appContext, Bundle savedInstanceState) throws IllegalStateException
	{
		// Restores what onSaveInstanceState wrote. Because the controller is a singleton,
		// setReaderHandler returns early when the saved reader type and address match the live
		// ones, so restoring into a running process keeps the existing backend.
		if (savedInstanceState != null)
		{
			SessionData sessionData = (SessionData)savedInstanceState.getSerializable(SaveKey.SESSION);
			if (sessionData != null)
			{
				mSessionData.assignFrom(sessionData);
			}
			mReaderConfig = savedInstanceState.getString(SaveKey.CONFIG);
			String readerName = savedInstanceState.getString(SaveKey.READER);
			if (readerName != null)
			{
				// valueOf throws IllegalArgumentException if the saved name matches no ReaderType
				// constant.
				ReaderType readerType = ReaderType.valueOf(readerName);
				mReaderHelper.setReaderHandler(appContext, readerType, savedInstanceState.getString(SaveKey.ADDRESS), mReaderConfig);
			} else
			{
				// No saved reader means every backend is stopped and cleared.
				mReaderHelper.setReaderHandler(appContext, null, (String)null, null);
			}
			// Bundle.getBoolean returns false for a missing key, so a Bundle without these keys
			// turns repeat-on-error off.
			mSingleStepEMV = savedInstanceState.getBoolean(SaveKey.SINGLESTEP);
			mRepeatOnError = savedInstanceState.getBoolean(SaveKey.REPEAT_ON_ERROR);
			setClientProductCode(savedInstanceState.getString(SaveKey.PRODUCTCODE));

			mNfcLimitUnscaled = (BigDecimal)savedInstanceState.getSerializable(SaveKey.NFC_LIMIT);
		}

		// Subscribes the SOFTPOS reader on each onCreate; onDestroy performs the matching
		// unSubscribe.
		if (mReaderHelper.readerType == ReaderType.SOFTPOS)
		{
			((SoftposReader)mReaderHelper.extAppReaderHandler).subscribe();
		}
	}

	/**
	 * Вызывать при уничтожении Activity
	 */
	public void onDestroy()
	{
		// Unsubscribes SOFTPOS before stopping every backend, then drops the stored context.
		if (mReaderHelper.readerType == ReaderType.SOFTPOS)
		{
			((SoftposReader)mReaderHelper.extAppReaderHandler).unSubscribe();
		}

		mReaderHelper.stop();
		// освобождаем ссылку на контекст
		mAppContext = null;
	}

	/**
	 * Вызывать при сохранении состояния Activity
	 *
	 * @param outState Аутпут для сохранения состояния
	 */
	public void onSaveInstanceState(Bundle outState)
	{
		// The reader is saved by its enum constant name() so onCreate can rebuild it with valueOf;
		// getName() returns a display label that valueOf would not accept.
		outState.putSerializable(SaveKey.SESSION, mSessionData);
		outState.putString(SaveKey.READER, mReaderHelper.readerType == null ? null : mReaderHelper.readerType.name());
		outState.putString(SaveKey.ADDRESS, mBtReaderAddress);
		outState.putString(SaveKey.CONFIG, mReaderConfig);
		outState.putBoolean(SaveKey.SINGLESTEP, mSingleStepEMV);
		outState.putBoolean(SaveKey.REPEAT_ON_ERROR, mRepeatOnError);
		outState.putString(SaveKey.PRODUCTCODE, getClientProductCode());

		outState.putSerializable(SaveKey.NFC_LIMIT, mNfcLimitUnscaled);
	}

	/**
	 * Ignored unless the handler-based reader exists; the result comes back through
	 * onReturnPowerOffNFCResult.
	 */
	public void powerOffNFC(int slot)
	{
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.powerOffNFC(slot);
	}

	/**
	 * Ignored unless the handler-based reader exists; the result comes back through
	 * onReturnPowerOnNFCResult.
	 */
	public void powerOnNFC(int pid, int slot)
	{
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.powerOnNFC(pid, slot);
	}

	/**
	 * Подготовка услуги
	 *
	 * @param context        контекст приложения
	 * @param productCode    код продукта
	 * @param productOptions параметры продукта
	 * @return PrepareResult
	 */
	public APIPrepareResult prepareProduct(Context context, String productCode, Map<String, String> productOptions)
	{
		return APIClient.Payment.prepare(context, mSessionData, productCode, productOptions);
	}

	public void readerBeep(int beepCount)
	{
		// Only readers whose handler is a QPOSHandler beep; the call is silently ignored
		// otherwise.
		if (mReaderHelper != null)
		{
			mReaderHelper.beep(beepCount);
		}
	}

	/**
	 * Удаляет привязанную карту
	 *
	 * @param context Контекст приложения
	 * @param id      ID привязанной карты
	 * @return APIResult
	 */
	public APIResult removeLinkedCard(Context context, int id)
	{
		return APIClient.LinkedCard.Delete(context, mSessionData, id);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void reversePayment(Context appContext,
							   String paymentID,
							   ReverseAction action,
							   Double amount,
							   Currency currency,
							   String receiptPhone,
							   String receiptEmail) throws PaymentException
	{
		reversePayment(appContext, paymentID, action, amount, currency, null, receiptPhone, receiptEmail);
	}

	public void sendApduByNFC(String apdu, int timeout)
	{
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.sendApduByNFC(apdu, timeout);
	}

	/**
	 * Установка учетных данных.
	 * Отменяет учетные данные, установленные ранее.
	 *
	 * @param email    Email (логин)
	 * @param password Пароль
	 */
	public void setCredentials(String email, String password)
	{
		// Clearing first drops the previous auth result along with the old credentials, so auth
		// must be called again before operations that need the account.
		mSessionData.clear();
		mSessionData.setEmail(email);
		mSessionData.setPassword(password);
		mSessionData.setProcessing(null, false);
	}

	/**
	 * Установка параметров ридера
	 *
	 * @param params параметры SDK ридера
	 */
	public void setCustomReaderParams(Hashtable<String, Object> params) throws IllegalStateException
	{
		// Refused while an operation runs; reset() also discards the current operation, and the
		// parameters only reach the handler-based reader.
		if (mIsPaymentInProgress)
		{
			throw new IllegalStateException("payment is already in progress");
		}
		reset();
		mReaderHelper.setCustomReaderParams(params);
	}

	/**
	 * 设置块地址
	 *
	 * @param blockAddress 块地址
	 */
	public void setMifareBlockaddr(String blockAddress)
	{
		// Sets the MIFARE block address; forwarded only when the handler-based reader exists.
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.setMifareBlockaddr(blockAddress);
	}

	/**
	 * 设置秘钥明文值
	 *
	 * @param keyValue 秘钥明文值
	 */
	public void setMifareKeyValue(String keyValue)
	{
		// Sets the MIFARE key value; forwarded only when the handler-based reader exists.
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.setMifareKeyValue(keyValue);
	}

	/**
	 * 设置写入数据的长度
	 *
	 * @param mifareLen 数据长度
	 */
	public void setMifareLen(int mifareLen)
	{
		// Sets the MIFARE data length; forwarded only when the handler-based reader exists.
		if (mReaderHelper != null && mReaderHelper.readerHandler != null)
			mReaderHelper.readerHandler.setMifareLen(mifareLen);
	}

	/**
	 * Задает лимит NFC - суммы, начиная с которой оплата NFC не допускается. Лимит NFC задается в минорных единицах.
	 * @param nfcLimit значение лимита NFC (null, если не задан), в минорных единицах
	 * @throws IllegalArgumentException если NFC Limit отрицательный
	 */
	public void setNfcLimit(Long nfcLimit) throws IllegalArgumentException
	{
		// Zero passes this check; since setPaymentData disables NFC whenever the limit is at or
		// below the amount, a limit of 0 turns NFC off for every amount.
		if(nfcLimit != null && nfcLimit < 0)
			throw new IllegalArgumentException("NFC limit must be positive");
		// Stored unscaled; for a currency with exponent 2, a limit of 100000 is compared later as
		// 1000.00.
		this.mNfcLimitUnscaled = nfcLimit == null ? null : new BigDecimal(nfcLimit);
	}

	/**
	 * Задает Listener
	 * @param listener Listener
	 */
	public void setPaymentControllerListener(PaymentControllerListener listener)
	{
		// With a null listener PaymentHandler drops every message and the synchronous questions
		// return their defaults.
		mPaymentHandler.setListener(listener);
	}

	/**
	 * Устанавливает тип ридера с конфигурацией по умолчанию
	 * @param appContext   контекст приложения
	 * @param type         тип ридера {@link ibox.pro.sdk.external.PaymentController.ReaderType}
	 * @param identifier   адрес подключаемого ридера
	 */
	public void setReaderType(Context appContext, ReaderType type, String identifier) throws IllegalStateException
	{
		setReaderType(appContext, type, identifier, null);
	}

	/**
	 * Завершение смены
	 *
	 * @return результат завершения смены
	 */
	public SettlementResult settlement()
	{
		// Only a TTK backend performs settlement; for any other reader the fresh result is
		// returned as constructed. The POS ID is the account ID, or "0" without an authenticated
		// account.
		SettlementResult result = new SettlementResult();
		if (mReaderHelper != null && mReaderHelper.isTTK())
		{
			String posID = String.valueOf(mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
					mSessionData.getAuthResult().getAccount().getID() : 0);
			ITtkReaderHandler.Result ttkResult = mReaderHelper.ttkSettlement(posID);
			if (ttkResult != null)
			{
				result.setSuccess(ttkResult.isSuccess());
				result.setErrorMessage(ttkResult.getErrorMsg());
			}
		}
		return result;
	}

	/**
	 * Запуск автоматической конфигурации ридера.
	 * Результат приходит в PaymentControllerListener#onAutoConfigFinished
	 *
	 * @throws IllegalStateException если выполняется операция
	 */
	public void startAutoConfig() throws IllegalStateException
	{
		// The result comes back as an AUTOCONFIG_FINISHED message; if no backend can
		// auto-configure, ReaderHelper.autoConfig posts a failure at once.
		if (mIsPaymentInProgress)
		{
			throw new IllegalStateException("payment is already in progress");
		}
		reset();
		mReaderServiceOperation = ReaderServiceOperation.AUTOCONFIG;
		mReaderHelper.autoConfig();
	}

	/**
	 * Запуск платежа. Результат приходит в
	 * {@link PaymentControllerListener#onError(PaymentError, String) onError} или
	 * {@link PaymentControllerListener#onFinished(PaymentResultContext) onFinished}
	 *
	 * @param appContext Контекст приложения
	 * @param context Настройка платежа
	 * @exception PaymentException        Неверные данные платежа или операция уже выполняется
	 */
	public void startPayment(Context appContext,
						 PaymentContext context) throws PaymentException
	{
		// Checks run in this order and the first failure throws: running operation, missing
		// context, non-positive amount or missing currency, missing method, deferred without a P17
		// reader, then a card amount equal to the largest double.
		if (isPaymentInProgress())
		{
			throw new PaymentException("payment is already in progress");
		}

		if (context == null
				|| context.getAmount() <= 0
				|| context.getCurrency() == null)
		{
			throw new PaymentException("invalid input data");
		} else if (context.getMethod() == null)
		{
			throw new PaymentException("payment method not defined");
		} else if (context.isDeferred() && getReaderType() != ReaderType.P17)
		{
			throw new PaymentException("Deferred authorisation for P17 only");
		} else if (context.getMethod() == PaymentMethod.CARD && context.getAmount() >= Double.MAX_VALUE)
		{
			throw new PaymentException("invalid input data");
		}
		// The optional Purchases array in AuxData is checked against the total so the charged
		// amount never exceeds the sum of the listed items.
		if (context.getAuxData() != null && context.getAuxData().has("Purchases"))
		{
			try
			{
				// The total is rounded to the currency exponent with HALF_UP; with exponent 2,
				// 10.005 becomes 10.01.
				BigDecimal total = BigDecimal.valueOf(context.getAmount()).setScale(context.getCurrency().getE(), RoundingMode.HALF_UP);
				JSONArray purchases = context.getAuxData().getJSONArray("Purchases");
				if (purchases != null && purchases.length() > 0)
				{
					BigDecimal purchasesSum = BigDecimal.ZERO;
					for (int i = 0; i < purchases.length(); i++)
					{
						JSONObject current = purchases.getJSONObject(i);
						Purchase purchase = new Purchase(current);
						BigDecimal pAmount;
						if (purchase.getTitleAmount() == null)
						{
							// An item without a title amount costs price, rounded to the exponent,
							// times quantity rounded to three places: price 10.005 and quantity
							// 1.5 give 10.01 × 1.500 = 15.015.
							pAmount = BigDecimal.valueOf(purchase.getPrice()).setScale(context.getCurrency().getE(),
									RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(purchase.getQuantity()).setScale(
									QUANTITY_SCALE,
									RoundingMode.HALF_UP));
						} else
						{
							// A title amount replaces price times quantity for that item.
							pAmount = BigDecimal.valueOf(purchase.getTitleAmount().doubleValue()).setScale(context.getCurrency().getE(),
									RoundingMode.HALF_UP);
						}
						// The running sum is rounded back to the exponent after every item, so the
						// 15.015 above is added as 15.02.
						purchasesSum = purchasesSum.add(pAmount)
								.setScale(context.getCurrency().getE(),
										RoundingMode.HALF_UP);
					}

					// Only a total larger than the items' sum is rejected; a total of 20.00
					// against 15.02 fails, while an equal or smaller total passes.
					if (total.compareTo(purchasesSum) > 0)
					{
						throw new PaymentException("invalid payment data");
					}
				}
			} catch (Exception e)
			{
				// The catch also wraps the exception thrown just above, so any mismatch or
				// malformed purchase reaches the caller as "Invalid payment data" with the cause
				// attached.
				throw new PaymentException("Invalid payment data", e);
			}
		}

		// Clears the previous operation before storing the new one; the worker thread then waits
		// for the card and reports through the listener.
		reset();

		mAppContext = appContext;
		mOperation = OperationFactory.getOperation(mSessionData, context);
		new PaymentWorker(mAppContext, mOperation).start();
	}

	public PaymentResultContext submitCash(Context context, PaymentContext paymentContext) throws ProcessingException
	{
		// Runs synchronously on the caller's thread without a worker or reader; a fresh uppercase
		// UUID becomes the transaction ID and is written back into the payment context.
		String transactionID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
		paymentContext.setTransactionID(transactionID);
		APIPaymentActionResult actionResult = APIClient.Payment.submit(
				context,
				mSessionData,
				transactionID,
				paymentContext.getCurrency().name(),
				paymentContext.getDescription(),
				paymentContext.getAmount(),
				paymentContext.getAmountCashGot(),
				null,
				null,
				null,
				PaymentInputType.CASH,
				false,
				paymentContext.getImage(),
				paymentContext.getPaymentProductCode(),
				paymentContext.getPaymentProductTextData(),
				paymentContext.getPaymentProductImageData(),
				false,
				paymentContext.getAuxData(),
				paymentContext.getAcquirerCode(),
				paymentContext.getReceiptEmail(),
				paymentContext.getReceiptPhone(),
				paymentContext.getExtID(),
				paymentContext.isSuppressSignatureWaiting(),
				false);
		// Each failure throws: a null result as a connection error, an invalid one with the
		// server's code and message, and a missing transaction or empty ID as a data error.
		if (actionResult == null)
		{
			throw new ProcessingException("Connection error");
		}
		if (!actionResult.isValid())
		{
			throw new ProcessingException(actionResult.getErrorCode(), actionResult.getErrorMessage());
		}

		if (actionResult.getTransaction() == null)
		{
			throw new ProcessingException("Data error");
		}

		TransactionItem transactionItem = actionResult.getTransaction();
		if (!StringUtils.isNotEmpty(transactionItem.getID()))
		{
			throw new ProcessingException("Data error");
		}

		PaymentResultContext result = new PaymentResultContext();
		result.setTransactionItem(transactionItem);
		result.setRequiresSignature(transactionItem.getSignatureRequired());
		result.setTerminalName(transactionItem.getTerminalName());
		return result;
	}

	public PaymentResultContext submitDeferred(Context context, String hexPayment) throws PaymentException, ProcessingException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Отправка чека покупателю по email
	 * @param subject Тема сообщения
	 * @param text    Текст сообщения
	 * @param parts   Вложения
	 * @return        APIResult
	 */
	public APIResult submitEmailNotification(Context context, String email, String subject, String text, Map<String, byte[]> parts)
	{
		return APIClient.Notification.sendEmail(context, mSessionData, email, subject, text, parts);
	}

	/**
	 * Передача фискальной информации платежа
	 * @param context контекст приложения
	 * @param paymentID id транзакции
	 * @param pDocID id фискального документа
	 * @param docNumber номер фискального документа
	 * @param cifTax
	 * @param shiftNumber Номер смены
	 * @return Результат
	 */
	public APIResult submitFiscal(Context context, String paymentID, String pDocID, int docNumber, int cifTax, int shiftNumber)
	{
		// APIClient takes shift number, tax value and document number in the reverse order of this
		// method's parameters.
		return APIClient.Payment.submitFiscal(context, mSessionData, paymentID, pDocID, shiftNumber, cifTax, docNumber);
	}

	/**
	 * Запрос статуса платежа
	 * @param context контекст приложения
	 * @param paymentID Id платежа
	 * @return TryGetPaymentStatusResult - результат операции
	 */
	public APITryGetPaymentStatusResult tryGetPaymentStatus(Context context, String paymentID)
	{
		return APIClient.Payment.tryGetPaymentStatus(context, mSessionData, paymentID);
	}

	/**
	 * Установка типа ридера и строки конфигурации
	 *
	 * @param appContext   контекст приложения
	 * @param type         тип ридера {@link ReaderType}
	 * @param identifier   адрес подключаемого ридера
	 * @param configText   строка с конфигурацией
	 */
	public void setReaderType(Context appContext, ReaderType type, String identifier, String configText) throws IllegalStateException
	{
		// Refused while an operation runs; the configuration is kept for onSaveInstanceState
		// before the backend is rebuilt.
		if (mIsPaymentInProgress)
		{
			throw new IllegalStateException("payment is already in progress");
		}
		mReaderConfig = configText;
		mReaderHelper.setReaderHandler(appContext, type, identifier, mReaderConfig);
	}

	public APIResult submitFiscal(Context context, String paymentID, String pDocID, int docNumber, int shiftNumber, String inn, String rnm, String terminalNumber, Date date)
	{
		return APIClient.Payment.submitFiscal(context, mSessionData, paymentID, pDocID, docNumber, shiftNumber, inn, rnm, terminalNumber, date);
	}

	/**
	 *
	 * @deprecated
	 */
	@Deprecated
	public void addLinkedCard(Context appContext, Currency cardCurrency, String acquirerCode) throws PaymentException
	{
		// Builds an AttachCardContext from the two values and goes through the same checks as the
		// non-deprecated overload.
		addLinkedCard(appContext, new AttachCardContext()
				.setCurrency(cardCurrency)
				.setAcquirerCode(acquirerCode));
	}

	/**
	 * Корректировка платежа по сценарию
	 *
	 * @param context          контекст приложения
	 * @param idSchedule       ID сценария
	 * @param cancelParameters дополнительные параметры
	 */
	public APIResult adjust(Context context, int idSchedule, byte[] cancelParameters)
	{
		return APIClient.Schedule.adjust(context, mSessionData, idSchedule, cancelParameters);
	}

	/**
	 * Запрос баланса карты. Результат приходит в
	 * {@link PaymentControllerListener#onFinished(PaymentResultContext)} или
	 * {@link PaymentControllerListener#onError(PaymentError, String)}
	 *
	 * @param appContext   Контекст приложения
	 * @param balanceCurrency  Валюта
	 * @param acquirerCode    Код эквайера
	 */
	public void balanceInquiry(Context appContext,
							   Currency balanceCurrency,
							   String acquirerCode) throws PaymentException
	{
		// No amount is needed; the operation runs on a worker like a payment and reports through
		// onFinished or onError.
		if (isPaymentInProgress())
		{
			throw new PaymentException("payment is already in progress");
		}

		reset();

		mAppContext = appContext;
		BalanceInquiryContext context = new BalanceInquiryContext().setCurrency(balanceCurrency).setAcquirerCode(acquirerCode);
		mOperation = OperationFactory.getOperation(mSessionData, context);

		new PaymentWorker(mAppContext, mOperation).start();
	}

	/**
	 * @deprecated
	 *
	 * @param appContext    контекст приложения
	 * @param action        Отмена (Cancel) или возврат (Return)
	 * @param returnAmount  Сумма возврата
	 * @param currency      Валюта
	 * @param receiptPhone  Телефон
	 * @param receiptEmail email
	 */
	@Deprecated
	public void reversePayment(Context appContext,
							   String paymentID,
							   ReverseAction action,
							   Double returnAmount,
							   Currency currency,
							   JSONObject auxData,
							   String receiptPhone,
							   String receiptEmail) throws PaymentException
	{
		// Copies the separate arguments into a ReversePaymentContext so all validation happens in
		// the context overload.
		ReversePaymentContext context = new ReversePaymentContext();
		context.setTransactionID(paymentID);
		context.setAction(action);
		context.setReturnAmount(returnAmount);
		context.setCurrency(currency);
		context.setAuxData(auxData);
		context.setReceiptPhone(receiptPhone);
		context.setReceiptEmail(receiptEmail);
		reversePayment(appContext, context);
	}

	/**
	 * Привязка карты
	 *
	 * @param appContext контекст приложения
	 * @param context    параметры привязки
	 */
	public void addLinkedCard(Context appContext, AttachCardContext context) throws PaymentException
	{
		// Deferred linking is accepted only with the P17 reader, the same rule startPayment
		// applies.
		if (isPaymentInProgress())
		{
			throw new PaymentException("payment is already in progress");
		}
		if (context.isDeferred() && getReaderType() != ReaderType.P17)
		{
			throw new PaymentException("Deferred authorisation for P17 only");
		}

		reset();

		mAppContext = appContext;
		mOperation = OperationFactory.getOperation(mSessionData, context);
		new PaymentWorker(mAppContext, mOperation).start();
	}

	/**
	 * Отмена или возврат платежа
	 *
	 * @param appContext контекст приложения
	 * @param context    параметры отмены/возврата
	 */
	public void reversePayment(Context appContext, ReversePaymentContext context) throws PaymentException
	{
		if (isPaymentInProgress())
		{
			throw new PaymentException("payment is already in progress");
		}
		// A missing action or amount is invalid input; a zero or negative amount gets its own
		// message.
		if (context == null || context.getAction() == null || context.getReturnAmount() == null)
		{
			throw new PaymentException("invalid input data");
		}
		if (context.getReturnAmount() <= 0)
		{
			throw new PaymentException("invalid amount");
		}

		reset();

		mAppContext = appContext;
		ReverseOperation reverseOperation = (ReverseOperation) OperationFactory.getOperation(mSessionData, context);
		mOperation = reverseOperation;
		// Without an original payment ID a synthetic transaction is attached so prepareReverse
		// does not look one up on the server.
		if (context.getTransactionID() == null)
		{
			reverseOperation.setTran2cancel(GetOrphanReverseTransaction(context));
		}
		// Clears any online result left by a previous operation before the worker starts.
		mReaderHelper.reset();
		new PaymentWorker(mAppContext, mOperation).start();
	}

	public boolean isPaymentInProgress()
	{
		return mIsPaymentInProgress;
	}

	public boolean isRepeatOnError()
	{
		return mRepeatOnError;
	}

	public boolean isSingleStepEMV()
	{
		return mSingleStepEMV;
	}

	public void setRepeatOnError(boolean repeatOnError)
	{
		mRepeatOnError = repeatOnError;
	}

	public void setSingleStepEMV(boolean singleStepEMV)
	{
		mSingleStepEMV = singleStepEMV;
	}

	/**
	 * Передает события в PaymentControllerListener
	 */
	private static class PaymentHandler extends Handler
	{
		/**
		 * Message codes for the what field; each has a matching case in handleMessage, and the
		 * string constants are Bundle keys for the messages that carry data.
		 */
		public static final int APDUNFC = 59;
		public static final int AUTOCONFIG_FINISHED = 8;
		public static final int AUTOCONFIG_PROGRESS = 7;
		public static final String AutoconfigDefault = "autoconfigDefault";
		public static final String AutoconfigString = "autoconfigString";
		public static final String AutoconfigSuccess = "autoconfigSuccess";
		public static final int BARCODE_SCANNED = 14;
		public static final int CAPK_CONFIG_FINISHED = 13;
		public static final int CHARGE_LEVEL = 9;
		public static final int CONFIG_FINISHED = 15;
		public static final int EMV_CONFIG_FINISHED = 12;
		public static final int ERROR = 1;
		public static final String ErrorMessage = "errorMessage";
		public static final String ErrorOrdinal = "errorOrdinal";
		public static final int FINISHED = 3;
		public static final int FINISHMIFARECARD = 56;
		public static final int INJECTION_FINISHED = 11;
		public static final String NFCapdu = "NFCapdu";
		public static final String NFCapdulen = "NFCapdulen";
		public static final String NFCresult = "NFCresult";
		public static final int OPERATEMIFARECARD = 54;
		public static final int PIN_ENTERED = 6;
		public static final int PIN_REQUEST = 5;
		public static final int POWEROFFNFC = 58;
		public static final int POWERONNFC = 57;
		public static final String PaymentResult = "paymentResult";
		public static final int READER_EVENT = 2;
		public static final int READMIFARECARD = 53;
		public static final int SEARCHMIFARECARD = 50;
		public static final int STARTED = 4;
		public static final int SWITCH_TO_CNP = 10;
		public static final int TRANSFERMIFAREDATA = 55;
		public static final int VERIFYMIFARECARD = 51;
		public static final int WRITEMIFARECARD = 52;
		private PaymentControllerListener mListener;

		@Override
		public void handleMessage(Message msg)
		{
			// Messages that arrive while no listener is set are consumed and lost, not kept for a
			// later listener.
			if(mListener == null)
				return;
			switch(msg.what)
			{
				case ERROR:
					Bundle data = msg.getData();
					// Rebuilds the error from the ordinal stored by handleError.
					PaymentError error = PaymentError.values()[data.getInt(ErrorOrdinal)];
					String errorMessage = data.getString(ErrorMessage);
					mListener.onError(error, errorMessage);
					break;
				case READER_EVENT:
					// Reader events travel as their ordinal in arg1.
					ReaderEvent event = ReaderEvent.values()[msg.arg1];
					mListener.onReaderEvent(event);
					break;
				case FINISHED:
					data = msg.getData();
					PaymentResultContext context = (PaymentResultContext)data.getSerializable(PaymentResult);
					mListener.onFinished(context);
					break;
				case STARTED:
					mListener.onTransactionStarted((String)msg.obj);
					break;
				case PIN_REQUEST:
					mListener.onPinRequest();
					break;
				case PIN_ENTERED:
					mListener.onPinEntered();
					break;
				case AUTOCONFIG_PROGRESS:
					// The progress value arrives boxed as a Double in msg.obj.
					mListener.onAutoConfigUpdate((Double)msg.obj);
					break;
				case AUTOCONFIG_FINISHED:
					data = msg.getData();
					mListener.onAutoConfigFinished(data.getBoolean(AutoconfigSuccess), data.getString(AutoconfigString), data.getBoolean(AutoconfigDefault));
					break;
				case CHARGE_LEVEL:
					mListener.onBatteryState((Double) msg.obj);
					break;
				case SWITCH_TO_CNP:
					mListener.onSwitchedToCNP();
					break;
				case SEARCHMIFARECARD:
					// The object is cast without a check to the table the reader callback put in.
					mListener.onSearchMifareCard((Hashtable<String, String>) msg.obj);
					break;
				case VERIFYMIFARECARD:
					mListener.onVerifyMifareCard((Boolean) msg.obj);
					break;
				case WRITEMIFARECARD:
					mListener.onWriteMifareCard((Boolean) msg.obj);
					break;
				case READMIFARECARD:
					mListener.onReadMifareCard((Hashtable<String, String>) msg.obj);
					break;
				case OPERATEMIFARECARD:
					mListener.onOperateMifareCard((Hashtable<String, String>) msg.obj);
					break;
				case TRANSFERMIFAREDATA:
					mListener.onTransferMifareData((String) msg.obj);
					break;
				case FINISHMIFARECARD:
					mListener.onFinishMifareCard((Boolean) msg.obj);
					break;
				case POWERONNFC:
					mListener.onReturnPowerOnNFCResult((Boolean) msg.obj);
					break;
				case POWEROFFNFC:
					mListener.onReturnPowerOffNFCResult((Boolean) msg.obj);
					break;
				case APDUNFC:
					data = msg.getData();
					// The APDU result, text and length come from the Bundle filled in
					// onReturnNFCApduResult.
					mListener.onReturnNFCApduResult(data.getBoolean(NFCresult), data.getString(NFCapdu), data.getInt(NFCapdulen));
					break;
			}
		}

		public void setListener(PaymentControllerListener listener)
		{
			mListener = listener;
		}
	}

	/**
	 * Поток выполнения операции
	 */
	private class PaymentWorker extends Thread
	{
		private final Context appContext;
		private final AbstractOperation operation;
		/**
		 * Monitor the worker waits on for card events; the notify methods set the input type or
		 * card data under it and wake the worker.
		 */
		private final Object paymentLock = new Object();
		/**
		 * Final result reported by the reader; stays null while the reader is still processing the
		 * card.
		 */
		private ReaderListener.TransactionResult trResult;
		/**
		 * Batch data delivered with the final result and sent to the server with the EMV
		 * confirmation.
		 */
		private String batchData;
		/**
		 * Server response from processOnline; null until the online step runs or when it returned
		 * nothing.
		 */
		private APIPaymentActionResult emvSubmitResult;

		public PaymentWorker(Context appContext, AbstractOperation operation)
		{
			super();
			setName("PaymentWorker");
			this.appContext = appContext;
			this.operation = operation;
		}

		/**
		 * Подтверждение результата EMV-транзакции на сервере
		 */
		private APIClient.APISendMessageResult emvConfirm()
		{
			// Calls the server up to three times while the answer is null, pausing one second
			// after each null. Example: null, null, then a result takes three calls and two
			// pauses; interruption during a pause returns what is held so far.
			APIClient.APISendMessageResult confirmServerResult = null;
			int i = 0;
			int retryCount = 3;
			while (confirmServerResult == null && (i++ < retryCount))
			{
				confirmServerResult = APIClient.Payment.emvConfirm(mAppContext,
						mSessionData,
						operation.getTransactionID(),
						trResult,
						batchData
				);
				if (confirmServerResult == null || confirmServerResult.getErrorCode() == -1)
				{
					try
					{
						Thread.sleep(1000L);// таймаут 1 сек.
					} catch (InterruptedException e)
					{
						return confirmServerResult;
					}
				}
			}
			return confirmServerResult;
		}

		private void finishEMV()
		{
			// Confirmation is sent first in every case. If submit failed, the outcome depends on
			// whether card data ever arrived; if submit succeeded but the reader did not approve,
			// the confirm result or the reader's result is reported; an approved transaction is
			// judged by the confirm result.
			APIClient.APISendMessageResult confirmServerResult = emvConfirm();

			if (emvSubmitResult == null || !emvSubmitResult.isValid())
			{
				if (operation.getReaderData() == null)
				{
					handleEMVError();
				} else
				{
					handleOperationResult(emvSubmitResult);
				}
			} else
			{
				if (trResult != ReaderListener.TransactionResult.APPROVED)
				{
					if (confirmServerResult != null)
					{
						// The reader declined after the server approved, so the confirm response's
						// error is reported and the operation optionally retried.
						handleServerError(confirmServerResult);
						if (isRepeatOnError())
						{
							retry();
						}
					} else
					{
						handleEMVError();
					}
				} else
				{
					// The confirm result is an APISendMessageResult, so handleOperationResult
					// checks it with isEMVConfirmValid rather than isValid alone.
					handleOperationResult(confirmServerResult);
				}
			}
		}

		private void finishSingleStep()
		{
			// Confirmation runs on its own thread and is never awaited, so the result reaches the
			// listener as soon as the submit response is known.
			Thread finalizeThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					emvConfirm();
				}
			}, "SingleStepFinalizeThread");
			finalizeThread.start();
			// Only when there is neither a submit result nor card data is the reader's result
			// reported; a null submit after card data goes through handleOperationResult, which
			// may recover the payment from history.
			if (emvSubmitResult == null && operation.getReaderData() == null)
			{
				handleEMVError();
			} else
			{
				handleOperationResult(emvSubmitResult);
			}
		}

		private void handleEMVError() {
			// Maps the reader's result to a PaymentError: CONDITION_NOT_SATISFIED is reported as a
			// decline, several card faults share EMV_CARD_ERROR, and any unlisted or null result
			// becomes EMV_ERROR.
			if (trResult == null) {
				handleError(PaymentError.EMV_ERROR, null);
			} else {
				switch (trResult) {
					case ZERO_TRAN_EMV:
						handleError(PaymentError.EMV_ZERO_TRAN_EMV, null);
						break;
					case TERMINATED:
						handleError(PaymentError.EMV_TERMINATED, null);
						break;
					case DECLINED:
						handleError(PaymentError.EMV_DECLINED, null);
						break;
					case CANCEL:
						handleError(PaymentError.EMV_CANCEL, null);
						break;
					case CONDITION_NOT_SATISFIED:
						handleError(PaymentError.EMV_DECLINED, null);
						break;
					case CAPK_FAIL:
					case NOT_ICC:
					case MISSING_MANDATORY_DATA:
					case INVALID_ICC_DATA:
					case NO_EMV_APPS:
						handleError(PaymentError.EMV_CARD_ERROR, null);
						break;
					case CARD_BLOCKED:
					case APPLICATION_BLOCKED:
						handleError(PaymentError.EMV_CARD_BLOCKED, null);
						break;
					case DEVICE_ERROR:
						handleError(PaymentError.EMV_DEVICE_ERROR, null);
						break;
					case CARD_NOT_SUPPORTED:
						handleError(PaymentError.EMV_CARD_NOT_SUPPORTED, null);
						break;
					case EMV_NOT_ALLOWED:
						handleError(PaymentError.EMV_NOT_ALLOWED, null);
						break;
					case NFC_LIMIT_EXCEEDED:
						handleError(PaymentError.NFC_LIMIT_EXCEEDED, null);
						break;
					default:
						handleError(PaymentError.EMV_ERROR, null);
						break;
				}
			}
			// A retry follows every mapped error, including declines and blocked cards, whenever
			// repeat-on-error is on.
			if (isRepeatOnError()) {
				retry();
			}
		}

		private void handleOperationResult(APIPaymentActionResult result)
		{
			// A deferred operation never contacts the server here: the result carries the card
			// hash, transaction ID and the operation context serialized by objectToHex.
			if (isDeferred()) {
				PaymentResultContext resultContext = new PaymentResultContext();
				resultContext.setCardHash(operation.getHashPan());
				resultContext.setTranId(operation.getTransactionID());
				resultContext.setDeferredData(objectToHex(operation.getOperationContext()));
				handlePaymentFinish(resultContext);
			} else {
				// A payment with a transaction ID and no response may still have been processed,
				// so the server is asked for it by ID; the first non-null history answer is
				// converted into the result.
				if (result == null && isPayment() && !StringUtils.isEmpty(operation.getTransactionID())) {
					for (int i = 0; i < CONNECTION_LOST_RETRIES; i++) {
						APIGetHistoryResult historyResult =
								APIClient.Report.getTransactionByID(appContext, mSessionData, operation.getTransactionID());
						if (historyResult != null) {
							result = APIPaymentActionResult.FromGetHistory(historyResult);
							break;
						}
					}
					// History answered but holds no transaction, so the payment is reported as a
					// connection error without a retry.
					if (result != null && result.getTransaction() == null) {
						handleError(PaymentError.CONNECTION_ERROR, null);
						return;
					}
				}
				// A null result is invalid; an EMV confirm response is judged by isEMVConfirmValid
				// instead of its own valid flag.
				boolean isValid = result != null && result.isValid();
				if (result instanceof APIClient.APISendMessageResult) {
					isValid = isEMVConfirmValid((APIClient.APISendMessageResult) result);
				}

				if (isValid) {
					PaymentResultContext resultContext = new PaymentResultContext();
					if (isAttach()) // привязка карты
					{
						// The cast relies on a linking operation's submit returning
						// APICreateLinkedCardResult; only the first created card is reported.
						final APICreateLinkedCardResult linkedCardResult = (APICreateLinkedCardResult) result;
						if (linkedCardResult.getCreatedCards() != null
								&& linkedCardResult.getCreatedCards().size() > 0) {
							resultContext.setAttachedCard(linkedCardResult.getCreatedCards().get(0));
						}
					} else if (isRegularPayment()) {
						// A scheduled payment always reports that a signature is required.
						APIClient.APIScheduleSubmitResult scheduleSubmitResult = (APIClient.APIScheduleSubmitResult) result;
						resultContext.setScheduleItem(scheduleSubmitResult.getSchedule());
						resultContext.setRequiresSignature(true);
					} else {
						TransactionItem tran = result.getTransaction();
						if (tran == null || StringUtils.isEmpty(tran.getID())) {
							handleError(PaymentError.TRANSACTION_NULL_OR_EMPTY, null);
							return;
						} else {
							// With an external backend, the server transaction must match the ID
							// the backend returned: its RRN for TTK, its transaction ID for the
							// external app. A mismatch is reported as TRANSACTION_NULL_OR_EMPTY.
							if (operation.getExtOperationID() != null) {
								String t2cRRN = null;
								if (mReaderHelper.isTTK()) {
									t2cRRN = tran.getRRN();
								} else if (mReaderHelper.isExtApp()) {
									t2cRRN = tran.getID();
								}
								if (!operation.getExtOperationID().equals(t2cRRN)) {
									handleError(PaymentError.TRANSACTION_NULL_OR_EMPTY, null);
									return;
								}
							}
						}

						resultContext.setTransactionItem(tran);
						resultContext.setEmvData(tran.getEMVData());
						resultContext.setTerminalName(tran.getTerminalName());
						resultContext.setRequiresSignature(tran.getSignatureRequired());
					}
					handlePaymentFinish(resultContext);
				} else {
					// A cancel that timed out on the server is turned into a return and run again
					// when the listener agrees; the action change is kept on the operation object
					// for the new worker.
					if (isPaymentReverse() && result != null && result.getErrorCode() == CANCELLATION_TIMEOUT_ERROR
							&& handleCancellationTimeout()) {
						((ReverseOperation) operation).setAction(ReverseAction.RETURN);
						retry();
					} else {
						// Otherwise the server error is reported, and only operations with
						// physical card input (swipe, chip or NFC) are retried.
						handleServerError(result);
						if (isRepeatOnError()) {
							if (operation.getInputType() == PaymentInputType.SWIPE ||
									operation.getInputType() == PaymentInputType.CHIP ||
									operation.getInputType() == PaymentInputType.NFC) {
								retry();
							}
						}
					}
				}
			}
		}

		/**
		 * A confirm response with a known critical flag is accepted when not critical and its code
		 * is not -1. Without the flag only codes 0, 5028, 5006 and 5000 are accepted: an invalid
		 * response with code 5006 passes, one with 5001 does not.
		 */
		private boolean isEMVConfirmValid(APIClient.APISendMessageResult result) {
			if (result == null) {
				return false;
			} else if (!result.isValid()) {
				if (result.isCritical() != null) {
					return !result.isCritical() && result.getErrorCode() != -1;
				} else {
					return result.getErrorCode() == 0 ||
							result.getErrorCode() == 5028 ||
							result.getErrorCode() == 5006 ||
							result.getErrorCode() == 5000;
				}
			} else {
				return true;
			}
		}

		private boolean prepareReverse() {
			// Loads the original transaction when none is attached, checks the amount, and settles
			// the input type. Returns true when the worker should continue; each false path has
			// already posted an error.
			ReverseOperation reverseOperation = (ReverseOperation) operation;
			if (reverseOperation.getTran2Cancel() == null) {
				APIGetHistoryResult historyResult = APIClient.Report.getTransactionByID(
						appContext,
						mSessionData,
						reverseOperation.getTransactionID());
				if (historyResult == null) {
					handleServerError(historyResult);
				} else if (!historyResult.isValid()) {
					String errorMessage = handleServerError(historyResult);
					handleError(PaymentError.NO_SUCH_TRANSACTION, errorMessage);
				} else if (historyResult.getTransactions() != null &&
						historyResult.getTransactions().size() == 1) {
					reverseOperation.setTran2cancel(historyResult.getTransactions().get(0));
				}
			}
			TransactionItem tran2Cancel = reverseOperation.getTran2Cancel();
			if (tran2Cancel == null) {
				handleError(PaymentError.NO_SUCH_TRANSACTION, "");
			} else {
				// The reversal may not exceed the original's effective amount.
				if (reverseOperation.getAmount() > tran2Cancel.getAmountEff()) {
					handleError(PaymentError.INVALID_AMOUNT, "");
				} else {
					// The allowed types are narrowed by what the connected reader supports.
					HashSet<PaymentInputType> types = reverseOperation.getAllowedInputTypes();
					if (mReaderHelper.readerHandler != null && !mReaderHelper.readerHandler.isEMVSupported()) {
						types.remove(PaymentInputType.CHIP);
					}
					if (mReaderHelper.readerHandler != null && !mReaderHelper.readerHandler.isNFCSupported()) {
						types.remove(PaymentInputType.NFC);
					}
					// Swipe is added as a fallback when the original permits chip or NFC reversal,
					// swipe is not yet allowed, and either chip attempts are exhausted or no type
					// is left. Example: {CHIP} with three failed attempts becomes {CHIP, SWIPE}.
					if (tran2Cancel.getCancelReturnTypes() != null &&
							(tran2Cancel.getCancelReturnTypes().contains(PaymentInputType.CHIP) ||
									tran2Cancel.getCancelReturnTypes().contains(PaymentInputType.NFC)) &&
							(mEmvRetriesCount >= MAX_EMV_RETRIES || types.isEmpty()) &&
							!types.contains(PaymentInputType.SWIPE)) {
						if (!getReaderType().isMultiInputSupported()) {
							setInputType(null);
						}
						types.add(PaymentInputType.SWIPE);
					}
					// An empty set is only acceptable for a card-not-present reversal.
					if (types.size() == 0 && !reverseOperation.isCNP()) {
						handleError(PaymentError.INVALID_INPUT_TYPE, null);
					} else {
						// A single type is chosen automatically, several are offered to the
						// listener, and when only card input is allowed the type is left for the
						// card event to set.
						if (types.size() == 1 && !reverseOperation.onlyCardInputAllowed()) {
							setInputType(types.iterator().next());
						} else if (types.size() > 1 && !reverseOperation.onlyCardInputAllowed() &&
								mPaymentHandler.mListener != null) {
							PaymentInputType selected =
									mPaymentHandler.mListener.onSelectInputType(new ArrayList<PaymentInputType>(types));
							// A null choice or a type outside the offered set stops the reversal.
							if (selected == null || !types.contains(selected)) {
								handleError(PaymentError.INVALID_INPUT_TYPE, null);
								return false;
							}
							setInputType(selected);
						}
						// Also reached with several types and no listener; the input type is then
						// left as it was.
						return true;
					}
				}
			}
			return false;
		}

		private boolean prepareSchedule() {
			// Asks the server for the payment steps and lets the listener confirm them; a null or
			// invalid answer goes to handleScheduleCreationFailed, which may restart the worker.
			ScheduleOperation scheduleOperation = (ScheduleOperation) operation;
			APIClient.APIScheduleStepResult stepResult = scheduleOperation.requestSteps(appContext);
			if (stepResult == null) {
				handleScheduleCreationFailed(PaymentError.CONNECTION_ERROR, null);
			} else if (!stepResult.isValid()) {
				String errorMessage = handleServerError(stepResult);
				handleScheduleCreationFailed(PaymentError.SERVER_ERROR, errorMessage);
			} else {
				ArrayList<APIClient.ScheduleStep> steps = stepResult.getSteps();
				// Each step becomes a date and amount pair, and the response's amount is passed to
				// the listener as the approximate fee.
				List<Map.Entry<Date, Double>> stepList = new ArrayList<Map.Entry<Date, Double>>(steps.size());
				for (int i = 0; i < steps.size(); i++) {
					stepList.add(new AbstractMap.SimpleEntry<Date, Double>(steps.get(i).getDateTry(), steps.get(i).getAmount()));
				}
				scheduleOperation.setStepsConfirmed(handleConfirmSchedule(stepList, stepResult.getAmount()));
				// The confirmation is stored on the operation and returned, so a refused schedule
				// ends the worker without error.
				return scheduleOperation.isStepsConfirmed();
			}
			return false;
		}

		private void processChip() {
			try {
				// Runs the chip or NFC transaction in three steps: wait for card data, authorize
				// online while the reader thread waits in onProcessOnline, then wait for the
				// reader's final result. If the reader already finished before card data arrived,
				// the waits are skipped.
				IReaderHandler.ChipTransactionType chipTransactionType =
						operation.getChipTransactionType();

				if (trResult == null) {
					boolean cancelled = false;
					synchronized (paymentLock)
					{
						try
						{
							// Only a chip card needs an explicit EMV start; for NFC the reader
							// already began after the tap.
							if (operation.getInputType() == PaymentInputType.CHIP)
							{
								mReaderHelper.startEMV(
										chipTransactionType,
										operation.getAmount(),
										String.valueOf(operation.getCurrency().getCode()),
										operation.getCurrency().getE()
								);
							}
							// ждем обработки карты в ридере
							while (operation.getReaderData() == null && trResult == null)
							{
								// Woken by onProcessOnline with card data or by notifyEmvFinished
								// with a final result; the loop re-waits on any other wakeup.
								paymentLock.wait();
							}
						} catch (InterruptedException e)
						{
							// Interruption, as from disable() or a newer worker, abandons the
							// attempt without reporting anything.
							cancelled = true;
							//noinspection ConstantConditions
							if (PaymentController.DEBUG)
							{
								e.printStackTrace();
							}
						}
					}
					if (cancelled)
					{
						return;
					}
					// данные карты получены: выполняем онлайн-авторизацию и передаем результат ридеру
					if (!cancelled && operation.getReaderData() != null && trResult == null)
					{
						// paymentLock is held before mReaderHelper.lock, so the worker cannot miss
						// the final result: onEMVFinished needs paymentLock, which is only
						// released by the wait below. Storing the online result under lock and
						// notifying releases the reader thread.
						synchronized (paymentLock) {
							synchronized (mReaderHelper.lock) {
								mReaderHelper.processOnlineResult = processOnline();
								mReaderHelper.lock.notifyAll();
							}
							try {
								paymentLock.wait();
							} catch (InterruptedException e) {
								//noinspection ConstantConditions
								if (PaymentController.DEBUG) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// Deferred operations skip confirmation; single-step mode, linking, scheduled
				// payments and reversals report from the submit result; plain payments wait for
				// the confirm response.
				if (!isDeferred()) {
					if (isSingleStepEMV() || isAttach() || isRegularPayment() || isPaymentReverse()) {
						finishSingleStep();
					} else {
						finishEMV();
					}
				} else {
					handleOperationResult(null);
				}
			} finally {
				// Runs after every chip attempt, including cancelled ones, and re-arms automatic
				// EMV start for the next card insertion.
				mEmvRetriesCount++;
				mReaderHelper.startEMVonInsert = true;
			}
		}

		private void processExtApp() {
			// Linking, payment and reversal all go through the external app first; only a
			// successful payment or reversal with a non-empty app transaction ID is then submitted
			// to the server.
			if (isAttach()) // привязка карты
			{
				IExternalAppReaderHandler.PaymentOperationResult extAppResult = mReaderHelper.extAppCreateLinkedCard((AttachCardContext) operation.getOperationContext());
				if (extAppResult == null || !extAppResult.isSuccess()) {
					handleExtAppFailed(extAppResult);
				} else {
					handleOperationResult(APICreateLinkedCardResult.FromExtApp(extAppResult));
				}
			} else if (isPayment() || isPaymentReverse()) {
				// STARTED is posted without a transaction ID because the external app owns the
				// card interaction.
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.STARTED));
				// результат работы ExtApp
				IExternalAppReaderHandler.PaymentOperationResult extAppResult = null;
				if (isPaymentReverse()) {
					if (((ReverseOperation) operation).getAction() == ReverseAction.CANCEL) {
						// void - отмена платежа
						extAppResult = mReaderHelper.extAppVoid((ReversePaymentContext) operation.getOperationContext());
					} else {
						// refund - возврат средств
						extAppResult = mReaderHelper.extAppRefund((ReversePaymentContext) operation.getOperationContext());
					}
				} else {
					// sale - оплата
					extAppResult = mReaderHelper.extAppSale((PaymentContext) operation.getOperationContext());
				}
				// отправка операции на сервер если ExtApp отработал нормально
				if (extAppResult == null || !extAppResult.isSuccess() || !StringUtils.isNotEmpty(extAppResult.getResultTranID())) {
					handleExtAppFailed(extAppResult);
				} else {
					// The app's transaction ID is kept so handleOperationResult can compare it
					// with the server's transaction ID.
					operation.setExtOperationID(extAppResult.getResultTranID());
					handleOperationResult(operation.submit(appContext));
				}
			} else
				handleTtkFailed(null);
		}

		private String processOnline() {
			handleTransactionStarted(operation.getTransactionID());
			// Marks the operation as running and posts STARTED, then returns the issuer response
			// the reader needs; a deferred operation gets a fixed response string without any
			// server call.
			if (isDeferred()) {
				// при отложенной авторизации транзакция одобряется без обращения к серверу
				return "8A023030";
			} else {

				// прогоняем операцию через сервер
				emvSubmitResult = operation.submit(mAppContext);
				// On success the server's issuer data goes back to the reader, and the server's
				// transaction ID replaces the local UUID so confirmation and history lookups use
				// it.
				if (emvSubmitResult != null && emvSubmitResult.isValid()) {
					String issuerData = emvSubmitResult.getProcessingResult();
					if (emvSubmitResult.getTransaction() != null) {
						TransactionItem tran = emvSubmitResult.getTransaction();
						// проставляем идентификатор транзакции
						operation.setTransactionID(tran.getID());
					}
					return issuerData;
				} else {
					return null;
				}
			}
		}

		private void processTtk()
		{
			// Same shape as processExtApp for TTK: the terminal runs the sale, void or refund, and
			// a successful result with a non-blank RRN is submitted to the server.
			if (isPayment() || isPaymentReverse())
			{
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.STARTED));
				// результат работы TTK
				ITtkReaderHandler.PaymentOperationResult ttkResult = null;
				if (isPaymentReverse())
				{
					if (((ReverseOperation) operation).getAction() == ReverseAction.CANCEL)
					{
						// void - отмена платежа
						ttkResult = mReaderHelper.ttkVoid();
					} else
					{
						// refund - возврат средств
						ttkResult = mReaderHelper.ttkRefund();
					}
				} else
				{
					// sale - оплата
					ttkResult = mReaderHelper.ttkSale();
				}
				// отправка операции на сервер если TTK отработал нормально
				if (ttkResult == null || !ttkResult.isSuccess() || ttkResult.getRrn() == null || ttkResult.getRrn().trim().length() <= 0)
				{
					handleTtkFailed(ttkResult);
				} else
				{
					// The RRN is kept so handleOperationResult can check it against the server
					// transaction.
					operation.setExtOperationID(ttkResult.getRrn());
					handleOperationResult(operation.submit(appContext));
				}
			} else
				handleTtkFailed(null);
		}

		private void retry() {
			// For chip or NFC the listener is told to remove the card and the worker waits five
			// seconds before starting over; swipe and other inputs restart at once.
			if (operation.getInputType() == PaymentInputType.CHIP || operation.getInputType() == PaymentInputType.NFC) {
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, ReaderEvent.EJECT_CARD.ordinal(), 0));
				try {
					Thread.sleep(EMV_RETRY_TIMEOUT);
				} catch (InterruptedException e) {
					//noinspection ConstantConditions
					if (PaymentController.DEBUG) {
						e.printStackTrace();
					}
					// Interruption during the pause cancels the retry.
					return;
				}
			}
			// The new worker interrupts and joins this one in its run(), so it proceeds only after
			// this worker has finished.
			new PaymentWorker(appContext, operation).start();
		}

		public void notifyCardInserted() {
			// Sets CHIP and wakes the worker waiting for card presentation in run().
			synchronized (paymentLock) {
				setInputType(PaymentInputType.CHIP);
				paymentLock.notifyAll();
			}
		}

		public void notifyCardSwiped(String cardData) {
			// Stores the swipe data together with the input type before waking the worker, so it
			// submits without an EMV step.
			synchronized (paymentLock) {
				setInputType(PaymentInputType.SWIPE);
				setReaderData(cardData);
				paymentLock.notifyAll();
			}
		}

		public void notifyCardTapped() {
			// Sets NFC and wakes the worker; card data follows later through onProcessOnline.
			synchronized (paymentLock) {
				setInputType(PaymentInputType.NFC);
				paymentLock.notifyAll();
			}
		}

		public void notifyEmvFinished(ReaderListener.TransactionResult result, String batch) {
			synchronized (paymentLock) {
				// A reader that finished without approval before any input was known is treated as
				// a chip read, so retry() prompts card removal and pauses.
				if (operation.getInputType() == null && result != ReaderListener.TransactionResult.APPROVED) {
					// тип ввода еще не задан: считаем, что карта была вставлена
					setInputType(PaymentInputType.CHIP);
				}
				// Result and batch are stored under the lock so processChip sees both when it
				// wakes.
				this.trResult = result;
				this.batchData = batch;
				paymentLock.notifyAll();
			}
		}

		@Override
		public void run() {
			// Stops any earlier worker and waits for it to end; if this thread is interrupted
			// while waiting it exits without running the operation.
			PaymentController.this.interrupt();
			if (mPaymentWorker != null) {
				try {
					mPaymentWorker.join();
				} catch (InterruptedException e) {
					//noinspection ConstantConditions
					if (DEBUG) {
						e.printStackTrace();
					}
					return;
				}
			}

			// Published only after the previous worker has ended, so reader callbacks always reach
			// the worker that is current.
			mPaymentWorker = this;
			// A scheduled payment is prepared once and keeps that state across retries, while a
			// reversal is prepared on every run; either failing ends the worker here.
			try {
				// регулярная операция
				if ((isRegularPayment() && !((ScheduleOperation) operation).isPrepared() && !prepareSchedule())
						// реверс
						|| (isPaymentReverse() && !prepareReverse())) {
					return;
				}
				if (operation.requireReader()) // операции, где нужна работа с ридером
				{
					// TTK and external-app backends run the whole card interaction inside one
					// blocking call, so the worker marks itself running, pushes the operation data
					// and returns after processing.
					if (mReaderHelper.isTTK())// оплата через TTK
					{
						mIsPaymentInProgress = true;
						mReaderHelper.setPaymentData(operation);
						processTtk();
						return;
					}
					if (mReaderHelper.isExtApp())// оплата через ExtApp
					{
						mIsPaymentInProgress = true;
						mReaderHelper.setPaymentData(operation);
						processExtApp();
						return;
					} else {
						// Handler-based reader path: the worker waits here until a card is
						// inserted, swiped, tapped, or onProcessOnline delivers data.
						synchronized (paymentLock) {
							try {
								// Swipe over chip is allowed once the chip attempts reach the
								// limit; with the default 3, the fourth attempt allows it.
								operation.setAllowSwipeOwerChip(mEmvRetriesCount >= MAX_EMV_RETRIES);
								mReaderHelper.reset();
								mReaderHelper.startEMVonInsert = true;
								// передаем параметры операции в ридер
								mReaderHelper.setPaymentData(operation);
								// The reader is prompted only after the operation's data is
								// pushed, so it reads the card with the right amount and allowed
								// inputs.
								mReaderHelper.requestInsertCard();
								paymentLock.wait();
							} catch (InterruptedException e) {
								//noinspection ConstantConditions
								if (PaymentController.DEBUG) {
									e.printStackTrace();
								}
								return;
							}
						}
					}
				}

				// From here card callbacks are ignored: the card has been presented and the
				// operation is committed.
				mIsPaymentInProgress = true;
				// A reversal keeps the original's ID; any other operation gets a new uppercase
				// UUID on every run, so each retry uses a new ID.
				if (!isPaymentReverse()) {
					operation.setTransactionID(UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH));
				}

				// Chip and NFC go through the EMV exchange; swipe, manual and other inputs are
				// submitted directly.
				if (operation.getInputType() == PaymentInputType.NFC || operation.getInputType() == PaymentInputType.CHIP) {
					processChip();
				} else {
					handleTransactionStarted(operation.getTransactionID());
					// A card-not-present reversal also tells the listener that it switched to that
					// mode.
					if (isPaymentReverse() && ((ReverseOperation) operation).isCNP()) {
						mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.SWITCH_TO_CNP));
					}

					handleOperationResult(operation.submit(mAppContext));
				}
			} finally {
				// Cleared on every exit, including early returns, so a new operation can start
				// once this worker ends.
				mIsPaymentInProgress = false;
				mPaymentWorker = null;
			}
		}

		public void setInputType(PaymentInputType type) {
			operation.setInputType(type);
		}

		public void setReaderData(String encryptedData) {
			operation.setReaderData(encryptedData);
		}
	}

	/**
	 * Ридер, его состояние
	 */
	private class ReaderHelper implements ReaderListener
	{
		/**
		 * At most one of the three backend handlers is non-null after setReaderHandler, and isTTK
		 * and isExtApp choose the backend by which one is set.
		 */
		private IReaderHandler readerHandler;
		private ITtkReaderHandler ttkReaderHandler;
		private IExternalAppReaderHandler extAppReaderHandler;
		private Configuration configuration;
		private ReaderType readerType;
		/**
		 * Gates whether insertion or a tap wakes the worker: startEMV turns it off while a
		 * transaction runs, and it is turned back on after each chip attempt and on reconnection.
		 */
		private boolean startEMVonInsert = true;
		/**
		 * Issuer response handed from processChip to the reader thread blocked in onProcessOnline.
		 */
		private String processOnlineResult;
		/**
		 * Guards the online-result handoff between the worker and the reader thread.
		 */
		private final Object lock = new Object();
		/**
		 * Guards the application-choice handoff in onSelectApplication.
		 */
		private final Object selectAppLock = new Object();
		private ConfigData configData;

		public ReaderHelper()
		{
			super();
			try
			{
				// If the default configuration cannot be parsed it stays null, and
				// setReaderHandler checks for that.
				configuration = Configuration.getDefault();
			} catch (JSONException e)
			{
				//noinspection ConstantConditions
				if (DEBUG)
				{
					e.printStackTrace();
				}
			}
		}

		/**
		 * Создает обработчик ридера заданного типа
		 */
		private synchronized void setReaderHandler(final Context appContext, final ReaderType type, final String identifier, final String readerConfigString)
		{
			// Backend construction always runs on the main thread: directly when already there,
			// otherwise posted and awaited. synchronized keeps two callers from rebuilding the
			// backend at once.
			final Object initMonitor = new Object();
			final Runnable init = new Runnable()
			{

				@Override
				public void run()
				{
					// The same reader type with the same identifier keeps the running backend
					// untouched.
					if ((readerType == type) && (identifier != null) && (identifier.equals(mBtReaderAddress)))
					{

						if (readerType.isTTK())
						{
							mBtReaderAddress = identifier;
						}
						return;
					}
					// Old handlers are detached before stopping so their late callbacks no longer
					// reach this listener.
					if (readerHandler != null)
					{
						readerHandler.setListener(null);
						readerHandler.stop();
					}
					if (ttkReaderHandler != null)
					{
						ttkReaderHandler.setListener(null);
						ttkReaderHandler.stop();
					}
					if (extAppReaderHandler != null)
					{
						extAppReaderHandler.setListener(null);
						extAppReaderHandler.stop();
					}

					if (readerConfigString == null && configuration != null)
					{
						configuration.getConfiguration(Build.MANUFACTURER, Build.MODEL);
					}
					readerType = type;
					readerHandler = null;
					ttkReaderHandler = null;
					extAppReaderHandler = null;
					mBtReaderAddress = identifier;
					// "usb_mode" on a reader type without USB support becomes an empty address; on
					// P17 it remains and sets the handler's USB flag.
					if ((type != null) && (!type.isUsbSupported()) && (mBtReaderAddress != null) &&
							mBtReaderAddress.equalsIgnoreCase(USB_MODE_KEY))
					{
						mBtReaderAddress = "";
					}
					if (type != null)
					{
						switch (type)
						{
							case P17:

								QPOSMiniHandler mHandlerDS = new QPOSMiniHandler(appContext, mBtReaderAddress,
										ReaderHelper.this, mBtReaderAddress != null && mBtReaderAddress.equalsIgnoreCase(USB_MODE_KEY));
								readerHandler = mHandlerDS;
								break;
							case TTK:
								// TTK and SOFTPOS handlers are process-wide instances; SOFTPOS
								// gets this listener later, in start or resume.
								ttkReaderHandler = TtkClient.getInstance(appContext, ReaderHelper.this);
								break;
							case SOFTPOS:
								extAppReaderHandler = SoftposReader.getInstance(appContext);
								break;
							default:
								break;
						}
					} else
					{
						readerHandler = null;
					}
				}
			};

			// Posting from the main thread and then waiting would block the very thread that has
			// to run the posted task, so init runs inline there.
			if (Looper.getMainLooper() == Looper.myLooper())
			{
				init.run();
			}
			else
			{
				// дожидаться завершения инициализации в UI-потоке
				synchronized (initMonitor)
				{
					// initMonitor is held while posting and is released only by wait(), so the
					// posted task cannot notify before this thread is waiting.
					try
					{
						mainThreadHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								synchronized (initMonitor)
								{
									try
									{
										init.run();
									} catch (Exception e)
									{
										//noinspection ConstantConditions
										if (DEBUG)
										{
											e.printStackTrace();
										}
									} finally
									{
										// Notifies in finally so the caller wakes even if
										// construction throws.
										initMonitor.notifyAll();
									}
								}
							}
						});

						initMonitor.wait();
					} catch (Exception e)
					{
						//noinspection ConstantConditions
						if (DEBUG)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * Пересылает Settings в ExtApp
		 */
		public boolean applyExtAppSettings()
		{
			boolean result = false;
			// Settings go only to the SOFTPOS backend; for any other type false is returned.
			if (readerType == ReaderType.SOFTPOS)
			{
				String login;
				// The login is the email, with ":" and the instance appended when one is set:
				// email "login" with instance "2" becomes "login:2".
				if (mSessionData == null)
				{
					login = "";
				} else if (mSessionData.getInstance() == null)
				{
					login = mSessionData.getEmail();
				} else
					login = mSessionData.getEmail() + ":" + mSessionData.getInstance();
				String secretKey = mSessionData != null ? mSessionData.getPassword() : "";

				Settings settings = new Settings()
						.setLogin(login)
						.setSecretKey(secretKey);
				result = extAppReaderHandler.setSettings(settings);
			}
			return result;
		}

		/**
		 * Пересылает Settings в TTK
		 *
		 * @param address адрес в формате host[:port]
		 */
		public boolean applyTtkSettings(String address)
		{
			// Credentials and the POS ID come from the session, with empty strings and 0 when it
			// is missing; host and port start from the Settings defaults.
			String email;
			if (mSessionData == null)
			{
				email = "";
			} else
				email = mSessionData.getEmail();
			String password = mSessionData != null ? mSessionData.getPassword() : "";
			int posID = mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
					mSessionData.getAuthResult().getAccount().getID() : 0;
			ibox.pro.sdk.external.hardware.reader.ttk.Settings settings = new ibox.pro.sdk.external.hardware.reader.ttk.Settings()
					.setEmail(email)
					.setPassword(password)
					.setPosID(String.valueOf(posID));
			int port = settings.getPort();
			String host = settings.getHost();
			// A blank address keeps the default host and port.
			if (address != null && address.trim().length() > 0)
			{
				String[] split = address.split(":", 2);
				if (split.length <= 0)
				{
					throw new IllegalArgumentException("invalid address");
				}
				// The host must be an IPv4 address matching ipPattern; anything else throws
				// IllegalArgumentException.
				if (!ipPattern.matcher(split[0]).matches())
				{
					throw new IllegalArgumentException("invalid host address");
				}
				host = split[0];
				if (split.length > 1)
				{
					try
					{
						port = Integer.parseInt(split[1]);
					} catch (NumberFormatException e)
					{
						throw new IllegalArgumentException("invalid port");
					}
				}
				// Ports above 65535 are rejected.
				if (port > 65535)
				{
					throw new IllegalArgumentException("invalid port");
				}
			}
			settings.setHost(host);
			settings.setPort(port);
			// Settings equal to those already applied are not sent again.
			if (settings.equals(ttkReaderHandler.getSettings()))
			{
				return true;
			} else
				return ttkReaderHandler.setSettings(settings);
		}

		/**
		 * Автоматическое конфигурирование ридера
		 */
		public void autoConfig()
		{
			// The handler-based reader configures itself; SOFTPOS does so only after its settings
			// are accepted; any other case reports failure at once through onAutoConfigError.
			if (readerHandler != null)
			{
				readerHandler.startAutoConfig();
			} else if (extAppReaderHandler instanceof SoftposReader && mReaderHelper.applyExtAppSettings())
			{
				((SoftposReader)extAppReaderHandler).startAutoConfig();
			} else
			{
				onAutoConfigError();
			}
		}

		/**
		 * Звуковой сигнал ридера
		 *
		 * @param sig     параметр сигнала
		 */
		public void beep(int sig)
		{
			// Only QPOSHandler readers can beep.
			if (readerHandler != null && readerHandler instanceof QPOSHandler)
			{
				((QPOSHandler)readerHandler).beep(sig);
			}
		}

		/**
		 * extAppCreateLinkedCard - создание привязанной карты
		 *
		 * @param context контекст операции
		 * @return результат операции
		 */
		public IExternalAppReaderHandler.PaymentOperationResult extAppCreateLinkedCard(AttachCardContext context)
		{
			// null when the backend is not the external app or its settings are refused;
			// processExtApp reports null as a failure.
			return isExtApp() && applyExtAppSettings() ? extAppReaderHandler.createLinkedCard(context) : null;
		}

		/**
		 * extAppRefund - возврат
		 *
		 * @param paymentContext контекст операции
		 * @return результат операции
		 */
		public IExternalAppReaderHandler.PaymentOperationResult extAppRefund(ReversePaymentContext paymentContext)
		{
			return isExtApp() && applyExtAppSettings() ? extAppReaderHandler.refund(paymentContext) : null;
		}

		/**
		 * extAppSale - оплата
		 *
		 * @param paymentContext контекст операции
		 * @return результат операции
		 */
		public IExternalAppReaderHandler.PaymentOperationResult extAppSale(PaymentContext paymentContext)
		{
			return isExtApp() && applyExtAppSettings() ? extAppReaderHandler.sale(paymentContext) : null;
		}

		/**
		 * extAppVoid - отмена платежа
		 *
		 * @param paymentContext контекст операции
		 * @return результат операции
		 */
		public IExternalAppReaderHandler.PaymentOperationResult extAppVoid(ReversePaymentContext paymentContext)
		{
			return isExtApp() && applyExtAppSettings() ? extAppReaderHandler.void_(paymentContext) : null;
		}

		/**
		 * isConnected
		 *
		 * @return результат операции
		 */
		public boolean isConnected()
		{
			// The external app is checked first, then TTK, then the handler-based reader.
			if (mReaderHelper.isExtApp()) return mReaderHelper.extAppReaderHandler.isConnected();
			if (mReaderHelper.isTTK()) return mReaderHelper.ttkReaderHandler.isConnected();
			return mReaderHelper.readerHandler != null && mReaderHelper.readerHandler.isConnected();
		}

		@Override
		public void onAutoConfigError()
		{
			// Failure is posted with no configuration text and the default flag false.
			mIsPaymentInProgress = false;
			Bundle data = new Bundle();
			data.putBoolean(PaymentHandler.AutoconfigSuccess, false);
			data.putString(PaymentHandler.AutoconfigString, null);
			data.putBoolean(PaymentHandler.AutoconfigDefault, false);
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.AUTOCONFIG_FINISHED);
			msg.setData(data);
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onAutoConfigFinished(String result, boolean isDefaultConfig)
		{
			mIsPaymentInProgress = false;
			Bundle data = new Bundle();
			data.putBoolean(PaymentHandler.AutoconfigSuccess, true);
			data.putString(PaymentHandler.AutoconfigString, result);
			data.putBoolean(PaymentHandler.AutoconfigDefault, isDefaultConfig);
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.AUTOCONFIG_FINISHED);
			msg.setData(data);
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onAutoConfigProgress(double progress)
		{
			// Progress is boxed to match the Double cast in PaymentHandler.
			mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.AUTOCONFIG_PROGRESS, new Double(progress)));
		}

		@Override
		public void onBatteryStatus(int power)
		{
			// The integer level is sent as a Double because the handler reads it as one.
			mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.CHARGE_LEVEL, new Double(power)));
		}

		@Override
		public void onCardSwiped(String cardData)
		{
			// Acted on only while the worker waits for a card: an operation is set and not yet
			// marked running, since the worker sets that flag after the card arrives.
			if (!isPaymentInProgress() && mOperation != null)
			{
				// A swipe callback with no operation set is ignored.
				if (!mOperation.acceptSwipe())
				{
					// A disallowed swipe posts an error, but the worker keeps waiting for another
					// card.
					handleError(PaymentError.SWIPE_NOT_ALLOWED, null);
				} else
				{
					handleReaderEvent(PaymentController.ReaderEvent.SWIPE_CARD);
					if (mPaymentWorker != null)
					{
						mPaymentWorker.notifyCardSwiped(cardData);
					}
				}
			}
		}

		@Override
		public void onConnectionChanged(boolean connected)
		{
			// Losing the connection aborts the running operation; arming automatic EMV start
			// follows the connection state.
			if (!connected)
			{
				interrupt();
			}
			handleReaderEvent(connected ? PaymentController.ReaderEvent.CONNECTED : PaymentController.ReaderEvent.DISCONNECTED);
			startEMVonInsert = connected;
		}

		@Override
		public void onEMVFinished(TransactionResult transactionResult, String batchData)
		{
			// A result arriving with no worker is dropped.
			if (mPaymentWorker != null)
			{
				mPaymentWorker.notifyEmvFinished(transactionResult, batchData);
			}
		}

		@Override
		public void onEMVInserted()
		{
			// Insertion starts processing only when the operation accepts chip, the reader can
			// detect the chip, automatic start is armed, and a worker is waiting.
			if (!isPaymentInProgress() && mOperation != null)
			{
				if (!mOperation.acceptEMV())
				{
					handleError(PaymentError.EMV_NOT_ALLOWED, null);
				} else if (readerHandler.canDetectChip() && startEMVonInsert && mPaymentWorker != null)
				{
					handleReaderEvent(PaymentController.ReaderEvent.EMV_TRANSACTION_STARTED);
					mPaymentWorker.notifyCardInserted();
				}
			}
		}

		@Override
		public void onError()
		{
			// Each service operation currently has an empty case, so reader errors are not passed
			// to the listener.
			if (mReaderServiceOperation != null)
			{
				switch (mReaderServiceOperation)
				{
					case AUTOCONFIG:
					case INJECT_KEYS:
					case CONFIG_EMV:
					case CONFIG_CAPK:
					case CONFIG:
						break;
				}
			}
		}

		@Override
		public void onEvent(ReaderListener.ReaderEvent event)
		{
			if (mPaymentHandler != null)
			{
				// Only bad swipe, low battery and card timeout reach the listener, and unlike
				// handleReaderEvent they are sent even during an operation.
				if (event == ReaderListener.ReaderEvent.BAD_SWIPE)
				{
					mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.BAD_SWIPE.ordinal(), 0));
				} else if (event == ReaderListener.ReaderEvent.LOW_BATTERY)
				{
					mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.LOW_BATTERY.ordinal(), 0));
				} else if (event == ReaderListener.ReaderEvent.CARD_TIMEOUT)
				{
					mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.CARD_TIMEOUT.ordinal(), 0));
				}
			}
		}

		@Override
		public void onFinishMifareCardResult(boolean result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.FINISHMIFARECARD);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onHashPanReceived(String hashPan)
		{
			// The card hash is kept only for deferred operations, which return it in their result.
			if (isDeferred())
			{
				mOperation.setHashPan(hashPan);
			}
		}

		@Override
		public void onSearchMifareCardResult(Hashtable<String, String> result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.SEARCHMIFARECARD);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onNFCDetected()
		{
			// Same gate as onEMVInserted, without the chip-detection check.
			if (!isPaymentInProgress() && mOperation != null)
			{
				if (!mOperation.acceptNFC())
				{
					handleError(PaymentError.NFC_NOT_ALLOWED, null);
				} else if (startEMVonInsert && mPaymentWorker != null)
				{
					handleReaderEvent(PaymentController.ReaderEvent.NFC_TRANSACTION_STARTED);
					mPaymentWorker.notifyCardTapped();
				}
			}
		}

		@Override
		public void onOperateMifareCardResult(Hashtable<String, String> result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.OPERATEMIFARECARD);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onPinEntered(String pinInfo)
		{
			if (mPaymentHandler != null)
			{
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.PIN_ENTERED));
			}
		}

		@Override
		public void onPinPadPressed(PinPadKeyCode keyCode)
		{
			// Cancel on the pin pad finalizes the reader transaction and posts PAYMENT_CANCELED;
			// other keys are ignored.
			if (keyCode == PinPadKeyCode.KEY_CANCEL)
			{
				mReaderHelper.readerHandler.finalizeTransaction();
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.PAYMENT_CANCELED.ordinal(), 0));
			}
		}

		@Override
		public void onPinRequest()
		{
			if (mPaymentHandler != null)
			{
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.PIN_REQUEST));
			}
		}

		@Override
		public void onPinTimeout()
		{
			// Finalizes the reader transaction before posting PIN_TIMEOUT.
			mReaderHelper.readerHandler.finalizeTransaction();
			mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.PIN_TIMEOUT.ordinal(), 0));
		}

		@Override
		public String onProcessOnline(String readerData)
		{
			// Called on the reader's thread with card data. The data is handed to the worker under
			// paymentLock, then this thread waits on lock until processChip stores the issuer
			// response or interrupt() wakes it.
			synchronized (lock)
			{

				synchronized (mPaymentWorker.paymentLock)
				{
					// The card data is set before notifying, so the worker's wait loop in
					// processChip sees it and stops waiting.
					mPaymentWorker.setReaderData(readerData);
					mPaymentWorker.paymentLock.notifyAll();
					if (mPaymentWorker.operation.getInputType() == PaymentInputType.NFC)
					{
						mPaymentWorker.paymentLock.notifyAll();
					}
				}
				try
				{
					// lock stays held from the start of this block until this wait, so the worker
					// cannot store its result and notify before this thread waits.
					lock.wait();
				} catch (InterruptedException e)
				{
					//noinspection ConstantConditions
					if (DEBUG)
					{
						e.printStackTrace();
					}
					// An interrupted wait gives the reader no issuer response.
					return null;
				}
			}
			// Reads the result after leaving the lock; a wakeup from interrupt() returns whatever
			// value was stored last.
			return processOnlineResult;
		}

		@Override
		public void onReadMifareCardResult(Hashtable<String, String> result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.READMIFARECARD);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onReturnNFCApduResult(boolean result, String apdu, int outlen) {
			// The three results travel in a Bundle under the NFC keys and are read back in
			// PaymentHandler's APDUNFC case.
			Bundle data = new Bundle();
			data.putBoolean(PaymentHandler.NFCresult, result);
			data.putString(PaymentHandler.NFCapdu, apdu);
			data.putInt(PaymentHandler.NFCapdulen, outlen);
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.APDUNFC);
			msg.setData(data);
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onReturnPowerOffNFCResult(boolean result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.POWEROFFNFC);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onReturnPowerOnNFCResult(boolean result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.POWERONNFC);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public int onSelectApplication(final List<String> applicationIDs)
		{
			// ожидаем выбора приложения в отдельном потоке
			if (applicationIDs.size() > 1)
			{
				// With more than one application, the choice is made on a separate thread while
				// this reader thread waits on selectAppLock for an index.
				synchronized (selectAppLock)
				{
					final class ResultWrapper
					{
						Integer result = null;
					}

					final ResultWrapper resultWrapper = new ResultWrapper();
					// The helper thread needs selectAppLock, which is only released by the wait
					// below, so its notification cannot come before this thread waits.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							synchronized (selectAppLock)
							{
								resultWrapper.result = handleSelectApplication(applicationIDs);
								selectAppLock.notifyAll();

							}
						}
					}, "SelectAppThread").start();

					Integer res;
					// Waits until the helper publishes an index, re-waiting on wakeups without
					// one.
					while ((res = resultWrapper.result) == null)
					{
						try
						{
							selectAppLock.wait();
						} catch (InterruptedException e)
						{
							//noinspection ConstantConditions
							if (DEBUG)
							{
								e.printStackTrace();
							}
							// An interrupted wait sets -1 so the loop ends and the reader receives
							// -1.
							resultWrapper.result = -1;
						}
					}
					return res != null ? res : -1;
				}
			} else
			{
				// A single application or an empty list selects index 0 without asking.
				return 0;
			}
		}

		@Override
		public void onStartInit()
		{
			if (!isPaymentInProgress())
			{
				handleReaderEvent(PaymentController.ReaderEvent.START_INIT);
			}
		}

		@Override
		public void onStopInit(boolean success)
		{
			if (!isPaymentInProgress())
			{
				handleReaderEvent(success ? PaymentController.ReaderEvent.INIT_SUCCESSFULLY : PaymentController.ReaderEvent.INIT_FAILED);
			}
		}

		@Override
		public void onTransferMifareData(String data) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.TRANSFERMIFAREDATA);
			msg.obj = data;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onVerifyMifareCardResult(boolean result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.VERIFYMIFARECARD);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		@Override
		public void onWaitingForCard()
		{
			if (!isPaymentInProgress())
			{
				mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.WAITING_FOR_CARD.ordinal(), 0));
			}
		}

		@Override
		public void onWaitingForCardCanceled()
		{
			mReaderHelper.readerHandler.finalizeTransaction();
			mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.PAYMENT_CANCELED.ordinal(), 0));
		}

		@Override
		public void onWriteMifareCardResult(boolean result) {
			final Message msg = mPaymentHandler.obtainMessage(PaymentHandler.WRITEMIFARECARD);
			msg.obj = result;
			mPaymentHandler.sendMessage(msg);
		}

		/**
		 * Ставит на паузу работу ридера или отключает Listener у TTK/ExtApp
		 */
		public void pause()
		{
			// The handler-based reader is paused; TTK and external-app backends are only detached
			// from this listener, so their callbacks are dropped until resume or start.
			if (readerHandler != null)
			{
				readerHandler.pause();
			} else if (isTTK())
			{
				ttkReaderHandler.setListener(null);
			} else if (isExtApp())
			{
				extAppReaderHandler.setListener(null);
			}
		}

		public void requestInsertCard()
		{
			if (readerHandler != null)
			{
				readerHandler.requestInsertCard();
			}
		}

		public void resume()
		{
			if (readerHandler != null)
			{
				// Listener is re-attached before resuming so no early callback is lost.
				readerHandler.setListener(this);
				readerHandler.resume();
			} else if (isTTK())
			{
				ttkReaderHandler.setListener(this);
				// An already connected TTK terminal triggers onStopInit(true) here, so the
				// listener still hears about a successful init.
				if (ttkReaderHandler.isConnected())
				{
					onStopInit(true);
				} else
				{
					ttkReaderHandler.start();
				}
			} else if (isExtApp())
			{
				extAppReaderHandler.setListener(this);
				extAppReaderHandler.start();
			}
		}

		/**
		 * Устанавливает данные ридера из параметров операции
		 *
		 * @param operation Операция
		 */
		public void setPaymentData(AbstractOperation operation)
		{
			// Pushes the operation's allowed inputs, amount and currency to the active backend;
			// the external app gets nothing here.
			if (readerHandler != null || isTTK())
			{
				if (readerHandler != null)
				{
					// The operation's own permissions, narrowed below by the acquirer's payment
					// options.
					boolean emv = operation.acceptEMV();
					boolean nfc = operation.acceptNFC();
					boolean swipe = operation.acceptSwipe();
					if (!isTTK() && !isExtApp())
					{
						// With an acquirer code and an auth result, only input types that acquirer
						// offers stay enabled: an operation accepting all three whose acquirer
						// lists only CHIP ends up chip-only.
						String acquirer = operation.getAcquirerCode();
						if (acquirer != null && acquirer.length() > 0 &&
								mSessionData != null && mSessionData.getAuthResult() != null)
						{
							try
							{
								List<Account.PaymentOption> paymentOptions = mSessionData.getAuthResult().getAccount().getPaymentOptions();
								if (paymentOptions != null)
								{
									Set<PaymentInputType> types = new HashSet<PaymentInputType>();
									for (Account.PaymentOption option : paymentOptions)
									{
										if (option.getCode().equals(acquirer))
										{
											types.add(option.getInputType());
										}
									}
									// &= turns a flag off but never on, so an input the operation
									// refuses stays refused.
									nfc &= types.contains(PaymentInputType.NFC);
									emv &= types.contains(PaymentInputType.CHIP);
									swipe &= types.contains(PaymentInputType.SWIPE);
								}
							} catch (Exception e)
							{
								//noinspection ConstantConditions
								if (DEBUG)
								{
									e.printStackTrace();
								}
							}
						}
					}
					// Any exception while reading the options leaves the flags unnarrowed.
					readerHandler.setAcceptEMV(emv);
					readerHandler.setAcceptNFC(nfc);
					readerHandler.setAcceptSwipe(swipe);
				}

				if (operation != null)
				{
					double amount = operation.getAmount();
					// Exponent 2 is assumed when the operation has no currency.
					int exp = operation.getCurrency() != null ? operation.getCurrency().getE() : 2;
					String currencyCode = operation.getCurrency() == null ? null : String.valueOf(operation.getCurrency().getCode());
					String currencyName = operation.getCurrency() == null ? null : operation.getCurrency().name();
					int ern = operation.getERN();
					String description = operation.getDescription();
					// A reversal needs its original transaction attached, which prepareReverse
					// ensures before setPaymentData runs.
					String rrn = isPaymentReverse() ? ((ReverseOperation) operation).getTran2Cancel().getRRN() : null;
					if (!isExtApp())
					{
						if (isTTK())
						{
							String posID = String.valueOf(mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
									mSessionData.getAuthResult().getAccount().getID() : 0);
							// TTK receives the amount truncated to the exponent: 10.129 with
							// exponent 2 is sent as 10.12.
							ttkReaderHandler.setTransactionData(posID, ern, rrn, BigDecimal.valueOf(amount).setScale(exp, RoundingMode.DOWN),
									currencyCode, description);
						} else
						{
							// сумма не меньше лимита NFC - бесконтактная оплата запрещена
							if (mNfcLimitUnscaled != null && mNfcLimitUnscaled.setScale(exp, RoundingMode.HALF_UP).scaleByPowerOfTen(-exp)
									.compareTo(BigDecimal.valueOf(amount).setScale(exp, RoundingMode.HALF_UP)) <= 0)
							{
								// Reached when the limit, scaled to major units, is at or below
								// the amount: a limit of 100000 with exponent 2 is 1000.00, so
								// 1000.00 disables NFC and 999.99 keeps it.
								readerHandler.setAcceptNFC(false);
							}
							// Cancel and return reversals map to their chip transaction types;
							// everything else is a sale.
							readerHandler.setAmount(isPaymentReverse()
									? ((ReverseOperation) operation).getAction() == ReverseAction.CANCEL
									? IReaderHandler.ChipTransactionType.CANCEL
									: IReaderHandler.ChipTransactionType.RETURN
									: IReaderHandler.ChipTransactionType.SALE, amount, currencyCode, exp);
							readerHandler.setCurrencyName(currencyName);
						}
					}
				}
			}
		}

		public void start()
		{
			// Like resume, but calls start on the handler-based reader; an already connected TTK
			// terminal also reports a successful init.
			if (readerHandler != null)
			{
				readerHandler.setListener(this);
				readerHandler.start();
			} else if (ttkReaderHandler != null)
			{
				ttkReaderHandler.setListener(this);
				if (ttkReaderHandler.isConnected())
				{
					onStopInit(true);
				} else
				{
					ttkReaderHandler.start();
				}
			} else if (extAppReaderHandler != null)
			{
				extAppReaderHandler.setListener(this);
				extAppReaderHandler.start();
			}
		}

		/**
		 * Запускает EMV-транзакцию в ридере
		 */
		public void startEMV(IReaderHandler.ChipTransactionType transactionType,
							 double amount, String currencyCode, int currencyExponent)
		{
			// Disarmed so the insertion of the card now being read does not wake the worker again.
			startEMVonInsert = false;
			if (readerHandler != null)
			{
				readerHandler.startEMVTransaction(transactionType, amount, currencyCode, currencyExponent);
			}
		}

		public void stop()
		{
			// Every backend that exists is stopped; handlers are not cleared.
			if (readerHandler != null)
			{
				readerHandler.stop();
			}
			if (isTTK())
			{
				ttkReaderHandler.stop();
			}
			if (isExtApp())
			{
				extAppReaderHandler.stop();
			}
		}

		/**
		 * Установка параметров ридера
		 *
		 * @param params параметры ридера
		 */
		public void setCustomReaderParams(Hashtable<String, Object> params)
		{
			// Only the handler-based reader accepts custom parameters.
			if (readerHandler != null)
			{
				readerHandler.setCustomReaderParams(params);
			}
		}

		/**
		 * Отправка запроса возврата в TTK
		 *
		 * @return данные операции
		 */
		public ITtkReaderHandler.PaymentOperationResult ttkRefund()
		{
			// Settings are re-sent before each terminal call; an invalid address makes
			// applyTtkSettings throw IllegalArgumentException.
			if (mReaderHelper.isTTK() && mReaderHelper.applyTtkSettings(mBtReaderAddress))
			{
				return mReaderHelper.ttkReaderHandler.refund();
			}
			return null;
		}

		public ITtkReaderHandler.PaymentOperationResult ttkSale()
		{
			if (mReaderHelper.isTTK() && mReaderHelper.applyTtkSettings(mBtReaderAddress))
			{
				return mReaderHelper.ttkReaderHandler.sale();
			}
			return null;
		}

		/**
		 * Отправка запроса сверки в TTK
		 *
		 * @return данные операции
		 */
		public ITtkReaderHandler.Result ttkSettlement(String posID)
		{
			// Up to three attempts, pausing three seconds after each null answer: null, null, then
			// a result takes three calls and six seconds of waiting. It stops early if settings
			// fail or the thread is interrupted.
			ITtkReaderHandler.Result result = null;
			int i = 0;
			int timeoutMs = 3000;
			while (result == null && (i++ < 3) && mReaderHelper.isTTK() && mReaderHelper.applyTtkSettings(mBtReaderAddress))
			{
				result = mReaderHelper.ttkReaderHandler.settlement(posID);
				if (result == null)
				{
					try
					{
						Thread.sleep(timeoutMs);
					} catch (InterruptedException e)
					{
						//noinspection ConstantConditions
						if (DEBUG)
						{
							e.printStackTrace();
						}
						break;
					}
				}
			}
			return result;
		}

		/**
		 * Отправка запроса отмены в TTK
		 *
		 * @return данные операции
		 */
		public ITtkReaderHandler.PaymentOperationResult ttkVoid()
		{
			if (mReaderHelper.isTTK() && mReaderHelper.applyTtkSettings(mBtReaderAddress))
			{
				return mReaderHelper.ttkReaderHandler.void_();
			}
			return null;
		}

		/**
		 * Инициализация ридера по индексу спаренного bluetooth-устройства
		 */
		public void setReaderHandler(Context appContext, ReaderType type, int typeNum, String readerConfigString)
		{
			// For wireless types the index selects a bonded Bluetooth device, and an index outside
			// the list throws IndexOutOfBoundsException; other types pass no identifier. A null
			// type does nothing.
			if (type != null)
			{
				String identifier;
				if (type.isWireless())
				{
					identifier = getBluetoothDevices(appContext).get(typeNum).getAddress();
				} else
					identifier = null;
				setReaderHandler(appContext, type, identifier, readerConfigString);
			}
		}

		public boolean isExtApp()
		{
			return extAppReaderHandler != null;
		}

		public boolean isTTK()
		{
			return ttkReaderHandler != null;
		}

		public void reset()
		{
			// Clears the online result so a reader thread never receives the response of an
			// earlier operation.
			processOnlineResult = null;
		}

		/**
		 * Данные конфигурации ридера
		 */
		private class ConfigData
		{
			Hashtable<String, String> keysData;
			Hashtable<String, Object> configData;
			String readerInjectId;
			String host;
		}
	}

	private enum ReaderServiceOperation
	{
		AUTOCONFIG,
		/**
		 * Инъекция ключей
		 */
		INJECT_KEYS,
		/**
		 * Настройка EMV-тегов
		 */
		@Deprecated
		CONFIG_EMV,
		/**
		 * Инъекция CAPK
		 */
		@Deprecated
		CONFIG_CAPK,

		CONFIG

	}

	public enum Currency
	{
		/**
		 * Each constant carries a numeric currency code and the exponent e used here for rounding
		 * amounts and scaling the NFC limit.
		 */
		RUB(643, 2),
		EUR(978, 2),
		VND(704, 0),
		CAD(124, 2),
		THB(764, 2),
		USD(840, 2),
		MMK(104, 2),
		KHR(116, 0),
		LAK(418, 3),
		IDR(360, 2),
		PHP(608, 2),
		SGD(702, 2),
		BND(96, 2),
		MYR(458, 2),
		KRW(410, 2),
		ARS(32, 2),
		BRL(986, 2),
		BOB(68, 2),
		HTG(332, 2),
		HNL(340, 2),
		DOP(214, 2),
		COP(170, 2),
		CRC(188, 2),
		CUP(192, 2),
		MXN(484, 2),
		NIO(558, 2),
		PAB(590, 2),
		PYG(600, 2),
		PEN(604, 2),
		UYU(858, 2),
		CLP(152, 0);

		/**
		 * Numeric code sent to the reader as the transaction currency code.
		 */
		private int code;
		/**
		 * Number of minor-unit digits; startPayment, setPaymentData and the NFC limit use it as
		 * the rounding scale.
		 */
		private int e;

		Currency(int code, int e)
		{
			this.code = code;
			this.e = e;
		}

		public int getCode()
		{
			return code;
		}

		public int getE()
		{
			return e;
		}
	}

	public enum ReverseAction
	{
		CANCEL("Cancel"),
		RETURN("Return");

		private String value;

		ReverseAction(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public static enum RegularEndType
	{
		BY_QUANTITY,
		AT_DAY
	}

	public static enum RegularRepeatType
	{
		/**
		 * Each repeat type carries the text value returned by getValue.
		 */
		Never("delayedOnce"),
		Weekly("weekly"),
		Monthly("monthly"),
		Quarterly("quarterly"),
		Annual("annual"),
		ArbitraryDates("arbitraryDates");

		private String value;

		RegularRepeatType(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}
	}

	public enum ReaderType
	{
		/**
		 * Ридер P17
		 */
		P17("CHIP&PIN NFC (P17)",
				"DSPREAD_QPOSMINI",
				true,
				true, true),

		/**
		 * Терминал TTK
		 */
		TTK("TTK",
				"AZUR_KS8223",
				false,
				true,
				false),

		/**
		 * Constructor order is display name, type string, wireless, NFC support, USB support:
		 * SOFTPOS is not wireless, supports NFC and not USB.
		 */
		SOFTPOS("SOFTPOS",
				"com.tap2go.softpos",
				false,
				true,
				false);

		/**
		 * Display label returned by getName; onSaveInstanceState stores the constant's name()
		 * instead, because valueOf only accepts that.
		 */
		private String name;
		private String type;
		private boolean isWireless;
		private boolean nfcSupported;
		private boolean usbSupported;

		ReaderType(String name, String type, boolean isWireless, boolean supportNFC, boolean supportUSB)
		{
			this.name = name;
			this.type = type;
			this.isWireless = isWireless;
			this.nfcSupported = supportNFC;
			this.usbSupported = supportUSB;

		}

		public String getName()
		{
			return name;
		}

		String getType()
		{
			return type;
		}

		/**
		 * No reader type in this enum reports configuration support.
		 */
		public boolean isConfigSupported()
		{
			return false;
		}

		public boolean isNfcSupported()
		{
			return nfcSupported;
		}

		public boolean isTTK()
		{
			return this == ReaderType.TTK;
		}

		public boolean isUsbSupported()
		{
			return usbSupported;
		}

		public boolean isWireless()
		{
			return isWireless;
		}

		public boolean isExternalApp()
		{
			return this == ReaderType.SOFTPOS;
		}

		/**
		 * Every reader type here reports multi-input support, which prepareReverse consults before
		 * adding swipe.
		 */
		public boolean isMultiInputSupported()
		{
			return true;
		}
	}

	/**
	 * Способ ввода данных карты
	 */
	public static enum PaymentInputType
	{
		/**
		 * Ручной ввод данных
		 */
		MANUAL(1),
		/**
		 * Магнитная полоса
		 */
		SWIPE(2),
		/**
		 * Чип (EMV)
		 */
		CHIP(3),
		/**
		 * Бесконтактная оплата (NFC)
		 */
		NFC(4),
		OUTER_CARD(7),
		PREPAID(8),
		CREDIT(9),
		/**
		 * Наличные
		 */
		CASH(10),
		OTHER(30);

		/**
		 * Numeric code placed in ReverseCPInputTypes by GetOrphanReverseTransaction and mapped
		 * back by fromValue.
		 */
		private int value;

		PaymentInputType(int value) {
			this.value = value;
		}

		public static PaymentInputType fromValue(int value)
		{
			// Unknown codes, such as 5, return null rather than throwing.
			switch (value)
			{
				case 1:
					return MANUAL;
				case 2:
					return SWIPE;
				case 3:
					return CHIP;
				case 4:
					return NFC;
				case 7:
					return OUTER_CARD;
				case 8:
					return PREPAID;
				case 9:
					return CREDIT;
				case 10:
					return CASH;
				case 30:
					return OTHER;
				default:
					return null;
			}
		}

		public int getValue()
		{
			return value;
		}
	}

	public static enum PaymentMethod
	{
		CARD,
		CREDIT,
		CASH,
		OTHER,
		LINKED_CARD,
		OUTER_CARD,
		PREPAID;

		static PaymentMethod FromInputType(PaymentInputType inputType)
		{
			// Swipe, chip, NFC and manual entry all count as card payments; other inputs map to
			// the method of the same name, so CASH gives CASH.
			if (inputType == PaymentInputType.SWIPE ||
					inputType == PaymentInputType.CHIP ||
					inputType == PaymentInputType.NFC ||
					inputType == PaymentInputType.MANUAL)
			{
				return CARD;
			} else
			{
				return PaymentMethod.valueOf(inputType.toString());
			}
		}

	}

	/**
	 * Результат печати
	 */
	public static enum PrintResult
	{
		/**
		 * Печать произведена успешно
		 */
		SUCCESS,
		/**
		 * Бумага закончилась
		 */
		NO_PAPER,
		/**
		 * Ошибка отправки команды печати
		 */
		WRONG_CMD,
		/**
		 * Термоголовка перегрета
		 */
		OVERHEAT,
		/**
		 * Превышено время ожидания
		 */
		TIMEOUT,
		/**
		 * Любая другая ошибка принтера
		 */
		PRINTER_ERROR;
	}

	/**
	 * События ридера
	 */
	public enum ReaderEvent
	{
		/**
		 * Ридер подключен
		 */
		CONNECTED,
		/**
		 * Ридер отключен
		 */
		DISCONNECTED,
		/**
		 * Инициализация ридера начата
		 */
		START_INIT,
		/**
		 * Инициализация ридера завершена успешно
		 */
		INIT_SUCCESSFULLY,
		/**
		 * Инициализация ридера завершена неуспешно
		 */
		INIT_FAILED,
		/**
		 * Время ожидания извлечения карты истекло
		 */
		EJECT_CARD_TIMEOUT,
		/**
		 * Карта считана по магнитной полосе
		 */
		SWIPE_CARD,
		/**
		 * Карта вставлена в ридер (начата транзакция по EMV-протоколу)
		 */
		EMV_TRANSACTION_STARTED,
		/**
		 * Карта поднесена к ридеру, начата транзакция по бесконтактному (NFC) протоколу
		 */
		NFC_TRANSACTION_STARTED,
		/**
		 * Ридер ожидает считывания карты
		 */
		WAITING_FOR_CARD,
		/**
		 * Обработка карты отменена
		 */
		PAYMENT_CANCELED,
		/**
		 * Необходимо извлечь карту
		 */
		EJECT_CARD,
		/**
		 * Ошибка при считывании магнитной полосы, нужно повторить
		 */
		BAD_SWIPE,
		/**
		 * Низкий заряд батареи ридера
		 */
		LOW_BATTERY,
		/**
		 * Превышен таймаут операции считывания карты
		 */
		CARD_TIMEOUT,
		/**
		 * Таймаут ввода ПИН-кода
		 */
		PIN_TIMEOUT
	}

	public enum PaymentError
	{
		/**
		 * Sent as an ordinal inside a Bundle, so the order of constants is what identifies an
		 * error between handleError and PaymentHandler.
		 */
		CONNECTION_ERROR,
		SERVER_ERROR,
		TRANSACTION_NULL_OR_EMPTY,
		TTK_FAILED,
		EXT_APP_FAILED,
		NO_SUCH_TRANSACTION,
		INVALID_INPUT_TYPE,
		INVALID_AMOUNT,
		EMV_ERROR,
		EMV_TERMINATED,
		EMV_DECLINED,
		EMV_CANCEL,
		EMV_CARD_ERROR,
		EMV_CARD_BLOCKED,
		EMV_DEVICE_ERROR,
		EMV_CARD_NOT_SUPPORTED,
		EMV_ZERO_TRAN_EMV,
		EMV_NOT_ALLOWED,
		NFC_NOT_ALLOWED,
		NFC_LIMIT_EXCEEDED,
		SWIPE_NOT_ALLOWED
	}

	public static enum RequestType
	{
		MULTIPART,
		URLENCODED;

	}

	/**
	 * Ключи сохранения состояния
	 */
	private static class SaveKey
	{
		/**
		 * The fully qualified prefix keeps these keys distinct from other entries stored in the
		 * same Activity Bundle.
		 */
		private static final String ADDRESS = "ibox.pro.sdk.external.PaymentController.address";
		private static final String CONFIG = "ibox.pro.sdk.external.PaymentController.config";
		private static final String NFC_LIMIT = "ibox.pro.sdk.external.PaymentController.nfc_limit";
		private static final String PRODUCTCODE = "ibox.pro.sdk.external.PaymentController.productcode";
		private static final String READER = "ibox.pro.sdk.external.PaymentController.reader";
		private static final String REPEAT_ON_ERROR = "ibox.pro.sdk.external.PaymentController.repeat_on_error";
		private static final String SESSION = "ibox.pro.sdk.external.PaymentController.session";
		private static final String SINGLESTEP = "ibox.pro.sdk.external.PaymentController.singlestep";
	}

}
