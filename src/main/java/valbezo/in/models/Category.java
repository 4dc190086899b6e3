/*
 * Gson model for one top category: the "pcat" name and the "subcategory" array parsed into
 * SubCategory entries, the first level of the category tree. Absent keys leave their getters
 * returning null.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One top category ("pcat") with its sub-categories.
 */
public class Category {
    @SerializedName("pcat")
    private String pcat;
    @SerializedName("subcategory")
    private ArrayList<SubCategory> subCategoryArrayList;

    public String getPcat() {
        return pcat;
    }

    public ArrayList<SubCategory> getSubCategoryArrayList() {
        return subCategoryArrayList;
    }
}
