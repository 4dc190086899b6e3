package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model whose "slider" array holds the home slider's images.
 */
public class SlidingImagesType {
    @SerializedName("slider")
    private ArrayList<SlidingImageDetailType> slider;

    public ArrayList<SlidingImageDetailType> getSlider() {
        return slider;
    }
}
