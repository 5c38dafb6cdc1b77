package pridanix.response;

import com.melrinia.cashdesk.hardware.pridanix.common.Command;

/**
 * Reply to RECEIPT_DATA: details of the last receipt.
 */
public class ReceiptDataResponse extends PridanixResponse {
    private long requestNumber;
    private int receiptType;
    private String cashCounter;
    private long receiptNumber;
    private long documentNumber;
    private float receiptSum;
    private String fpString;
    private long fdNumber;

    public ReceiptDataResponse() {
        super(Command.RECEIPT_DATA);
    }

    @Override
    protected void parseBody(String[] data) {
        /*
        * 0 Номер пакета запроса
                N длина 4
        1 тип последнего чека
                N длина 1
        2 текущий операционный счетчик
                N длина 8
        3 номер последнего чека
                N длина 8
        4 номер последнего документа
                N длина 8
        5 сумма последнего чека
                M длина 10
        6 номер смены
                N длина 8
        7 номер пользователя (кассира )для которого получаются данные
                N длина 8
        8 фискальная строка последнего чека
                F переменная длина
                        Формат строки для чека оплаты
        "t=&s=&fn=&i=&fp=&n="
        где t - значение тега 1003,
        s - значение тега 1020,
        fn - значение тега 1041 (заводской номер ФН),
        i - значение тега 1040,
        fp - значение тега 1077 (если не пустой),
        n - значение тега 1054

        Для чеков возврата формат строки
        "t=&s=&fn=&i=&fp=&n="
        где t - значение тега 1003,
        s - значение тега 1020,
        fn - значение тега 1041,
        i - значение тега 1040,
        fp - значение тега 1077 (если не пустой),
        n - значение тега 1054

        Для чеков операций вида: Внесение, выплата, отчет о регистрации, отчет об открытии смены
        "t=&s=&fn=&i=&fp=&n=&fd="
        где t - значение тега 1003,
        s - значение тега 1020,
        fn - значение тега 1041,
        i - значение тега 1040,
        fp - значение тега 1077 (если не пустой),
        n - значение тега 1054,
        fd - значение тега 1040
        * */

        requestNumber = Long.parseLong(data[0]);
        receiptType = Integer.parseInt(data[1]);
        cashCounter = data[2];
        receiptNumber = Long.parseLong(data[3]);
        documentNumber = Long.parseLong(data[4]);
        // The sum is parsed as float, so large amounts can lose kopeck precision.
        receiptSum = Float.parseFloat(data[5]);
        fpString = data[8];
        // Index 9 is beyond the listed fields, so it is read only when the reply carries it.
        if (data.length > 9) {
            fdNumber = Long.parseLong(data[9]);
        }
    }

    public long getDocumentNumber() {
        return documentNumber;
    }

    public long getFdNumber() {
        return fdNumber;
    }

    public String getFpString() {
        return fpString;
    }

    public long getReceiptNumber() {
        return receiptNumber;
    }

    @Override
    public String toString() {
        return "Номер запроса: " + requestNumber + "\n" +
                "Тип чека: " + receiptType + "\n" +
                "Текущий операц. счетчик: " + cashCounter + "\n" +
                "Номер чека: " + receiptNumber + "\n" +
                "Номер документа: " + documentNumber + "\n" +
                "Сумма чека: " + receiptSum + "\n" +
                "Строка ФП: " + fpString + "\n" +
                "Номер ФД: " + fdNumber;
    }
}
