/*
 * A two-level industry tree: each top-level entry carries its id, name and sub-industries, built
 * from reply maps through @Bean-keyed setters. The sub setter recurses, building each child with
 * the same filler. The show and check flags are UI state kept on these same objects.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;
import com.mivenix.android.app.utils.ResultUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行业：一级行业带二级行业列表(sub)，由ResultUtil.getBeanFromMap按@Bean的key填入；
 * show为一级行业是否展开，check为二级行业是否选中
 */
public class Vocation {
	private String vocationId;
	private String vocationName;
	private List<Vocation> subVocations;
	private boolean show;
	private boolean check;

	public String getVocationId() {
		return vocationId;
	}

	@Bean("id")
	public void setVocationId(String vocationId) {
		this.vocationId = vocationId;
	}

	public String getVocationName() {
		return vocationName;
	}

	@Bean("name")
	public void setVocationName(String vocationName) {
		this.vocationName = vocationName;
	}

	public List<Vocation> getSubVocations() {
		return subVocations;
	}

	@Bean("sub")
	public void setSubVocations(List<Map<String, Object>> subs) {
		// Replaces any earlier list rather than appending to it. A null subs throws
		// NullPointerException in the loop, and an empty one yields an empty list.
		subVocations = new ArrayList<Vocation>();
		for (Map<String, Object> sub : subs) {
			subVocations.add(ResultUtil.getBeanFromMap(sub, Vocation.class));
		}
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
