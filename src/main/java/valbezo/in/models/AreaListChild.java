package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One delivery or pickup area.
 */
public class AreaListChild {
    @SerializedName("area")
    private String area;

    public String getArea() {
        return area;
    }
}
