/*
 * Mutable transfer object for one employee: names, inn, phone, position, picture id, owning
 * organization, an invitation status and access data held three ways, as the userRole string, the
 * rolePerms BigInteger and a Permission set, plus a String-to-String map of trade objects. There
 * is no toString, equals or hashCode override, so printing gives Object's class-and-hash form and
 * instances compare by identity. Every setter assigns its argument directly.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.Map;
import java.util.Set;

public class EmployeeDto {
    private String firstName;
    private Long id;
    private String inn;
    private String lastName;
    private String organizationId;
    private String patronymic;
    /**
     * setPermissions stores the caller's set itself, not a copy, so later changes to that set show
     * through getPermissions.
     */
    private Set<Permission> permissions;
    private String phoneNumber;
    private Long pictureId;
    private String position;
    /**
     * A BigInteger is not limited to 64 bits; nothing in this class keeps it consistent with
     * permissions or userRole.
     */
    private BigInteger rolePerms;
    private InvitationStatusDto status;
    /**
     * Stored by reference as given, like permissions; both keys and values are String, and an
     * unset map is null rather than empty.
     */
    private Map<String, String> tradeObjects;
    private String userRole;

    public String getFirstName() {
        return firstName;
    }

    public Long getId() {
        return id;
    }

    public String getInn() {
        return inn;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public Set<Permission> getPermissions() {
        return permissions;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Long getPictureId() {
        return pictureId;
    }

    public String getPosition() {
        return position;
    }

    public BigInteger getRolePerms() {
        return rolePerms;
    }

    public InvitationStatusDto getStatus() {
        return status;
    }

    public Map<String, String> getTradeObjects() {
        return tradeObjects;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public void setPermissions(Set<Permission> permissions) {
        this.permissions = permissions;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPictureId(Long pictureId) {
        this.pictureId = pictureId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRolePerms(BigInteger rolePerms) {
        this.rolePerms = rolePerms;
    }

    public void setStatus(InvitationStatusDto status) {
        this.status = status;
    }

    public void setTradeObjects(Map<String, String> tradeObjects) {
        this.tradeObjects = tradeObjects;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
