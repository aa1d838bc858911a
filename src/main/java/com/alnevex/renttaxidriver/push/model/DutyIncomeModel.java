/*
 * Holds a transaction time as text and a double amount, without behaviour.
 */
package com.alnevex.renttaxidriver.push.model;

public class DutyIncomeModel {

    public String transactiontime;
    public double amount;
}
