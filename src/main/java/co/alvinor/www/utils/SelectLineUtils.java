/*
 * Sorts a list of sport detail records in place by run end date, earliest first, using selection
 * sort, and returns the same list object.
 */
package co.alvinor.www.utils;

import co.alvinor.www.moudle.running.date.SportDetailVO;

import com.syvara.core.utils.DateUtils;

import java.util.List;

public class SelectLineUtils {
    /**
     * 按跑步结束日期升序排序（选择排序）
     */
    public static List<SportDetailVO> select(List<SportDetailVO> sportDetailVOList) {
        long t1, t2;
        // The outer loop stops one short of the end, so an empty or single-item list skips it and
        // comes back unchanged.
        for (int i = 0; i < sportDetailVOList.size() - 1; i++) {
            int index = i;
            for (int j = index + 1; j < sportDetailVOList.size(); j++) {
                // Both end times are parsed again on every comparison, using the date-only
                // pattern.
                t1 = DateUtils.getTimeMillis(sportDetailVOList.get(j).getRunEndTime(), "yyyy-MM-dd");
                t2 = DateUtils.getTimeMillis(sportDetailVOList.get(index).getRunEndTime(), "yyyy-MM-dd");
                if (t1 < t2) {
                    index = j;
                }
            }
            t1 = DateUtils.getTimeMillis(sportDetailVOList.get(i).getRunEndTime(), "yyyy-MM-dd");
            t2 = DateUtils.getTimeMillis(sportDetailVOList.get(index).getRunEndTime(), "yyyy-MM-dd");
            // Swaps only when strictly later, so equal dates are not moved.
            if (t1 > t2) {
                SportDetailVO sportDetailVO1 = sportDetailVOList.get(i); //交换数据
                SportDetailVO sportDetailVO2 = sportDetailVOList.get(index);
                sportDetailVOList.set(i, sportDetailVO2);
                sportDetailVOList.set(index, sportDetailVO1);
            }
        }
        return sportDetailVOList;
    }
}
