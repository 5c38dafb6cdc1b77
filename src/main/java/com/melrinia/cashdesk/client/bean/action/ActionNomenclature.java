/*
 * Links one promotion to one product entry and gives the link its own group id, priority, type and
 * free-form value string. The class only stores these through getters and setters, with no checks.
 */
package com.melrinia.cashdesk.client.bean.action;

public class ActionNomenclature {
    private Long actionId;
    private Long groupId;
    private Long nomenclatureId;
    /**
     * Priority is a boxed Long, so any comparison of two rules needs a null check first.
     */
    private Long priority;
    private ActionType type;
    /**
     * The value is kept as text, and this class neither parses nor validates it.
     */
    private String value;

// ==============================
// Getters and Setters
// ==============================

    public Long getActionId() {
        return actionId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getNomenclatureId() {
        return nomenclatureId;
    }

    public Long getPriority() {
        return priority;
    }

    public ActionType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setNomenclatureId(Long nomenclatureId) {
        this.nomenclatureId = nomenclatureId;
    }

    public void setPriority(Long priority) {
        this.priority = priority;
    }

    public void setType(ActionType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
