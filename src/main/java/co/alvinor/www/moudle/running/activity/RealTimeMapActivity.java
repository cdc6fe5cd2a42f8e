/*
 * Shows a live run on a map: it draws the track that TaskTrackService keeps in its shared track
 * list, redraws it at once and then every 10 seconds through a handler loop, and fills the time,
 * tv_lift and pace fields first from the launching intent and then from each IsSportsEvent on the
 * EventBus. A GNSS status callback swaps the GPS icon by how many satellites are seen. The base
 * map activity provides the marker and line calls used here and asks this class for its layout,
 * map view and zoom. onCreate registers with the EventBus, and onDestroy must undo that, stop the
 * handler loop and drop the GNSS callback before calling the base teardown.
 */
package co.alvinor.www.moudle.running.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import co.alvinor.www.R;
import co.alvinor.www.moudle.base.BaseGaoDeMapActivity;
import co.alvinor.www.moudle.running.date.IsSportsEvent;
import co.alvinor.www.moudle.service.TaskTrackService;
import co.alvinor.www.moudle.utils.TimerUtil;

import com.amap.api.maps.TextureMapView;
import com.syvara.core.utils.StringFormat;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RealTimeMapActivity extends BaseGaoDeMapActivity {
    //地图
    private TextureMapView mapView;
    //返回
    private ImageView img_back;
    //gps
    private LinearLayout ll_gps;
    private ImageView img_gps;
    private TextView tv_lift, tv_speed, tv_time;
    //setTypeface
    private Typeface typeface;
    //当前地图位置
    private ImageView img_my_location;
    //时间句柄
    private TimerHandler mHandler = new TimerHandler(this);
    private LocationManager locationManager;
    /**
     * Stays null unless initGps registered it, which lets onDestroy skip the unregister.
     */
    private GnssStatus.Callback callback = null;
    //传递过来需要显示的数据
    private long time = 0;
    private int life = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_time_map;
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy; any exception is only
     * printed, so the screen still opens.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void location(@NotNull String latitude, @NotNull String longitude) {

    }

    @Override
    protected boolean isShowLocation() {
        return false;
    }

    /**
     * Binds every view field; initView calls it before the listeners and text setup, which would
     * fail on null fields otherwise.
     */
    private void findViewById() {
        mapView = (TextureMapView) findViewById(R.id.mapView);
        img_back = (ImageView) findViewById(com.fennolia.homanager.R.id.img_back);
        ll_gps = (LinearLayout) findViewById(R.id.ll_gps);
        img_gps = (ImageView) findViewById(R.id.img_gps);
        tv_lift = (TextView) findViewById(R.id.tv_lift);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_time = (TextView) findViewById(R.id.tv_time);
        img_my_location = (ImageView) findViewById(R.id.img_my_location);
    }

    /**
     * Returns null until findViewById has run inside initView.
     */
    @NotNull
    @Override
    public TextureMapView getMap() {
        return mapView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The font is loaded from assets and applied to the three value fields below.
        typeface = Typeface.createFromAsset(getAssets(), "swissb.ttf");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        findViewById();
        refreshTracks();
        // The "life" extra is read as a double and cut to int, e.g. 12.7 becomes 12; missing
        // extras leave both values at 0.
        if (getIntent() != null) {
            time = getIntent().getLongExtra("time", 0);
            life = (int) getIntent().getDoubleExtra("life", 0);
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_time.setTypeface(typeface);
        tv_lift.setTypeface(typeface);
        tv_speed.setTypeface(typeface);
        tv_time.setText(TimerUtil.textTime(time));
        tv_lift.setText(life + "");
        // Pace is worked out from the elapsed time and the service's running distance total.
        tv_speed.setText(TimerUtil.toPace(time, TaskTrackService.Companion.getAllDistance()));
        // This posted runnable redraws once when the main thread is free and starts the
        // self-repeating 10-second chain.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshTracks();
                postDelayed();
            }
        });
        img_my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentLocation();
            }
        });
        // The GPS icon only changes if fine location permission is granted and the API level is 24
        // or higher.
        initGps();
    }

    //10秒更新一次
    private void postDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTracks();
                postDelayed();
            }
        }, 10 * 1000);
    }


    /**
     * Without fine location permission it returns quietly and the icon is never changed; below API
     * 24 (N) no callback is created either.
     */
    private void initGps() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);
                    // Four icon levels: 16 or more satellites give ic_gps3, 8 to 15 give ic_gps2,
                    // 1 to 7 give ic_gps1, and 0 gives ic_gps; e.g. 10 satellites select ic_gps2.
                    int satelliteCount = status.getSatelliteCount();
                    if (satelliteCount >= 16) {
                        img_gps.setImageResource(R.drawable.ic_gps3);
                    } else if (satelliteCount >= 8 && satelliteCount < 16) {
                        img_gps.setImageResource(R.drawable.ic_gps2);
                    } else if (satelliteCount > 0 && satelliteCount < 8) {
                        img_gps.setImageResource(R.drawable.ic_gps1);
                    } else {
                        img_gps.setImageResource(R.drawable.ic_gps);
                    }
                }
            };
            locationManager.registerGnssStatusCallback(callback);
        }
    }

    /**
     * 更新轨迹
     */
    private void refreshTracks() {
        // Markers are cleared first, so each 10-second redraw starts from an empty map instead of
        // stacking markers.
        clearAllPoint();
        // The shared list is read afresh at each step: the start marker needs at least 1 point,
        // the line at least 2, the end marker more than 5; e.g. 3 points give a start marker and a
        // line but no end marker.
        if (TaskTrackService.Companion.getTrackList().size() > 0) {
            //设置第一个点
            addPoint(TaskTrackService.Companion.getTrackList().get(0), R.drawable.ic_round_start);
        }
        if (TaskTrackService.Companion.getTrackList().size() > 1) {
            //绘制地图
            addPointLine(TaskTrackService.Companion.getTrackList());
        }
        if (TaskTrackService.Companion.getTrackList().size() > 5) {
            //设置最后一个点
            addPoint(TaskTrackService.Companion.getTrackList().get(TaskTrackService.Companion.getTrackList().size() - 1), R.drawable.ic_round_end);
        }
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the text views can be set even when the event
     * is posted from another thread; time and tv_lift come from the event, while the distance for
     * pace still comes from the service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(IsSportsEvent event) {
        tv_time.setText(TimerUtil.textTime(event.getTime()));
        tv_lift.setText(StringFormat.intFormat(event.getLift()));
        tv_speed.setText(TimerUtil.toPace(event.getTime(), TaskTrackService.Companion.getAllDistance()));
    }

    /**
     * Picks the map zoom from the service's distance total, with larger totals getting a lower
     * zoom and so a wider view; e.g. 3000 is above 1*1000 and below 5*1000, giving 14, while
     * totals of 100 or less fall back to super.zoom().
     */
    @Override
    protected float zoom() {
        if (TaskTrackService.Companion.getAllDistance() > 100 * 1000) {
            return 10;
        } else if (TaskTrackService.Companion.getAllDistance() > 50 * 1000 && TaskTrackService.Companion.getAllDistance() < 100 * 1000) {
            return 11;
        } else if (TaskTrackService.Companion.getAllDistance() > 10 * 1000 && TaskTrackService.Companion.getAllDistance() < 50 * 1000) {
            return 12;
        } else if (TaskTrackService.Companion.getAllDistance() > 5 * 1000 && TaskTrackService.Companion.getAllDistance() < 10 * 1000) {
            return 13;
        } else if (TaskTrackService.Companion.getAllDistance() > 1 * 1000 && TaskTrackService.Companion.getAllDistance() < 5 * 1000) {
            return 14;
        } else if (TaskTrackService.Companion.getAllDistance() > 500 && TaskTrackService.Companion.getAllDistance() < 1 * 1000) {
            return 15;
        } else if (TaskTrackService.Companion.getAllDistance() > 200 && TaskTrackService.Companion.getAllDistance() < 500) {
            return 16;
        } else if (TaskTrackService.Companion.getAllDistance() > 100 && TaskTrackService.Companion.getAllDistance() < 200) {
            return 17;
        } else {
            return super.zoom();
        }
    }

    @Override
    protected void onDestroy() {
        // The null token removes every pending runnable, which stops the self-reposting 10-second
        // chain that would otherwise keep redrawing after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregisters only if initGps actually created the callback; the same API 24 check keeps
        // the call off older versions.
        if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * Holds the activity only through a weak reference and adds no behavior of its own; the posted
     * runnables do the work.
     */
    private static final class TimerHandler extends Handler {
        private WeakReference<RealTimeMapActivity> mActivity;

        private TimerHandler(RealTimeMapActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
    }
}
