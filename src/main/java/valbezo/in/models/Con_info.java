/*
 * Gson-mapped wrapper whose JSON "user" array becomes a list of Con_detail; PrefUtils saves and
 * loads it.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Con_info {
    @SerializedName("user")
    private ArrayList<Con_detail> user;

    public ArrayList<Con_detail> getUser() { return user;}

    public void setUser(ArrayList<Con_detail> user)
    {
        this.user = user;
    }
}
