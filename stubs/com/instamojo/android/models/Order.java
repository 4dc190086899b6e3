// Stand-in for the Instamojo Android SDK's order model. Not the real library: plain fields and
// plain local checks of them.
package com.instamojo.android.models;

import java.io.Serializable;

public class Order implements Serializable {
    private final String transactionID;
    private final String name;
    private final String email;
    private final String phone;
    private final String amount;
    private final String description;
    private String webhook;

    /**
     * This stub drops the access token, while the Instamojo SDK's Order keeps it for its order
     * request.
     */
    public Order(String accessToken, String transactionID, String name, String email,
                 String phone, String amount, String description) {
        this.transactionID = transactionID;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.amount = amount;
        this.description = description;
    }

    public void setWebhook(String webhook) {
        this.webhook = webhook;
    }

    public boolean isValid() {
        return isValidName() && isValidEmail() && isValidPhone() && isValidAmount()
                && isValidDescription() && isValidTransactionID() && isValidRedirectURL() && isValidWebhook();
    }

    public boolean isValidName() {
        return filled(name);
    }

    public boolean isValidEmail() {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    public boolean isValidPhone() {
        return phone != null && phone.matches("\\+?[0-9]{6,15}");
    }

    /** A positive number with at most two decimal places. */
    public boolean isValidAmount() {
        if (amount == null || !amount.matches("[0-9]+(\\.[0-9]{1,2})?")) {
            return false;
        }
        return Double.parseDouble(amount) > 0;
    }

    public boolean isValidDescription() {
        return filled(description);
    }

    public boolean isValidTransactionID() {
        return filled(transactionID);
    }

    /** The stand-in has no redirect URL to check. */
    public boolean isValidRedirectURL() {
        return true;
    }

    public boolean isValidWebhook() {
        return webhook == null || webhook.matches("https?://\\S+");
    }

    private static boolean filled(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
