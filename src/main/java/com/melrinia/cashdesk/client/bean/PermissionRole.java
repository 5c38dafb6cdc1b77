/*
 * Holds a role's name, its organization id and its permissions in two forms: a set of Permission
 * values and a BigInteger mask. Each setter stores only its own field, so setting one form does
 * not update the other.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;
import java.util.Set;

/**
 * Роль
 */
public class PermissionRole {

    private String name;

    private String organizationId;

    private Set<Permission> permissionList;

    /**
     * Has the same type as PredefinedRole.getPerms, whose masks set bit n for the Permission whose
     * code is n.
     */
    private BigInteger permissions;

    public String getName() {
        return name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public Set<Permission> getPermissionList() {
        return permissionList;
    }

    public BigInteger getPermissions() {
        return permissions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPermissionList(Set<Permission> permissionList) {
        this.permissionList = permissionList;
    }

    public void setPermissions(BigInteger permissions) {
        this.permissions = permissions;
    }
}
