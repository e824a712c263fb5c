package stubs.server;

import java.math.BigDecimal;

/**
 * One account on the backend stand-in. Its public fields and getters are the profile the app's
 * UserBean reads; the passwords and the push device id stay on the server.
 */
public class User {
    public final String id;
    public String phone;
    public String name;
    public String userType;
    /** 0 not verified, 1 under review, 2 verified, 3 rejected. */
    public String status = "0";
    /** The avatar address the profile shows, from upload. */
    public String avatarName;
    String pass;
    String payPassword;
    String deviceId;
    /** The money in the user's account. */
    /** The account balance in yuan; WalletApi.bill moves it, with a bill for each movement. */
    BigDecimal balance = BigDecimal.ZERO;

    User(String id, String phone, String userType) {
        this.id = id;
        this.phone = phone;
        this.userType = userType;
        this.name = "用户" + phone.substring(phone.length() - 4);
    }

    /** "1" once a pay password is set, else "0". */
    public String getPayPass() {
        return payPassword == null ? "0" : "1";
    }
}
