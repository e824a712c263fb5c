/*
 * Carries the sort and filter options of a list screen as nested beans. The top holds one
 * SortConditionsBean and a list of ScreenConditionsBean, and both hold ContentsBean choices made
 * of a name and a value. Every level has only plain getters and setters, which return the stored
 * objects themselves. Any part the data leaves out stays null.
 */
package com.melrovio.bmt.bean;

import java.util.List;

/**
 * The sort and filter options of a list screen, as the server returns them: one sort condition and
 * several screen conditions, each with a key and its choices.
 */
public class ConditionsBean {
    private SortConditionsBean sortConditions;
    /**
     * The filter groups, null until set. Check this list and each group's contents before
     * iterating.
     */
    private List<ScreenConditionsBean> screenConditions;

    public SortConditionsBean getSortConditions() {
        return sortConditions;
    }

    public void setSortConditions(SortConditionsBean sortConditions) {
        this.sortConditions = sortConditions;
    }

    public List<ScreenConditionsBean> getScreenConditions() {
        return screenConditions;
    }

    public void setScreenConditions(List<ScreenConditionsBean> screenConditions) {
        this.screenConditions = screenConditions;
    }

    /**
     * Unlike ScreenConditionsBean it has no title, only a key and its list of choices.
     */
    public static class SortConditionsBean {
        private String key;
        private List<ContentsBean> contents;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<ContentsBean> getContents() {
            return contents;
        }

        public void setContents(List<ContentsBean> contents) {
            this.contents = contents;
        }
    }

    /**
     * One filter group, made of a key, a title and the choices under it.
     */
    public static class ScreenConditionsBean {
        private String key;
        private String title;
        private List<ContentsBean> contents;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ContentsBean> getContents() {
            return contents;
        }

        public void setContents(List<ContentsBean> contents) {
            this.contents = contents;
        }
    }

    /**
     * This class is shared by sort and screen conditions, so a change to its fields affects both.
     * Name and value are separate Strings and are never derived from each other.
     */
    public static class ContentsBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
