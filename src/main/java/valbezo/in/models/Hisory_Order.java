/*
 * Gson-mapped wrapper whose JSON "invoice" array becomes a list of history_detail; PrefUtils keeps
 * it under its own store.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Hisory_Order {
    @SerializedName("invoice")
    private ArrayList<history_detail> invoice;

    public ArrayList<history_detail> getInvoice() { return invoice;}

    public void setInvoice(ArrayList<history_detail> invoice)
    {
        this.invoice = invoice;
    }
}
