/*
 * Fragment whose layout hook returns 0 and whose view and data hooks do nothing.
 */
package com.mivenix.android.app.fragment;

public class AddFragment extends BaseFragment{

     @Override
     protected int setFragmentLayout() {
        return 0;
    }

     @Override
     protected void initView() {
    }

     @Override
     protected void initData() {
    }
}
