package com.melrovio.bmt.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A car type on offer. Implements IPickerViewData so a picker can list types by name.
 */
public class CarTypeBean implements IPickerViewData {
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
