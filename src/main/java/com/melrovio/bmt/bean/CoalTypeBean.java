package com.melrovio.bmt.bean;

/**
 * A coal type offered in the goods search.
 */
public class CoalTypeBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
