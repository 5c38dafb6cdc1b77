package com.obvonex.drivers.paycard;

import android.content.Context;

/**
 * Java wrapper over a native payment-card driver instance held in ptr. Every call passes ptr as
 * is, so before create() or after destroy() the native side receives 0.
 */
public class Paycard implements IPaycard {
  private Context context = null;
  private long ptr = 0;
  /**
   * Native methods are called through this instance, but setLogLvl and setLogPath are static on
   * the same class.
   */
  private IPaycardNative paycardNative = new IPaycardNative();
  /**
   * This interface version goes to createInterface so the native side can match the wrapper to the
   * driver it creates.
   */
  private static final int IPAYCARD_VER = 3;

  /**
   * Устанавливает уровень логирования драйвера
   *
   * @param LogLvl уровень логирования драйвера
   * @category Основные
   */
  public static void setLogLvl(int LogLvl) {
    // Static method, so it can be called before any instance is created.
    IPaycardNative.setLogLvl(LogLvl);
  }

  /**
   * Устанавливает каталог для файла логов драйвера
   * <p>При создании лог пишется в папку drivers9 внешнего каталога файлов приложения</p>
   *
   * @param path Путь (до папки) для файла логов драйвера
   * @category Основные
   */
  private static void setLogPath(String path) {
    // Private; only create() sets the log path, to its drivers9 folder.
    IPaycardNative.setLogPath(path);
  }

  /**
   * Добавить текущую транзакцию в отчет
   *
   * @category Основные
   */
  public int AddToReport() {
    // Like the other methods here, this returns the native result code unchanged.
    return paycardNative.AddToReport(ptr);
  }

  /**
   * Применяет настройки DeviceSingleSetting
   *
   * @category Основные
   */
  public int ApplySingleSettings() {
    // Applies values set earlier through put_DeviceSingleSetting.
    return paycardNative.ApplySingleSettings(ptr);
  }

  /**
   * Выполнить авторизацию
   *
   * @category Основные
   */
  public int Authorization() {
    return paycardNative.Authorization(ptr);
  }

  /**
   * Начать печать отчета
   *
   * @category Основные
   */
  public int BeginReport() {
    return paycardNative.BeginReport(ptr);
  }

  /**
   * Завершить печать отчета
   *
   * @category Основные
   */
  public int EndReport() {
    return paycardNative.EndReport(ptr);
  }

  /**
   * Выполнить операцию,соответствующую текущему OperationType
   *
   * @category Основные
   */
  public int Execute() {
    // The operation run depends on the value last given to put_OperationType.
    return paycardNative.Execute(ptr);
  }

  /**
   * Подготовить авторизацию перед приемом платежа
   *
   * @category Основные
   */
  public int PrepareAuthorization() {
    return paycardNative.PrepareAuthorization(ptr);
  }

  /**
   * Сбросить настройки
   *
   * @category Основные
   */
  public int Reset() {
    return paycardNative.Reset(ptr);
  }

  /**
   * Сбрасывает текущую настройку DeviceSingleSetting
   *
   * @category Основные
   */
  public int ResetSingleSettings() {
    return paycardNative.ResetSingleSettings(ptr);
  }

  /**
   * Сбросить рабочие параметры для получения нового авторизационного кода
   *
   * @category Основные
   */
  public int ResetState() {
    return paycardNative.ResetState(ptr);
  }

  /**
   * Создание внутреннего экземпляра класса с указанием контекста приложения.
   * Класс должен создаваться со своим контекстом, т.к. в последующем некоторые внутренние вызовы
   * могут потребовать этот контекст.
   *
   * @param context Контекст приложения
   * @category Основные
   */
  public void create(Context context) throws NullPointerException {
    // A null context, or getExternalFilesDir returning null when storage is unavailable, is caught
    // here. Driver creation then goes on without a log path.
    try {
      // mkdirs is called first so the folder exists before its path is handed to the logger.
      context.getExternalFilesDir("drivers9").mkdirs();
      setLogPath(context.getExternalFilesDir("drivers9").getAbsolutePath());
    }
    catch (NullPointerException e) {
      e.printStackTrace();
    }
    // The context is passed to the native driver as well as kept in this object.
    ptr = paycardNative.createInterface(IPAYCARD_VER, context);
    if (ptr == 0) {
      // Throwing null raises a NullPointerException, the exception declared by this method, when
      // the native side returns no instance.
      throw null;
    }
    // The context is stored only after the driver was created, so a failed create leaves the old
    // value in place.
    this.context = context;
  }

