/*
 * Gson-mapped holder for one string value read from the JSON key "pacat2", with plain accessors.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

public class ChildSubCategory {
    @SerializedName("pacat2")
    private String pacat2;

    public String getPacat2(){
        return pacat2;
    }

    public void setPacat2(String pacat2){
        this.pacat2 = pacat2;
    }
}
