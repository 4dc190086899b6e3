/*
 * Gson model of the store's contact fields. Each is read from the JSON key in its annotation and
 * exposed by a read-only getter, and a key missing from the answer makes that getter return null.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * The store's contact details.
 */
public class Con_detail {
    @SerializedName("store")
    private String store;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address")
    private String address;

    public String getStore() {
        return store;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
