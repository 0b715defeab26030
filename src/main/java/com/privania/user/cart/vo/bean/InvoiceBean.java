/*
 * Serializable holder of invoice details, each a public string field: way, type, header, taxpayer
 * number, bank, account, address, phone and email.
 */
package com.privania.user.cart.vo.bean;

import java.io.Serializable;

public class InvoiceBean implements Serializable {
  public String way;
  public String type;
  public String header;

  public String taxpayerNumber;

  public String bank;//银行
  public String bankAccounts;//账户
  public String address;//地址
  public String phone;//电话
  public String email;//邮箱
}
