/*
 * Gson-mapped holder whose JSON "list" array fills an ArrayList of AreaListChild; the getter hands
 * back that same list, which stays null when the key is absent.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AreaListBase {

    @SerializedName("list")
    private ArrayList<AreaListChild> areaListChildArrayList;

    public ArrayList<AreaListChild> getAreaListChildArrayList() {
        return areaListChildArrayList;
    }

    public void setAreaListChildArrayList(ArrayList<AreaListChild> areaListChildArrayList) {
        this.areaListChildArrayList = areaListChildArrayList;
    }
}
