/*
 * A Gson-mapped bean in which each private field has a getter and setter that only return or store
 * the value, with no checks, conversion or copying. Text fields start as null, except portraitUri,
 * whose initializer makes it "". The int and double fields start at 0, so a field that is never
 * set reads as null, "" or 0. Renaming a field changes its JSON key, so profiles already cached
 * under the old name would no longer fill it.
 */
package co.alvinor.www.model;

import java.util.List;

/**
 * The logged-in user (and, from /api/v1/user/getInfo, any user's profile) as the server sends it and
 * as SharedInfo caches it (Gson, by field name). Numbers the server may send as text are Strings.
 */
public class UserCacheInfo {

    /** user id */
    private String id;
    /** nickname */
    private String name;
    /** portrait URL; "" when there is none */
    private String portraitUri = "";
    /**
     * Unlike portraitUri, this has no initializer, so it stays null until something sets it.
     */
    private String phoneNumber;
    /** IM token, used only to connect the IM */
    private String cloudToken;
    /** "1" or "2" */
    private String gender;
    /**
     * Stored exactly as received; nothing here parses it or checks its format.
     */
    private String birthday;
    /** cm, "0" when unset */
    private String height;
    /** kg, "0" when unset */
    private String weight;
    /**
     * Free text kept as sent, with no length or content check.
     */
    private String introduction;
    /**
     * The province, city and area names and the address are four separate strings; nothing here
     * joins them or checks that they agree.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private String address;
    /** wallet balance in yuan */
    private String balance;
    /** total km */
    private String mileage;
    /** total hours */
    private String duration;
    /** display text */
    private String averageVelocity;
    /**
     * The only double field, so it keeps a fractional part that the int fields below cannot hold.
     */
    private double life;
    /**
     * This and the other int fields below read 0 until set, which is indistinguishable from a real
     * zero.
     */
    private int heat;
    private int runNum;
    /** 1..4: beginner, intermediate, advanced, professional */
    private int runLevel;
    private int dynamicNum;
    private int followAll;
    /**
     * Unlike the int counters beside them, fansNumber and praiseNumber are Strings, so they may be
     * null and must be parsed before any arithmetic.
     */
    private String fansNumber;
    private String praiseNumber;
    /** relation to the viewer: "1" or "3" are shown as friends/following */
    private String friendStatue;
    /** 3 or 4: an angel */
    private int isAngel;
    /** own angel id */
    private String selfAngelId;
    /** the angel that wakes this user */
    private String wakeSelfAngelId;
    /** the wake-up group this user is in */
    private String wakeSelfGroupId;
    /** angel's preset wake times, e.g. "05:30" */
    private List<String> wakeTime;
    /** angel's wake range, "HH:mm" */
    private String wakeStartTime;
    /**
     * Stored apart from wakeStartTime; nothing here checks that the two make a valid range.
     */
    private String wakeEndTime;
    /** 1: the angel accepts wake requests */
    private int isAcceptWake;
    /** 1: waking is paused */
    private int isStopWake;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gives "" rather than null, unless a setter has stored null.
     */
    public String getPortraitUri() {
        return portraitUri;
    }

    /**
     * Accepts null, which replaces the "" default, so later reads can return null.
     */
    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCloudToken() {
        return cloudToken;
    }

    public void setCloudToken(String cloudToken) {
        this.cloudToken = cloudToken;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns the text as stored; nothing here turns "0" into a number or treats it as missing.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Same as height: raw text, so a caller that needs a number must parse it and handle null.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAverageVelocity() {
        return averageVelocity;
    }

    public void setAverageVelocity(String averageVelocity) {
        this.averageVelocity = averageVelocity;
    }

    /**
     * Returns the stored double unchanged, including 0.0 when it was never set.
     */
    public double getLife() {
        return life;
    }

    public void setLife(double life) {
        this.life = life;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public int getRunNum() {
        return runNum;
    }

    public void setRunNum(int runNum) {
        this.runNum = runNum;
    }

    public int getRunLevel() {
        return runLevel;
    }

    public void setRunLevel(int runLevel) {
        this.runLevel = runLevel;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getFollowAll() {
        return followAll;
    }

    public void setFollowAll(int followAll) {
        this.followAll = followAll;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(String praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public String getFriendStatue() {
        return friendStatue;
    }

    public void setFriendStatue(String friendStatue) {
        this.friendStatue = friendStatue;
    }

    /**
     * Returns the raw int; deciding whether it means an angel (3 or 4) is left to each caller.
     */
    public int getIsAngel() {
        return isAngel;
    }

    public void setIsAngel(int isAngel) {
        this.isAngel = isAngel;
    }

    public String getSelfAngelId() {
        return selfAngelId;
    }

    public void setSelfAngelId(String selfAngelId) {
        this.selfAngelId = selfAngelId;
    }

    public String getWakeSelfAngelId() {
        return wakeSelfAngelId;
    }

    public void setWakeSelfAngelId(String wakeSelfAngelId) {
        this.wakeSelfAngelId = wakeSelfAngelId;
    }

    public String getWakeSelfGroupId() {
        return wakeSelfGroupId;
    }

    public void setWakeSelfGroupId(String wakeSelfGroupId) {
        this.wakeSelfGroupId = wakeSelfGroupId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's list;
     * it is null until set.
     */
    public List<String> getWakeTime() {
        return wakeTime;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes the caller makes to
     * that list show through getWakeTime.
     */
    public void setWakeTime(List<String> wakeTime) {
        this.wakeTime = wakeTime;
    }

    public String getWakeStartTime() {
        return wakeStartTime;
    }

    public void setWakeStartTime(String wakeStartTime) {
        this.wakeStartTime = wakeStartTime;
    }

    public String getWakeEndTime() {
        return wakeEndTime;
    }

    public void setWakeEndTime(String wakeEndTime) {
        this.wakeEndTime = wakeEndTime;
    }

    /**
     * Returns the raw flag; this class gives no meaning to any value other than what callers check
     * for.
     */
    public int getIsAcceptWake() {
        return isAcceptWake;
    }

    public void setIsAcceptWake(int isAcceptWake) {
        this.isAcceptWake = isAcceptWake;
    }

    public int getIsStopWake() {
        return isStopWake;
    }

    /**
     * Stores any int; nothing limits it to 0 or 1.
     */
    public void setIsStopWake(int isStopWake) {
        this.isStopWake = isStopWake;
    }
}
