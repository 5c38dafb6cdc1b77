/*
 * Converts online orders and their items into new receipt DTOs by copying fields one to one. Null
 * inputs are accepted and produce empty DTOs or an empty list. toReceipt fills in a notification
 * e-mail from app settings when the client supplied none.
 */
package app.onlineorder;

import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.ClientDto;
import com.melrinia.cashdesk.client.bean.DiscountType;
import com.melrinia.cashdesk.client.bean.MarkTypeDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptItemDtoStatus;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.StringPref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class ReceiptMapper {

    private static Calendar calendar = Calendar.getInstance();

    /**
     * Either argument may be null. The order supplies totals, discount, tax system and notes, and
     * the client supplies contact and organization details.
     */
    public static ReceiptDto toReceipt(OnlineOrderDto onlineOrder,
                                       ClientDto client) {
        ReceiptDto receipt = new ReceiptDto();
        if (onlineOrder != null) {
            receipt.setOnlineOrderId(onlineOrder.getId());
            receipt.setTradeObjectId(onlineOrder.getTradeObjectId());
            receipt.setTaxSystem(onlineOrder.getTaxSystem());
            receipt.setCustomerAddress(onlineOrder.getAddress());
            receipt.setDiscount(onlineOrder.getDiscount());
            // The stored discount type code is converted only when present, so a missing code
            // leaves the receipt's type null.
            receipt.setDiscountType(
                    onlineOrder.getDiscountType() != null ?
                            DiscountType.fromCode(onlineOrder.getDiscountType()) :
                            null);
            receipt.setTotalAmount(onlineOrder.getTotalAmount());
            receipt.setCustomerAddress(onlineOrder.getAddress());
            receipt.setCustomerNote(onlineOrder.getComment());
            // The order's external id becomes the receipt number.
            receipt.setReceiptNumber(onlineOrder.getExternalId());
        }

        if (client != null) {
            receipt.setPhoneNotificationAddress(client.getPhone());
            receipt.setEmailNotificationAddress(client.getEmail());
            receipt.setCustomerName(client.getOrganizationName());
            receipt.setCustomerInn(client.getOrganizationInn());
        }

        // Fall back to the default customer e-mail, then to the organization's e-mail
        if (StringUtils2.isEmpty(receipt.getEmailNotificationAddress())) {
            String email;
            if (!StringUtils2.isBlank(AppPreferences.getStringPref(StringPref.DEFAULT_CUSTOMER_EMAIL))) {
                email = AppPreferences.getStringPref(StringPref.DEFAULT_CUSTOMER_EMAIL);
            } else {
                email = App.getInstance().getOrganization().getEmail();
            }
            receipt.setEmailNotificationAddress(
                    StringUtils2.isBlank(email) ? null : email);
        }

        return receipt;
    }

    /**
     * A null item yields an empty DTO; otherwise every mapped item starts in OPEN status with an
     * UNKNOWN mark type, whatever the source holds.
     */
    public static ReceiptItemDto toReceiptItem(OnlineOrderItemDto item) {
        ReceiptItemDto result = new ReceiptItemDto();
        if (item != null) {
            result.setNomenclatureId(item.getNomenclatureId());
            result.setDescription(item.getDescription());
            result.setPrice(item.getPrice());
            result.setVatValue(item.getVatValue());
            result.setQuantity(item.getQuantity());
            result.setDiscount(item.getDiscount());
            result.setStatus(ReceiptItemDtoStatus.OPEN);
            result.setPaymentSubject(item.getPaymentSubject());
            result.setMarkType(MarkTypeDto.UNKNOWN);
            result.setContractorAddress(item.getContractorAddress());
            result.setContractorInn(item.getContractorInn());
            result.setContractorName(item.getContractorName());
            result.setContractorPhone(item.getContractorPhone());
            result.setOrganizationPhone(item.getOrganizationPhone());
            result.setContractorActivityType(item.getContractorActivityType());
        }
        return result;
    }

    /**
     * A null list yields an empty list; the order of items is kept, and null elements become empty
     * items.
     */
    public static List<ReceiptItemDto> toReceiptItems(List<OnlineOrderItemDto> items) {
        List<ReceiptItemDto> result = new ArrayList();
        if (items != null) {
            for (OnlineOrderItemDto item : items) {
                result.add(toReceiptItem(item));
            }
        }
        return result;
    }
}
