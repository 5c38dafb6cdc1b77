/*
 * Builds the Retrofit call that sends the stored user info through the API's editProfile method.
 * It reaches the API through httpSource from AbstractRequest2.
 */
package app.profile;

import com.melrinia.cashdesk.client.bean.UserInfoDto;

import app.request.AbstractRequest2;

import retrofit2.Call;

public class EditProfileTask extends AbstractRequest2 {
	private UserInfoDto userInfo;

	public EditProfileTask(UserInfoDto userInfo) {
		super(false);

		this.userInfo = userInfo;
	}

	@Override
	protected Call createCall() {
		return httpSource.httpServiceApi().editProfile(userInfo);
	}
}
