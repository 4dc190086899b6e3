package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model whose "user" array is parsed into User_detail entries.
 */
public class User {
    @SerializedName("user")
    private ArrayList<User_detail> user;

    public ArrayList<User_detail> getUser() {
        return user;
    }
}
