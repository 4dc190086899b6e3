/*
 * Holds one string read from the JSON key "size1" through Gson, exposed by plain accessors.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

public class FilterSizeDetail {
    @SerializedName("size1")
    private String size1;

    public String getSize1(){
        return size1;
    }

    public void setSize1(String size1){
        this.size1 = size1;
    }
}
