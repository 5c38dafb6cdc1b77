/*
 * Implements the KkmDevice interface by turning each operation into a sequence of command objects
 * that are run through a single KkmConnection, casting each response to the type the command
 * returns. The constructor parses the profile settings and wires the connection stack in a fixed
 * order: the serial session first, then the message transport registered on it, then the command
 * client, which reads incoming frames from a bounded queue filled by the transport listener and
 * sends through that transport. Every method shares this connection state. Document operations
 * follow the pattern open document, content commands, close document, then read counters. Some
 * interface operations are no-ops, return null or throw RuntimeException.
 */
package app.kkt;

import app.util.DecimalUtils;
import app.util.ErrorLogger;
import app.util.StringUtils2;

import android.os.RemoteException;
import android.util.SparseArray;

import transport.OutgoingMessage;
import transport.TransportListener;

import com.melrinia.cashdesk.client.bean.CalculationMethodDto;
import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.KkmConnectionTypeDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.PaymentType;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.Slip;
import com.melrinia.cashdesk.client.bean.TaxSystemCodeDto;
import com.melrinia.cashdesk.hardware.pridanix.common.CalculationMethod;
import com.melrinia.cashdesk.hardware.pridanix.common.DocumentType;
import com.melrinia.cashdesk.hardware.pridanix.common.KktInfoRequestType;
import com.melrinia.cashdesk.hardware.pridanix.common.ShiftCounterRequestType;
import com.melrinia.cashdesk.hardware.pridanix.common.Vat;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.enums.CorrectionReason;
import com.melrinia.cashdesk.mobile.kkt.bean.ClosedReceiptInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.OfdSettings;
import com.melrinia.cashdesk.mobile.kkt.bean.ShiftState;
import com.melrinia.cashdesk.mobile.kkt.bean.TrailingInfo;
import com.melrinia.cashdesk.mobile.kkt.bean.dreamkas.DreamkasConnectionSettings;
import com.melrinia.cashdesk.mobile.models.AdditionalRequisites;
import com.melrinia.cashdesk.mobile.models.CorrectionPaymentType;
import com.melrinia.cashdesk.mobile.models.KktParametersInfo;
import com.melrinia.cashdesk.mobile.models.KktRegistrationInfo;

import app.kkt.api.KkmDevice;
import app.json.JsonUtils;
import app.log2.PridanixLogger;
import app.printer.commands.AddNomenclatureCommand;
import app.printer.commands.CloseDocumentCommand;
import app.printer.commands.CorrectionCommand;
import app.printer.commands.DiscardReceiptCommand;
import app.printer.commands.KktInfoCommand;
import app.printer.commands.OpenDocumentCommand;
import app.printer.commands.PayCashCommand;
import app.printer.commands.PaymentCommand;
import app.printer.commands.PrintTextCommand;
import app.printer.commands.ReadFnSerialCommand;
import app.printer.commands.ReadFnStatusCommand;
import app.printer.commands.ReadTableCommand;
import app.printer.commands.ReceiptDataCommand;
import app.printer.commands.ShiftCloseCommand;
import app.printer.commands.ShiftCounterCommand;
import app.printer.commands.ShiftOpenCommand;
import app.printer.commands.StartCommand;
import app.printer.commands.StateCommand;
import app.printer.commands.WriteTableCommand;
import app.printer.commands.XReportCommand;

import pridanix.response.FnNumberResponse;
import pridanix.response.KktInfoResponse;
import pridanix.response.ReadFnStatusResponse;
import pridanix.response.ReadTableResponse;
import pridanix.response.ReceiptDataResponse;
import pridanix.response.ShiftCounterResponse;
import pridanix.response.StateResponse;

import frame.Logger2;
import frame.Session;

import encoding.FieldEncoder;

import kkm.KkmConnection;
import kkm.MessageSender;
import kkm.Tracer2;

import app.slip.SlipPrinter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import ru.telrotor.cashbox.sdk.exception.CommandExecutionException;

