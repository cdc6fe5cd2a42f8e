/*
 * Holds one day's entry of the recent seven-day run statistics: the week name, the date, the run
 * count and the summed mileage. Only the count is an int; the date and mileage are kept as strings
 * and are not parsed here.
 */
package co.alvinor.www.moudle.running.date;

/**
 * 最近7天内运动统计数据
 */

public class SevenRunDataVO {

    /**
     * 查询时间对应的所在周的名字
     */
    private String weekName;
    /**
     * 日期
     */
    private String runDate;
    /**
     * 运动次数
     */
    private int runNum;
    /**
     * 运动里程数之和
     */
    private String runMileage;

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    public int getRunNum() {
        return runNum;
    }

    public void setRunNum(int runNum) {
        this.runNum = runNum;
    }

    public String getRunMileage() {
        return runMileage;
    }

    public void setRunMileage(String runMileage) {
        this.runMileage = runMileage;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }
}
