/*
 * Name and value pair held in two private string fields.
 */
package com.melrinia.cashdesk.client.bean.fiscal_processing;

public class UserRequisite {
  private String name;
  private String value;
}