public class DreamkasKkt implements KkmDevice {
	private Session channel;
	private KkmConnection vikiClient;
	private PridanixLogger logger;
	/**
	 * Fiscal storage serial read once during connect and reused for every closed receipt; it stays
	 * null if the serial could not be parsed.
	 */
	private Long fnNumber;
	private DreamkasConnectionSettings settings;
	/**
	 * Looked up by PaymentType code when paying a receipt; a code other than 0 to 4 gets null from
	 * the map.
	 */
	private static Map paymentTypeCodes;
	/**
	 * Keyed by the integer part of a VAT value as returned by toVat; -1 stands for no VAT.
	 */
	private static SparseArray vatByRate;
	/**
	 * Needed again in close so it can be cancelled on the session before the session itself
	 * closes.
	 */
	private OutgoingMessage udpTransport;
	
	static {
		// payment type codes mapped to the device's payment codes
		paymentTypeCodes = new HashMap() {{
			Integer v = 0;
			put(0, v);
			put(1, 1);
			put(2, 13);
			put(3, 14);
			put(4, 15);
		}};
		
		// Besides plain rates, keys 118, 120 and 110 select the combined entries, for example 120
		// maps to Vat._20_120.
		vatByRate = new SparseArray<Vat>();
		vatByRate.put(18, Vat._18);
		vatByRate.put(20, Vat._20);
		vatByRate.put(10, Vat._10);
		vatByRate.put(0, Vat._0);
		vatByRate.put(-1, Vat.NONE);
		vatByRate.put(118, Vat._18_118);
		vatByRate.put(120, Vat._20_120);
		vatByRate.put(110, Vat._10_110);
	}

	/**
	 * The connection is opened here, so a failure anywhere in connect, including the start command
	 * or reading the fiscal storage serial, propagates out of the constructor.
	 */
	public DreamkasKkt(KktProfile profile) {
		settings = JsonUtils.fromJson(profile.getSettings(), DreamkasConnectionSettings.class);
		logger = new PridanixLogger();
		connect(settings.getAddress());
	}

	private void connect(String connectionString) {
		Logger2 frameLogger = new Logger2() {
			@Override
			public void log(String s) {
				logger.log(s);
			}
		};

		// The session must be connected before the transport is registered on it with request.
		channel = new Session(new UsbSerialPort(connectionString), frameLogger);

		channel.connect();

		// Each byte array the transport receives is put here and read by the command client; with
		// 20 frames waiting, put blocks the listener thread until the client takes one.
		final BlockingQueue queue = new ArrayBlockingQueue<byte[]>(20);
		udpTransport = new OutgoingMessage("192.168.242.183", "192.168.242.184", 49214, 50003);
		udpTransport.setListener(new TransportListener() {
			@Override
			public void onReceive(byte[] bs) {
				try {
					// If interrupted while blocked, the frame is logged and dropped rather than
					// queued.
					queue.put(bs);
				} catch (InterruptedException e) {
					ErrorLogger.log(e);
				}
			}
		});
		channel.request (udpTransport);

		// The client is built with the general password from the settings, the shared queue as its
		// input and the transport as its output; the tracer prefixes each line and formats raw
		// bytes in and out before passing them to the session logger.
		vikiClient = new KkmConnection(settings.getGeneralPassword(),
                queue,
                new MessageSender() {
			@Override
			public void send(byte[] bs) {
				udpTransport.send(bs);
			}
		}, new Tracer2() {
			@Override
			public void trace(String s) {
				frameLogger.log("viki: " + s);
			}

			@Override
			public void traceInput(byte[] bs) {
				frameLogger.log("viki: << " + FieldEncoder.format(bs));
			}

			@Override
			public void traceOutput(byte[] bs) {
				frameLogger.log("viki: >> " + FieldEncoder.format(bs));
			}
		});

		// StartCommand must run after the client connects, and getFnInfo only after both, since it
		// issues a command of its own.
		vikiClient.connect(true);
		vikiClient.execute(new StartCommand());
		fnNumber = getFnInfo().getFnNumber();
	}

	@Override
	public void register(KktRegistrationInfo kkmRegistrationInfo) {
	}

