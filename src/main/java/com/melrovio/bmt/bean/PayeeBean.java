/*
 * Payee entry for a picker list that implements IPickerViewData, with the payee's id, name, phone,
 * total load and a list of CarBean entries. Only the name is shown in the picker.
 */
package com.melrovio.bmt.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class PayeeBean implements IPickerViewData {

    private String gatheringUserId;
    private String gatheringUserName;
    private String gatheringUserPhone;
    private String totalLoad;
    /**
     * Null until it is set; the getter returns this same list.
     */
    private List<CarBean> dtos;

    /**
     * Returns gatheringUserName as it is, so a payee without a name shows null text in the picker.
     */
    @Override
    public String getPickerViewText() {
        return gatheringUserName;
    }

    public String getTotalLoad() {
        return totalLoad;
    }

    public void setTotalLoad(String totalLoad) {
        this.totalLoad = totalLoad;
    }

    public String getGatheringUserId() {
        return gatheringUserId;
    }

    public void setGatheringUserId(String gatheringUserId) {
        this.gatheringUserId = gatheringUserId;
    }

    public String getGatheringUserName() {
        return gatheringUserName;
    }

    public void setGatheringUserName(String gatheringUserName) {
        this.gatheringUserName = gatheringUserName;
    }

    public String getGatheringUserPhone() {
        return gatheringUserPhone;
    }

    public void setGatheringUserPhone(String gatheringUserPhone) {
        this.gatheringUserPhone = gatheringUserPhone;
    }

    public List<CarBean> getDtos() {
        return dtos;
    }

    public void setDtos(List<CarBean> dtos) {
        this.dtos = dtos;
    }

}
