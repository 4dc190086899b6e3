/*
 * Gson-mapped wrapper whose JSON "product" array becomes a list of HistorySubDetail; PrefUtils
 * saves it as the order-history detail.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryDetail {
    @SerializedName("product")
    private ArrayList<HistorySubDetail> product;

    public ArrayList<HistorySubDetail> getProduct(){
        return product;
    }

    public void setProduct(ArrayList<HistorySubDetail> product){
        this.product = product;
    }
}
