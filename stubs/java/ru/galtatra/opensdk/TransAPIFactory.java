/*
 * Builds an ITransAPI that remembers the command of the last request it started, so onResult can
 * still type the response when the returned extras carry no "command". A null result intent is
 * read as the user's cancel.
 */
package ru.galtatra.opensdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payment app's open SDK (no served package): starts the payment app
 * (package ru.galtatra.basefinancialapp) for a result and reads its answer. Where that app is not
 * installed, as here, doTrans answers false.
 */
public class TransAPIFactory {

    static final String PAYMENT_APP = "ru.galtatra.basefinancialapp";
    static final String ACTION = "ru.galtatra.opensdk.TRANS";
    static final int REQUEST_CODE = 0x6A1;

    private TransAPIFactory() {
    }

    public static ITransAPI createTransAPI(final Activity activity) {
        return new ITransAPI() {
            private String lastCommand;

            @Override
            public boolean doTrans(BaseRequest request) {
                Intent intent = new Intent(ACTION).setPackage(PAYMENT_APP).putExtras(request.toBundle());
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    return false;
                }
                try {
                    activity.startActivityForResult(intent, REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                lastCommand = request.getCommand();
                return true;
            }

            @Override
            public Object onResult(int requestCode, int resultCode, Intent data) {
                Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                String command = extras.getString("command", lastCommand);
                TransResponse response;
                if ("SETTLE".equals(command)) {
                    response = new SettleMsg.Response();
                } else if ("CANCEL".equals(command)) {
                    response = new CancelMsg.Response();
                } else if ("REFUND".equals(command)) {
                    response = new RefundMsg.Response();
                } else {
                    response = new SaleMsg.Response();
                }
                if (data == null) {
                    extras.putInt("rspCode", TransResult.ERR_USER_CANCEL);
                }
                response.fromBundle(extras);
                return response;
            }
        };
    }
}
