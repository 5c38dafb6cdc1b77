/*
 * Turns cash-register operations into protobuf command messages, sends each through a DeviceDriver
 * under a Command code, and parses the reply bytes into the matching answer message. Every method
 * follows the same path: build the request, trace it, send it, trace the reply, and throw
 * KkmException when the reply carries an error code above zero. Two pieces of state are shared by
 * all calls: a request counter that stamps every outgoing message and a session id set by
 * openSession and cleared by closeSession. Calls other than openSession put the session id into
 * their request, so openSession has to succeed first. Text fields are always sent as cp1251 bytes.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

import com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCashInOutcomeOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswCommonOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetLineLengthOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetStatusKKTOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswGetTableParamKKTOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswSessionOpenOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftCloseOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswShiftOpenOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketCloseOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketOpenOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrAnswTicketOperOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCashInOutcomeOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCommonSessionOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdCommonSessionParamOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintBarcodeOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintTextStringOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdPrintXReportOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdSessionOpenOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftCloseOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdShiftOpenOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketCloseOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOpenOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOperOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrInUserParamOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPaymentsOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.BarcodeType;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.Command;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.CorrectionInfo;
import com.melrinia.cashdesk.hardware.mercurius_proto.common.TaxSystem;
import com.melrinia.cashdesk.hardware.mercurius_proto.exception.KkmException;
import com.google.protobuf.ByteString;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each public method performs one request/reply exchange with the device and returns either
 * nothing, a flag or the parsed answer message.
 */
public class Protocol {

	/**
	 * Opened once in the constructor and then used for every send and trace; this class never
	 * closes it.
	 */
	private DeviceDriver driver;
	/**
	 * Null until openSession stores the id the device returns, and null again after closeSession
	 * succeeds; protobuf string setters reject null, so requests built without a session fail and
	 * are reported as KkmException.
	 */
	private String sessionId;

	/**
	 * Starts at 1 and is taken with getAndIncrement, so each built request, including ones that
	 * later fail, gets the next number.
	 */
	private AtomicInteger reqId = new AtomicInteger(1);

	/**
	 * Construction calls open on the driver, so a Protocol can only be created when the device can
	 * be opened.
	 */
	public Protocol(DeviceDriver driver) {
		this.driver = driver;
		this.driver.open();
	}

	/**
	 * Request header with no cashier data, used by the print commands; each call takes one request
	 * id.
	 */
	private PrCmdCommonSessionOuterClass.PrCmdCommonSession commonSession() {
		return PrCmdCommonSessionOuterClass.PrCmdCommonSession.newBuilder()
				.setRequestID(reqId.getAndIncrement()).setSessionID(sessionId)
				.build();
	}

	/**
	 * Header plus cashier data; query methods pass an empty name and no INN here.
	 */
	private PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam commonSessionParam(
			String cashierName, String cashierInn) throws Exception {
		return PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam
				.newBuilder().setRequestID(reqId.getAndIncrement())
				.setSessionID(sessionId)
				.setUserParam(prInUserParam(cashierName, cashierInn)).build();
	}

	/**
	 * The name is encoded as cp1251, so a null name fails in the encoding step; the INN field is
	 * left unset rather than sent empty when cashierInn is null.
	 */
	private PrInUserParamOuterClass.PrInUserParam prInUserParam(
			String cashierName, String cashierInn) throws Exception {
		PrInUserParamOuterClass.PrInUserParam.Builder builder = PrInUserParamOuterClass.PrInUserParam
				.newBuilder().setCashierNameBytes(
						ByteString.copyFrom(cashierName, "cp1251"));
		if (cashierInn != null) {
			builder.setCashierINN(cashierInn);
		}
		return builder.build();
	}

