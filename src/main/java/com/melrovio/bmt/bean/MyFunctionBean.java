/*
 * Forms a tree of menu entries: an entry's centers list holds child entries of the same type, to
 * whatever depth the data has, and the isLogin and isAuthentication flags are Strings.
 */
package com.melrovio.bmt.bean;

import java.util.List;

/**
 * An entry of the "mine" page's function menu; a group entry holds its entries in centers.
 */
public class MyFunctionBean {
    /**
     * Nothing initialises centers, so an entry with no children may hold null here; code that
     * walks the tree must treat null the same as an empty list.
     */
    private List<MyFunctionBean> centers;
    private String isAuthentication;
    private String isLogin;
    private String name;
    private String userCenterId;

    public List<MyFunctionBean> getCenters() {
        return centers;
    }

    public void setCenters(List<MyFunctionBean> centers) {
        this.centers = centers;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserCenterId() {
        return userCenterId;
    }

    public void setUserCenterId(String userCenterId) {
        this.userCenterId = userCenterId;
    }
}
