/*
 * Maps a card number to a payment system by comparing its leading characters with each
 * CardPaymentSystem code in a fixed order. One-character prefixes are checked for AMEX, VISA,
 * MASTERCARD and MAESTRO, then two-character prefixes for CHINA_UNION_PAY, TCARD and UZCARD, then
 * a four-character prefix for BELCART. The first match wins, and UNKNOWN is returned for null,
 * empty or unmatched input.
 */
package m4bank.ru.icmplibrary.operation.builder;

import m4bank.ru.icmplibrary.operation.enums.CardPaymentSystem;

/**
 * Конвертер номера карты в Enum платежной системы.
 */
public class CardPaymentSystemCreater {

    public CardPaymentSystem getPaymentSystem(String pan) {
        CardPaymentSystem cardPaymentSystem = CardPaymentSystem.UNKNOWN;
        // Null or empty input skips every check and leaves UNKNOWN.
        if (pan != null && !pan.isEmpty() && pan.length() > 0) {
            String tempPan = pan.substring(0, 1);
            if (tempPan.equals(CardPaymentSystem.AMEX.getCode())) {
                cardPaymentSystem = CardPaymentSystem.AMEX;
            } else {
                tempPan = pan.substring(0, 1);
                if (tempPan.equals(CardPaymentSystem.VISA.getCode())) {
                    cardPaymentSystem = CardPaymentSystem.VISA;
                } else {
                    tempPan = pan.substring(0, 1);
                    if (tempPan.equals(CardPaymentSystem.MASTERCARD.getCode())) {
                        cardPaymentSystem = CardPaymentSystem.MASTERCARD;
                    } else {
                        tempPan = pan.substring(0, 1);
                        if (tempPan.equals(CardPaymentSystem.MAESTRO.getCode())) {
                            cardPaymentSystem = CardPaymentSystem.MAESTRO;
                        } else {
                            // Reached only when no one-character code matched; a PAN shorter than
                            // two characters throws StringIndexOutOfBoundsException here.
                            tempPan = pan.substring(0, 2);
                            if (tempPan.equals(CardPaymentSystem.CHINA_UNION_PAY.getCode())) {
                                cardPaymentSystem = CardPaymentSystem.CHINA_UNION_PAY;
                            } else {
                                tempPan = pan.substring(0, 2);
                                if (tempPan.equals(CardPaymentSystem.TCARD.getCode())) {
                                    cardPaymentSystem = CardPaymentSystem.TCARD;
                                } else {
                                    tempPan = pan.substring(0, 2);
                                    if (tempPan.equals(CardPaymentSystem.UZCARD.getCode())) {
                                        cardPaymentSystem = CardPaymentSystem.UZCARD;
                                    } else {
                                        // A PAN shorter than four characters that matched nothing
                                        // earlier throws StringIndexOutOfBoundsException at this
                                        // substring; no match here leaves UNKNOWN.
                                        tempPan = pan.substring(0, 4);
                                        if (tempPan.equals(CardPaymentSystem.BELCART.getCode())) {
                                            cardPaymentSystem = CardPaymentSystem.BELCART;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return  cardPaymentSystem;
    }
}
