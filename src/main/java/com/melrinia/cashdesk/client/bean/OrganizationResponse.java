/*
 * Response carrying an organization together with role permissions, position, role name,
 * invitation status and a list of trade objects. It is a plain holder: each field has a getter and
 * a setter, and nothing is derived.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.List;

/**
 * Ответ. Данные организации.
 */
public class OrganizationResponse {

    private OrganizationDto organization;
    private BigInteger rolePerms;
    private String position;
    private String roleName;
    /**
     * Uses the same InvitationStatusDto type as OrganizationMemberDto.invitationStatus.
     */
    private InvitationStatusDto status;
    private List<TradeObjectDto> tradeObjects;

    public OrganizationResponse() { }

    public OrganizationDto getOrganization() {
        return organization;
    }

    public String getPosition() {
        return position;
    }

    public String getRoleName() {
        return roleName;
    }

    public BigInteger getRolePerms() {
        return rolePerms;
    }

    public InvitationStatusDto getStatus() {
        return status;
    }

    public List<TradeObjectDto> getTradeObjects() {
        return tradeObjects;
    }

    public void setOrganization(final OrganizationDto organization) {
        this.organization = organization;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public void setRoleName(final String roleName) {
        this.roleName = roleName;
    }

    public void setRolePerms(final BigInteger rolePerms) {
        this.rolePerms = rolePerms;
    }

    public void setStatus(final InvitationStatusDto status) {
        this.status = status;
    }

    /**
     * Stores the list reference as given; no copy is made, so the caller's later changes to it are
     * visible here.
     */
    public void setTradeObjects(final List<TradeObjectDto> tradeObjects) {
        this.tradeObjects = tradeObjects;
    }
}
