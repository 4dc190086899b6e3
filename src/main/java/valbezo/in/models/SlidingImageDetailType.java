package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One slider image, a path relative to Constants.BASE_URL.
 */
public class SlidingImageDetailType {
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }
}
