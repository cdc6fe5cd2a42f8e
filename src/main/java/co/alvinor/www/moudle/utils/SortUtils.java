/*
 * Sorts lists in place by the time parsed from each "yyyy-MM-dd HH:mm:ss" value through
 * DateUtils.Date2Millis. sort puts sport records with the newest start first and returns the same
 * list. sort2 puts date strings oldest first and returns nothing.
 */
package co.alvinor.www.moudle.utils;

import android.util.Log;

import co.alvinor.www.moudle.running.date.SportDetailVO;

import com.syvara.core.utils.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {
    /**
     * The list passed in is itself reordered, and the returned reference is that same list, so
     * callers may ignore it or chain on it.
     */
    public static List<SportDetailVO> sort(List<SportDetailVO> countlist) {
        // 按开始时间从大到小排序
        Collections.sort(countlist, new Comparator<SportDetailVO>() {

            @Override
            public int compare(SportDetailVO o1, SportDetailVO o2) {
                // This runs on every comparison, so sorting n records logs about n log n lines,
                // and a null start time fails here.
                Log.e("getRunStartTime",o1.getRunStartTime().toString());
                long h1= DateUtils.Date2Millis(o1.getRunStartTime(),"yyyy-MM-dd HH:mm:ss");
                long h2=DateUtils.Date2Millis(o2.getRunStartTime(),"yyyy-MM-dd HH:mm:ss");
                // The later time returns -1 so it sorts first: start times 10:00 and 09:00 end up
                // in the order 10:00, 09:00.
                if(h1>h2){
                    return -1;
                }else
                if(h1<h2){
                    return 1;
                } return 0;
            }
        });
    return  countlist;
    }


    public static void sort2(List<String> countlist) {
        //先排序从小到大
        Collections.sort(countlist, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                long h1= DateUtils.Date2Millis(o1,"yyyy-MM-dd HH:mm:ss");
                long h2=DateUtils.Date2Millis(o2,"yyyy-MM-dd HH:mm:ss");
                // The signs are the reverse of those in sort, so earlier strings come first.
                if(h1>h2){
                    return 1;
                }else
                if(h1<h2){
                    return -1;
                } return 0;
            }
        });
    }

}
