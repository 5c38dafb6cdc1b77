package app.profile;

import app.request.AbstractRequest2;

import retrofit2.Call;

/**
 * Request for the profile: createCall returns the API's getProfile Retrofit call, which takes no
 * arguments.
 */
public class GetProfileTask extends AbstractRequest2 {
	public GetProfileTask() {
		super(false);
	}

	@Override
	protected Call createCall() {
		return httpSource.httpServiceApi().getProfile();
	}
}
