/*
 * Defines a request that fetches trade objects for a filter string through the shared HTTP service
 * and maps its failures to user-facing messages.
 */
package app.trade;

import com.melrinia.cashdesk.mobile.application.App;

import app.request.AbstractRequest2;
import com.melrinia.cashdesk.mobile.R;

import retrofit2.Call;

public class TradeObjectsTask extends AbstractRequest2 {

    private String tradeObjectsFilter;

    public TradeObjectsTask(String tradeObjectsFilter) {
        super(false);
        this.tradeObjectsFilter = tradeObjectsFilter;
    }

    @Override
    protected String errorMessage(int code) {
        // Only HTTP 400 gets its own localized text. Every other code falls through to the
        // parent's mapping.
        switch (code) {
            case 400:
                return App.getInstance().getString(R.string.error_bad_request);
            default:
                return super.errorMessage(code);
        }
    }

    @Override
    protected Call createCall() {
        return AbstractRequest2.services.httpServiceApi().getTradeObjects(tradeObjectsFilter);
    }

}
