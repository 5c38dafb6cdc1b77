/*
 * Holds the outcome of one terminal operation: a result object is passed to the matching apply
 * method, and callers then read the fields through the getters. Activation, TMS and plain-message
 * results turn an exact "Success" into code "0" and anything else into "1". Reconciliation and
 * transaction results copy code, response code and text as given, and derive datetime from
 * separate date and time strings. Fields that the chosen apply method does not set stay at their
 * previous values, null on a fresh record.
 */
package app.payment;

import com.dorrania.skypos.TransactionType;
import com.dorrania.skypos.data.ActivationResult;
import com.dorrania.skypos.data.ReconciliationResult;
import com.dorrania.skypos.data.TmsResult;
import com.dorrania.skypos.data.TransactionResult;

import java.math.BigDecimal;
import java.util.Date;

import app.log.Logger2;

public class TransactionRecord {

	final TransactionType type;
	boolean finished;
	String code;
	String responseCode;
	BigDecimal amount;
	String cardNumber;
	String rrn;
	Date datetime;
	String slip;
	String message;

	TransactionRecord(TransactionType type) {
		this.type = type;
		finished = false;
	}

	void applyActivation(ActivationResult result) {
		String tms= result.getTms();
		String keys= result.getKeys();
		// Both parts must equal "Success" exactly; a null part fails the check and shows as
		// "null", e.g. "Tms: Success, Keys: null" with code "1".
		if ("Success".equals(tms) && "Success".equals(keys)) {
			this.message= "Success";
			code = "0";
		} else {
			this.message= "Tms: "+tms+", Keys: "+keys;
			code = "1";
		}
	}

	void applyReconciliation(ReconciliationResult result) {
		code = result.getCode();
		responseCode = result.getResponseCode();
		message = result.getText();
		// datetime becomes null when either part is missing or does not parse as "yyyy-MM-dd"
		// followed directly by "HH:mm:ss".
		datetime = CodecUtils.parseDateTime(result.getTransactionDate(), result.getTransactionTime());
	}

	void applyTms(TmsResult result) {
		message = result.getState();
		// A null state fails this check, so code becomes "1" and message null.
		if ("Success".equals(result.getState())) {
			code = "0";
		} else {
			code = "1";
		}
	}

	void applyMessage(String s) {
		message = s;
		if ("Success".equals(s)) {
			code = "0";
		} else {
			code = "1";
		}
	}

	void applyTransaction(TransactionResult result) {
		code = result.getCode();
		rrn = result.getRrn();
		// An amount that does not parse is only logged, so amount keeps its previous value while
		// the remaining fields are still filled.
		if (result.getAmount() != null) {
			try {
				amount = new BigDecimal(result.getAmount());
			} catch (NumberFormatException e) {
				Logger2.log("Can't parse amount: %s", e.toString());
			}
		}
		cardNumber = result.getPan();
		responseCode = result.getResponseCode();
		message = result.getText();
		datetime = CodecUtils.parseDateTime(result.getTransactionDate(), result.getTransactionTime());
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCode() {
		return code;
	}

	public Date getDatetime() {
		return datetime;
	}

	public String getMessage() {
		return message;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getRrn() {
		return rrn;
	}

	public String getSlip() {
		return slip;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public String toString() {
		return "{" +
				"finished=" + finished +
				", code='" + code + '\'' +
				", rc='" + responseCode + '\'' +
				", amount=" + amount +
				", cardNumber='" + cardNumber + '\'' +
				", rrn='" + rrn + '\'' +
				", datetime=" + datetime +
				", slip='" + slip + '\'' +
				", message='" + message + '\'' +
				", type=" + type +
				'}';
	}
}
