/*
 * Sends one card provider record to addCardProvider through the base request flow, without a
 * progress message.
 */
package app.request;

import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;

import retrofit2.Call;

public class CardProviderRequest extends AbstractRequest2 {

	private CardProviderInfoDto cardProvider;

	public CardProviderRequest(CardProviderInfoDto cardProvider) {
		super(false);
		this.cardProvider = cardProvider;
	}

	@Override
	protected Call createCall() {
		return httpSource.httpServiceApi().addCardProvider(cardProvider);
	}
}