  /**
   * Останавливает работу драйвер, при дальнейших вызовах драйвер будет не доступен
   *
   * @category Основные
   */
  public void destroy() {
    // The ptr check makes repeated destroy calls, and the finalizer after an explicit destroy,
    // harmless.
    if (ptr != 0) {
      paycardNative.destroyInterface(ptr);
      // Resetting ptr keeps the native instance from being freed twice.
      ptr = 0;
    }
  }

  /**
   * Деструктор
   */

  @Override
  protected void finalize() throws Throwable {
    // The finalizer frees the native instance if the owner never called destroy.
    destroy();
    super.finalize();
  }

  /**
   * Номер счета, информация из маг. полосы
   *
   * @category Основные
   */
  public String get_Account() {
    return paycardNative.getAccount(ptr);
  }

  /**
   * Код авторизации
   *
   * @category Основные
   */
  public String get_AuthCode() {
    return paycardNative.getAuthCode(ptr);
  }

  /**
   * Тип авторизации
   *
   * @category Основные
   */
  public int get_AuthorizationType() {
    return paycardNative.getAuthorizationType(ptr);
  }

  /**
   * Номер последнего неправильного параметра
   *
   * @category Основные
   */
  public int get_BadParam() {
    return paycardNative.getBadParam(ptr);
  }

  /**
   * Описание последнего ошибочного параметра
   *
   * @category Основные
   */
  public String get_BadParamDescription() {
    return paycardNative.getBadParamDescription(ptr);
  }

  /**
   * Номер дисконтной карты, штрих-код
   *
   * @category Основные
   */
  public String get_Barcode() {
    return paycardNative.getBarcode(ptr);
  }

  /**
   * Накоплено бонусов, или штраф в штрафной системе лояльности
   *
   * @category Основные
   */
  public double get_Bonus() {
    return paycardNative.getBonus(ptr);
  }

  /**
   * Срок действия карты, информация из маг. полосы
   *
   * @category Основные
   */
  public String get_CardExpDate() {
    return paycardNative.getCardExpDate(ptr);
  }

  /**
   * Имя держателя карты, информация из маг. полосы
   *
   * @category Основные
   */
  public String get_CardHolderName() {
    return paycardNative.getCardHolderName(ptr);
  }

  /**
   * Номер банковской карты
   *
   * @category Основные
   */
  public String get_CardNumber() {
    return paycardNative.getCardNumber(ptr);
  }

  /**
   * Тип Банковской карты, используется в платеже сертификатом
   *
   * @category Основные
   */
  public String get_CardType() {
    return paycardNative.getCardType(ptr);
  }

  /**
   * Код кассира
   *
   * @category Основные
   */
  public String get_Cashier() {
    return paycardNative.getCashier(ptr);
  }

  /**
   * Длина строки для печати
   *
   * @category Основные
   */
  public int get_CharLineLength() {
    return paycardNative.getCharLineLength(ptr);
  }

  /**
   * Комиссия
   *
   * @category Основные
   */
  public int get_Commission() {
    return paycardNative.getCommission(ptr);
  }

  /**
   * Код товара комиссии для фискализации
   *
   * @category Основные
   */
  public String get_CommissionWareCode() {
    return paycardNative.getCommissionWareCode(ptr);
  }

  /**
   * Валюта платежа
   *
   * @category Основные
   */
  public String get_Currency() {
    return paycardNative.getCurrency(ptr);
  }

  /**
   * Номер текущего оператора терминала
   *
   * @category Основные
   */
  public int get_CurrentOperator() {
    return paycardNative.getCurrentOperator(ptr);
  }

  /**
   * Минимальная сумма, на которую можно пополнить счет выбранного в данный момент оператора
   *
   * @category Основные
   */
  public int get_CurrentOperatorAddReqSum() {
    return paycardNative.getCurrentOperatorAddReqSum(ptr);
  }

  /**
   * Код оператора
   *
   * @category Основные
   */
  public String get_CurrentOperatorCode() {
    return paycardNative.getCurrentOperatorCode(ptr);
  }

