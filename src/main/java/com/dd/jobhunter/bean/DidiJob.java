/*
 * Serializable record of one listing together with its poster's profile, so a whole listing can
 * travel in an Intent or Bundle. Every field is a string kept exactly as set, except the picture
 * list, and there are no checks. The main list's rows return these objects, and the tests find a
 * row by matching getName.
 */
package com.dd.jobhunter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一条招聘或人才信息，连同发布人的资料
 */
public class DidiJob implements Serializable {

	private String id;
	private String code;
	private String name;
	private String addr;
	private String desc;
	/**
	 * Coordinates are kept as text, not numbers, so any distance or map use has to parse them
	 * first.
	 */
	private String longitude;
	private String latitude;
	private String pic;
	/**
	 * A list of picture addresses, unlike the single-address string fields.
	 */
	private ArrayList<String> pic_show;
	private String face;
	private String username;
	/**
	 * Kept as a raw code string; no mapping to a display value happens here.
	 */
	private String sex;
	private String age;
	private String tel;
	private String shuoming;
	private String sp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<String> getPic_show() {
		return pic_show;
	}

	public void setPic_show(ArrayList<String> pic_show) {
		this.pic_show = pic_show;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getShuoming() {
		return shuoming;
	}

	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}

	public String getSp() {
		return sp;
	}
}
