/*
 * Gson-mapped wrapper whose JSON "list" array becomes the list of FilterColorDetail entries; the
 * setter replaces the whole list reference.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FilterColor {
    @SerializedName("list")
    private ArrayList<FilterColorDetail> colorList;

    public ArrayList<FilterColorDetail> getColorList()
    {
        return colorList;
    }

    public void setColorList(ArrayList<FilterColorDetail> list)
    {
        this.colorList = list;
    }
}
