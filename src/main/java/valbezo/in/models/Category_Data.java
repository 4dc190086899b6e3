/*
 * Gson-mapped wrapper whose JSON "category" array becomes a list of Category_detail, read and
 * replaced through its accessors.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category_Data {
    @SerializedName("category")
    private ArrayList<Category_detail> category;

    public ArrayList<Category_detail> getCategory() { return category;}

    public void setCategory(ArrayList<Category_detail> category)
    {
        this.category = category;
    }
}
