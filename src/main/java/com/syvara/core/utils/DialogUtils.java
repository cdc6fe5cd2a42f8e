/*
 * Static helpers that build and show the app's dialogs, pickers and popups: a shared loading
 * dialog, confirm, remind and input dialogs, a gender popup, date and option pickers, and a
 * reflection step that marks the hidden-API warning as shown. Most methods build a fresh dialog on
 * each call and show it at once. The loading dialog is the exception: it lives in the static
 * dialogMsg field, which showLoad and showLoadingDialog fill and hideLoadingDialog dismisses and
 * clears, so each show is expected to be paired with a later hide. Dates picked by the user become
 * text through getTime, using the shared dateFormat pattern.
 */
package com.syvara.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.syvara.core.R;
import com.syvara.core.app.dialog.ConfirmDialog;
import com.syvara.core.app.dialog.InputDialog;
import com.syvara.core.app.dialog.LoadingDialog;
import com.syvara.core.app.dialog.RemindDialog;
import com.syvara.core.app.popup.SelectOptionPop;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All state is held in static fields, so one loading dialog is shared by the whole process, and
 * the methods show dialogs, which Android requires to happen on the main thread.
 */
public class DialogUtils {
    /************************* loading dialog ***********************************************/
    private static LoadingDialog dialog;
    /**
     * This is the shared loading dialog used by showLoad, showLoadingDialog and hideLoadingDialog.
     * It is built by a show that finds none showing, and cleared by hideLoadingDialog.
     */
    private static LoadingDialog dialogMsg;
    //////////////////时间选择器
    public static String dateFormat = "yyyy-MM-dd";//时间格式化