  /**
   * Размер комиссии выбранного оператора
   *
   * @category Основные
   */
  public int get_CurrentOperatorCommission() {
    return paycardNative.getCurrentOperatorCommission(ptr);
  }

  /**
   * Добавка к сумме
   *
   * @category Основные
   */
  public int get_CurrentOperatorCommissionAddition() {
    return paycardNative.getCurrentOperatorCommissionAddition(ptr);
  }

  /**
   * Дополнительные правила округления комиссии
   *
   * @category Основные
   */
  public String get_CurrentOperatorCommissionRounding() {
    return paycardNative.getCurrentOperatorCommissionRounding(ptr);
  }

  /**
   * Тип структуры комиссии
   *
   * @category Основные
   */
  public int get_CurrentOperatorCommissionType() {
    return paycardNative.getCurrentOperatorCommissionType(ptr);
  }

  /**
   * Код товара комиссии для фискализации
   *
   * @category Основные
   */
  public String get_CurrentOperatorCommissionWareCode() {
    return paycardNative.getCurrentOperatorCommissionWareCode(ptr);
  }

  /**
   * Название шлюза
   *
   * @category Основные
   */
  public String get_CurrentOperatorGateway() {
    return paycardNative.getCurrentOperatorGateway(ptr);
  }

  /**
   * Первое поле со значениями, которые должен ввести покупатель. Применяется, например, если нужно ввести стоимость услуги
   *
   * @category Основные
   */
  public String get_CurrentOperatorMask1() {
    return paycardNative.getCurrentOperatorMask1(ptr);
  }

  /**
   * Второе поле со значениями, которые должен ввести покупатель. Применяется, например, если нужно ввести стоимость услуги
   *
   * @category Основные
   */
  public String get_CurrentOperatorMask2() {
    return paycardNative.getCurrentOperatorMask2(ptr);
  }

  /**
   * Максимальная сумма, на которую можно пополнить счет
   *
   * @category Основные
   */
  public double get_CurrentOperatorMaxSum() {
    return paycardNative.getCurrentOperatorMaxSum(ptr);
  }

  /**
   * Минимальная сумма, на которую можно пополнить счет
   *
   * @category Основные
   */
  public double get_CurrentOperatorMinSum() {
    return paycardNative.getCurrentOperatorMinSum(ptr);
  }

  /**
   * Имя оператора
   *
   * @category Основные
   */
  public String get_CurrentOperatorName() {
    return paycardNative.getCurrentOperatorName(ptr);
  }

  /**
   * Дополнительный параметр
   *
   * @category Основные
   */
  public int get_CurrentOperatorParam1() {
    return paycardNative.getCurrentOperatorParam1(ptr);
  }

  /**
   * Дополнительный параметр
   *
   * @category Основные
   */
  public int get_CurrentOperatorParam2() {
    return paycardNative.getCurrentOperatorParam2(ptr);
  }

  /**
   * Код товара суммы для фискализации
   *
   * @category Основные
   */
  public String get_CurrentOperatorSumWareCode() {
    return paycardNative.getCurrentOperatorSumWareCode(ptr);
  }

  /**
   * Информация с 2-й маг. полосы
   *
   * @category Основные
   */
  public String get_DataTrack2() {
    return paycardNative.getDataTrack2(ptr);
  }

  /**
   * Данные с трэков платежной карты
   *
   * @category Основные
   */
  public String get_DataTracks() {
    return paycardNative.getDataTracks(ptr);
  }

  /**
   * Определяет, находится ли драйвер в активном состоянии
   *
   * @category Основные
   */
  public boolean get_DeviceEnabled() {
    return paycardNative.getDeviceEnabled(ptr);
  }

  /**
   * Текущие настройки драйвера в формате .ini
   *
   * @category Основные
   */
  public String get_DeviceSettings() {
    return paycardNative.getDeviceSettings(ptr);
  }

  /**
   * Возвращает значение настройки DeviceSingleSetting
   *
   * @category Основные
   */
  public String get_DeviceSingleSetting(String SettingName) {
    // Reads a single setting by name; use ApplySingleSettings and ResetSingleSettings to apply or
    // drop changes.
    return paycardNative.getDeviceSingleSetting(ptr, SettingName);
  }

