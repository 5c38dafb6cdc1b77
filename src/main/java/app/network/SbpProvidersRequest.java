/*
 * Request without parameters that fetches the SBP providers through the HTTP service, passing
 * false to AbstractRequest2.
 */
package app.network;

import app.request.AbstractRequest2;

import retrofit2.Call;

public class SbpProvidersRequest extends AbstractRequest2 {
	public SbpProvidersRequest() {
		super(false);
	}
	@Override
	protected Call createCall() {
		return AbstractRequest2.appServices.httpServiceApi().getSbpProviders();
	}
}
