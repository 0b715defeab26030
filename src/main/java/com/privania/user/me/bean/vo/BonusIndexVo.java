/*
 * Holds wallet and bonus figures behind private fields with getters and setters. walletAmount and
 * bonusAmount are doubles, while cashAmount, totalBonusAmount and withdrawFeeRate are strings that
 * callers must parse before any arithmetic.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

public class BonusIndexVo extends BaseVo {

    private double walletAmount;
    private double bonusAmount;
    /**
     * Kept as a String, unlike the two amounts above, so a null or non-numeric value reaches
     * callers unchanged.
     */
    private String cashAmount;
    private String totalBonusAmount;
    private String withdrawFeeRate;

    public String getWithdrawFeeRate() {
        return withdrawFeeRate;
    }

    public void setWithdrawFeeRate(String withdrawFeeRate) {
        this.withdrawFeeRate = withdrawFeeRate;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
    }

    public double getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(double bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getTotalBonusAmount() {
        return totalBonusAmount;
    }

    public void setTotalBonusAmount(String totalBonusAmount) {
        this.totalBonusAmount = totalBonusAmount;
    }
}
