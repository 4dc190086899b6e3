package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One category row of the older category list.
 */
public class Category_detail {
    @SerializedName("category_name")
    private String category_name;
    @SerializedName("cat_id")
    private String cat_id;

    public String getCategory_name() {
        return category_name;
    }

    public String getCat_id() {
        return cat_id;
    }
}
