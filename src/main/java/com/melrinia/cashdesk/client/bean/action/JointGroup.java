/*
 * Models a tree of promotion groups. Each node names one promotion, carries a type and may hold
 * child groups. hasAction walks the tree depth-first to find out whether a given promotion id
 * appears anywhere in it.
 */
package com.melrinia.cashdesk.client.bean.action;

import java.util.List;

public class JointGroup {
    private Long actionId;
    private String name;
    private List<JointGroup> subGroups;
    private JointGroupType type;

    public JointGroup(String name, List<JointGroup> subGroups, JointGroupType type, Long actionId) {
        this.name = name;
        this.subGroups = subGroups;
        this.type = type;
        this.actionId = actionId;
    }

    /**
     * Checks this node first, then recurses into each child and returns on the first match. For
     * example, a root holding 1 with a child holding 5 returns true for 5. A null argument throws
     * NullPointerException because equals is called on it, while a node whose own id is null
     * simply does not match.
     */
    public boolean hasAction(Long actionId) {
        if (actionId.equals(this.actionId)) return true;
        if (subGroups != null) {
            for (JointGroup subGroup : subGroups) {
                if (subGroup.hasAction(actionId)) return true;
            }
        }
        return false;
    }

    public JointGroup() {
    }

// ==============================
// Getters and Setters
// ==============================

    public Long getActionId() {
        return actionId;
    }

    public String getName() {
        return name;
    }

    public List<JointGroup> getSubGroups() {
        return subGroups;
    }

    public JointGroupType getType() {
        return type;
    }

    public void setActionId(Long actionId) {
        this.actionId = actionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubGroups(List<JointGroup> subGroups) {
        this.subGroups = subGroups;
    }

    public void setType(JointGroupType type) {
        this.type = type;
    }
}
