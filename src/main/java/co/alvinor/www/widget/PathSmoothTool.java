package co.alvinor.www.widget;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑：先用卡尔曼滤波压掉定位抖动（intensity = 滤波遍数），再抽稀掉几乎落在
 * 前后两点连线上的点。首尾两点保持原样，所以平滑后的一段仍和前后段首尾相接。
 */
public class PathSmoothTool {

    /** 过程噪声与测量噪声之比：越小越平滑，越滞后 */
    private static final double KALMAN_Q = 1.0;
    private static final double KALMAN_R = 2.0;
    /** 抽稀阈值（米）：点到前后连线的距离小于它就去掉 */
    private static final double THIN_METRES = 1.0;

    private int intensity = 3;

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public List<LatLng> pathOptimize(List<LatLng> originList) {
        List<LatLng> list = new ArrayList<>(originList);
        if (list.size() < 3) {
            return list;
        }
        for (int i = 0; i < intensity; i++) {
            list = kalmanFilter(list);
        }
        return thin(list);
    }

    /** 一遍一维卡尔曼滤波（纬度、经度各自独立），首尾点不动 */
    private List<LatLng> kalmanFilter(List<LatLng> list) {
        List<LatLng> out = new ArrayList<>(list.size());
        LatLng first = list.get(0);
        double lat = first.latitude;
        double lng = first.longitude;
        double p = 1.0;
        out.add(first);
        for (int i = 1; i < list.size() - 1; i++) {
            LatLng z = list.get(i);
            p += KALMAN_Q;
            double k = p / (p + KALMAN_R);
            lat += k * (z.latitude - lat);
            lng += k * (z.longitude - lng);
            p *= 1 - k;
            out.add(new LatLng(lat, lng));
        }
        out.add(list.get(list.size() - 1));
        return out;
    }

    /** 去掉离「上一个保留点—下一个点」连线不足 THIN_METRES 的点 */
    private List<LatLng> thin(List<LatLng> list) {
        List<LatLng> out = new ArrayList<>();
        LatLng kept = list.get(0);
        out.add(kept);
        for (int i = 1; i < list.size() - 1; i++) {
            LatLng point = list.get(i);
            if (distanceToLine(point, kept, list.get(i + 1)) >= THIN_METRES) {
                out.add(point);
                kept = point;
            }
        }
        out.add(list.get(list.size() - 1));
        return out;
    }

    /** 点 p 到线段 ab 所在直线的距离（米），由三边长用海伦公式求高 */
    private double distanceToLine(LatLng p, LatLng a, LatLng b) {
        double ab = AMapUtils.calculateLineDistance(a, b);
        double ap = AMapUtils.calculateLineDistance(a, p);
        if (ab == 0) {
            return ap;
        }
        double bp = AMapUtils.calculateLineDistance(b, p);
        double s = (ab + ap + bp) / 2;
        double area = Math.sqrt(Math.max(0, s * (s - ab) * (s - ap) * (s - bp)));
        return 2 * area / ab;
    }
}
