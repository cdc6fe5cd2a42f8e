/*
 * Carries the data for a run-share poster: the user's nickname and portrait, the run's time,
 * distance, duration, heat, runLife and pace, and the list of poster templates. It is a plain
 * holder with getters, setters and a toString, and runHeat is its only numeric field, with every
 * other run value kept as a String.
 */
package co.alvinor.www.moudle.running.date;

import java.util.List;

/**
 * 海报分享
 */

public class PostersShareVO {
    /**
     * nickName昵称
     */
    private String nickName;
    /**
     * 头像
     */
    private String portrait;


    /**
     * 运动时间
     */
    private String createTime;

    /**
     * 运动总里程
     */
    private String runTotalMileage;

    /**
     * 运动总时间
     */
    private String runTotalTime;

    /**
     * 消耗热量
     */
    private int runHeat;
    /**
     * Kept as a String like the other run totals, and unset it reads null.
     */
    private String runLife;
    /**
     * 配速
     * pace
     */
    private String pace;
    /**
     * 海报模板
     * runSharePosterImages
     */
    private List<SharePosterImgBean> runSharePosterImages;

    public String getRunLife() {
        return runLife;
    }

    public void setRunLife(String runLife) {
        this.runLife = runLife;
    }

    /**
     * 配速
     */
    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    /**
     * 海报模板
     */
    public List<SharePosterImgBean> getRunSharePosterImages() {
        return runSharePosterImages;
    }

    /**
     * Stores the caller's list reference as given, with no copy or null check.
     */
    public void setRunSharePosterImages(List<SharePosterImgBean> runSharePosterImages) {
        this.runSharePosterImages = runSharePosterImages;
    }

    /**
     * 用户昵称
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 头像
     */
    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRunTotalMileage() {
        return runTotalMileage;
    }

    public void setRunTotalMileage(String runTotalMileage) {
        this.runTotalMileage = runTotalMileage;
    }

    public String getRunTotalTime() {
        return runTotalTime;
    }

    public void setRunTotalTime(String runTotalTime) {
        this.runTotalTime = runTotalTime;
    }

    public int getRunHeat() {
        return runHeat;
    }

    public void setRunHeat(int runHeat) {
        this.runHeat = runHeat;
    }

    /**
     * Prints every field; null fields print as "null", and the template list prints through its
     * own toString.
     */
    @Override
    public String toString() {
        return "PostersShareVO{" +
                "nickName='" + nickName + '\'' +
                ", portrait='" + portrait + '\'' +
                ", createTime='" + createTime + '\'' +
                ", runTotalMileage='" + runTotalMileage + '\'' +
                ", runTotalTime='" + runTotalTime + '\'' +
                ", runHeat=" + runHeat +
                ", runLife='" + runLife + '\'' +
                ", pace='" + pace + '\'' +
                ", runSharePosterImages=" + runSharePosterImages +
                '}';
    }
}
