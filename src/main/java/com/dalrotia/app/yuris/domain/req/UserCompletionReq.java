/*
 * Carries profile fields such as nick name, picture url, sex, birthday, occupation, city and
 * hobbies for a request.
 */
package com.dalrotia.app.yuris.domain.req;

import com.dalrotia.app.yuris.domain.AbstractCommonReq;

/**
 * Setters store the value for the getter; each also adds it as a parameter named after the field.
 */
public class UserCompletionReq extends AbstractCommonReq{

	private static final long serialVersionUID = 1L;

	/**
	 * These fields have package access. Assigning one directly changes what its getter returns but
	 * adds no parameter, so the value is only sent when it goes through the setter.
	 */
	String nickName;
    String picUrl;
    String sex;
    String birthday;
    String occupation;
    String city;
    String hobbies;
    
    
    
    
    public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
		// Each setter stores the field before adding the parameter, so the getter and the
		// parameter carry the same value.
		add("city", city);
	}
	
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
		add("occupation", occupation);
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
		add("birthday", birthday);
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
		add("sex", sex);
	}
	public String getHobbies() {
		return hobbies;
	}
	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
		add("hobbies", hobbies);
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
		add("nickName", nickName);
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
		add("picUrl", picUrl);
	}
    
    
	
  
}
