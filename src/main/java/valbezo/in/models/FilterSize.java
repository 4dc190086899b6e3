/*
 * Gson-mapped wrapper whose JSON "list" array becomes the list of FilterSizeDetail entries; the
 * getter returns that list itself, not a copy.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterSize {
    @SerializedName("list")
    private ArrayList<FilterSizeDetail> sizeList;

    public ArrayList<FilterSizeDetail> getSizeList()
    {
        return sizeList;
    }

    public void setSizeList(ArrayList<FilterSizeDetail> list)
    {
        this.sizeList = list;
    }
}
