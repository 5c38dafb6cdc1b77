/*
 * Builds the display history of one receipt from its stored ReceiptHistoryDto rows. readHistory
 * first resolves each distinct device token to a user name through UserTable, caching the names in
 * a map so that each token is looked up only once. It then turns every row with a non-blank
 * description into a History entry with readable text. Finally it sorts the entries by action
 * time, oldest first. Instances are created only inside readHistory.
 */
package com.melrinia.cashdesk.mobile.models;

import android.content.Context;

import app.json.JsonUtils;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;

import com.melrinia.cashdesk.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.ReceiptHistoryTable;
import app.db.UserTable;

public class History
{
    private String description;

    private String userName;

    private Long actionTime;

    /**
     * Private, so readHistory is the only way to create entries.
     */
    private History(String description, Long actionTime, String userName)
    {
        this.description = description;
        this.actionTime = actionTime;
        this.userName = userName;
    }

    /**
     * The Context is used only to read two string resources: the fallback user name and the action
     * prefix.
     */
    public static List<History> readHistory(String receiptId, Context context)
    {
        String noName = context.getString(R.string.historyNoUserName);
        String defaultDescription = context.getString(R.string.historyActionPrefix);

        List<History> historyList = new ArrayList<>();
        // Two ReceiptHistoryTable instances are used: one builds the query by receipt id and the
        // other runs it.
        List<ReceiptHistoryDto> receiptHistoryDtos = new ReceiptHistoryTable().readAll(new ReceiptHistoryTable().queryByReceipt(receiptId));

        // кэшируем пользователей
        UserTable userTable = new UserTable();
        // Maps each device token to a user name. Every token that occurs in the rows gets an entry
        // here before the second loop reads it.
        Map<String, String> userNames = new HashMap<>();
        for (ReceiptHistoryDto receiptHistoryDto : receiptHistoryDtos)
        {
            if (!userNames.containsKey(receiptHistoryDto.getDeviceToken()))
            {
                UserInfoDto user = userTable.findByDeviceToken(receiptHistoryDto.getDeviceToken());
                String userName;
                // A token with no matching user gets the placeholder name, so every entry still
                // shows a name.
                if (user == null)
                {
                    userName = noName;
                }
                else
                {
                    userName = user.getFio();
                }
                userNames.put(receiptHistoryDto.getDeviceToken(), userName);
            }
        }
        for (ReceiptHistoryDto h : receiptHistoryDtos)
        {
            // Rows whose description is empty or whitespace only are dropped entirely.
            if (!h.getActionDescription().trim().isEmpty())
            {
                String actionDescription;
                if (h.getActionType() == ReceiptActionType.CARD_ACTION)
                {
                    // For card action rows the description holds JSON. It is parsed into a
                    // CardPayAction and rewritten as text; for example, a refund with transaction
                    // id "42" becomes "возврат по карте, транзакция № 42".
                    CardPayAction cardPayAction = JsonUtils.fromJson(h.getActionDescription(), CardPayAction.class);
                    actionDescription = String.format("%s по карте, транзакция № %s", cardPayAction.isRefund() ? "возврат" : "оплата", cardPayAction.getTransactionId());
                }
                else
                {
                    actionDescription = h.getActionDescription();
                }
                // ERROR rows keep their text unchanged; all other types get the action prefix.
                if (h.getActionType() != ReceiptActionType.ERROR)
                {
                    // A description equal to the card action type's own description is joined to
                    // the prefix with a colon and keeps its case. Any other description is
                    // lowercased and appended after a space, so "Printed" becomes the prefix
                    // followed by " printed".
                    if (actionDescription.equals(ReceiptActionType.CARD_ACTION.getDescription()))
                    {
                        actionDescription = String.format("%s: %s", defaultDescription, actionDescription);
                    }
                    else
                    {
                        actionDescription = defaultDescription + " " + actionDescription.toLowerCase();
                    }
                }
                historyList.add(new History(actionDescription, h.getActionTime(), userNames.get(h.getDeviceToken())));
            }
        }
        // Sorts by action time, oldest first. Collections.sort is stable, so rows with equal times
        // keep the order in which the table returned them.
        Collections.sort(historyList, new Comparator<History>()
        {
            @Override
            public int compare(History o1, History o2)
            {
                return Long.compare(o1.actionTime, o2.actionTime);
            }
        });
        return historyList;
    }

    public Long getActionTime()
    {
        return actionTime;
    }

    public String getDescription()
    {
        return description;
    }

    public String getUserName()
    {
        return userName;
    }
}
