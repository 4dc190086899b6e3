/*
 * Gson-mapped category payload: the JSON "data" array fills the Category list, while three String
 * fields and an int carry selection state alongside it.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category_DataArray {
    @SerializedName("data")
    private ArrayList<Category> categoryArrayList;
    /**
     * Without SerializedName these fields use their own names as JSON keys under Gson's default
     * naming, so Gson writes and reads them together with the list.
     */
    private String categoryPosition,subCategoryPosition,childSubCategory;

    /**
     * Reads 0 until set, and when its key is missing from parsed JSON.
     */
    private int cat3Pos;


    public String getChildSubCategory() {
        return childSubCategory;
    }

    public void setChildSubCategory(String childSubCategory) {
        this.childSubCategory = childSubCategory;
    }


    public String getCategoryPosition() { return categoryPosition;}
    public void setCategoryPosition(String categoryPosition) { this.categoryPosition = categoryPosition;}

    public String getSubCategoryPosition() {
        return subCategoryPosition;
    }
    public void setSubCategoryPosition(String subCategoryPosition) {
        this.subCategoryPosition = subCategoryPosition;
    }



    public ArrayList<Category> getCategoryArrayList() {
        return categoryArrayList;
    }

    public void setCategoryArrayList(ArrayList<Category> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
    }

    public int getCat3Pos() {
        return cat3Pos;
    }

    public void setCat3Pos(int cat3Pos) {
        this.cat3Pos = cat3Pos;
    }
}
