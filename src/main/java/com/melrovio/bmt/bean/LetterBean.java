package com.melrovio.bmt.bean;

/**
 * One letter of the city index (assets/letter.json) and the position of its heading in the city
 * list.
 */
public class LetterBean {
    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
