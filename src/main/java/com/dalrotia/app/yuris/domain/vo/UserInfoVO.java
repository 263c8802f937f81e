/*
 * Maps one row of the OrmLite table tbl_account to an object holding an account's identity, device
 * details, qq- and wb-suffixed login data and profile fields, all kept as strings. Each persisted
 * field is bound to its column through a public String constant, so code that builds queries can
 * reuse the same names the annotations use. OrmLite fills instances through the no-argument
 * constructor and the field annotations, while callers can use the all-arguments constructor or
 * the setters instead. The id column is the primary key, and toString gives a short log line that
 * covers only part of the fields.
 */
package com.dalrotia.app.yuris.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_account")
public class UserInfoVO extends BaseVO {

	private static final long serialVersionUID = 1L;

	/**
	 * These constants serve both as the annotation column names and as the names queries should
	 * use; changing a value renames the column, so rows already stored under the old name no
	 * longer map to the field.
	 */
	public static final String USERID = "id";
	public final static String UUID ="uuid";
	public static final String OPENIDQQ = "openIdqq";
	public static final String SOURCEQQ = "sourceqq";

	public static final String PICQQ = "picqq";
	public static final String NAMEQQ = "nameqq";
	public static final String OPENIDWB="openIdwb";
	public static final String SOURCEWB = "sourcewb";
	/**
	 * The constant name differs from the field name, but its value, and so the column, is picwb.
	 */
	public static final String PICWEIBO="picwb";
	public static final String NAMEWB = "namewb";
	public static final String DEVICECODE = "deviceCode";
	public static final String DEVICETYPE = "deviceType";
	
	public static final String NICKNAME = "nickName";
	public static final String GENDER = "gender";
	public static final String PICURL = "picUrl";
	public static final String PHONE = "phone";
	public static final String ISFIRST = "isFirst";
	
	public static final String CITY = "city";
	public static final String OCCUPATION = "occupation";
	public static final String BIRTHDAY = "birthday";
	public static final String SEX = "sex";
	public static final String HOBBIES = "hobbies";
    public static final String DECODEUSERID = "decodeUserId";
    public static final String LOGINTYPE = "logintype";

	/**
	 * With id = true and no generated id, OrmLite treats this column as the primary key and does
	 * not fill it, so the caller must set it before creating a row; updates, deletes and lookups
	 * by id all match on it.
	 */
	@DatabaseField(columnName = USERID, id = true)
	private String id;
	@DatabaseField(columnName = UUID)
	private String uuid;
	
	@DatabaseField(columnName = DEVICECODE)
	private String deviceCode;
	
	@DatabaseField(columnName = DEVICETYPE)
	private String deviceType;
	
	@DatabaseField(columnName = OPENIDQQ)
	private String openIdqq;
	@DatabaseField(columnName = SOURCEQQ)
	private String sourceqq;
	
	@DatabaseField(columnName = PICQQ)
	private String picqq;
	
	@DatabaseField(columnName = NAMEQQ)
	private String nameqq;

	@DatabaseField(columnName = OPENIDWB)
	private String openIdwb;
	@DatabaseField(columnName = SOURCEWB)
	private String sourcewb;
	@DatabaseField(columnName = PICWEIBO)
	private String picwb;
	@DatabaseField(columnName = NAMEWB)
	private String namewb;

	@DatabaseField(columnName = NICKNAME)
	private String nickName;
	@DatabaseField(columnName = GENDER)
	private String gender;
	
	@DatabaseField(columnName = PICURL)
	private String picUrl;
	@DatabaseField(columnName = PHONE)
	private String phone;
	/**
	 * Kept as a String rather than a boolean, so callers compare text values.
	 */
	@DatabaseField(columnName = ISFIRST)
	private String isFirst;
	
