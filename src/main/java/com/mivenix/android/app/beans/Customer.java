/*
 * Holds one user's profile: plain string fields, boolean flags, a social-contact object and lists
 * of jobs and education entries. Setters tagged with @Bean take raw values as strings or maps and
 * normalise them on the way in. Flag strings become booleans, and gender codes become display
 * labels. Nested maps become SocialContact, Job and EducationInfo objects through
 * ResultUtil.getBeanFromMap. Some flags also have boolean overloads that set the value directly.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;
import com.mivenix.android.app.utils.ResultUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Customer implements Serializable {
    
    //普通属性
    private String customerId;
    private String listId;
    private String customeredId;
    private String followId;
    private String headPic;
    private String userName;
    private String nickname;
    private String signature;
    private String gender;
    private String constellation;
    private String constellationId;
    private String createTime;
    /**
     * Flag fields start false and become true only when their string setter receives exactly "1".
     * Any other text, such as "01" or "true", yields false.
     */
    private boolean isMaster;
    private boolean isFollow;
    private boolean isCommon;//粉丝是否是好朋友
    private boolean isFashionUser;
    private String remark;
    /**
     * Kept as the raw string; nothing here parses it as a number.
     */
    private String service_cnt;//服务数量
    private String vocation;
    private String vocation_id;

    public String getService_cnt() {
		return service_cnt;
	}

    @Bean ("service_cnt")
	public void setService_cnt(String service_cnt) {
		this.service_cnt = service_cnt;
	}

	public String getVocation_id() {
		return vocation_id;
	}

	@Bean ("vocation_id")
	public void setVocation_id(String vocation_id) {
		this.vocation_id = vocation_id;
	}

	/**
	 * Holds the value exactly as received; no date parsing is done.
	 */
	private String birthday_str;
    
    public String getBirthday_str() {
		return birthday_str;
	}

    @Bean("birthday_str")
	public void setBirthday_str(String birthday_str) {
		this.birthday_str = birthday_str;
	}

	public boolean isFashionUser() {
        
        return isFashionUser;
    }

    @Bean("fashion_certificate_status")
    public void setFashionUser(String isFashionUser) {
        if ("1".equals(isFashionUser))
            this.isFashionUser = true;
        else
            this.isFashionUser = false;
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }
    
    /**
     * equals is called on the argument, so a null value throws NullPointerException. Only the
     * exact string "1" sets the flag.
     */
    @Bean ("in_blacklist")
    public void setBlacklist(String inBlacklist) {
        if (inBlacklist.equals("1"))
            this.inBlacklist = true;
        else
            this.inBlacklist = false;
    }

    /**
     * Declared after its accessors, but as a field it is still false until a setter runs.
     */
    private boolean inBlacklist;//是否在黑名单

    /**
     * @return the customerId
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * @param customerId
     *            the customerId to set
     */
    @Bean ("customer_id")
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    
    private String certification;
    
    public String getCertification() {
        return certification;
    }
    
    @Bean ("certificate")
    public void setCertification(String certification) {
        this.certification = certification;
    }

    /**
     * @return the customeredId
     */
    public String getCustomeredId() {
        return customeredId;
    }

    /**
     * @param customeredId
     *            the customeredId to set
     */
    @Bean ("customered_id")
    public void setCustomeredId(String customeredId) {
        this.customeredId = customeredId;
    }
    
    public String getConstellationId() {
        return constellationId;
    }
    
    @Bean ("constellation_id")
    public void setConstellationId(String constellationId) {
        this.constellationId = constellationId;
    }

    /**
     * @return the headPic
     */
    public String getHeadPic() {
        return headPic;
    }

    /**
     * @param headPic
     *            the headPic to set
     */
    @Bean ("head_pic")
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname
     *            the nickname to set
     */
    @Bean ("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFollowId() {
        return followId;
    }

    @Bean ("follow_id")
    public void setFollowId(String followId) {
        this.followId = followId;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    @Bean ("remark")
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime
     *            the createTime to set
     */
    @Bean ("create_time")
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isCommon() {
        return isCommon;
    }

    /**
     * Same rule as setBlacklist: null throws, and only "1" gives true.
     */
    @Bean ("is_common")
    public void setCommon(String isCommon) {
        if (isCommon.equals("1"))
            this.isCommon = true;
        else
            this.isCommon = false;
    }

    public String getGender() {
        return gender;
    }
    
    /**
     * trim is called first, so null throws. Example: " 2 " trims to "2" and becomes "女", while "0"
     * or "" becomes "保密". The field holds the label, not the code, so passing getGender() back in,
     * such as "男", yields "保密".
     */
    @Bean ("gender")
    public void setGender(String gender) {
        if (gender.trim().equals("1"))
            this.gender = "男";
        else if (gender.trim().equals("2"))
            this.gender = "女";
        else
            this.gender = "保密";
    }

    public boolean isMaster() {
        return isMaster;
    }

    /**
     * null throws; only "1" gives true.
     */
    @Bean ("is_master")
    public void setMaster(String isMaster) {
        if (isMaster.equals("1"))
            this.isMaster = true;
        else
            this.isMaster = false;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * null throws; only "1" gives true.
     */
    @Bean ("is_follow")
    public void setFollow(String isFollow) {
        if (isFollow.equals("1"))
            this.isFollow = true;
        else
            this.isFollow = false;
    }
    
    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * @return the constellation
     */
    public String getConstellation() {
        return constellation;
    }
    
    /**
     * This annotation applies to setConstellation below; the Javadoc between them does not change
     * that. The key is constellation_id_str, while constellation_id feeds setConstellationId.
     */
    @Bean ("constellation_id_str")

    /**
     * @param constellation
     *            the constellation to set
     */
    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getListId() {
        return listId;
    }

    @Bean ("list_id")
    public void setListId(String listId) {
        this.listId = listId;
    }

/**************************个人信息部分**************************/
	private String alipayAccount;//支付宝
	private String qqAccount;//QQ
	private String weixinAccount;//微信
	private String weiboAccount;//微博
	private String email;//邮箱
    private String districtIdStr;
	
	private String imUserId;//IM用户ID
	private String position;//职位
	private List<Job> work;//工作
	private List<EducationInfo> education;
	private String hobby;
    private String desc;
	
	private String company; //公司
	private String sameHobby;//共同的兴趣
    private boolean isRegistered;//是不是已经注册了的用户，true，已经注册，false，还是通讯录好友

    /**
     * @return the isRegistered
     */
    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * @param isRegistered the isRegistered to set
     */
    public void setRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }
    
    /**
     * @param isRegistered the isRegistered to set
     */
    @Bean ("is_registered")
    public void setRegistered(String isRegistered) {
        // Compares from the constant side like setFashionUser, so null yields false. The boolean
        // overload above sets the flag without this check.
        if ("1".equals(isRegistered))
            this.isRegistered = true;
        else
            this.isRegistered = false;
    }


    
	/**
	 * Set either from a nested map by the Map overload of setSocialContact or directly by the
	 * SocialContact overload.
	 */
	private SocialContact socialContact;

	public String getUserName() {
		return userName;
	}

    @Bean ("username")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}
	
    @Bean ("email")
	public void setEmail(String email) {
		this.email = email;
	}

	public String getQqAccount() {
		return qqAccount;
	}

    @Bean ("qq_account")
	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public String getWeixinAccount() {
		return weixinAccount;
	}

    @Bean ("weixin_account")
	public void setWeixinAccount(String weixinAccount) {
		this.weixinAccount = weixinAccount;
	}

	public String getWeiboAccount() {
		return weiboAccount;
	}

    @Bean ("weibo_account")
	public void setWeiboAccount(String weiboAccount) {
		this.weiboAccount = weiboAccount;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

    @Bean ("alipay_account")
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

    public SocialContact getSocialContact() {
        return socialContact;
    }
    
    @Bean ("sns")
    public void setSocialContact(Map<String, Object> socialContact) {
        // Each call replaces the previous object with a newly converted one; nothing is merged.
        this.socialContact = ResultUtil.getBeanFromMap(socialContact, SocialContact.class);
    }
    
    public void setSocialContact(SocialContact socialContact) {
        this. socialContact = socialContact;
    }

    public String getSignature() {
        return signature;
    }

    @Bean ("signature")
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDistrictIdStr() {
        return districtIdStr;
    }
    
    @Bean ("district_id")
    public void setDistrictIdStr(String districtIdStr) {
        this.districtIdStr = districtIdStr;
    }

    public String getImUserId() {
        return imUserId;
    }
    
    @Bean ("umeng_user_id")
    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getPosition() {
        return position;
    }
    
    @Bean ("position")
    public void setPosition(String position) {
        this.position = position;
    }

    public List<Job> getWork() {
        return work;
    }
    
    /**
     * A null argument sets work to null. Otherwise the existing list, if any, is cleared and
     * refilled in order, so the same List instance stays in place: a caller holding an earlier
     * getWork() result sees the new contents. Example: two maps yield a list of two Job objects;
     * an empty list yields an empty, non-null list.
     */
    @Bean ("work")
    public void setWork(List<Map<String, Object>> works) {
        if (works == null) {
            work = null;
        } else {
            if (work == null)
                work = new ArrayList<Job>();
            else
                work.clear();
            
            for (int i = 0; i < works.size(); i++) {
                // Each map is converted on its own, in input order, so list positions match the
                // source.
                Job j = ResultUtil.getBeanFromMap(works.get(i), Job.class);
                work.add(j);
            }
        }
    }

    public List<EducationInfo> getEducation() {
        return education;
    }
    
    /**
     * Follows the same null and replace-in-place rules as setWork, producing EducationInfo
     * objects.
     */
    @Bean ("education")
    public void setEducation(List<Map<String, Object>> educations) {
        if (educations == null) {
            education = null;
        } else {
            if (education == null)
                education = new ArrayList<EducationInfo>();
            else
                education.clear();
            
            for (int i = 0; i < educations.size(); i++) {
                EducationInfo e = ResultUtil.getBeanFromMap(educations.get(i), EducationInfo.class);
                education.add(e);
            }
        }
    }

    public String getHobby() {
        return hobby;
    }
    
    @Bean ("hobby")
    public void setHobby(String hobby) {
        this.hobby = hobby;
    }
    public String getCompany() {
        return company;
    }
    
    @Bean ("company")
    public void setCompany(String company) {
        this.company = company;
    }

    public String getSameHobby() {
        return sameHobby;
    }
    
    @Bean ("same_hobby")
    public void setSameHobby(String sameHobby) {
        this.sameHobby = sameHobby;
    }

    public String getDesc() {
        return desc;
    }
    
    @Bean ("desc")
    public void setDesc(String desc) {
        this. desc = desc;
    }

	public String getVocation() {
		return vocation;
	}

    @Bean ("vocation")
	public void setVocation(String vocation) {
		this.vocation = vocation;
	}
}
