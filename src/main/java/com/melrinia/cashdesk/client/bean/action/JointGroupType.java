/*
 * The six type values a JointGroup node can carry.
 */
package com.melrinia.cashdesk.client.bean.action;

public enum JointGroupType {
    MIN,
    MAX,
    ADD,
    SEQUENCE,
    DISPLACE,
    NONE
}
