/*
 * Plain holder for one crash report: user and role, exception type, trace and number, crash
 * location, memory, storage and CPU details, and a crash flag. Every field is a String that starts
 * as null. Each setter stores its argument as given, null included, and nothing here validates or
 * converts values. The class and its accessors are final, so a subclass cannot change this
 * behaviour.
 */
package com.fenvoria.entity;

/**
 * Crash report fields, all kept as strings. Several getters are private, so those values can only
 * be written from outside, not read.
 */
public final class Crash {
	private String uid;
	private String userName;
	private String roleName;
	private String excpType;
	private String excpTrace;
	/**
	 * excpNum is held as a String, and nothing here parses it as a number.
	 */
	private String excpNum;
	private String crashMem;
	private String crashNode;
	private String totalMem;
	private String cpuName;
	/**
	 * isCrash is text rather than a boolean, so its form is whatever the caller sets.
	 */
	private String isCrash;
	private String sdAvailableMem;
	private String sdMem;
	/**
	 * The getter and setter use the name UserId, but the field is uid.
	 */
	public final String getUserId() {
		return uid;
	}
	public final void setUserId(String uid) {
		this.uid = uid;
	}
	public final String getUserName() {
		return userName;
	}
	public final void setUserName(String userName) {
		this.userName = userName;
	}
	public final String getRoleName() {
		return roleName;
	}
	public final void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public final String getExcpType() {
		return excpType;
	}
	public final void setExcpType(String eType) {
		excpType = eType;
	}
	public final String getExcpTrace() {
		return excpTrace;
	}
	public final void setExcpTrace(String eTrace) {
		excpTrace = eTrace;
	}
	public final String getExcpNum() {
		return excpNum;
	}
	public final void setExcpNum(String eNum) {
		excpNum = eNum;
	}
	private String getCrashMem() {
		return crashMem;
	}
	public final void setCrashMem(String crashMem) {
		this.crashMem = crashMem;
	}
	public final String getCrashNode() {
		return crashNode;
	}
	public final void setCrashNode(String crashNode) {
		this.crashNode = crashNode;
	}
	private String getTotalMem() {
		return totalMem;
	}
	public final void setTotalMem(String totalMem) {
		this.totalMem = totalMem;
	}
	private String getCpuName() {
		return cpuName;
	}
	public final void setCpuName(String cpuName) {
		this.cpuName = cpuName;
	}
	public final String getIsCrash() {
		return isCrash;
	}
	public final void setIsCrash(String isCrash) {
		this.isCrash = isCrash;
	}
	private String getSdMem() {
		return sdMem;
	}
	public final void setSdMem(String sdMem) {
		this.sdMem = sdMem;
	}
	private String getSdAvailableMem() {
		return sdAvailableMem;
	}
	public final void setSdAvailableMem(String sdAvailableMem) {
		this.sdAvailableMem = sdAvailableMem;
	}
}
