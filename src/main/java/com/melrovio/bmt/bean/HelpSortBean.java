/*
 * Holds a category's problemTypeId and typeName as plain Strings; nothing checks or defaults them,
 * so each stays null until its setter runs.
 */
package com.melrovio.bmt.bean;

/**
 * One help question category (api/problem/type).
 */
public class HelpSortBean {
    private String problemTypeId;
    private String typeName;

    public String getProblemTypeId() {
        return problemTypeId;
    }

    public void setProblemTypeId(String problemTypeId) {
        this.problemTypeId = problemTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
