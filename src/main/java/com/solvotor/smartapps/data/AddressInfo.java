package com.solvotor.smartapps.data;

/**
 * The AdditionalSettings of a payment profile reply: payment limits and merchant details, each kept
 * as the server's text. All are null until set.
 */
public class AddressInfo {
    private String maxCreditCardPayment;
    private String maxECheckPayment;
    private String maxDebitCardPayment;
    private String eCheckMerchantId;
    private String eCheckTxCodePrefix;
    private String ccMerchantId;
    private String bankNumber;
    private String numberOfTerminals;
    private String coopNumber;

    public String getMaxCreditCardPayment() {
        return maxCreditCardPayment;
    }

    public void setMaxCreditCardPayment(String maxCreditCardPayment) {
        this.maxCreditCardPayment = maxCreditCardPayment;
    }

    public String getMaxECheckPayment() {
        return maxECheckPayment;
    }

    public void setMaxECheckPayment(String maxECheckPayment) {
        this.maxECheckPayment = maxECheckPayment;
    }

    public void setMaxDebitCardPayment(String maxDebitCardPayment) {
        this.maxDebitCardPayment = maxDebitCardPayment;
    }

    public void setECheckMerchantId(String eCheckMerchantId) {
        this.eCheckMerchantId = eCheckMerchantId;
    }

    public void setECheckTxCodePrefix(String eCheckTxCodePrefix) {
        this.eCheckTxCodePrefix = eCheckTxCodePrefix;
    }

    public void setCCMerchantId(String ccMerchantId) {
        this.ccMerchantId = ccMerchantId;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setNumberOfTerminals(String numberOfTerminals) {
        this.numberOfTerminals = numberOfTerminals;
    }

    public void setCoopNumber(String coopNumber) {
        this.coopNumber = coopNumber;
    }
}