	/**
	 * Sends one receipt line; total is treated as the unit price and the line sum is computed here
	 * from total and quantity.
	 */
	public void addReceiptPosition(String name, BigDecimal total,
			BigDecimal quantity, int typeNomenclature, int typeCalculation,
			int taxNumber, String barcode, Integer commodityDegree,
			PrAgentDataOuterClass.PrAgentData agentData,
			PrPurveyorDataOuterClass.PrPurveyorData purveyorData)
			throws KkmException {
		try {
			PrCmdTicketOperOuterClass.PrCmdTicketOper.Builder builder = PrCmdTicketOperOuterClass.PrCmdTicketOper
					.newBuilder();

			builder.setRequestID(reqId.getAndIncrement());
			builder.setSessionID(sessionId);
			builder.setNameBytes(ByteString.copyFrom(name, "cp1251"));
			// Price in hundredths as an int: 12.345 becomes 1234.5 and intValue truncates it to
			// 1234; values too large for an int keep only the low 32 bits.
			builder.setPrice(total.movePointRight(2).intValue());
			// Quantity in thousandths: 1.5 becomes 1500, and digits past the third decimal are
			// dropped.
			builder.setCount(quantity.movePointRight(3).intValue());
			builder.setCalculationSubject(typeNomenclature);
			builder.setPaymentMethod(typeCalculation);
			builder.setTaxNum(taxNumber);
			// Unlike the price, the sum is rounded half up before scaling: 12.345 × 1.5 = 18.5175,
			// rounded to 18.52, sent as 1852.
			builder.setSumWithDiscount(total.multiply(quantity).setScale(2,
					BigDecimal.ROUND_HALF_UP).movePointRight(2).longValue());

			// The marking code is sent only when a barcode is given; otherwise the good-code block
			// is absent from the message.
			if (barcode != null) {
				PrGoodCodeDataOuterClass.PrGoodCodeData.Builder codeDataBuilder = PrGoodCodeDataOuterClass.PrGoodCodeData
						.newBuilder();
				codeDataBuilder.setMarkingBytes(ByteString.copyFrom(barcode,
						"cp1251"));
				builder.setGoodCodeData(codeDataBuilder);
			}

			// Each optional value below is copied into the request only when it is non-null, so
			// absent arguments leave those fields unset.
			if (commodityDegree != null) {
				builder.setAgent(commodityDegree);
			}

			if (agentData != null) {
				builder.setAgentData(agentData);
			}

			if (purveyorData != null) {
				builder.setPurveyorData(purveyorData);
			}

			PrCmdTicketOperOuterClass.PrCmdTicketOper printingOptions = builder.build();
			// The request is traced before sending, so it is logged even if send or parsing later
			// fails.
			driver.trace(">> " + printingOptions.toString());
			PrAnswTicketOperOuterClass.PrAnswTicketOper result = PrAnswTicketOperOuterClass.PrAnswTicketOper
					.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_OPER,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			// A reply without an error block, or with code 0, counts as success; only a positive
			// code is turned into an exception with the device message decoded from cp1251.
			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
		} catch (KkmException kkme) {
			// Rethrown as is so a device error is not wrapped a second time by the generic handler
			// below.
			throw kkme;
		} catch (Exception e) {
			// Any other failure, such as encoding, a null argument, a send error or an unparsable
			// reply, becomes a KkmException with the cause attached.
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Resets the open receipt; KkmException is thrown here without a throws clause, so it is an
	 * unchecked exception type.
	 */
	public void cancelReceipt() {
		try {
			PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam printingOptions = commonSessionParam(
					"", null);
			driver.trace(">> " + printingOptions.toString());

			PrAnswCommonOuterClass.PrAnswCommon result = PrAnswCommonOuterClass.PrAnswCommon
					.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_RESET,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Cash deposit or withdrawal: deposit maps to operation type 0 and withdrawal to 1; the amount
	 * is sent in hundredths, so 150.5 becomes 15050, and 10.005 is truncated to 1000.
	 */
	public PrAnswCashInOutcomeOuterClass.PrAnswCashInOutcome cashOperation(
			String cashierName, BigDecimal total, boolean deposit)
			throws KkmException {
		try {
			PrCmdCashInOutcomeOuterClass.PrCmdCashInOutcome printingOptions = PrCmdCashInOutcomeOuterClass.PrCmdCashInOutcome
					.newBuilder()
					.setQueryParams(commonSessionParam(cashierName, null))
					.setAmount(total.movePointRight(2).longValue())
					.setOperType(deposit ? 0 : 1).build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswCashInOutcomeOuterClass.PrAnswCashInOutcome result = PrAnswCashInOutcomeOuterClass.PrAnswCashInOutcome
					.parseFrom(driver.send(Command.CMD_FR_VT_CASH_IN_OUTCOME,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
			// The answer is returned as parsed, so callers read any counters or totals from it
			// directly.
			return result;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Closes the receipt with the given payments; email and phone are sent only when non-null.
	 */
	public PrAnswTicketCloseOuterClass.PrAnswTicketClose closeReceipt(
			Map<Integer, BigDecimal> payments, String customerEmail,
			String customerPhone) throws KkmException {
		try {
			PrCmdTicketCloseOuterClass.PrCmdTicketClose.Builder builder = PrCmdTicketCloseOuterClass.PrCmdTicketClose
					.newBuilder();
			builder.setRequestID(reqId.getAndIncrement());
			builder.setSessionID(sessionId);

			if (customerEmail != null) {
				builder.setCustomerEmailBytes(ByteString.copyFrom(customerEmail,
						"cp1251"));
			}
			if (customerPhone != null) {
				builder.setCustomerPhoneBytes(ByteString.copyFrom(customerPhone,
						"cp1251"));
			}

			PrPaymentsOuterClass.PrPayments.Builder paymentBuilder = PrPaymentsOuterClass.PrPayments
					.newBuilder();
			// Map keys 1 to 5 select cash, electronic, advance, credit and cash-provision sums;
			// other keys are silently skipped. Example: {1: 100.00, 2: 50.25} sets cash 10000 and
			// electronic 5025; an empty map sends a payments block with no sums set.
			for (int type : payments.keySet()) {
				switch (type) {
				case 1:
					// A null value for a known key fails here and is reported through the generic
					// handler.
					paymentBuilder
							.setCash(payments.get(1).movePointRight(2).longValue());
					break;
				case 2:
					paymentBuilder
							.setElectronicPayment(payments.get(2).movePointRight(2).longValue());
					break;
				case 3:
					paymentBuilder
							.setAdvancePayment(payments.get(3).movePointRight(2).longValue());
					break;
				case 4:
					paymentBuilder.setCredit(payments.get(4).movePointRight(2).longValue());
					break;
				case 5:
					paymentBuilder.setCashProvision(payments.get(5).movePointRight(2).longValue());
					break;
				}
			}
			builder.setPayments(paymentBuilder);

			PrCmdTicketCloseOuterClass.PrCmdTicketClose printingOptions = builder.build();
			driver.trace(">> " + printingOptions.toString());
			PrAnswTicketCloseOuterClass.PrAnswTicketClose result = PrAnswTicketCloseOuterClass.PrAnswTicketClose
					.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_CLOSE,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			return result;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns false without contacting the device when no session is open.
	 */
	public boolean closeSession() throws KkmException {
		try {
			if (sessionId == null)
				return false;

			// Built inline with the same fields as commonSession.
			PrCmdCommonSessionOuterClass.PrCmdCommonSession printingOptions = PrCmdCommonSessionOuterClass.PrCmdCommonSession
					.newBuilder().setRequestID(reqId.getAndIncrement())
					.setSessionID(sessionId).build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswCommonOuterClass.PrAnswCommon result = PrAnswCommonOuterClass.PrAnswCommon
					.parseFrom(driver.send(Command.CMD_FR_VT_SESSION_CLOSE,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			// Cleared only after the device accepts the close; on error the id stays set and later
			// calls keep using it.
			sessionId = null;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Closes the shift under the given cashier; the parsed answer is returned for the caller to
	 * inspect.
	 */
	public PrAnswShiftCloseOuterClass.PrAnswShiftClose closeShift(
			String cashierName, String cashierInn) throws KkmException {
		try {
			PrCmdShiftCloseOuterClass.PrCmdShiftClose printingOptions = PrCmdShiftCloseOuterClass.PrCmdShiftClose
					.newBuilder()
					.setQueryParams(commonSessionParam(cashierName, cashierInn))
					.build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswShiftCloseOuterClass.PrAnswShiftClose result = PrAnswShiftCloseOuterClass.PrAnswShiftClose
					.parseFrom(driver.send(Command.CMD_FR_VT_SHIFT_CLOSE,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			return result;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads the device parameter table using an empty cashier name.
	 */
	public PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT getInfo()
			throws KkmException {
		try {
			PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam printingOptions = commonSessionParam(
					"", null);
			driver.trace(">> " + printingOptions.toString());

			PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT result = PrAnswGetTableParamKKTOuterClass.PrAnswGetTableParamKKT
					.parseFrom(driver.send(Command.CMD_FR_VT_GET_PARAM_KKT,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			return result;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads device status with the same empty-cashier header as getInfo.
	 */
	public PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT getStatus()
			throws KkmException {
		try {
			PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam printingOptions = commonSessionParam(
					"", null);
			driver.trace(">> " + printingOptions.toString());

			PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT result = PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT
					.parseFrom(driver.send(Command.CMD_FR_VT_GET_STATUS_KKT,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			return result;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns only the line length field from the reply, the number the device reports for one
	 * printed line.
	 */
	public int getStringLength() throws KkmException {
		try {
			PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam printingOptions = commonSessionParam(
					"", null);
			driver.trace(">> " + printingOptions.toString());

			PrAnswGetLineLengthOuterClass.PrAnswGetLineLength result = PrAnswGetLineLengthOuterClass.PrAnswGetLineLength
					.parseFrom(driver.send(Command.CMD_FR_VT_GET_LINE_LENGTH,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			return result.getLineLength();
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Opens a receipt; taxSystem is dereferenced unconditionally, so a null value fails before
	 * anything is sent.
	 */
	public void openReceipt(String cashierName, String cashierInn,
			int paymentType, TaxSystem taxSystem, String customerName,
			String customerInn, String placeSettle, CorrectionInfo correctionInfo)
			throws KkmException {
		try {
			PrCmdTicketOpenOuterClass.PrCmdTicketOpen.Builder builder = PrCmdTicketOpenOuterClass.PrCmdTicketOpen
					.newBuilder();
			builder.setQueryParams(commonSessionParam(cashierName, cashierInn));

			// The tax variant is taken from the code the TaxSystem value carries.
			builder.setTaxVariant(taxSystem.getCode());

			if (customerName != null) {
				builder.setCustomerNameBytes(ByteString.copyFrom(customerName,
						"cp1251"));
			}
			if (customerInn != null) {
				builder.setCustomerINNBytes(ByteString.copyFrom(customerInn,
						"cp1251"));
			}
			if (placeSettle != null) {
				builder.setPlaceSettleBytes(ByteString.copyFrom(placeSettle,
						"cp1251"));
			}

			builder.setPaymentType(paymentType);

			// With correction data all four correction fields are sent, and each string in it must
			// be non-null for the cp1251 encoding to succeed.
			if (correctionInfo != null) {
				builder.setCorrectionType(correctionInfo.getType());
				builder.setCauseNameBytes(ByteString.copyFrom(
						correctionInfo.getDesc(), "cp1251"));
				builder.setCauseDocDateBytes(ByteString.copyFrom(
						correctionInfo.getDocDate(), "cp1251"));
				builder.setCauseDocNumBytes(ByteString.copyFrom(
						correctionInfo.getDocNum(), "cp1251"));
			}

			PrCmdTicketOpenOuterClass.PrCmdTicketOpen printingOptions = builder
					.build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswTicketOpenOuterClass.PrAnswTicketOpen result = PrAnswTicketOpenOuterClass.PrAnswTicketOpen
					.parseFrom(driver.send(Command.CMD_FR_VT_TICKET_OPEN,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns false and sends nothing when a session is already open; the request carries no
	 * session id, only the user number and password.
	 */
	public boolean openSession(int userId, String password)
			throws KkmException {
		try {
			if (sessionId != null)
				return false;

			PrCmdSessionOpenOuterClass.PrCmdSessionOpen printingOptions = PrCmdSessionOpenOuterClass.PrCmdSessionOpen
					.newBuilder().setRequestID(reqId.getAndIncrement())
					.setUserNum(userId).setUserPasswd(password).build();
			// the password is left out of the trace
			driver.trace(">> " + printingOptions.toBuilder().clearUserPasswd().build().toString());

			PrAnswSessionOpenOuterClass.PrAnswSessionOpen result = PrAnswSessionOpenOuterClass.PrAnswSessionOpen
					.parseFrom(driver.send(Command.CMD_FR_VT_SESSION_OPEN,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			// Stored only after an error-free reply; every later session-bound request uses this
			// id.
			sessionId = result.getSessionID();
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
		// Reached only when the device accepted the open, since every failure path throws.
		return true;
	}

	/**
	 * Opens a shift under the given cashier and returns the parsed answer.
	 */
	public PrAnswShiftOpenOuterClass.PrAnswShiftOpen openShift(
			String cashierName, String cashierInn) throws KkmException {
		try {
			PrCmdShiftOpenOuterClass.PrCmdShiftOpen printingOptions = PrCmdShiftOpenOuterClass.PrCmdShiftOpen
					.newBuilder()
					.setQueryParams(commonSessionParam(cashierName, cashierInn))
					.build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswShiftOpenOuterClass.PrAnswShiftOpen result = PrAnswShiftOpenOuterClass.PrAnswShiftOpen
					.parseFrom(driver.send(Command.CMD_FR_VT_SHIFT_OPEN,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}

			return result;
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Prints a barcode of the given type; the text is sent as cp1251 bytes and the header carries
	 * no cashier data.
	 */
	public void printBarcode(String text, BarcodeType type)
			throws KkmException {
		try {
			PrCmdPrintBarcodeOuterClass.PrCmdPrintBarcode printingOptions = PrCmdPrintBarcodeOuterClass.PrCmdPrintBarcode
					.newBuilder().setQueryParams(commonSession())
					.setBarcodeType(type.getCode())
					.setBarcodeBytes(ByteString.copyFrom(text, "cp1251"))
					.build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswCommonOuterClass.PrAnswCommon result = PrAnswCommonOuterClass.PrAnswCommon
					.parseFrom(driver.send(Command.CMD_FR_VT_PRINT_BARCODE,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * The continuing flag is sent as force-print 1 when true and 0 when false.
	 */
	public void printText(String text, boolean continuing) throws KkmException {
		try {
			PrCmdPrintTextStringOuterClass.PrCmdPrintTextString printingOptions = PrCmdPrintTextStringOuterClass.PrCmdPrintTextString
					.newBuilder().setQueryParams(commonSession())
					.setForcePrint(continuing ? 1 : 0)
					.setTextBytes(ByteString.copyFrom(text, "cp1251"))
					.build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswCommonOuterClass.PrAnswCommon result = PrAnswCommonOuterClass.PrAnswCommon
					.parseFrom(driver.send(Command.CMD_FR_VT_PRINT_TEXT_STRING,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

	/**
	 * Always requests report type 0; there is no parameter to choose another type.
	 */
	public void printXReport() throws KkmException {
		try {
			PrCmdPrintXReportOuterClass.PrCmdPrintXReport printingOptions = PrCmdPrintXReportOuterClass.PrCmdPrintXReport
					.newBuilder().setQueryParams(commonSession())
					.setReportType(0).build();
			driver.trace(">> " + printingOptions.toString());

			PrAnswCommonOuterClass.PrAnswCommon result = PrAnswCommonOuterClass.PrAnswCommon
					.parseFrom(driver.send(Command.CMD_FR_VT_X_REPORT,
							printingOptions.toByteArray()));
			driver.trace("<< " + result.toString());

			if (result.hasErr() && result.getErr().getCode() > 0) {
				throw new KkmException(result.getErr().getCode()
						+ ": "
						+ result.getErr().getMessageBytes()
								.toString("cp1251"));
			}
		} catch (KkmException kkme) {
			throw kkme;
		} catch (Exception e) {
			throw new KkmException("Ошибка: " + e.getMessage(), e);
		}
	}

}
