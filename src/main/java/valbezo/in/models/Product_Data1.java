/*
 * Same shape as Product_Data, with the JSON "product" array becoming a list of Product_detail, but
 * the two are distinct types and cannot be assigned to one another.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Product_Data1 {
    @SerializedName("product")
    private ArrayList<Product_detail> product;

    public ArrayList<Product_detail> getProduct() { return product;}

    public void setProduct(ArrayList<Product_detail> product)
    {
        this.product = product;
    }
}
