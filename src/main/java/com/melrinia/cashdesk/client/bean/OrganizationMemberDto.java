/*
 * Holds one member of an organization (identity, invitation status, role, personal names,
 * position, permissions and timetable number) and builds two display forms of the name. getFio and
 * getShortFio both start from the last name. Each adds the first name and patronymic only when
 * PlaintUtils.isEmpty returns false for them, then trims the result.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigInteger;

/**
 * Данные работника об организации.
 */
public class OrganizationMemberDto {

    /**
     * The member record id and organizationId are strings, while userId is a Long.
     */
    private String id;
    private String organizationId;
    private Long userId;
    private InvitationStatusDto invitationStatus;
    private String userRole;

    private String firstName;
    private String lastName;
    private String patronymic;
    private String inn;
    private String position;
    /**
     * Only stored and returned; nothing in this class interprets it.
     */
    private BigInteger permissions;
    private String timetableNumber;

    public OrganizationMemberDto() { }

    /**
     * Полное ФИО сотрудника организации
     *
     * @return Полное ФИО работника
     */
    public String getFio() {
        StringBuilder sb = new StringBuilder();
        // The last name is always appended, with no emptiness check; a null value is written as
        // the text null, as StringBuilder does for null strings.
        sb.append(this.getLastName());
        sb.append(" ");
        // Each part carries its own trailing space, which the final trim removes when the
        // patronymic is absent. Last name Ivanov, first name Petr and no patronymic gives 'Ivanov
        // Petr ', trimmed to 'Ivanov Petr'.
        if (!PlaintUtils.isEmpty(getFirstName())) {
            sb.append(getFirstName()).append(" ");
        }
        if (!PlaintUtils.isEmpty(getPatronymic())) {
            sb.append(getPatronymic());
        }
        // trim also drops the separator after the last name when both other parts are empty, so a
        // lone last name comes back without a trailing space.
        return sb.toString().trim();
    }

    /**
     * Краткое ФИО сотрудника организации
     *
     * @return Краткое ФИО работника
     */
    public String getShortFio() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getLastName());
        sb.append(" ");
        if (!PlaintUtils.isEmpty(getFirstName())) {
            // Only the first char is kept, giving an initial; with Ivanov, Petr and Sergeevich the
            // result is 'Ivanov P. S.'.
            sb.append(this.getFirstName().substring(0, 1));
            sb.append(". ");
        }
        if (!PlaintUtils.isEmpty(this.getPatronymic())) {
            // The patronymic initial ends with a bare period and no space, so nothing trailing is
            // left when it is present.
            sb.append(this.getPatronymic().substring(0, 1));
            sb.append(".");
        }
        // Without a patronymic, the trailing space after the first initial is trimmed, giving
        // 'Ivanov P.'.
        return sb.toString().trim();
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getId() {
        return id;
    }

    public String getInn() {
        return inn;
    }

    public InvitationStatusDto getInvitationStatus() {
        return invitationStatus;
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

    public BigInteger getPermissions() {
        return permissions;
    }

    public String getPosition() {
        return position;
    }

    public String getTimetableNumber() {
        return timetableNumber;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setInn(final String inn) {
        this.inn = inn;
    }

    public void setInvitationStatus(final InvitationStatusDto invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public void setPatronymic(final String patronymic) {
        this.patronymic = patronymic;
    }

    public void setPermissions(final BigInteger permissions) {
        this.permissions = permissions;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public void setTimetableNumber(final String timetableNumber) {
        this.timetableNumber = timetableNumber;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setUserRole(final String userRole) {
        this.userRole = userRole;
    }
}