  /**
   * Возвращает значение настройки DeviceSingleSetting в формате строки вида ini файла
   *
   * @category Основные
   */
  public String get_DeviceSingleSettingMapping(String SettingName) {
    // Same lookup as get_DeviceSingleSetting, but the value comes back as an ini-style line.
    return paycardNative.getDeviceSingleSettingMapping(ptr, SettingName);
  }

  /**
   * Скидки
   *
   * @category Основные
   */
  public double get_Discount() {
    return paycardNative.getDiscount(ptr);
  }

  /**
   * Название используемого драйвера платежного терминала
   *
   * @category Основные
   */
  public String get_DriverName() {
    return paycardNative.getDriverName(ptr);
  }

  /**
   * Номер текущего чека в смене
   *
   * @category Основные
   */
  public int get_ECRReceiptNumber() {
    return paycardNative.getECRReceiptNumber(ptr);
  }

  /**
   * Номер текущей смены
   *
   * @category Основные
   */
  public int get_ECRSessionNumber() {
    return paycardNative.getECRSessionNumber(ptr);
  }

  /**
   * Маска, информация из маг. полосы
   *
   * @category Основные
   */
  public String get_Mask() {
    return paycardNative.getMask(ptr);
  }

  /**
   * Код категории предприятия или код типа услуг
   *
   * @category Основные
   */
  public String get_MerchCategoryCode() {
    return paycardNative.getMerchCategoryCode(ptr);
  }

  /**
   * Наименование предприятия
   *
   * @category Основные
   */
  public String get_MerchEngName() {
    return paycardNative.getMerchEngName(ptr);
  }

  /**
   * Номер торгсчета
   *
   * @category Основные
   */
  public String get_MerchNumber() {
    return paycardNative.getMerchNumber(ptr);
  }

  /**
   * Тип сообщения
   *
   * @category Основные
   */
  public String get_MessageType() {
    return paycardNative.getMessageType(ptr);
  }

  /**
   * Номер последнего обработанного полученного сообщения
   *
   * @category Основные
   */
  public int get_MsgNumber() {
    return paycardNative.getMsgNumber(ptr);
  }

  /**
   * Информация из маг. полосы
   *
   * @category Основные
   */
  public String get_Name() {
    return paycardNative.getName(ptr);
  }

  /**
   * Вид операции
   *
   * @category Основные
   */
  public int get_OperationType() {
    return paycardNative.getOperationType(ptr);
  }

  /**
   * Номер телефона для операций "Смена номера телефона" и "Приостановка действия номера телефона"
   *
   * @category Основные
   */
  public String get_PhoneNumber() {
    return paycardNative.getPhoneNumber(ptr);
  }

  /**
   * Номер ссылки
   *
   * @category Основные
   */
  public String get_ReferenceNumber() {
    return paycardNative.getReferenceNumber(ptr);
  }

  /**
   * Код авторизации
   *
   * @category Устаревшее
   */
  public String get_ReportAuthCode() {
    return paycardNative.getReportAuthCode(ptr);
  }

  /**
   * Срок действия карты
   *
   * @category Устаревшее
   */
  public String get_ReportCardExpDate() {
    return paycardNative.getReportCardExpDate(ptr);
  }

  /**
   * Номер карты
   *
   * @category Устаревшее
   */
  public String get_ReportCardNumber() {
    return paycardNative.getReportCardNumber(ptr);
  }

  /**
   * Порядковый номер транзакции в файле
   *
   * @category Устаревшее
   */
  public int get_ReportMsgNumber() {
    return paycardNative.getReportMsgNumber(ptr);
  }

  /**
   * Код вида операции
   *
   * @category Устаревшее
   */
  public int get_ReportOperationType() {
    return paycardNative.getReportOperationType(ptr);
  }

  /**
   * Номер ссылки
   *
   * @category Устаревшее
   */
  public String get_ReportReferenceNumber() {
    return paycardNative.getReportReferenceNumber(ptr);
  }

  /**
   * Код ответа
   *
   * @category Устаревшее
   */
  public String get_ReportResponseCode() {
    return paycardNative.getReportResponseCode(ptr);
  }

  /**
   * Номер слипа транзакции в файле
   *
   * @category Устаревшее
   */
  public int get_ReportSlipNumber() {
    return paycardNative.getReportSlipNumber(ptr);
  }