	@Override
	public void cancelReceipt() {
		// Reads the same table rows that getOfdSettings reads, plus row 79, then prints them
		// inside a service document together with the fiscal storage status messages, with one
		// blank line between sections.
		List<String> lines = new ArrayList<>();
		lines.add("ИНН ОФД: " + ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(71, 0))).getData());
		lines.add("Адрес сервера ОФД для отправки документов: " + ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(77, 0))).getData());
		lines.add("Порт сервера ОФД: " + ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(78, 0))).getData());
		lines.add("Таймер ФН: " + ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(79, 0))).getData());
		lines.add("Наименование ОФД: " + ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(81, 0))).getData());
		// A service document is opened before any text is printed and closed with an empty contact
		// string at the end.
		vikiClient.execute(new OpenDocumentCommand(DocumentType.SERVICE,
	    		App.getInstance().getCashierName(),
	    		App.getInstance().getInn(),
	    		0,0));
		selectMode(1);
		printText("Статус ОФД");
		selectMode(1);
		printLines(lines);
		selectMode(1);
		printLines(((ReadFnStatusResponse) vikiClient.execute(new ReadFnStatusCommand())).getMessages());
		selectMode(1);
		vikiClient.execute(new CloseDocumentCommand(""));
	}

	@Override
	public void openShift() {
		vikiClient.execute(new ShiftOpenCommand(App.getInstance().getCashierName(),
	    		App.getInstance().getInn()));
	}

	@Override
	public void closeShift() {
		vikiClient.execute(new ShiftCloseCommand(App.getInstance().getCashierName(),
	    		App.getInstance().getInn()));
	}

	@Override
	public void setOperator(String cashierName, String cashierVatin) {
		// The limit of -1 keeps trailing empty parts, so "A\nB\n" prints "A", "B" and then an
		// empty text line; the VATIN argument is not passed to the device.
		printLines(Arrays.asList(cashierName.split("\n", -1)));
	}

	@Override
	public KktParametersInfo getParameters() {
		return null;
	}

	@Override
	public TrailingInfo getTrailingInfo() {
		List<String> list1 = new ArrayList<>();
		List<String> list2 = new ArrayList<>();
		// Header rows come from table 30 rows 0 to 13 and footer rows from table 31 rows 0 to 9;
		// the 30 passed to TrailingInfo is just a value.
		for (int i = 0; i < 14; i++) {
			ReadTableResponse re = (ReadTableResponse) vikiClient.execute(new ReadTableCommand(30, i));
			list1.add(re.getData());
		}
		for (int i = 0; i < 10; i++) {
			ReadTableResponse re = (ReadTableResponse) vikiClient.execute(new ReadTableCommand(31, i));
			list2.add(re.getData());
		}
		return new TrailingInfo(list1, list2, 30);
	}

	@Override
	public void setTrailingInfo(TrailingInfo trailingInfo) {
		// Writes only as many rows as each list holds, starting at row 0; rows past the end of a
		// shorter list keep their old contents on the device.
		for (int i = 0; i < trailingInfo.getRowsListHeader().size(); i++) {
			vikiClient.execute(new WriteTableCommand(30, i, trailingInfo.getRowsListHeader().get(i)));
		}
		for (int i = 0; i < trailingInfo.getRowsListFooter().size(); i++) {
			vikiClient.execute(new WriteTableCommand(31, i, trailingInfo.getRowsListFooter().get(i)));
		}
	}

	@Override
	public FnInfo getFnInfo() {
		FnInfo fnInfo = new FnInfo();
		try {
			// A serial that is not a decimal number is logged and the fnNumber is left unset in
			// the returned FnInfo; other failures from the command propagate.
			FnNumberResponse fd = (FnNumberResponse) vikiClient.execute(new ReadFnSerialCommand());
			fnInfo.setFnNumber(Long.parseLong(fd.getFnNumber()));
		} catch (NumberFormatException ex) {
			ErrorLogger.log(ex);
		}
		return fnInfo;
	}

	@Override
	public KktInfo getKktInfo() {
		KktInfo kktInfo = new KktInfo();
		// Four separate requests, one per field, reusing the cmd variable for each request type.
		KktInfoCommand cmd = new KktInfoCommand(KktInfoRequestType.FACTORY_NUMBER);
		kktInfo.setFactoryNumber(((KktInfoResponse) vikiClient.execute(cmd)).getInfo());
		
		cmd = new KktInfoCommand(KktInfoRequestType.REGISTRATION_NUMBER);
		kktInfo.setRegistartionNumber(((KktInfoResponse) vikiClient.execute(cmd)).getInfo());
		
		cmd = new KktInfoCommand(KktInfoRequestType.DEVICE_MODEL);
		kktInfo.setModel(((KktInfoResponse) vikiClient.execute(cmd)).getInfo());
		
		cmd = new KktInfoCommand(KktInfoRequestType.REGISTRATION_INN);
		kktInfo.setInn(((KktInfoResponse) vikiClient.execute(cmd)).getInfo());
		return kktInfo;
	}

	@Override
	public String getSerialNumber() {
		return "ДРИМКАС";
	}

	@Override
	public ClosedReceiptInfo printPayment(String firstLine, String secondLine, BigDecimal bigDecimal) {
		// Cash entry: an ENTRY_CASH document with up to two optional text lines and a cash payment
		// of the given amount.
		vikiClient.execute(new OpenDocumentCommand(DocumentType.ENTRY_CASH,
	    		App.getInstance().getCashierName(),
	    		App.getInstance().getInn(),
	    		0,0));		
		if (StringUtils2.isNotEmpty(firstLine)) {
			printText(firstLine);
		}
		if (StringUtils2.isNotEmpty(secondLine)) {
			printText(secondLine);
		}
		vikiClient.execute(new PayCashCommand(bigDecimal));
		// Receipt data is read while the document is still open, and the shift number after it is
		// closed; the result carries the document number, no change, the shift and the receipt
		// number.
		ReceiptDataResponse receiptData = (ReceiptDataResponse) vikiClient.execute(new ReceiptDataCommand());
		vikiClient.execute(new CloseDocumentCommand(""));
		
		ShiftCounterResponse shiftNumber = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
		return new ClosedReceiptInfo(Long.valueOf(receiptData.getDocumentNumber()),
									 null,
									 Long.valueOf(shiftNumber.getCounter()),
									 Long.valueOf(receiptData.getReceiptNumber()));
	}
	
	@Override
	public ClosedReceiptInfo printRefund(String firstLine, String secondLine, BigDecimal amount) {
		// Same flow as printPayment, but the document is opened with type PAY_CASH.
		vikiClient.execute(new OpenDocumentCommand(DocumentType.PAY_CASH,
	    		App.getInstance().getCashierName(),
	    		App.getInstance().getInn(),
	    		0,0));		
		if (StringUtils2.isNotEmpty(firstLine)) {
			printText(firstLine);
		}
		if (StringUtils2.isNotEmpty(secondLine)) {
			printText(secondLine);
		}
		vikiClient.execute(new PayCashCommand(amount));
		ReceiptDataResponse receiptData = (ReceiptDataResponse) vikiClient.execute(new ReceiptDataCommand());
		vikiClient.execute(new CloseDocumentCommand(""));
		
		ShiftCounterResponse shiftNumber = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
		return new ClosedReceiptInfo(Long.valueOf(receiptData.getDocumentNumber()),
									 null,
									 Long.valueOf(shiftNumber.getCounter()),
									 Long.valueOf(receiptData.getReceiptNumber()));
	}
	
	
	@Override
	public ClosedReceiptInfo printClosedReceipt(List items, ReceiptDto receipt) {
		// The receipt id is validated and a tax system is required before anything is sent, so
		// these failures leave no document open on the device.
		StringUtils2.checkValue(String.valueOf(receipt.getId()));
		if (receipt.getTaxSystem() == null) {
			throw new IllegalArgumentException("Не выбрана система налогообложения");
		}

		try {
			vikiClient.execute(new OpenDocumentCommand(toDocumentType(ReceiptDtoType.fromCode(receipt.getReceiptType().getCode())),
					App.getInstance().getCashierName(),
					App.getInstance().getInn(),
					0,
					receipt.getTaxSystem().getCode()));

			// Every item is sent at its discounted price, with empty strings and 0 for the unused
			// fields; a null or unknown VAT value becomes Vat.NONE and an unknown calculation
			// method becomes null.
			for (ReceiptItemDto receiptItem: (List<ReceiptItemDto>) items) {
				vikiClient.execute(new AddNomenclatureCommand(receiptItem.getDescription(),
			    	      "", 
			    	      receiptItem.getQuantity(),
			    	      receiptItem.getPriceDiscounted(),
			    	      toVat(receiptItem.getVatValue()),
			    	      "",
			    	      0, 
			    	      toCalculationMethod(receiptItem.getCalculationMethod()),
			    	      receiptItem.getPaymentSubject().getCode()));
			}

			// Payment descriptions are the map keys; each one is resolved to a PaymentType, its
			// code is translated through paymentTypeCodes, and the description is also passed on
			// with its amount.
			for (String key : receipt.getPaymentAmountsInfo().keySet()) {
				PaymentType paymentType = PaymentType.fromDescription(key);
				vikiClient.execute(new PaymentCommand((Integer) paymentTypeCodes.get(paymentType.getCode()), receipt.getPaymentAmountsInfo().get(key),key));
			}

			// Phone takes precedence over email; if neither is set, the document closes with an
			// empty contact string.
			String giftPhoneNumberOrEmail = "";
			if (StringUtils2.isNotEmpty(receipt.getPhoneNotificationAddress())) {
				giftPhoneNumberOrEmail = receipt.getPhoneNotificationAddress();
			} else if (StringUtils2.isNotEmpty(receipt.getEmailNotificationAddress())) {
				giftPhoneNumberOrEmail = receipt.getEmailNotificationAddress();
			}
			vikiClient.execute(new CloseDocumentCommand(giftPhoneNumberOrEmail));

			// Both counters are read after the document is closed, so they reflect the receipt
			// just printed.
			ShiftCounterResponse scr = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
			ReceiptDataResponse rdr = (ReceiptDataResponse) vikiClient.execute(new ReceiptDataCommand());

			Long fp = null;
			// Any failure parsing the fiscal sign string, including a null or non-numeric value,
			// leaves fp null instead of failing the receipt.
			try {
				fp = Long.valueOf(rdr.getFpString());
			} catch (Throwable th) {
				// fp stays null when it can't be read
			}
			// Total minus all payments. For example, a total of 100 paid with 60 and 50 gives -10,
			// which is overpayment; its opposite, 10, is returned as the change.
			BigDecimal receiptTotal = receipt.getTotalAmount();
			for (String key : receipt.getPaymentAmountsInfo().keySet()) {
				receiptTotal = DecimalUtils.subtract(receiptTotal, receipt.getPaymentAmountsInfo().get(key));
			}
			// The passed receipt is changed in place with its shift and receipt number, and the
			// returned info also carries the fiscal document number, the cached fnNumber and fp.
			receipt.setShiftNumber(scr.getCounter());
			receipt.setReceiptNumber(Long.toString(rdr.getReceiptNumber()));
			return new ClosedReceiptInfo(Long.valueOf(rdr.getReceiptNumber()), receiptTotal.negate(), receipt.getShiftNumber(),
					Long.valueOf(rdr.getFdNumber()), fnNumber, fp, null);

		} catch (Exception er) {
			try {
				// Any failure from opening onward triggers a discard of the open document, and the
				// original exception is rethrown whether or not the discard works.
				vikiClient.execute(new DiscardReceiptCommand());
			} catch (Exception er2) {
				ErrorLogger.log(er);
			}
			throw er;
		}
	}

	@Override
	public void printItems(List items) {
		printLines(items);		
	}

	@Override
	public void addNomenclature(NomenclatureDto nomeclature) {
		throw new RuntimeException("Операция не поддерживается");
	}
	
	@Override
	public void printSlip(Slip slip, boolean isAutoCut, long cutDelayMs) throws RemoteException, InterruptedException, CommandExecutionException {
		// The slip is printed inside one service document; with auto-cut on, it is printed a
		// second time after sleeping cutDelayMs, and an interrupt during that sleep propagates out
		// before the document is closed.
		vikiClient.execute(new OpenDocumentCommand(DocumentType.SERVICE,
	    		App.getInstance().getCashierName(),
	    		App.getInstance().getInn(),
	    		0,
	    		0));
		SlipPrinter.print(slip, this);
		if (isAutoCut) {
			Thread.sleep(cutDelayMs);
			SlipPrinter.print(slip, this);
		}
		vikiClient.execute(new CloseDocumentCommand(""));	}

	@Override
	public void printXReport() {
		vikiClient.execute(new XReportCommand());	
	}

	@Override
	public void printText(String s) {
		// Prints one text line with argument 1; selectMode and sendCommand build the same command.
		vikiClient.execute(new PrintTextCommand(s, 1));		
	}

	@Override
	public void sendReceipt(ReceiptDto receipt) {		
	}

	@Override
	public Integer getDocumentNumber() {
		return 32;
	}

	@Override
	public ShiftState getShiftState() {
		// Three round trips: the device state for its warning, the current shift number and the
		// next receipt number.
		StateCommand cmd = new StateCommand();
		StateResponse state = (StateResponse) vikiClient.execute(cmd);
		ShiftCounterResponse shiftNumber = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
		ShiftCounterResponse receiptNumber = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.NEXT_RECEIPT_NUMBER));
		return new ShiftState(state.getWarning(), shiftNumber.getCounter(), receiptNumber.getCounter());
	}

	 @Override
	public void sendCommand(String s) {
		PrintTextCommand cmd = new PrintTextCommand(s, 1);
		vikiClient.execute(cmd);
	}

	@Override
	public KktParametersInfo setParameters(KktParametersInfo kktParametersInfo) {
		return null;
	}

	@Override
	public void selectMode(int mode) {
		// prints the given number of empty lines
		for (int i = 0; i < mode; i++) {
			vikiClient.execute(new PrintTextCommand("", 1));
		}		
	}
	 
	@Override
	public KkmConnectionTypeDto getConnectionType() {
		return KkmConnectionTypeDto.USB;
	}

	@Override
	public AdditionalRequisites applyRequisites(AdditionalRequisites requisites) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public AdditionalRequisites getAdditionalRequisites() {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public OfdSettings getOfdSettings() {
		String ofdInn = ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(71, 0))).getData();
		String ofdAddress = ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(77, 0))).getData();
		String ofdPortStr  = ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(78, 0))).getData();
		String ofdName = ((ReadTableResponse) vikiClient.execute(new ReadTableCommand(81, 0))).getData();
		// A port that is not a number is logged and reported as 0 rather than failing the call.
		int ofdPort = 0;
		try {
			ofdPort = Integer.valueOf(ofdPortStr);
		} catch (NumberFormatException e) {
			ErrorLogger.log(e);
		}
		return new OfdSettings(ofdName, ofdInn, ofdAddress, ofdPort);
	}

	@Override
	public void setOfdSettings(OfdSettings ofdSettings) {
		// Uses the same table numbers as getOfdSettings, row 0 each, with the port written back as
		// decimal text.
		vikiClient.execute(new WriteTableCommand(71, 0, ofdSettings.getInn()));
		vikiClient.execute(new WriteTableCommand(77, 0, ofdSettings.getHost()));
		vikiClient.execute(new WriteTableCommand(78, 0, String.valueOf(ofdSettings.getPort())));
		vikiClient.execute(new WriteTableCommand(81, 0, ofdSettings.getName()));
	}

	@Override
	public void resetDevice() {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public ClosedReceiptInfo printCorrectionReceipt(BigDecimal correctionAmount, ReceiptDtoType documentType,
			CorrectionPaymentType paymentType, EnumVat vat, CorrectionReason reason, String baseDocNumber,
			long docTimeMillis, String docNum, TaxSystemCodeDto tax) {
		// Only sale and purchase corrections are accepted; every other type fails before any
		// command is sent.
		if (documentType != ReceiptDtoType.CORRECTION_SALE && documentType != ReceiptDtoType.CORRECTION_PURCHASE) {
			throw new RuntimeException("Тип коррекции не поддерживается");			
		}
		BigDecimal cashAmount = BigDecimal.ZERO;
		BigDecimal ecAmount = BigDecimal.ZERO;
		
		// The whole amount is sent as cash only for the CASH payment type; any other type puts it
		// all in the second amount and leaves cash at zero.
		if (paymentType == CorrectionPaymentType.CASH) {
			cashAmount = correctionAmount;
		} else {
			ecAmount = correctionAmount;
		}
		
		// The two booleans tell the device whether the correction was independent and whether it
		// is a sale correction; the document time is sent as a Date built from the given
		// milliseconds.
		vikiClient.execute(new CorrectionCommand(App.getInstance().getCashierName(),
	    		App.getInstance().getInn(),
	    		cashAmount,
	    		ecAmount,
	    		reason == CorrectionReason.BY_INDEPENDENT,
	    		documentType == ReceiptDtoType.CORRECTION_SALE,
	    		new Date(docTimeMillis),
	    		baseDocNumber,
	    		docNum,
	    		tax.getCode(),
	    		toVat(vat.getValue())));
		ShiftCounterResponse scr = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.CURRENT_STATE_NUMBER));
		ShiftCounterResponse rcr = (ShiftCounterResponse) vikiClient.execute(new ShiftCounterCommand(ShiftCounterRequestType.NEXT_RECEIPT_NUMBER));
		// The device reports the next receipt number, so the one just printed is one less; for
		// example a next number of 15 gives 14, used as both the document and the receipt number.
		long nnp = rcr.getCounter() - 1L;
		return new ClosedReceiptInfo(Long.valueOf(nnp), null, Long.valueOf(scr.getCounter()), Long.valueOf(nnp));
	}
	
	/**
	 * A null method, or one not listed here, is passed to the device as null.
	 */
	private static CalculationMethod toCalculationMethod(CalculationMethodDto cm) {
		if (cm == null) {
			return null;
		}
		
		switch (cm) {
		case FULL_PAY:
			return CalculationMethod.FULL_PAYMENT;
		case PREPAY_FULL:
			return CalculationMethod.PREPAYMENT_100;
		case PREPAY_PARTIAL:
			return CalculationMethod.PREPAYMENT;
		case REPAID_EXPENSE:
			return CalculationMethod.PREPAID_EXPENSE;
		case PARTIAL_SETTLEMENT_AND_CREDIT:
			return CalculationMethod.PARTICIAL_PAYMENT_AND_CREDIT;
		case TRANSFER_ON_CREDIT:
			return CalculationMethod.CREDIT_TRANSFER;
		case CREDIT_PAYMENT:
			return CalculationMethod.CREDIT_PAYMENT;
		default:
			return null;
		}
	}
	
	private static DocumentType toDocumentType(ReceiptDtoType cm) {
		// Maps only the four plain receipt types; any other type returns null.
		switch (cm) {
		case PURCHASE:
			return DocumentType.PURCHASE;
		case PURCHASE_RETURN:
			return DocumentType.PURCHASE_RETURN;
		case SALE:
			return DocumentType.SALE;
		case SALE_RETURN:
			return DocumentType.SALE_RETURN;
		default:
			return null;
		}
	}
	
	private static Vat toVat(BigDecimal value) {
		// intValue drops the fraction, so 20.00 maps to 20 and 18.5 to 18; null looks up -1, and
		// any key not in vatByRate falls back to Vat.NONE.
		int valInt = value == null ? -1 : value.intValue();
		return (Vat) vatByRate.get(valInt, Vat.NONE);
	}
	
	@Override
	public String getVersion() {
		// Always ends with a checked Exception thrown through sneakyThrow, so callers see it even
		// though the method declares none.
		try {
			throw new Exception("Операция не поддерживается");
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public boolean setKktDate(Date date, boolean z) {
		throw new RuntimeException("Операция не поддерживается");
	}

	@Override
	public void printLines(List printList) {
		// A null list prints nothing, and each null entry prints an empty line in place of text.
		if (printList == null) {
			return;
		}
		
		for(String document : (List<String>) printList) {
			if (document == null) {
				selectMode(1);
			} else {
				printText(document);
			}
		}		
	}

	@Override
	public void reRegister(KktRegistrationInfo kkmRegistrationInfo) {
		
	}

	@Override
	public void close() {
		// Does nothing if there was never a session; the order is client, then transport, then
		// session, and any exception is logged and stops the remaining steps.
		if (channel != null) {
			try {
				vikiClient.close();
				vikiClient = null;
				if (udpTransport != null) {
					channel.cancel(udpTransport);
					udpTransport = null;
				}
				channel.close();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the checked exception is thrown as
		// is without the compiler requiring a throws clause for it.
		throw (T) thrown;
	}

}
