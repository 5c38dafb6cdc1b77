/*
 * Tracks one operation of a given OperationType for an organization and user, with its current
 * OperationStatus and an OperationResponse holding error details; every accessor only reads or
 * stores a field.
 */
package com.melrinia.cashdesk.client.bean.operation;

public class Operation {
    private Long id;
    private String organizationId;
    /**
     * Declared with the raw OperationResponse type, so the element type of its exception list goes
     * unchecked at compile time.
     */
    private OperationResponse result;
    private OperationStatus status;
    private OperationType type;
    private Long userId;
    /**
     * Boxed Boolean, so null is a third value besides true and false; callers that unbox it must
     * handle null.
     */
    private Boolean withFile;

    public Long getId() {
        return id;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public OperationResponse getResult() {
        return result;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public OperationType getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    public Boolean getWithFile() {
        return withFile;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public void setResult(final OperationResponse result) {
        this.result = result;
    }

    public void setStatus(final OperationStatus status) {
        this.status = status;
    }

    public void setType(final OperationType type) {
        this.type = type;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setWithFile(final Boolean withFile) {
        this.withFile = withFile;
    }
}
