package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One product's detail: the Product_detail keys plus two more images.
 */
public class Product_info_detail extends Product_detail {
    @SerializedName("image2")
    private String image2;
    @SerializedName("image3")
    private String image3;

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }
}