    /**
     * 显示加载中
     */
    public static void showLoad(Context context, @Nullable String message, boolean isOutCancel) {
        // The message and cancel flags apply only when a new dialog is built. If one is already
        // showing, it is reused as it was built, with its first context and text.
        if (dialogMsg == null || !dialogMsg.isShowing()) {
            // A null or empty message becomes the empty string before it reaches the builder.
            message = TextUtils.isEmpty(message) ? "" : message;
            // Building happens outside the try below, so a failure while building reaches the
            // caller, while failures during show are caught.
            dialogMsg = new LoadingDialog.Builder(context)
                    .setCancelable(isOutCancel)
                    .setMessage(message)
                    .setCancelOutside(isOutCancel)
                    .create();
        }
        try {
            // For an Activity, the dialog is shown only while the Activity is alive. From API 17
            // on, isDestroyed is checked; before that level isDestroyed does not exist, so
            // isFinishing is checked instead.
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed() && !dialogMsg.isShowing()) {
                        dialogMsg.show();
                    }
                } else {
                    if (!((Activity) context).isFinishing() && !dialogMsg.isShowing()) {
                        dialogMsg.show();
                    }
                }
            } else {
                // Any other Context, such as an application context, is shown without a lifecycle
                // check.
                if (!dialogMsg.isShowing())
                    dialogMsg.show();
            }
        } catch (Exception e) {
            // Failures while showing are only logged, so the caller is never told whether the
            // dialog appeared.
            e.printStackTrace();
        }
    }

    /**
     * 显示输入框弹窗
     *
     * @param activity
     * @param title
     * @param leftTextId
     * @param rightTextId
     * @param listener
     */
    public static void showInputDialog(Activity activity, String title, int leftTextId, int rightTextId, InputDialog.OnClickButtonListener listener) {
        // A new InputDialog is built on each call; both button labels are string resource ids, and
        // the listener receives the clicks.
        new InputDialog(activity)
                .setTitle(title)
                .setButtonText(leftTextId, rightTextId)
                .setOnClickButtonListener(listener).show();
    }

    /**
     * 系统弹框
     */
    public static void showStringsPop(Context context, OnOptionsSelectListener listener, List<PickerVO> list) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, listener).build();
        //条件选择器初始化
        pvOptions.setPicker(list);
        // A new options picker with default styling is built on each call; the selection goes
        // straight to the caller's listener, whose first index points into list.
        pvOptions.show();
    }

    /**
     * 显示加载中
     */
    public static void showLoadingDialog(Context context, @Nullable String message) {
        // Unlike showLoad, building is inside the try as well, and the catch is empty, so any
        // failure leaves no trace.
        try {
            // A dialog that is still showing is reused, so the message of a second call is ignored
            // until hideLoadingDialog clears the field.
            if (dialogMsg == null || !dialogMsg.isShowing()) {
                message = TextUtils.isEmpty(message) ? "" : message;
                // The back key may cancel this dialog, but a touch outside may not. A cancelled
                // dialog is not reused; the next call builds a new one.
                dialogMsg = new LoadingDialog.Builder(context)
                        .setCancelable(true)
                        .setMessage(message)
                        .setCancelOutside(false)
                        .create();
            }
            // Same lifecycle check as in showLoad: isDestroyed from API 17 on, isFinishing below
            // it, and no check for a non-Activity context.
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isDestroyed() && !dialogMsg.isShowing()) {
                        dialogMsg.show();
                    }
                } else if (!((Activity) context).isFinishing() && !dialogMsg.isShowing()) {
                    dialogMsg.show();
                }

            } else {
                if (!dialogMsg.isShowing()) {
                    dialogMsg.show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏加载中
     */
    public static void hideLoadingDialog() {
        // The field is always nulled, so a dialog already hidden, for example cancelled by the
        // user, is not reused by a later show.
        if (dialogMsg != null) {
            if (dialogMsg.isShowing()) {
                dialogMsg.dismiss();
            }
            dialogMsg = null;
        }
    }

    /////////////////////////////////////////// 弹窗相关 start//////////////////////////////////////

    /**
     * 显示公共弹窗 带公告样式
     *
     * @param activity           上下文
     * @param title              标题
     * @param content            内容
     * @param spanString         高亮部分内容
     * @param leftBtnText        左按钮
     * @param rightBtnText       右按钮
     * @param spanStringListener 高亮部分点击回调
     * @param clickListener      按钮点击
     */
    public static void showSpanDialog(final Activity activity, String title, String content, String spanString, String leftBtnText,
                                      String rightBtnText, ConfirmDialog.SpannableStringListener spanStringListener, ConfirmDialog.OnClickButtonListener clickListener) {
        // Exceptions from building or showing are swallowed, so a failed dialog is silent to the
        // caller.
        try {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setAttribute(1);
            dialog.setTitle(title);
            // The span listener gets clicks on the highlighted text spanString inside content,
            // while the button listener set below gets the two buttons.
            dialog.setSpannableContent(content, spanString, spanStringListener);
            dialog.setButtonText(leftBtnText, rightBtnText);
            dialog.setOnClickButtonListener(clickListener);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示性别选择弹窗
     *
     * @param activity   activity
     * @param anchorView 位置参照View
     * @param listener   回调
     */
    public static void showGenderPop(Activity activity, View anchorView, SelectOptionPop.OnOptionConfirmListener listener) {
        SelectOptionPop popup = new SelectOptionPop(activity);
        // The options come from the R.array.gender string-array resource in resource order, under
        // a fixed Chinese title; the listener gets the confirmed choice.
        popup.setOptionData("选择性别", Arrays.asList(activity.getResources().getStringArray(R.array.gender)));
        popup.setOnOptionConfirmListener(listener);
        // The popup is placed relative to anchorView.
        popup.show(anchorView);
    }

    /**
     * 拨打电话
     *
     * @param activity
     * @param phone
     */
    public static void showCallDialog(Activity activity, String phone) {
        try {
            // The anonymous listener below refers to this local, so it must stay effectively
            // final.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setContent(phone);
            dialog.setButtonText(R.string.cancel, R.string.call_phone);
            dialog.setOnClickButtonListener(new ConfirmDialog.OnClickButtonListener() {

                @Override
                public void onClickButtonLeft() {
                    // The left button dismisses the dialog itself.
                    dialog.dismiss();
                }

                @Override
                public void onClickButtonRight() {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // FLAG_ACTIVITY_NEW_TASK starts the dialer in a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No dialer is installed; the dialog just closes.
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * 提示弹窗
     *
     * @param activity
     * @param title
     * @param content
     * @param confirmTitle
     * @param onButtonClickListener
     */
    public static void showRemindDialog(Activity activity, String title, String content, String confirmTitle, RemindDialog.OnButtonClickListener onButtonClickListener) {
        try {
            // Each call builds a new RemindDialog; confirmTitle is the label of its confirm
            // button, and any exception is swallowed.
            new RemindDialog(activity)
                    .setTitle(title)
                    .setContent(content)
                    .setConfirmText(confirmTitle)
                    .setOnButtonClickListener(onButtonClickListener)
                    .show();
        } catch (Exception ex) {
        }
    }

    /**
     * 显示公共弹窗 带公告样式
     *
     * @param activity    上下文
     * @param title       标题
     * @param content     内容
     * @param leftBtnId   左按钮
     * @param rightBtnId  右按钮
     * @param clickListener 按钮点击
     */
    public static void showCommonDialog(Activity activity, String title, String content,
                                        int leftBtnId, int rightBtnId, ConfirmDialog.OnClickButtonListener clickListener) {
        try {
            // This overload takes resource ids for the labels and keeps the dialog's default
            // cancelable setting.
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setButtonText(leftBtnId, rightBtnId);
            dialog.setOnClickButtonListener(clickListener);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示公共弹窗 带公告样式
     *
     * @param activity    上下文
     * @param title       标题
     * @param content     内容
     * @param leftBtnText  左按钮
     * @param rightBtnText 右按钮
     * @param clickListener 按钮点击
     */
    public static void showCommonDialog(Activity activity, String title, String content,
                                        String leftBtnText, String rightBtnText, ConfirmDialog.OnClickButtonListener clickListener) {
        try {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            // Turning cancel off is the only difference from the resource-id overload above.
            dialog.setCancelable(false);
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setButtonText(leftBtnText, rightBtnText);
            dialog.setOnClickButtonListener(clickListener);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 选择时间选择器
     */
    public static void showSelectDate(Context context, final TextView tv_date) {
        // The chosen date is written straight into tv_date. dateFormat is read at selection time,
        // so the default pattern gives year-month-day text with a two-digit month and day.
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date.setText(getTime(date, dateFormat));
            }
        }).setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333)).build();//标题文字颜色
        pvTime.setTitleText("选择时间");
        pvTime.show();
    }

    /**
     * Same colours as above, but the raw Date goes to the listener, and no type or range is set,
     * so the picker's defaults apply.
     */
    public static void showSelectDate(Context context, OnTimeSelectListener listener) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
                .setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333)).build();//标题文字颜色
        pvTime.setTitleText("选择时间");
        pvTime.show();
    }

    /**
     * The six flags switch the wheels for year, month, day, hour, minute and second; only year and
     * month are on here.
     */
    public static void showSelectDateMonth(Context context, OnTimeSelectListener listener) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, listener).setType(new boolean[]{true, true, false, false, false, false})//只精确到月
                .setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333)).build();//标题文字颜色
        pvTime.setTitleText("选择时间");
        pvTime.show();
    }


    /**
     * The current time is formatted as text and split back into numbers to build the start of the
     * range. Calendar.set with five arguments leaves the seconds and milliseconds that getInstance
     * supplied.
     */
    public static void showSelectDateNow(Context context, OnTimeSelectListener listener) {

        // 设置当前时间
        String pTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis());
        //当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //拆分日期与时间
        String[] timeList = pTime.split(" ");
        // dList holds year, month and day, and tList holds hour and minute. The month is reduced
        // by one because Calendar months count from 0.
        String[] dList = timeList[0].split("-");
        String[] tList = timeList[1].split(":");
        startDate.set(Integer.parseInt(dList[0]), Integer.parseInt(dList[1])
                - 1, Integer.parseInt(dList[2]), Integer.parseInt(tList[0]), Integer.parseInt(tList[1]));
        // Month index 11 is December, so for a current year Y the range runs from now to December
        // 1 of Y+50 at 00:00. Because of the range, earlier times cannot be picked.
        endDate.set(Integer.parseInt(dList[0]) + 50, 11, 1, 0, 0);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, false})//精确到分钟
                .setRangDate(startDate, endDate)
                .setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333)).build();//标题文字颜色
        pvTime.setTitleText("选择时间");
        pvTime.show();
    }

    /**
     * Works like showSelectDateNow, but only to the day. The pattern has no space, so split(" ")
     * returns the whole string as timeList[0].
     */
    public static void showSelectDateToday(Context context, OnTimeSelectListener listener) {
        // 设置当前时间
        String pTime = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        //当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //拆分日期
        String[] timeList = pTime.split(" ");
        String[] dList = timeList[0].split("-");
        startDate.set(Integer.parseInt(dList[0]), Integer.parseInt(dList[1])
                - 1, Integer.parseInt(dList[2]));
        // The three-argument set changes only year, month and day, so both ends keep the current
        // time of day; the end is December 1, fifty years after the current year.
        endDate.set(Integer.parseInt(dList[0]) + 50, 11, 1);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})//只精确到日
                .setRangDate(startDate, endDate)
                .setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333)).build();//标题文字颜色
        pvTime.setTitleText("选择日期");//标题的字
        pvTime.show();
    }


    /**
     * Writes the chosen day into tv_date, starting from today. Unlike the other pickers, it also
     * sets the button texts explicitly and a title size of 20.
     */
    public static void showDateYMD(Context context, final TextView tv_date) {
        // 设置当前时间
        String pTime = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        //当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //拆分日期
        String[] dList = pTime.split("-");
        startDate.set(Integer.parseInt(dList[0]), Integer.parseInt(dList[1]) - 1, Integer.parseInt(dList[2]));
        // The end year is a literal here, not the current year plus 50 used by the two methods
        // above; month 11 is December.
        endDate.set(2050, 11, 1);

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_date.setText(getTime(date, dateFormat));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})//只精确到日
                .setRangDate(startDate, endDate)
                .setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333))
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .build();
        pvTime.setTitleText("选择时间");
        pvTime.show();
    }

    /**
     * Only the first-column index options1 reaches the callback, as a position in list. The picker
     * title is a fixed patrol-period string.
     */
    public static void showSelectData(Context context, List<String> list, final DialogListItemClick listItemClick) {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                listItemClick.clickItem(options1);
            }
        }).setCancelColor(context.getResources().getColor(R.color.sel_press_black))//取消按钮文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.sel_press_blue))//确定按钮文字颜色
                .setTitleColor(context.getResources().getColor(R.color.c_333333))//标题文字颜色
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(20)
                .build();
        pvOptions.setPicker(list);
        pvOptions.setTitleText("选择巡逻时段");//标题的字
        pvOptions.show();
    }

    /**
     * Callback for showSelectData; which is the index of the chosen entry in the list passed to
     * it.
     */
    public interface DialogListItemClick {
        void clickItem(int which);
    }


    /**
     * 时间格式化
     */
    public static String getTime(Date date, String format) {//可根据需要自行截取数据显示
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared. It uses the default locale and time zone, and an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    /**
     * 解决 android9.0上警告的"Detected problems with API compatibility" ,关闭隐藏API限制..
     */
    public static void closeAndroidPDialog() {
        // Two reflection steps run in separate try blocks, so a failure in the first still lets
        // the second run; failures are only logged. The first step only looks up a private
        // constructor of PackageParser$Package and makes it accessible, without calling it.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so invoke gets null as its receiver and returns the
            // process's ActivityThread instance.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting mHiddenApiWarningShown to true on that instance marks the hidden-API warning
            // as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////// 弹窗相关 end//////////////////////////////////////
}
