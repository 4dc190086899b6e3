/*
 * Gson-mapped wrapper whose JSON "detail" array becomes a list of Product_info_detail; PrefUtils
 * keeps it in its own store.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Product_info_Data {
    @SerializedName("detail")
    private ArrayList<Product_info_detail>detail;

    public ArrayList<Product_info_detail> getDetail() { return detail;}

    public void setDetail(ArrayList<Product_info_detail> detail)
    {
        this.detail = detail;
    }
}
