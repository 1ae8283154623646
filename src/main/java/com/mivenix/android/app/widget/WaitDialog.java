/*
 * Wraps a PointDialog as a modal waiting indicator: the constructor configures it once, the show
 * methods display it, and dismissWaittingDialog hides it.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.view.Window;

public class WaitDialog {
	private PointDialog pointDialog;
	public WaitDialog(Context context) {
		this.pointDialog = new PointDialog(context);
		pointDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pointDialog.setCanceledOnTouchOutside(false);
		// Setting the window alpha to 0.7 makes the whole dialog partly see-through.
		pointDialog.getWindow().getAttributes().alpha=0.7f;
	}
	public void showWaittingDialog(String string){
		if(pointDialog!=null){
			pointDialog.show();
		}
	}
	public void showWaittingDialog(){
		if(pointDialog!=null){
			pointDialog.show();
		}
	}
	public boolean dismissWaittingDialog(){
		if(pointDialog!=null&&pointDialog.isShowing()){
			pointDialog.dismiss();
			return true;
		}
		return false;
	}
}
