package com.melrovio.bmt.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A car length on offer. Implements IPickerViewData so a picker can list lengths by name.
 */
public class CarLengthBean implements IPickerViewData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