  /**
   * Сумма транзакции
   *
   * @category Устаревшее
   */
  public int get_ReportSum() {
    return paycardNative.getReportSum(ptr);
  }

  /**
   * Номер платежного терминала
   *
   * @category Устаревшее
   */
  public String get_ReportTerminalID() {
    return paycardNative.getReportTerminalID(ptr);
  }

  /**
   * Дата совершения транзакции
   *
   * @category Устаревшее
   */
  public String get_ReportTransDate() {
    return paycardNative.getReportTransDate(ptr);
  }

  /**
   * Время совершения транзакции
   *
   * @category Устаревшее
   */
  public String get_ReportTransTime() {

    return paycardNative.getReportTransTime(ptr);
  }

  /**
   * Код типа транзакции
   *
   * @category Устаревшее
   */
  public int get_ReportTransType() {
    return paycardNative.getReportTransType(ptr);
  }

  /**
   * Тип отчета
   *
   * @category Устаревшее
   */
  public int get_ReportType() {
    return paycardNative.getReportType(ptr);
  }

  /**
   * Код результата операции
   *
   * @category Основные
   */
  public int get_ResponseCode() {
    return paycardNative.getResponseCode(ptr);
  }

  /**
   * Код неудачи
   *
   * @category Основные
   */
  public int get_ResultCode() {
    return paycardNative.getResultCode(ptr);
  }

  /**
   * Описание ошибочной ситуации
   *
   * @category Основные
   */
  public String get_ResultDescription() {
    return paycardNative.getResultDescription(ptr);
  }

  /**
   * Вид операции
   *
   * @category Основные
   */
  public int get_ServiceOperationType() {
    return paycardNative.getServiceOperationType(ptr);
  }

  /**
   * Оператор, информация из маг. полосы
   *
   * @category Основные
   */
  public String get_ServiceOperator() {
    return paycardNative.getServiceOperator(ptr);
  }

  /**
   * Номер слипа транзакции
   *
   * @category Основные
   */
  public int get_SlipNumber() {
    return paycardNative.getSlipNumber(ptr);
  }

  /**
   * Сумма текущей транзакции
   *
   * @category Основные
   */
  public double get_Sum() {
    return paycardNative.getSum(ptr);
  }

  /**
   * Код товара суммы для фискализации
   *
   * @category Основные
   */
  public String get_SumWareCode() {
    return paycardNative.getSumWareCode(ptr);
  }

  /**
   * Номер платежного терминала
   *
   * @category Основные
   */
  public String get_TerminalID() {
    return paycardNative.getTerminalID(ptr);
  }

  /**
   * Код устройства, обслуживающего операцию
   *
   * @category Основные
   */
  public int get_TerminalNumber() {
    return paycardNative.getTerminalNumber(ptr);
  }

  /**
   * Текст
   *
   * @category Основные
   */
  public String get_Text() {
    return paycardNative.getText(ptr);
  }

  /**
   * Дата транзакции
   *
   * @category Основные
   */
  public String get_TransDate() {

    return paycardNative.getTransDate(ptr);
  }

  /**
   * Номер операции
   *
   * @category Основные
   */
  public String get_TransID() {
    return paycardNative.getTransID(ptr);
  }

  /**
   * Время транзакции
   *
   * @category Основные
   */
  public String get_TransTime() {
    return paycardNative.getTransTime(ptr);
  }

  /**
   * Тип транзакции
   *
   * @category Основные
   */
  public int get_TransType() {
    return paycardNative.getTransType(ptr);
  }

  /**
   * Версия драйвера
   *
   * @category Основные
   */
  public String get_Version() {
    return paycardNative.getVersion(ptr);
  }

  /**
   * Номер счета
   *
   * @category Основные
   */
  public int put_Account(String Value) {
    return paycardNative.putAccount(ptr, Value);
  }

  /**
   * Код авторизации
   *
   * @category Основные
   */
  public int put_AuthCode(String Value) {
    return paycardNative.putAuthCode(ptr, Value);
  }

  /**
   * Тип авторизации
   *
   * @category Основные
   */
  public int put_AuthorizationType(int Value) {
    return paycardNative.putAuthorizationType(ptr, Value);
  }

  /**
   * Номер дисконтной карты (штрих код)
   *
   * @category Основные
   */
  public int put_Barcode(String Value) {
    return paycardNative.putBarcode(ptr, Value);
  }

