/*
 * Callback handing back an ArrayList of PostersTagVO items in one call.
 */
package co.alvinor.www.moudle.interfaces;

import co.alvinor.www.moudle.running.date.PostersTagVO;

import java.util.ArrayList;

public interface SportDataCallBackInterface {
    void getSelected(ArrayList<PostersTagVO> selectTagList);
}
