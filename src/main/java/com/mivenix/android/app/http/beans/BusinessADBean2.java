/*
 * Response body whose result field holds a list of BusinessADBean entries, alongside whatever
 * BaseBean itself carries.
 */
package com.mivenix.android.app.http.beans;

import java.util.List;

public class BusinessADBean2 extends BaseBean {
    private List<BusinessADBean> result;

    public List<BusinessADBean> getResult() {
        return result;
    }

    public void setResult(List<BusinessADBean> result) {
        this.result = result;
    }
}
