/*
 * Holds the activity and callbacks shared by card payment providers and delivers each event on the
 * activity's UI thread. Subclasses implement pay, refund, checkStatus, buildReceipt and release,
 * and report through the protected notify and report methods. Every attach method funnels into
 * attachListeners, which replaces all six listeners at once, so a shortcut that passes only some
 * of them clears the others. An event is dropped when its listener is null or the activity has
 * been collected.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import android.app.Activity;

import app.util.ErrorLogger;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.Slip;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.util.List;

public abstract class CardPaymentBase {
	
	public interface ResultCallback {
		
		public void onResult(boolean result);
	}

	public interface StatusCallback {

		public void onStatus(boolean status);
	}
	
	public interface ActionCallback {
		
		public void onAction(CardPayAction cardPayAction);
	}
	
	public interface MessageCallback {
		
		public void onWarning(String message);
		
		public void onFailure(String message);
		
		public void onError(String header, String message);
	}
	
	public interface ListCallback {
		
		public void onList(List messages);
	}
	
	public interface CompletionCallback {

		public void onComplete();
	}

	/**
	 * Soft reference: the provider does not pin the activity, and once the reference is cleared
	 * runOnActivity drops events. It starts empty, so nothing is delivered before an attach call.
	 */
	protected SoftReference<Activity> activityRef = new SoftReference<>(null);

	private StatusCallback statusListener;
	private ResultCallback resultListener;
	private ActionCallback actionListener;
	private MessageCallback messageListener;
	private ListCallback listListener;
	private CompletionCallback completionListener;

	// Callbacks are delivered on the UI thread of the attached activity, if it is still alive
	private void runOnActivity(Runnable r) {
		// Activity.runOnUiThread runs the task at once when called on the UI thread and posts it
		// otherwise.
		if (activityRef.get() == null) {
			return;
		}

		Activity activity = activityRef.get();

		activity.runOnUiThread(r);
	}

	/**
	 * Used only from runnables queued after a non-null check of messageListener; the field is read
	 * again when the runnable runs.
	 */
	private void showMessage(String message) {
		messageListener.onWarning(message);
	}

	private void showDetailedMessage(String message, String details) {
		messageListener.onError(message, details);
	}

	/**
	 * Always logs the error text, then shows the header and details through onError if a message
	 * listener is set.
	 */
	protected void reportError(String error, String errstring) {
		ErrorLogger.log(error);

		if (messageListener != null) {
			runOnActivity(() -> showDetailedMessage(error, errstring));
		}
	}

	protected void reportWarning(String message) {
		ErrorLogger.log(message);

		if (messageListener != null) {
			runOnActivity(() -> showMessage(message));
		}
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public abstract void release();

	public void reconcile() {
	}

	public void onEvent(Object event) {
	}

	/**
	 * Only reports a false status to the status listener; nothing else is stopped here.
	 */
	public void cancel() {
		notifyStatus(false);
	}

	public CardPaymentBase attach(Activity activity) {
		attachListeners(activity, null, null,
				null, null, null, null);
		return this;
	}

	public CardPaymentBase attachStatusListener(Activity activity,
			StatusCallback statusListener) {
		attachListeners(activity, null, null, null, null, statusListener, null);
		return this;
	}

	public CardPaymentBase attachListListener(Activity activity,
			ListCallback listListener) {
		attachListeners(activity, null, null, null, listListener, null, null);
		return this;
	}

	public CardPaymentBase attachListAndMessages(Activity activity,
			ListCallback listCallback, MessageCallback messageCallback) {
		attachListeners(activity, null, messageCallback,
				null, listCallback, null, null);
		return this;
	}

	/**
	 * Replaces the activity and every listener, with null for any callback not passed. The shown
	 * providers override this to create or bind their service first.
	 */
	public CardPaymentBase attachListeners(Activity activity,
			ActionCallback actionCallback,
			MessageCallback messageCallback,
			ResultCallback resultCallback,
			ListCallback listCallback,
			StatusCallback statusCallback,
			CompletionCallback completionCallback) {
		this.activityRef = new SoftReference<>(activity);
		this.actionListener = actionCallback;
		this.messageListener = messageCallback;
		this.resultListener = resultCallback;
		this.listListener = listCallback;
		this.statusListener = statusCallback;
		this.completionListener = completionCallback;

		return this;
	}

	public CardPaymentBase attachCallbacks(Activity activity,
			ActionCallback actionCallback,
			MessageCallback messageCallback,
			ResultCallback resultCallback,
			CompletionCallback completionCallback) {
		attachListeners(activity, actionCallback, messageCallback,
		                       resultCallback, null, null, completionCallback);
		return this;
	}

	void notifyCompletion() {
		if (completionListener != null) {
			runOnActivity(new Runnable() {
				public void run() {
					completionListener.onComplete();
				}
			});
		}
	}

	public void notifyStatus(final boolean status) {
		if (statusListener != null) {
			runOnActivity(new Runnable() {
				public void run() {
					statusListener.onStatus(status);
				}
			});
		}
	}

	protected void notifyResult(final boolean status) {
		if (resultListener != null) {
			runOnActivity(new Runnable() {
				public void run() {
					resultListener.onResult(status);
				}
			});
		}
	}

	protected void notifyAction(final CardPayAction action) {
		if (actionListener != null) {
			runOnActivity(new Runnable() {
				public void run() {
					actionListener.onAction(action);
				}
			});
		}
	}

	public void notifyList(final List list) {
		if (this.listListener != null) {
			runOnActivity(new Runnable() {
				public void run() {
					listListener.onList(list);
				}
			});
		}
	}

	/**
	 * Always logs; the text reaches onFailure only when a message listener is set. The providers
	 * also send status and completion texts through here.
	 */
	protected void reportFailure(final String message) {
		ErrorLogger.log(message);

		if (this.messageListener != null) {
			runOnActivity(new Runnable() {
				public void run() {
					messageListener.onFailure(message);
				}
			});
		}
	}

	/**
	 * Results come back only through the callbacks, never as a return value.
	 */
	public abstract void pay(BigDecimal sum, String invoiceNumber);

	public abstract String buildReceipt(Slip slipData);

	public abstract void refund(CardPayAction action);

	public abstract void checkStatus(CardPayAction action);
}
