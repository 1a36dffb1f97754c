/*
 * Serializable record that pairs one message's text and time with the sender's profile fields.
 * Every value is kept as a string exactly as set, with plain getters and setters and no checks.
 */
package com.dd.jobhunter.bean;

import java.io.Serializable;

/**
 * 一条消息，连同发送人的资料
 */
public class Order implements Serializable {

	private String uid;
	private String name;
	private String face;
	private String sex;
	private String age;
	private String desc;
	private String tel;
	private String content;
	/**
	 * Held as text; no parsing or ordering of messages happens in this class.
	 */
	private String time;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
