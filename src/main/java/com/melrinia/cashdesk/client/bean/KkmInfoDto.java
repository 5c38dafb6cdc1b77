/*
 * Describes one cash register: identity numbers, vendor, model, connection type, status, OFD
 * address and name, owning organization, configuration strings and timing values. The
 * thirteen-argument constructor covers the identity, hardware and registration fields. It leaves
 * application, check period, client version, both configs, fiscal storage end date, last check and
 * the organization fields null until their setters run. The default flag is transient, so Java
 * serialization leaves it out.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Информация о ККТ
 */
public class KkmInfoDto {

  private Application application;

  /**
   * checkPeriod, fnEndDate and lastCheck are Longs with no unit fixed here; they are stored as the
   * caller provides them and stay null until set.
   */
  private Long checkPeriod;

  private String clientVersion;

  /**
   * config and restrictedConfig are opaque strings; nothing here parses them or keeps one
   * consistent with the other.
   */
  private String config;

  private KkmConnectionTypeDto connectionType;

  private Long fnEndDate;

  /**
   * Being transient, this flag is not written by Java serialization and reads false after
   * deserialization, so it describes only the local choice of default register.
   */
  private transient boolean isDefault;

  private Long lastCheck;

  private String macAddress;

  private String model;

  private String ofdAddress;

  private String ofdName;

  private String organizationId;

  private String organizationInn;

  private String platform;

  private String profile;

  private String regNumber;

  private String restrictedConfig;

  private KkmDtoStatus status;

  private String vendor;

  /**
   * This id is a String, unlike the Long ids in the other beans here, and it is the constructor's
   * first argument.
   */
  private String id;

  /**
   * фискальный номер ФН
   */
  private String fiscalStorageNumber;

  /**
   * номер контольно-кассовой техники, учетный номер
   */
  private String kkmNumber;

  public KkmInfoDto() {
  }

  /**
   * Parameter order differs from field declaration order, and many neighbouring parameters are
   * Strings; swapping two of them, for example vendor and macAddress, compiles without warning and
   * silently stores wrong values.
   */
  public KkmInfoDto(String id, String fiscalStorageNumber, String kkmNumber, String vendor, String macAddress,
      String model, String regNumber, String profile, KkmDtoStatus status, String ofdAddress,
      String ofdName, KkmConnectionTypeDto connectionType, String platform) {
    this.id = id;
    this.fiscalStorageNumber = fiscalStorageNumber;
    this.kkmNumber = kkmNumber;
    this.vendor = vendor;
    this.macAddress = macAddress;
    this.model = model;
    this.regNumber = regNumber;
    this.profile = profile;
    this.status = status;
    this.ofdAddress = ofdAddress;
    this.ofdName = ofdName;
    this.connectionType = connectionType;
    this.platform = platform;
  }

  public Application getApplication() {
    return this.application;
  }

  public Long getCheckPeriod() {
    return this.checkPeriod;
  }

  public String getClientVersion() {
    return this.clientVersion;
  }

  public String getConfig() {
    return this.config;
  }

  public KkmConnectionTypeDto getConnectionType() {
    return this.connectionType;
  }

  public String getFiscalStorageNumber() {
    return this.fiscalStorageNumber;
  }

  public Long getFnEndDate() {
    return this.fnEndDate;
  }

  public String getId() {
    return this.id;
  }

  public String getKkmNumber() {
    return this.kkmNumber;
  }

  public Long getLastCheck() {
    return this.lastCheck;
  }

  public String getMacAddress() {
    return this.macAddress;
  }

  public String getModel() {
    return this.model;
  }

  public String getOfdAddress() {
    return this.ofdAddress;
  }

  public String getOfdName() {
    return this.ofdName;
  }

  public String getOrganizationId() {
    return this.organizationId;
  }

  public String getOrganizationInn() {
    return this.organizationInn;
  }

  public String getPlatform() {
    return this.platform;
  }

  public String getProfile() {
    return this.profile;
  }

  public String getRegNumber() {
    return this.regNumber;
  }

  public String getRestrictedConfig() {
    return this.restrictedConfig;
  }

  public KkmDtoStatus getStatus() {
    return this.status;
  }

  public String getVendor() {
    return this.vendor;
  }

  public boolean isDefault() {
    return isDefault;
  }

  public void setApplication(Application application) {
    this.application = application;
  }

  public void setCheckPeriod(Long checkPeriod) {
    this.checkPeriod = checkPeriod;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setConfig(String config) {
    this.config = config;
  }

  public void setConnectionType(KkmConnectionTypeDto connectionType) {
    this.connectionType = connectionType;
  }

  /**
   * The accessor pair isDefault and setDefault exposes the transient field as the bean property
   * default.
   */
  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  public void setFiscalStorageNumber(String fnNumber) {
    this.fiscalStorageNumber = fnNumber;
  }

  public void setFnEndDate(Long fnEndDate) {
    this.fnEndDate = fnEndDate;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setKkmNumber(String kkmNumber) {
    this.kkmNumber = kkmNumber;
  }

  public void setLastCheck(Long lastCheck) {
    this.lastCheck = lastCheck;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setOfdAddress(String ofdAddress) {
    this.ofdAddress = ofdAddress;
  }

  public void setOfdName(String ofdName) {
    this.ofdName = ofdName;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }

  public void setOrganizationInn(String organizationInn) {
    this.organizationInn = organizationInn;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setProfile(String profile) {
    this.profile = profile;
  }

  public void setRegNumber(String regNumber) {
    this.regNumber = regNumber;
  }

  public void setRestrictedConfig(String restrictedConfig) {
    this.restrictedConfig = restrictedConfig;
  }

  public void setStatus(KkmDtoStatus status) {
    this.status = status;
  }

  public void setVendor(String vendor) {
    this.vendor = vendor;
  }
}
