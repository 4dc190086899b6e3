/*
 * Holds one string taken from the JSON key "size11", although the field and accessors are named
 * color1.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

public class FilterColorDetail {
    @SerializedName("size11")
    private String color1;

    public String getColor1(){
        return color1;
    }

    public void setColor1(String color1){
        this.color1 = color1;
    }
}
