/*
 * Second level of the category tree: Category's "subcategory" array is parsed into these. Each
 * carries its "pcat11" name and a "childsubcategory" array parsed into ChildSubCategory entries.
 * An absent array leaves its getter returning null.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One sub-category ("pcat11") with its child categories.
 */
public class SubCategory {
    @SerializedName("pcat11")
    private String pcat11;
    @SerializedName("childsubcategory")
    private ArrayList<ChildSubCategory> childSubCategoryArrayList;

    public String getPcat11() {
        return pcat11;
    }

    public ArrayList<ChildSubCategory> getChildSubCategoryArrayList() {
        return childSubCategoryArrayList;
    }
}
