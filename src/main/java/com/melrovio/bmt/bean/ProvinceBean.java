/*
 * Builds a three-level tree: a ProvinceBean's districts holds CityListBean entries, and each of
 * those holds DistrictListBean entries; every level has its own name and adcode.
 */
package com.melrovio.bmt.bean;

import java.util.List;

/**
 * One province of assets/area.json with its cities, each with its districts.
 */
public class ProvinceBean {
    private String name;
    private String adcode;
    /**
     * The property name districts appears at two levels with different element types, so JSON uses
     * the key "districts" at both levels, and the element type depends on the level where the key
     * appears.
     */
    private List<CityListBean> districts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public List<CityListBean> getDistricts() {
        return districts;
    }

    public void setDistricts(List<CityListBean> districts) {
        this.districts = districts;
    }

    /**
     * CityListBean and DistrictListBean are static nested classes, so they need no enclosing
     * ProvinceBean instance, and a reflection-based parser can create them through their implicit
     * no-argument constructors.
     */
    public static class CityListBean {
        private String name;
        private String adcode;
        private List<DistrictListBean> districts;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public List<DistrictListBean> getDistricts() {
            return districts;
        }

        public void setDistricts(List<DistrictListBean> districts) {
            this.districts = districts;
        }

        public static class DistrictListBean {
            private String name;
            private String adcode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAdcode() {
                return adcode;
            }

            public void setAdcode(String adcode) {
                this.adcode = adcode;
            }
        }
    }
}
