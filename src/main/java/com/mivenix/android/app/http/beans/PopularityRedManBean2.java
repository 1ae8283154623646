/*
 * Response body whose result field carries a list of PopularityRedManBean entries on top of the
 * BaseBean fields.
 */
package com.mivenix.android.app.http.beans;

import java.util.List;

public class PopularityRedManBean2 extends BaseBean{
    private List<PopularityRedManBean> result;

    public List<PopularityRedManBean> getResult() {
        return result;
    }

    public void setResult(List<PopularityRedManBean> result) {
        this.result = result;
    }
}
