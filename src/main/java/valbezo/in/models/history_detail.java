/*
 * Gson model for one order of the user's order list: invoice id, date, total and status as
 * strings. It has getters only, so it is read-only after parsing, and a missing key gives null.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One order of the user's order list.
 */
public class history_detail {
    @SerializedName("invoice_id")
    private String invoice_id;
    @SerializedName("date")
    private String date;
    @SerializedName("total")
    private String total;
    @SerializedName("status")
    private String status;

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }
}
