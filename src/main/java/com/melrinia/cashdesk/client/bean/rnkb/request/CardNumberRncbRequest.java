/*
 * Request body that wraps a CardRncb inside a Token, giving the nesting token, then card.
 */
package com.melrinia.cashdesk.client.bean.rnkb.request;

import com.melrinia.cashdesk.client.bean.rnkb.model.CardRncb;

public class CardNumberRncbRequest {
    private Token token;

    public CardNumberRncbRequest(CardRncb rncb) {
        this.token = new Token(rncb);
    }

    public Token getToken() {
        return this.token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    /**
     * Non-static inner class, so a Token created outside this class needs an enclosing
     * CardNumberRncbRequest instance, as in request.new Token(card).
     */
    public class Token {
        private CardRncb card;

        public Token(CardRncb card) {
            this.card = card;
        }

        public CardRncb getCard() {
            return this.card;
        }

        public void setCard(CardRncb card) {
            this.card = card;
        }
    }

}
