/*
 * Gson model for one user, an entry of User's "user" array. Getters expose id, name, email, phone
 * and own code. Setters change name, password and phone in place on the parsed object. The
 * password has no getter, so it leaves the object only when the whole object is serialized.
 */
package valbezo.in.models;

import com.google.gson.annotations.SerializedName;

/**
 * One user as the backend returns it; own_code is the code others refer with.
 */
public class User_detail {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("name")
    private String name;
    @SerializedName("email_id")
    private String email_id;
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("own_code")
    private String ownCode;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getOwnCode() {
        return ownCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
