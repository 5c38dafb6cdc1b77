package ru.galtatra.opensdk;

/**
 * Holds result codes for a transaction: zero means success and every failure is a distinct
 * negative number. The codes are not in numeric order here, so check the whole list before
 * choosing a new value to avoid a clash. The negative numbers are not contiguous.
 */
public class TransResult {
    public static final int SUCC = 0;                          //成功
    public static final int ERR_ABORTED = -21;                 //上送后交易未完成
    public static final int ERR_AMOUNT_CANCEL_SUM = -55;       //撤销金额错误
    public static final int ERR_AMOUNT_REFUND_SUM = -70;       //Несоответствие сумм Reversal и исходной транзакции
    public static final int ERR_BANNED_FALLBACK = -68;         //Запрещен переход на MagneticStripe
    public static final int ERR_CARD_DENIED = -35;             //上送拒绝参与者主动请求拒绝
    public static final int ERR_CARD_DENIED_AFTER_ONLINE_APROVAL = -34; //联机批准后IC卡拒绝
    public static final int ERR_CONNECT = -2;                  //联接错误
    public static final int ERR_EMV_PARAM_CARD = -50;          //不支持的卡片参数
    public static final int ERR_EMV_PARAM_TERMINAL = -51;      //不支持的终端参数
    public static final int ERR_EMV_PARAM_TRANSACTION = -52;   //不支持的交易参数
    public static final int ERR_GET_PARAMETER = -48;           //Ошибка получения пар-ов из нативной части
    public static final int ERR_HOST_EXCEPTION = -67;          //Неверный ответ процессинга
    public static final int ERR_HOST_REJECT = -20;             //上送被拒绝
    public static final int ERR_INPUT_PIN = -65;               //pin输入错误
    public static final int ERR_LOAD_KEY_HOST = -62;           //密钥下载错误
    public static final int ERR_NEED_SETTL = -73;              //Требуются запирание
    public static final int ERR_NO_ORIG_TRANS = -16;           //原始交易不存在
    public static final int ERR_NO_TRANS = -15;                //交易不存在
    public static final int ERR_NO_TRANS_FOR_SETTL = -59;      //没有要结算的交易
    public static final int ERR_NO_TRANS_STATUS = -56;         //交易状态不存在
    public static final int ERR_NOT_SPEC_POS_ID = -46;         //设备未注册
    public static final int ERR_NOT_SPEC_POSSESSOR = -44;      //终端参数未设置
    public static final int ERR_NOT_SPEC_PROFILE = -45;        //无效ID
    public static final int ERR_NOT_SUPPORT_CURRENCY = -47;    //Валюта не поддерживается
    public static final int ERR_NULL_OBJ = -49;                //Ошибка получения прогресс объекта
    public static final int ERR_PAN_VERIFY = -71;              //Несоответствие номера карты
    public static final int ERR_PARAM = -29;                   //系统参数错误
    public static final int ERR_PERMISSION = -74;              //Нет доступа
    public static final int ERR_PREPROC_EMV = -53;             //EMV交易预处理错误
    public static final int ERR_PRINTER = -72;                 //Ошибка принтера
    public static final int ERR_RECV = -4;                     //接收错误
    public static final int ERR_SEND = -3;                     //发送错误
    public static final int ERR_SETTLEMENT_ON_HOST = -61;      //结算困难
    public static final int ERR_SA_PSP_OFFLINE = -60;          //Не работает пополнение счета
    /**
     * The network failures take the smallest magnitudes: timeout -1, connect -2, send -3 and
     * receive -4.
     */
    public static final int ERR_TIMEOUT = -1;                  //超时
    public static final int ERR_TIMEOUT_POLLING = -54;         //连接超时
    public static final int ERR_UNDEFINED_CODE_EMV = -57;      //EMV错误码
    public static final int ERR_USER_CANCEL = -22;             //交易被取消
    /**
     * This one and RETRY_INPUT carry no ERR_ prefix but are still negative, so a sign test alone
     * marks them as failures.
     */
    public static final int CTLS_CARD_CANCEL_REFUND = -69; // Отмена возврата
    public static final int ERR_ACCESS_TO_DB = -58; // Ошибка доступа к БД
    public static final int ERR_GET_CARD_PRODUCT = -63; // чтение карты
    public static final int ERR_NOT_SUPPORT_MAG_VERIFY = -64; // Недостаточно данных для верификации (MagneticStripe)
    /**
     * A negative value like the errors, so callers that want to prompt again must compare against
     * this exact code.
     */
    public static final int RETRY_INPUT = -66; // n attempts for input
    public static final int ERR_WAIT_CARD = -76; // wait card and no retap

    /**
     * The private constructor stops instances being made; only the static constants are meant for
     * use.
     */
    private TransResult() {
    }
}
