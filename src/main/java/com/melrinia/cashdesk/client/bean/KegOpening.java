/*
 * Mutable record of one keg opening: ids for the keg nomenclature, tap, organization, trade
 * object, workplace and user, plus an open/closed status, volume and two flags for whether the
 * opening and the closing were recorded on the server. Values are only stored and returned, and no
 * setter links one field to another. Keeping status and the server flags consistent is left to
 * callers.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;

@SuppressWarnings("unused")
public class KegOpening {

  /**
   * Both server flags default to false, so a new instance reads as neither opened nor closed on
   * the server until they are set.
   */
  private boolean closedOnServer;
  private String czConnectTapId;
  /**
   * The expiration date is kept as a raw String, with no parsing or format check.
   */
  private String expirationDate;
  private Long id;
  /**
   * Kept separately from the numeric id; nothing here ties the two together, and either may be
   * null.
   */
  private String localId;
  private String mark;
  private Long nomenclatureId;
  private boolean openedOnServer;
  /**
   * A Long rather than a date type, so its unit is whatever the caller stores; it is null until
   * set.
   */
  private Long opened;
  private String organizationId;
  /**
   * Status changes nothing else: setting CLOSED does not touch closedOnServer, and setting
   * closedOnServer does not touch status.
   */
  private KegOpeningStatus status;
  private String tapName;
  private String tradeObjectId;
  private Long userId;
  private BigDecimal volume;
  private Long workplaceId;

  public String getCzConnectTapId() {
    return czConnectTapId;
  }

  public String getExpirationDate() {
    return expirationDate;
  }

  public Long getId() {
    return id;
  }

  public String getLocalId() {
    return localId;
  }

  public String getMark() {
    return mark;
  }

  public Long getNomenclatureId() {
    return nomenclatureId;
  }

  public boolean isClosedOnServer() {
    return closedOnServer;
  }

  public boolean isOpenedOnServer() {
    return openedOnServer;
  }

  public Long getOpened() {
    return opened;
  }

  public String getOrganizationId() {
    return organizationId;
  }

  public KegOpeningStatus getStatus() {
    return status;
  }

  public String getTapName() {
    return tapName;
  }

  public String getTradeObjectId() {
    return tradeObjectId;
  }

  public Long getUserId() {
    return userId;
  }

  public BigDecimal getVolume() {
    return volume;
  }

  public Long getWorkplaceId() {
    return workplaceId;
  }

  public void setClosedOnServer(boolean closedOnServer) {
    this.closedOnServer = closedOnServer;
  }

  public void setCzConnectTapId(String czConnectTapId) {
    this.czConnectTapId = czConnectTapId;
  }

  public void setExpirationDate(String expirationDate) {
    this.expirationDate = expirationDate;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLocalId(String localId) {
    this.localId = localId;
  }

  public void setMark(String mark) {
    this.mark = mark;
  }

  public void setNomenclatureId(Long nomenclatureId) {
    this.nomenclatureId = nomenclatureId;
  }

  public void setOpened(Long opened) {
    this.opened = opened;
  }

  public void setOpenedOnServer(boolean openedOnServer) {
    this.openedOnServer = openedOnServer;
  }

  public void setOrganizationId(String organizationId) {
    this.organizationId = organizationId;
  }

  public void setStatus(KegOpeningStatus status) {
    this.status = status;
  }

  public void setTapName(String tapName) {
    this.tapName = tapName;
  }

  public void setTradeObjectId(String tradeObjectId) {
    this.tradeObjectId = tradeObjectId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public void setVolume(BigDecimal volume) {
    this.volume = volume;
  }

  public void setWorkplaceId(Long workplaceId) {
    this.workplaceId = workplaceId;
  }
}