  /**
   * Срок действия карты
   *
   * @category Основные
   */
  public int put_CardExpDate(String Value) {
    return paycardNative.putCardExpDate(ptr, Value);
  }

  /**
   * Имя держателя карты
   *
   * @category Основные
   */
  public int put_CardHolderName(String Value) {
    return paycardNative.putCardHolderName(ptr, Value);
  }

  /**
   * Номер карты
   *
   * @category Основные
   */
  public int put_CardNumber(String Value) {
    return paycardNative.putCardNumber(ptr, Value);
  }

  /**
   * Код кассира
   *
   * @category Основные
   */
  public int put_Cashier(String Value) {
    return paycardNative.putCashier(ptr, Value);
  }

  /**
   * Длина строки для печати
   *
   * @category Основные
   */
  public int put_CharLineLength(int Value) {
    return paycardNative.putCharLineLength(ptr, Value);
  }

  /**
   * Валюта платежа
   *
   * @category Основные
   */
  public int put_Currency(String Value) {
    return paycardNative.putCurrency(ptr, Value);
  }

  /**
   * Номер оператора терминала
   *
   * @category Основные
   */
  public int put_CurrentOperator(int Value) {
    return paycardNative.putCurrentOperator(ptr, Value);
  }

  /**
   * Информация с 2-й маг. полосы
   *
   * @category Основные
   */
  public int put_DataTrack2(String Value) {
    return paycardNative.putDataTrack2(ptr, Value);
  }

  /**
   * Данные с трэков платежной карты
   *
   * @category Основные
   */
  public int put_DataTracks(String Value) {
    return paycardNative.putDataTracks(ptr, Value);
  }

  /**
   * Определяет, находится ли драйвер в активном состоянии
   *
   * @category Основные
   */
  public int put_DeviceEnabled(boolean Value) {
    return paycardNative.putDeviceEnabled(ptr, Value);
  }

  /**
   * Текущие настройки драйвера в формате .ini
   *
   * @category Основные
   */
  public int put_DeviceSettings(String Value) {
    return paycardNative.putDeviceSettings(ptr, Value);
  }

  /**
   * Устанавливает значение настройки DeviceSingleSetting (строка)
   *
   * @category Основные
   */
  public int put_DeviceSingleSetting(String SettingName, String Value) {
    // The three put_DeviceSingleSetting overloads reach different native setters, so the Java type
    // of Value decides how the setting is stored.
    return paycardNative.putDeviceSingleSettingString(ptr, SettingName, Value);
  }

  /**
   * Устанавливает значение настройки DeviceSingleSetting (int)
   *
   * @category Основные
   */
  public int put_DeviceSingleSetting(String SettingName, int Value) {
    return paycardNative.putDeviceSingleSettingInt(ptr, SettingName, Value);
  }

  /**
   * Устанавливает значение настройки DeviceSingleSetting (double)
   *
   * @category Основные
   */
  public int put_DeviceSingleSetting(String SettingName, double Value) {
    return paycardNative.putDeviceSingleSettingDouble(ptr, SettingName, Value);
  }

  /**
   * Номер текущего чека в смене
   *
   * @category Основные
   */
  public int put_ECRReceiptNumber(int Value) {
    return paycardNative.putECRReceiptNumber(ptr, Value);
  }

  /**
   * Номер текущей смены
   *
   * @category Основные
   */
  public int put_ECRSessionNumber(int Value) {
    return paycardNative.putECRSessionNumber(ptr, Value);
  }

  /**
   * Передача указателя на ModemInterface
   *
   * @category Основные
   */
  public int put_ModemDevice(long Value) {
    // Value is a native pointer passed through unchanged; this wrapper does not own or check it.
    return paycardNative.putModemDevice(ptr, Value);
  }

  /**
   * Информация из маг. полосы
   *
   * @category Основные
   */
  public int put_Name(String Value) {
    return paycardNative.putName(ptr, Value);
  }

  /**
   * Устанавливает требуемый тип операции
   *
   * @category Основные
   * @param Value Тип операции
   */
  public int put_OperationType(int Value) {
    return paycardNative.putOperationType(ptr, Value);
  }

  /**
   * Номер телефона для операций "Смена номера телефона" и "Приостановка действия номера телефона"
   *
   * @category Основные
   */
  public int put_PhoneNumber(String Value) {
    return paycardNative.putPhoneNumber(ptr, Value);
  }