	@DatabaseField(columnName = CITY)
	private String city;
	@DatabaseField(columnName = OCCUPATION)
	private String occupation;
	@DatabaseField(columnName = BIRTHDAY)
	private String birthday;
	@DatabaseField(columnName = SEX)
	private String sex;
	@DatabaseField(columnName = HOBBIES)
	private String hobbies;
    @DatabaseField(columnName = DECODEUSERID)
    private String decodeUserId;
    @DatabaseField(columnName = LOGINTYPE)
    private String logintype;

	
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * OrmLite needs this no-argument constructor to create instances when it reads rows, and then
	 * sets the fields from the columns.
	 */
	public UserInfoVO() {
	}

	/**
	 * Assigns each argument to the field of the same meaning, and uId becomes the primary key id;
	 * callers must match the order of the many String parameters exactly, because a swapped pair
	 * still compiles.
	 */
	public UserInfoVO(String uId, String uuid, String openIdqq, String sourceqq, String picqq,String nameqq,
					  String openIdwb, String sourcewb,String picwb, String namewb, 
					  String deviceCode, String deviceType,
                      String nickName, String gender, String picUrl,
                      String phone, String isFirst,
                      String city,String occupation,
					  String birthday ,String sex, String hobbies, String picUri, String decodeUserId,String logintype) {
		this.id = uId;
		this.uuid = uuid;
		
		this.deviceCode = deviceCode;
		this.deviceType = deviceType;
		
		this.openIdqq = openIdqq;
		this.sourceqq = sourceqq;
		this.picqq = picqq;

		this.nameqq=nameqq;

		this.openIdwb = openIdwb;
		this.sourcewb = sourcewb;
		this.picwb=picwb;
		this.namewb=namewb;

		this.nickName = nickName;
		this.gender = gender;
		
		this.picUrl = picUrl;
		this.phone = phone;
		this.isFirst = isFirst;
		
		this.city = city;
		this.occupation = occupation;
		this.birthday = birthday;
		this.sex = sex;
		this.hobbies = hobbies;
        this.decodeUserId = decodeUserId;
        this.logintype = logintype;
    }
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getOpenIdqq() {
		return openIdqq;
	}

	/**
	 * The parameter name is generic, but it sets openIdqq; setOpenIdwb follows the same pattern
	 * for openIdwb.
	 */
	public void setOpenIdqq(String openId) {
		this.openIdqq = openId;
	}

	public String getSourceqq() {
		return sourceqq;
	}

	public void setSourceqq(String source) {
		this.sourceqq = source;
	}
	
	public String getOpenIdwb() {
		return openIdwb;
	}

	public void setOpenIdwb(String openId) {
		this.openIdwb = openId;
	}

	public String getSourcewb() {
		return sourcewb;
	}

	public void setSourcewb(String source) {
		this.sourcewb = source;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	
	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}
    public String getDecodeUserId() {
        return decodeUserId;
    }

    public void setDecodeUserId(String decodeUserId) {
        this.decodeUserId = decodeUserId;
    }
    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }
    public String getPicqq() {
        return picqq;
    }

    public void setPicqq(String picqq) {
        this.picqq = picqq;
    }
    public String getPicwb() {
        return picwb;
    }

    public void setPicwb(String picwb) {
        this.picwb = picwb;
    }
    public String getNameqq() {
        return nameqq;
    }

    public void setNameqq(String nameqq) {
        this.nameqq = nameqq;
    }
    public String getNamewb() {
        return namewb;
    }

    public void setNamewb(String namewb) {
        this.namewb = namewb;
    }

    /**
     * Builds one comma-separated line that starts with a space and covers id, uuid, openIdqq,
     * sourceqq, device type and code, nickname, gender, picture URL and phone, which is labelled
     * mobile; the other qq and wb fields and the profile detail fields are left out, and null
     * fields print as null.
     */
    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append( " userId="+this.id +", uuid="+this.uuid
				+", openIdqq=" + this.openIdqq+", sourceqq=" + this.sourceqq
				+", deviceType=" + this.deviceType+", deviceCode=" + this.deviceCode
				+", nickName=" + this.nickName+", gender=" + this.gender
				+", picUrl=" + this.picUrl+", mobile=" + this.phone);

		return sb.toString();
	}
}
