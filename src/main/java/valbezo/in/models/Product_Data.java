/*
 * Gson-mapped wrapper whose JSON "product" array becomes a list of Product_detail; PrefUtils
 * saves, loads and clears it.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Product_Data {
    @SerializedName("product")
    private ArrayList<Product_detail> product;

    public ArrayList<Product_detail> getProduct() { return product;}

    public void setProduct(ArrayList<Product_detail> product)
    {
        this.product = product;
    }
}