  /**
   * Указатель на объект PinPad'а
   *
   * @category Основные
   */
  public int put_PinPadDevice(long Value) {
    // A native pointer passed through unchanged, like put_ModemDevice.
    return paycardNative.putPinPadDevice(ptr, Value);
  }

  /**
   * Номер ссылки
   *
   * @category Основные
   */
  public int put_ReferenceNumber(String Value) {
    return paycardNative.putReferenceNumber(ptr, Value);
  }

  /**
   * Код авторизации
   *
   * @category Устаревшее
   */
  public int put_ReportAuthCode(String Value) {
    return paycardNative.putReportAuthCode(ptr, Value);
  }

  /**
   * Срок действия карты
   *
   * @category Устаревшее
   */
  public int put_ReportCardExpDate(String Value) {
    return paycardNative.putReportCardExpDate(ptr, Value);
  }

  /**
   * Номер карты
   *
   * @category Устаревшее
   */
  public int put_ReportCardNumber(String Value) {
    return paycardNative.putReportCardNumber(ptr, Value);
  }

  /**
   * Порядковый номер транзакции в файле
   *
   * @category Устаревшее
   */
  public int put_ReportMsgNumber(int Value) {
    return paycardNative.putReportMsgNumber(ptr, Value);
  }

  /**
   * Код вида операции
   *
   * @category Устаревшее
   */
  public int put_ReportOperationType(int Value) {
    return paycardNative.putReportOperationType(ptr, Value);
  }

  /**
   * Номер ссылки
   *
   * @category Устаревшее
   */
  public int put_ReportReferenceNumber(String Value) {
    return paycardNative.putReportReferenceNumber(ptr, Value);
  }

  /**
   * Код ответа
   *
   * @category Устаревшее
   * @param Value Код ответа
   */
  public int put_ReportResponseCode(String Value) {
    return paycardNative.putReportResponseCode(ptr, Value);
  }

  /**
   * Номер слипа транзакции в файле
   *
   * @category Устаревшее
   */
  public int put_ReportSlipNumber(int Value) {
    return paycardNative.putReportSlipNumber(ptr, Value);
  }

  /**
   * Сумма транзакции
   *
   * @category Устаревшее
   */
  public int put_ReportSum(double Value) {
    // Takes a double while get_ReportSum returns an int, so the value read back may differ from
    // what was written.
    return paycardNative.putReportSum(ptr, Value);
  }

  /**
   * Номер платежного терминала
   *
   * @category Устаревшее
   */
  public int put_ReportTerminalID(String Value) {
    return paycardNative.putReportTerminalID(ptr, Value);
  }

  /**
   * Дата совершения транзакции
   *
   * @category Устаревшее
   */
  public int put_ReportTransDate(String Value) {
    return paycardNative.putReportTransDate(ptr, Value);
  }

  /**
   * Время совершения транзакции
   *
   * @category Устаревшее
   */
  public int put_ReportTransTime(String Value) {
    return paycardNative.putReportTransTime(ptr, Value);
  }

  /**
   * Код типа транзакции
   *
   * @category Устаревшее
   */
  public int put_ReportTransType(int Value) {
    return paycardNative.putReportTransType(ptr, Value);
  }

  /**
   * Тип отчета
   *
   * @category Устаревшее
   */
  public int put_ReportType(int Value) {
    return paycardNative.putReportType(ptr, Value);
  }

  /**
   * Код услуги
   *
   * @category Основные
   */
  public int put_ServiceOperationType(int Value) {
    return paycardNative.putServiceOperationType(ptr, Value);
  }

  /**
   * Номер слипа транзакции
   *
   * @category Основные
   */
  public int put_SlipNumber(int Value) {
    return paycardNative.putSlipNumber(ptr, Value);
  }

  /**
   * Сумма текущей транзакции
   *
   * @category Основные
   */
  public int put_Sum(double Value) {
    // Sets the amount used by the next Authorization or Execute call.
    return paycardNative.putSum(ptr, Value);
  }

  /**
   * Код устройства, обслуживающего операцию
   *
   * @category Основные
   */
  public int put_TerminalNumber(int Value) {
    return paycardNative.putTerminalNumber(ptr, Value);
  }
}
