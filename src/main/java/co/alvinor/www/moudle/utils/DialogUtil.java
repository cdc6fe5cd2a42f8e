/*
 * Builds and shows the app's modal dialogs and pickers through static helpers that keep no state
 * between calls. Most methods inflate a layout into a FullDialog styled with R.style.MyDialog or
 * into a BottomDialog, look up views by id, and attach click listeners. Those listeners dismiss
 * the dialog and report the choice through a caller-supplied callback interface, and the method
 * then calls show(). Address and date pickers from the cn.qqtheme framework, a MorePopWindow and
 * the share helpers are driven the same way. The wheel-based dialogs share initWheelPicker and
 * dip2px for styling. Every method returns as soon as the dialog is shown, so results arrive later
 * through the callbacks and all of this work belongs on the main thread.
 */
package co.alvinor.www.moudle.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;

import co.alvinor.www.R;
import co.alvinor.www.moudle.interfaces.Address2CallBackInterface;
import co.alvinor.www.moudle.interfaces.AddressCallBackInterface;
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface;
import co.alvinor.www.moudle.interfaces.BitmapCallBackInterface;
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface;
import co.alvinor.www.moudle.interfaces.DialogThreeCallBackInterface;
import co.alvinor.www.moudle.interfaces.DoubleCallBackInterface;
import co.alvinor.www.moudle.interfaces.ImageMoreCallBackInterface;
import co.alvinor.www.moudle.interfaces.RunningNowCallBackInterface;
import co.alvinor.www.moudle.interfaces.SelectTime2CallBackInterface;
import co.alvinor.www.moudle.interfaces.SelectTimeCallBackInterface;
import co.alvinor.www.moudle.interfaces.ShareBackInterface;
import co.alvinor.www.moudle.interfaces.SportDataCallBackInterface;
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface;
import co.alvinor.www.moudle.interfaces.WheelCallBackInterface;
import co.alvinor.www.moudle.running.adapter.PostersTagAdapter;
import co.alvinor.www.moudle.running.date.PostersTagVO;
import co.alvinor.www.moudle.running.date.RunningNowDetailVO;
import co.alvinor.www.moudle.share.MyQQShare;
import co.alvinor.www.moudle.share.MySinaShare;
import co.alvinor.www.moudle.social.activity.SocialReportActivity;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;
import co.alvinor.www.moudle.views.MyWheelDatePicker;
import co.alvinor.www.share.MyIUiListener;
import co.alvinor.www.share.MyWxShare;
import co.alvinor.www.utils.BitmapUtil;
import co.alvinor.www.utils.ToastUtils;
import co.alvinor.www.utils.UserUtils;
import co.alvinor.www.widget.view.BottomDialog;
import co.alvinor.www.widget.view.FullDialog;
import co.alvinor.www.widget.view.MorePopWindow;
import co.alvinor.www.widget.view.WheelAreaPicker;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvara.core.utils.BitmapUtils;
import com.syvara.core.utils.GLog;
import com.syvara.core.utils.StringFormat;
import com.syvara.core.weight.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 基础对话框
 */

public class DialogUtil {

    /** 显示长图类型的对话框 */
    public static void showLongImage(final Activity activity, Bitmap qrcode,
                                     Bitmap bitmap1, Bitmap bitmap2, final WarmUpCallBackInterface callback) {
        // Shows three images. qrcode is loaded through Glide into iv_content, while bitmap1 and
        // bitmap2 both go through BitmapUtils.setAdaptiveImageViewBitmap with the same arguments,
        // 1 and 0.75F. Tapping tv_1x1 reports leftClick and tapping tv_long reports rightClick,
        // and each then dismisses. ll_close only dismisses, so closing the dialog gives the
        // callback no event at all.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_long_image);
        ImageView imageView = dialog.findViewById(R.id.iv_content);
        Glide.with(activity).load(qrcode).into(imageView);
        ImageView img_1x1 = dialog.findViewById(R.id.img_1x1);
        BitmapUtils.setAdaptiveImageViewBitmap(activity, img_1x1, bitmap1, 1, 0.75F);
        ImageView img_long = dialog.findViewById(R.id.img_long);
        BitmapUtils.setAdaptiveImageViewBitmap(activity, img_long, bitmap2, 1, 0.75F);
        dialog.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The callback runs before dismiss(), so it is invoked while the dialog is still on
        // screen.
        dialog.findViewById(R.id.tv_1x1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.leftClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_long).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rightClick();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /** 第一次运动时提示用户 */
    public static void showFirstTime(final Activity activity, final WarmUpCallBackInterface callback) {
        // Of the four buttons, only tv_confirm and tv_cancel close the dialog. tv_view and tv_next
        // forward leftClick or rightClick but leave it open, so those callbacks can fire any
        // number of times while the dialog stays up.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_first_time);
        dialog.findViewById(R.id.tv_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.leftClick();
            }
        });
        dialog.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rightClick();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the firstTime flag as true in SharedInfo before closing. This is the only
                // button that writes the flag, so leaving through tv_cancel keeps it as it was.
                SharedInfo.getInstance().saveValue("firstTime", true);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // dismiss() is requested first, then System.exit(0) ends the whole process with
                // status 0, so no code after this listener runs.
                System.exit(0);
            }
        });
        dialog.show();
    }

    /** 显示分享对话框 */
    public static void showSportShare(Activity activity, final DialogThreeCallBackInterface callBackInterface) {
        // The three sharing rows map to one(), two() and three() in layout order. rl_close and
        // tv_cancel only dismiss and send no callback.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_share_sport);
        dialog.findViewById(R.id.ll_picture_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackInterface.one();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_sport_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two rows, this one dismisses before calling two(), so two()
                // runs after the sheet has been asked to close.
                dialog.dismiss();
                callBackInterface.two();
            }
        });
        dialog.findViewById(R.id.ll_zhibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackInterface.three();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists the given tags in a three-column vertical staggered grid through PostersTagAdapter.
     * The adapter keeps track of which tags are picked, and confirm hands mAdapter.getSelectList()
     * to callback.getSelected. data must not be null, because its size is logged before anything
     * else.
     */
    public static void showSportData(Activity activity, ArrayList<PostersTagVO> data,
                                     final SportDataCallBackInterface callback) {
        GLog.i("CPHB", "自定义海报添加数据："+data.size());
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_sport_data);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        final PostersTagAdapter mAdapter = new PostersTagAdapter();
        recyclerView.setAdapter(mAdapter);
        // The list is handed to the adapter as is, so the grid shows the tags in the order the
        // caller built them.
        mAdapter.setNewData(data);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is read at tap time, so it reflects every toggle made in the grid
                // since the sheet opened.
                callback.getSelected(mAdapter.getSelectList());
                dialog.dismiss();
            }
        });
        // A tap on layout_parent also closes the sheet without reporting a selection, just like
        // tv_cancel.
        dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 拨打电话类型 */
    public static void showCooperation(Activity activity, final WarmUpCallBackInterface callback) {
        // ll_call1 maps to leftClick and ll_call2 to rightClick, each followed by dismiss.
        // tv_close dismisses without any callback.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_cooperation);
        dialog.findViewById(R.id.ll_call1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.leftClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_call2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rightClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 输入体重 */
    public static void showInputWeight(Activity activity, final WheelCallBackInterface callback) {
        // The weight, height and plain-text input dialogs share one flow. Confirm accepts only
        // non-empty input, passes edtInput.getTextTrim() to getSelected and closes. Empty input
        // shows a toast and leaves the dialog open for another try. Cancel closes without a
        // callback.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_input_weight);
        final ClearEditText edtInput = dialog.findViewById(R.id.edt_input);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both a null and a zero-length text as empty, so either
                // case ends in the toast instead of the callback. The value passed on is read
                // separately through getTextTrim().
                if (!TextUtils.isEmpty(edtInput.getText())) {
                    callback.getSelected(edtInput.getTextTrim());
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入内容");
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 输入身高 */
    public static void showInputHeight(Activity activity, final WheelCallBackInterface callback) {
        // Same flow as showInputWeight, only with the dialog_input_height layout.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_input_height);
        final ClearEditText edtInput = dialog.findViewById(R.id.edt_input);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edtInput.getText())) {
                    callback.getSelected(edtInput.getTextTrim());
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入内容");
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 输入文字 */
    public static void showInputText(Activity activity, final WheelCallBackInterface callback) {
        // Same flow again with dialog_input_text. The overload below, which takes an initial text,
        // drops the emptiness check.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_input_text);
        final ClearEditText edtInput = dialog.findViewById(R.id.edt_input);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edtInput.getText())) {
                    callback.getSelected(edtInput.getTextTrim());
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入内容");
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 输入文字 */
    public static void showInputText(Activity activity, String text, final WheelCallBackInterface callback) {
        // Pre-fills edtInput with text so the user edits an existing value. Confirm forwards
        // getTextTrim() without any emptiness check, so a field the user has emptied is still
        // delivered to getSelected and the dialog closes.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_input_text);
        final ClearEditText edtInput = dialog.findViewById(R.id.edt_input);
        edtInput.setText(text);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.getSelected(edtInput.getTextTrim());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 添加手机号 */
    public static void showAddPhone(Activity activity, final WheelCallBackInterface callback) {
        // Confirm is gated on edtInput.isPhoneNumber(). A passing value goes to getSelected and
        // closes the dialog; a failing one shows a toast and keeps the dialog open for correction.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_add_phone);
        final ClearEditText edtInput = dialog.findViewById(R.id.edt_input);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtInput.isPhoneNumber()) {
                    callback.getSelected(edtInput.getTextTrim());
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast("请输入正确的手机号");
                }
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 弹出语音讲解设置窗口 */
    public static void showSpeechSet(Activity activity, final DialogThreeCallBackInterface callBack) {
        // Colours the two voice options before showing, based on UserUtils.isVoiceGirl(). When it
        // is true, tv_women gets skinColorAccent and tv_men gets skinColorAccentText; otherwise
        // the two colours swap.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_speech_set);
        final TextView menView = dialog.findViewById(R.id.tv_men);
        final TextView womenView = dialog.findViewById(R.id.tv_women);
        // 设置字体颜色
        if (UserUtils.isVoiceGirl()) {
            menView.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
            womenView.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
        } else {
            menView.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
            womenView.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        }
        menView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // All three buttons dismiss first and then report one(), two() or three(), so even
                // cancel produces a callback, namely three().
                callBack.one();
            }
        });
        womenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.two();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.three();
            }
        });
        dialog.show();
    }

    /** 显示更多框 */
    public static void showImageMore(Activity activity, final ImageMoreCallBackInterface callback) {
        // Share, save, collection and report each call their callback method and then dismiss.
        // layout_parent and tv_close dismiss without a callback.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_image_more);
        dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.share();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.save();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.collection();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.report();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 显示提示 */
    public static void showTips(Activity activity, String title, String confirm) {
        // Both the title and the confirm label come from the caller. tv_confirm, v_top and
        // v_bottom all just dismiss and there is no callback, so the caller cannot tell how the
        // tip was closed.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(title);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.v_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.v_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 显示提示 */
    public static void showTitleTips(Activity activity, String title, String content, String confirm) {
        // Passes a null callback, which the dismiss listener in the full overload skips.
        showTitleTips(activity, title, content, confirm, null);
    }

    /** 显示提示 */
    public static void showTitleTips(Activity activity, String title, String content, String confirm, final ConfirmCallBackInterface callBack) {
        // The callback is tied to the dismiss listener rather than to a button. confirm()
        // therefore fires however the dialog closes, whether through tv_confirm, v_top, v_bottom
        // or any other dismiss path.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_title_tips);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.v_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.v_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Registered before show(), so the single dismissal triggers confirm() once. The null
        // check is what lets the four-argument overload pass no callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callBack != null) {
                    callBack.confirm();
                }
            }
        });
        dialog.show();
    }

    /** 显示普通对话框 */
    public static void showGeneral(Activity activity, String title, final ConfirmCallBackInterface callBack) {
        // Fills in the fixed labels "取消" for the left button and "确认" for the right one.
        showGeneral(activity, title, "取消", "确认", callBack);
    }

    /** 显示普通对话框 */
    public static void showGeneral(Activity activity, String title, String left, String right, final ConfirmCallBackInterface callBack) {
        // Only the right button reports: it dismisses and then calls confirm(). The left button
        // just dismisses, so cancelling gives the caller no event. callBack must not be null,
        // since confirm() is called without a check.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_general);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(title);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(right);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.confirm();
            }
        });
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setText(left);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 显示普通对话框 */
    public static void showGeneralTwo(Activity activity, String title, String left, String right, final WarmUpCallBackInterface callBack) {
        // Two-button variant where both sides report. tv_confirm calls rightClick and tv_cancel
        // calls leftClick, each after dismiss().
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_general);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(title);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(right);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.rightClick();
            }
        });
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setText(left);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.leftClick();
            }
        });
        dialog.show();
    }

    /** 显示带内容的普通对话框 */
    public static void showTitleGeneral(Activity activity, String title, String content, final ConfirmCallBackInterface callBack) {
        // Uses the same default labels as the short showGeneral overload.
        showTitleGeneral(activity, title, content, "取消", "确认", callBack);
    }

    /** 显示带内容的普通对话框 */
    public static void showTitleGeneral(Activity activity, String title, String content, String left, String right, final ConfirmCallBackInterface callBack) {
        // Works like showGeneral but also fills tv_content in the shared dialog_general layout.
        // Only the right button reports confirm(); the left one just closes.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_general);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(title);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(right);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.confirm();
            }
        });
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setText(left);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 显示普通对话框 */
    public static void showGeneral2(Activity activity, String title, String left, String right, final WarmUpCallBackInterface callBack) {
        // Same wiring as showGeneralTwo on the same dialog_general layout, so the two methods
        // behave alike.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_general);
        TextView textView = dialog.findViewById(R.id.tv_title);
        textView.setText(title);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        tv_confirm.setText(right);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.rightClick();
            }
        });
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setText(left);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.leftClick();
            }
        });
        dialog.show();
    }

    /** 显示暂停框 */
    public static void showSuspended(Activity activity, final WarmUpCallBackInterface callBack) {
        // tv_confirm dismisses and then reports rightClick; tv_cancel dismisses and then reports
        // leftClick. There is no close-only path through these buttons.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_suspended);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.rightClick();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.leftClick();
            }
        });
        dialog.show();
    }

    /** 显示没有的框 */
    public static void showAllNo(Activity activity, final WarmUpCallBackInterface callBack) {
        // Same button wiring as showSuspended, using the dialog_all_no layout.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_all_no);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.rightClick();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.leftClick();
            }
        });
        dialog.show();
    }

    /** 删除话题、全分享 */
    public static void showDeleteTopic(Activity activity, final DialogThreeCallBackInterface callBack) {
        // one(), two() and three() map to tv_delete, tv_set_topic and tv_all_share, each called
        // before dismiss(). layout_parent and tv_close only dismiss.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_delete_tpoic);
        dialog.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.one();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_set_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.two();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_all_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.three();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 谁能看到我自己的足迹 */
    public static void showWhoLook(Activity activity, final boolean isOpen, final WarmUpCallBackInterface callBack) {
        // isOpen decides which of the two check images shows the selected drawable: true marks
        // img_open and false marks img_friend. The icons only reflect the value passed in; the
        // tapped row is reported through leftClick for rl_open or rightClick for rl_friend.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_who_look);
        ImageView img_open = dialog.findViewById(R.id.img_open);
        ImageView img_friend = dialog.findViewById(R.id.img_friend);
        if (isOpen) {
            img_open.setImageResource(R.drawable.check_box_red_round_select);
            img_friend.setImageResource(R.drawable.check_box_red_round_unselect);
        } else {
            img_open.setImageResource(R.drawable.check_box_red_round_unselect);
            img_friend.setImageResource(R.drawable.check_box_red_round_select);
        }
        dialog.findViewById(R.id.rl_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.leftClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rl_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.rightClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 动态/发布文章 */
    public static void showRelease(Activity activity, final WarmUpCallBackInterface callBack) {
        // dialog is not declared final here, but the anonymous listeners can still capture it
        // because it is never reassigned. ll_release_dynamic reports leftClick and
        // ll_release_article reports rightClick; layout_parent and tv_close only dismiss.
        BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_release);
        dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_release_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.leftClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_release_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.rightClick();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /** 提醒 */
    public static void showRemind(Activity activity) {
        // setCancelable(false) stops the back key from closing this reminder, so btn_i_know is the
        // only way out.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_my_remind);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 显示热身框 */
    public static void showWarmUp(Activity activity, final WarmUpCallBackInterface callBack) {
        // btn_det_on reports leftClick and btn_confirm reports rightClick, each after dismiss().
        // Neither button closes the dialog without a callback.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_warm_up);
        dialog.findViewById(R.id.btn_det_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.leftClick();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.rightClick();
            }
        });
        dialog.show();
    }


    /** 弹出地址选择窗口 */
    public static void showAddress(Activity activity, final AddressCallBackInterface callback) {
        // The current province, city and area are read from the WheelAreaPicker only when tv_right
        // is tapped, so they reflect the wheel positions at that moment. tv_left closes without a
        // callback.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_address);
        final WheelAreaPicker wv_county = dialog.findViewById(R.id.wheelAreaPicker);
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.getAddress(wv_county.getProvince(), wv_county.getCity(), wv_county.getArea());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses list as JSON into Province objects, each carrying its cities and counties, and shows
     * them in an AddressPicker coloured with skin resources. On a pick, the three names and then
     * the three ids go to callback.getAddress in province, city, county order.
     */
    public static void showAddress2(Activity activity, String list, final Address2CallBackInterface callback) {
        // Logs the whole JSON payload at error level under the tag "address" before parsing it.
        Log.e("address", list);
        // The anonymous TypeToken subclass keeps the generic type List<Province> at runtime, so
        // Gson builds Province elements rather than generic maps.
        ArrayList<Province> provinces = new Gson().fromJson(list, new TypeToken<List<Province>>() {
        }.getType());
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setBackgroundColor(ContextCompat.getColor(activity, R.color.skinLayoutBg));
        picker.setTopBackgroundColor(ContextCompat.getColor(activity, R.color.skinLayoutBg));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.skinTextColorShallow));
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.skinTextColorShallow));
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // This listener is the only way a result leaves the picker; cancelling the picker
                // calls nothing here.
                callback.getAddress(province.getAreaName(), city.getAreaName(), county.getAreaName(), province.getAreaId(), city.getAreaId(), county.getAreaId());
            }
        });
        picker.show();
    }

    /**
     * Uses the same picker as showAddress2 but calls setHideCounty(true), so only a province and a
     * city are chosen and the county name and id are sent as empty strings. When isQuG is true, a
     * synthetic entry is placed at the head of the list.
     */
    public static void showAddress3(Activity activity, String list, boolean isQuG, final Address2CallBackInterface callback) {
        ArrayList<Province> provinces = new ArrayList<>();
        List<Province> province2 = new Gson().fromJson(list, new TypeToken<List<Province>>() {
        }.getType());
        if (isQuG) {
            // Builds a one-branch tree in which the province, city and county all carry the name
            // "全国" and the same id "110101". This gives the entry the same three levels as the
            // parsed data. Picking it sends "全国" as both the province name and the city name.
            Province province = new Province();
            province.setAreaId("110101");
            province.setAreaName("全国");
            List<City> cities = new ArrayList<>();
            City city = new City();
            city.setAreaId("110101");
            city.setAreaName("全国");
            List<County> counties = new ArrayList<>();
            County county = new County();
            county.setAreaId("110101");
            county.setAreaName("全国");
            counties.add(county);
            city.setCounties(counties);
            cities.add(city);
            province.setCities(cities);
            provinces.add(province);
        }
        // The parsed provinces come after the synthetic entry. With "[]" as list and isQuG true,
        // the picker holds only that entry.
        provinces.addAll(province2);
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideCounty(true);
        picker.setBackgroundColor(ContextCompat.getColor(activity, R.color.skinLayoutBg));
        picker.setTopBackgroundColor(ContextCompat.getColor(activity, R.color.skinLayoutBg));
        picker.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.skinTextColorShallow));
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.skinTextColorShallow));
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                callback.getAddress(province.getAreaName(), city.getAreaName(), "",
                        province.getAreaId(), city.getAreaId(), "");
            }
        });
        picker.show();
    }

    /** 显示距离对话框 */
    public static void showDistance(Activity activity, List<String> data, final BannerCallBackInterface bcbi) {
        // Starts the wheel on index 0.
        showDistance(activity, data, 0, bcbi);
    }

    /** 显示距离对话框 */
    public static void showDistance(Activity activity, List<String> data, final int selectItem, final BannerCallBackInterface callback) {
        // data fills a single wheel. Confirm reports the current index, not the string, through
        // itemClick, so the caller maps it back into data. tv_left closes with no event.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_distance);
        final WheelPicker wheel_picker = dialog.findViewById(R.id.wheel_picker);
        // Styling is applied before setData, so every item is drawn with the size and colour from
        // initWheelPicker.
        initWheelPicker(activity, wheel_picker);
        wheel_picker.setData(data);
        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemClick(wheel_picker.getCurrentItemPosition());
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // 选中当前项
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wheel_picker.setSelectedItemPosition(selectItem);
            }
        }, 80);
    }


    /** 显示双列对话框 */
    public static void showDouble(Activity activity, final List<String> data1, final List<String> data2, final DoubleCallBackInterface callback) {
        // Each wheel gets its own list. Confirm looks up the displayed strings by index in data1
        // and data2, so both lists must be non-empty and must keep their contents while the dialog
        // is open. tv_left reports cancel() before dismissing.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_double);
        final WheelPicker wheel_picker1 = dialog.findViewById(R.id.wheel_picker1);
        final WheelPicker wheel_picker2 = dialog.findViewById(R.id.wheel_picker2);
        initWheelPicker(activity, wheel_picker1);
        initWheelPicker(activity, wheel_picker2);
        wheel_picker1.setData(data1);
        wheel_picker2.setData(data2);
        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.getSelected(data1.get(wheel_picker1.getCurrentItemPosition()), data2.get(wheel_picker2.getCurrentItemPosition()));
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /** 显示时间对话框 */
    public static void showTime(Activity activity, final SelectTime2CallBackInterface callback) {
        // Builds the hour labels "00" to "23". Values up to 9 get a leading zero, so 7 becomes
        // "07" and 15 stays "15", giving 24 entries.
        final List<String> data1 = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i > 9) {
                data1.add(String.valueOf(i));
            } else {
                data1.add("0" + i);
            }
        }
        final List<String> data2 = new ArrayList<>();
        // Builds the minute labels in five-minute steps. Only multiples of 5 pass the filter, so
        // the list runs "00", "05", … "55", 12 entries in all.
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) {
                if (i > 9) {
                    data2.add(String.valueOf(i));
                } else {
                    data2.add("0" + i);
                }
            }
        }
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_time);
        final WheelPicker wheel_picker1 = dialog.findViewById(R.id.wheel_picker1);
        final WheelPicker wheel_picker2 = dialog.findViewById(R.id.wheel_picker2);
        initWheelPicker(activity, wheel_picker1);
        initWheelPicker(activity, wheel_picker2);
        wheel_picker1.setData(data1);
        wheel_picker2.setData(data2);
        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends labels, not numbers: hour index 8 and minute index 6 give "08" and "30".
                // tv_left reports cancel() instead.
                callback.getSelected(data1.get(wheel_picker1.getCurrentItemPosition()), data2.get(wheel_picker2.getCurrentItemPosition()));
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /** 显示起始时间对话框 */
    public static void showStartEndTime(Activity activity, final SelectTimeCallBackInterface callback) {
        // Builds the same 24 hour labels and 12 minute labels as showTime. Wheels 1 and 3 share
        // the hour list and wheels 2 and 4 share the minute list, giving a start time and an end
        // time.
        final List<String> data1 = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i > 9) {
                data1.add(String.valueOf(i));
            } else {
                data1.add("0" + i);
            }
        }
        final List<String> data2 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) {
                if (i > 9) {
                    data2.add(String.valueOf(i));
                } else {
                    data2.add("0" + i);
                }
            }
        }
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_start_end_time);
        final WheelPicker wheel_picker1 = dialog.findViewById(R.id.wheel_picker1);
        final WheelPicker wheel_picker2 = dialog.findViewById(R.id.wheel_picker2);
        final WheelPicker wheel_picker3 = dialog.findViewById(R.id.wheel_picker3);
        final WheelPicker wheel_picker4 = dialog.findViewById(R.id.wheel_picker4);
        initWheelPicker(activity, wheel_picker1);
        initWheelPicker(activity, wheel_picker2);
        initWheelPicker(activity, wheel_picker3);
        initWheelPicker(activity, wheel_picker4);
        wheel_picker1.setData(data1);
        wheel_picker2.setData(data2);
        wheel_picker3.setData(data1);
        wheel_picker4.setData(data2);
        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are start hour, start minute, end hour and end minute, all as
                // labels. Any ordering between the two times is left to the callback.
                callback.getSelected(data1.get(wheel_picker1.getCurrentItemPosition()),
                        data2.get(wheel_picker2.getCurrentItemPosition()),
                        data1.get(wheel_picker3.getCurrentItemPosition()),
                        data2.get(wheel_picker4.getCurrentItemPosition()));
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 显示选择日期 */
    public static void showSelectBirthday(Context context, String birthday, final WheelCallBackInterface callback) {
        // Takes a plain Context rather than an Activity; BottomDialog and ContextCompat both
        // accept it. The selected item and the year, month and day labels are coloured
        // skinColorAccentText before the preset date is applied.
        final BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(R.layout.dialog_select_date);
        final MyWheelDatePicker wheel_picker1 = dialog.findViewById(R.id.wheel_picker1);
        wheel_picker1.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.skinColorAccentText));
        wheel_picker1.getTextViewYear().setTextColor(ContextCompat.getColor(context, R.color.skinColorAccentText));
        wheel_picker1.getTextViewMonth().setTextColor(ContextCompat.getColor(context, R.color.skinColorAccentText));
        wheel_picker1.getTextViewDay().setTextColor(ContextCompat.getColor(context, R.color.skinColorAccentText));
        // birthday is expected as three dash-separated integers in year-month-day order, and a
        // part such as "05" parses to 5. Any failure lands in the catch and selects today instead:
        // a null birthday, fewer than three parts or a non-numeric part.
        try {
            String[] items = birthday.split("-");
            wheel_picker1.setSelectedYear(Integer.parseInt(items[0]));
            wheel_picker1.setSelectedMonth(Integer.parseInt(items[1]));
            wheel_picker1.setSelectedDay(Integer.parseInt(items[2]));
        } catch (Exception e) {
            Calendar calendar = Calendar.getInstance();
            wheel_picker1.setSelectedYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, hence + 1, which matches the 1-based month parsed in
            // the try branch.
            wheel_picker1.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
            wheel_picker1.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
        }

        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the picker's current year, month and day with "-" and adds no padding of
                // its own, so the result uses the dash format that birthday is parsed from.
                callback.getSelected(wheel_picker1.getCurrentYear() + "-"
                        + wheel_picker1.getCurrentMonth() + "-" + wheel_picker1.getCurrentDay());
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /** 显示选择日期 */
    public static void showSelectDate(Activity activity, final WheelCallBackInterface callback) {
        // Uses the same coloured date wheel, limited to the years 2000 through 2099 and preset to
        // today. Confirm returns the date with 年, 月 and 日 after the year, month and day instead of
        // dashes.
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_select_date);
        final WheelDatePicker wheel_picker1 = dialog.findViewById(R.id.wheel_picker1);
        wheel_picker1.setSelectedItemTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        wheel_picker1.getTextViewYear().setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        wheel_picker1.getTextViewMonth().setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        wheel_picker1.getTextViewDay().setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        Calendar calendar = Calendar.getInstance();
        // The year range is set before the selection so that today's year falls inside it when it
        // is applied.
        wheel_picker1.setYearStart(2000);
        wheel_picker1.setYearEnd(2099);
        wheel_picker1.setSelectedYear(calendar.get(Calendar.YEAR));
        wheel_picker1.setSelectedMonth(calendar.get(Calendar.MONTH) + 1);
        wheel_picker1.setSelectedDay(calendar.get(Calendar.DAY_OF_MONTH));
        // 确认
        dialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.getSelected(wheel_picker1.getCurrentYear() + "年"
                        + wheel_picker1.getCurrentMonth() + "月" + wheel_picker1.getCurrentDay() + "日");
                dialog.dismiss();
            }
        });
        // 取消
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Forwards an empty birthday, which fails the parse in the full overload and so preselects
     * today.
     */
    @SuppressLint("SimpleDateFormat")
    public static void showSelectDate2(final Activity activity, final WheelCallBackInterface wcbi) {
        showSelectDate2(activity, "", wcbi);
    }

    /** 选择日期 */
    @SuppressLint("SimpleDateFormat")
    public static void showSelectDate2(final Activity activity, String birthday, final WheelCallBackInterface callback) {
        // Splits today into year, month and day strings with three SimpleDateFormat patterns and
        // parses each back to an int, so a month of "03" becomes 3.
        final Date date = new Date(Calendar.getInstance().getTimeInMillis());
        final SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        final SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        final SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        String time_year = sdfYear.format(date);
        String time_month = sdfMonth.format(date);
        String time_day = sdfDay.format(date);
        DatePicker picker = new DatePicker(activity);
        // The selectable range runs from 50 years before today to 50 years after, on the same
        // month and day. If today's year is Y, the bounds are Y - 50 and Y + 50.
        picker.setRangeStart(Integer.parseInt(time_year) - 50, Integer.parseInt(time_month), Integer.parseInt(time_day));
        picker.setRangeEnd(Integer.parseInt(time_year) + 50, Integer.parseInt(time_month), Integer.parseInt(time_day));
        // An empty birthday splits into one empty string, and Integer.parseInt("") throws, so the
        // catch presets today. A valid year-month-day string presets that date instead.
        try {
            String[] items = birthday.split("-");
            picker.setSelectedItem(Integer.parseInt(items[0]), Integer.parseInt(items[1]), Integer.parseInt(items[2]));
        } catch (Exception e) {
            picker.setSelectedItem(Integer.parseInt(time_year), Integer.parseInt(time_month), Integer.parseInt(time_day));
        }
        picker.setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
        picker.setLabelTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.skinColorAccentText));
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
        picker.setDividerColor(ContextCompat.getColor(activity, R.color.skinColorAccent));
        // The framework passes the year, month and day as strings, which are joined with "-" in
        // that order; no padding is added here. The callback fires only on submit.
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                callback.getSelected(year + "-" + month + "-" + day);
            }
        });
        picker.show();
    }

    /** 显示畅跑附近对话框 */
    @SuppressLint("CheckResult")
    public static void showRunNearby(Activity activity, final RunningNowDetailVO vo,
                                     final RunningNowCallBackInterface callback) {
        // Loads swissb.ttf from the assets on every call and applies it to the four numeric
        // fields. The portrait loads through Glide with tips_logo as its placeholder.
        // vo.isPraise() and vo.getUStatus() must be non-null, since equals is called on them.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "swissb.ttf");
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_run_nearby);
        ImageView imageView = dialog.findViewById(R.id.iv_portrait);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.tips_logo);
        Glide.with(activity).load(vo.getUPortrait()).apply(options).into(imageView);
        TextView tv_mileage = dialog.findViewById(R.id.tv_mileage);
        TextView tv_lift = dialog.findViewById(R.id.tv_lift);
        TextView tv_duration = dialog.findViewById(R.id.tv_duration);
        TextView tv_pace = dialog.findViewById(R.id.tv_pace);
        TextView tv_nickname = dialog.findViewById(R.id.tv_nickname);
        // 是否点赞
        final LinearLayout ll_zan = dialog.findViewById(R.id.ll_zan);
        final LinearLayout ll_zan_none = dialog.findViewById(R.id.ll_zan_none);
        // 是否加关注
        final LinearLayout ll_focus = dialog.findViewById(R.id.ll_focus);
        final LinearLayout ll_focus_none = dialog.findViewById(R.id.ll_focus_none);
        LinearLayout ll_hi = dialog.findViewById(R.id.ll_hi);
        // ll_hi forwards to chat() and leaves the sheet open, as do the like and follow toggles
        // below. Only img_back closes it.
        ll_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.chat();
            }
        });
        // An isPraise() of "1" shows ll_zan_none and hides ll_zan; any other value does the
        // reverse, so exactly one of the pair is visible.
        if (vo.isPraise().equals("1")) {
            ll_zan_none.setVisibility(View.VISIBLE);
            ll_zan.setVisibility(View.GONE);
        } else {
            ll_zan_none.setVisibility(View.GONE);
            ll_zan.setVisibility(View.VISIBLE);
        }
        // A status of "1" or "3" shows ll_focus_none and hides ll_focus; any other value, such as
        // "2", shows ll_focus instead.
        if (vo.getUStatus().equals("1") || vo.getUStatus().equals("3")) {
            ll_focus_none.setVisibility(View.VISIBLE);
            ll_focus.setVisibility(View.GONE);
        } else {
            ll_focus_none.setVisibility(View.GONE);
            ll_focus.setVisibility(View.VISIBLE);
        }
        tv_nickname.setText(vo.getUNickname());
        tv_mileage.setTypeface(typeface);
        tv_lift.setTypeface(typeface);
        tv_duration.setTypeface(typeface);
        tv_pace.setTypeface(typeface);
        tv_mileage.setText(vo.getUMileage());
        tv_lift.setText(vo.getULife());
        tv_duration.setText(vo.getUDuration());
        tv_pace.setText(vo.getPace());
        dialog.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Both views of each pair are handed to the callback so it can change which one is
        // visible. This method sets their visibility only once, before show().
        ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.zanClick(ll_zan, ll_zan_none);
            }
        });
        ll_zan_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.notZanClick(ll_zan, ll_zan_none);
            }
        });
        ll_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.focusClick(ll_focus, ll_focus_none);
            }
        });
        ll_focus_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.notFocusClick(ll_focus, ll_focus_none);
            }
        });
        dialog.show();
    }

    /** 显示更多弹窗 */
    public static void showMorePop(Activity activity, View view, MorePopWindow.OnPopWindowItemClickListener onPopWindowItemClickListener) {
        // The listener goes to the MorePopWindow constructor and the window is anchored to view;
        // item handling lives entirely in that listener.
        MorePopWindow shareWindow = new MorePopWindow(activity, onPopWindowItemClickListener);
        shareWindow.showPopupWindow(view);
    }

    /** 赶紧去跑步 */
    public static void showGoRun(Activity activity, final ConfirmCallBackInterface callback) {
        // tv_share reports confirm() and then dismisses; img_close only dismisses.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_go_run);
        dialog.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.confirm();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** 午平跑步打卡分享 */
    public static void showAfternoon(Activity activity, Bitmap bitmap, String distance,
                                     final ConfirmCallBackInterface callback) {
        // Fills tv_des with a sentence that wraps StringFormat.doubleFormat(distance) in fixed
        // text, and loads bitmap into iv_content through Glide. Only img_share reports confirm();
        // tv_local and img_close just close.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_afternoon);
        ImageView imageView = dialog.findViewById(R.id.iv_content);
        TextView textView = dialog.findViewById(R.id.tv_des);
        textView.setText("你的本次跑步里程为" +
                StringFormat.doubleFormat(distance) + "公里");
        Glide.with(activity).load(bitmap).into(imageView);
        dialog.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.confirm();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /** 显示创建路线对话框 */
    public static void showCreateRoute(Activity activity,
                                       String routeImg,
                                       String titleStr,
                                       String timeStr,
                                       String kilometreStr,
                                       String routeName,
                                       String routeGrade,
                                       List<String> pictureList,
                                       final BitmapCallBackInterface callback) {
        // Fills the card with the route image, title, time, distance, route name and grade, then
        // with up to three pictures from pictureList.
        final FullDialog dialog = new FullDialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_create_route);
        ImageView imageView = dialog.findViewById(R.id.iv_content);
        Glide.with(activity).load(routeImg).into(imageView);
        TextView tv_title = dialog.findViewById(R.id.tv_create_title);
        tv_title.setText(titleStr);
        TextView tv_time = dialog.findViewById(R.id.tv_time);
        tv_time.setText(timeStr);
        TextView tv_kilometre = dialog.findViewById(R.id.tv_kilometre);
        tv_kilometre.setText(kilometreStr);
        TextView tv_line = dialog.findViewById(R.id.tv_line);
        tv_line.setText(routeName);
        TextView tv_content = dialog.findViewById(R.id.tv_content);
        tv_content.setText(routeGrade);
        ImageView img_1 = dialog.findViewById(R.id.img_1);
        ImageView img_2 = dialog.findViewById(R.id.img_2);
        ImageView img_3 = dialog.findViewById(R.id.img_3);
        // Only indices 0 to 2 are used. Each present picture makes its ImageView visible and loads
        // into it, while pictures after the third are ignored. With a list of two, img_1 and img_2
        // are filled and img_3 is left untouched.
        for (int i = 0; i < pictureList.size(); i++) {
            if (i == 0) {
                img_1.setVisibility(View.VISIBLE);
                Glide.with(activity).load(pictureList.get(i)).into(img_1);
            } else if (i == 1) {
                img_2.setVisibility(View.VISIBLE);
                Glide.with(activity).load(pictureList.get(i)).into(img_2);
            } else if (i == 2) {
                img_3.setVisibility(View.VISIBLE);
                Glide.with(activity).load(pictureList.get(i)).into(img_3);
            }
        }
        ScrollView scrollView = dialog.findViewById(R.id.scrollView);
        final LinearLayout layout_parent = dialog.findViewById(R.id.layout_parent);
        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots layout_parent into a Bitmap at tap time, so the callback receives the
                // card as it is currently drawn, including whichever Glide images have finished
                // loading.
                Bitmap bitmap = BitmapUtils.getBitmapByView(layout_parent);
                callback.backBitmap(bitmap);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The title font is loaded from the swissbi.ttf asset and set just before show(), after
        // the text has been filled in.
        tv_title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "swissbi.ttf"));
        dialog.show();
    }

    /**
     * Supplies an empty ConfirmCallBackInterface so the dismiss listener in the full overload
     * always has a target.
     */
    public static void showShareImg(Activity activity, String picturePath) {
        showShareImg(activity, picturePath, new ConfirmCallBackInterface() {
            @Override
            public void confirm() {

            }
        });
    }
    /**
     * Offers sharing of the image at picturePath through myWxShare, myQQShare and mySinaShare,
     * plus a report entry. Every option dismisses the sheet afterwards, and the dismiss listener
     * then calls callBackInterface.confirm(). confirm() therefore signals that the sheet closed,
     * not that a share succeeded.
     */
    public static void showShareImg(final Activity activity, final String picturePath, ConfirmCallBackInterface callBackInterface) {
        final BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_share_img);
        final MyQQShare myQQShare = new MyQQShare(activity);
        final MyWxShare myWxShare = new MyWxShare(activity);
        final MySinaShare mySinaShare = new MySinaShare(activity);
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wx_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks that the app is installed before sharing. When it is not, a toast is
                // shown and the sheet still closes. The two rows pass false and true to shareImage
                // respectively.
                if (myWxShare.isWXAppInstalled()) {
                    myWxShare.shareImage(picturePath, false);
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myWxShare.isWXAppInstalled()) {
                    myWxShare.shareImage(picturePath, true);
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ll_qq passes true and ll_qzone passes false as the fifth argument, each with a
                // fresh MyIUiListener to receive the result.
                if (myQQShare.isQQAppInstalled()) {
                    myQQShare.shareImgToQQ("晨跑伙伴", "晨跑伙伴", picturePath, true, new MyIUiListener());
                } else {
                    ToastUtils.showToast("请先安装QQ");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myQQShare.isQQAppInstalled()) {
                    myQQShare.shareImgToQQ("晨跑伙伴", "晨跑伙伴", picturePath, false, new MyIUiListener());
                } else {
                    ToastUtils.showToast("请先安装QQ");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No installation check is made before mySinaShare.shareImage, unlike the other
                // targets.
                mySinaShare.shareImage("晨跑伙伴", picturePath);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SocialReportActivity with the extra "from" set to "image"; picturePath
                // itself is not passed along.
                Intent intent = new Intent(activity, SocialReportActivity.class);
                intent.putExtra("from", "image");
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        // Fires on every dismissal, whether it comes from a share option, rl_close or the report
        // entry.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBackInterface.confirm();
            }
        });
        dialog.show();
    }

    /** 显示分享对话框 */
    public static void showShareImg(Activity activity, Bitmap bitmap) {
        // Supplies an empty callback, as the path overload does.
        showShareImg(activity, bitmap, new ConfirmCallBackInterface() {
            @Override
            public void confirm() {
            }
        });
    }

    /** 显示分享对话框 */
    public static void showShareImg(final Activity activity, final Bitmap bitmap, ConfirmCallBackInterface callBackInterface) {
        // Same sheet as the path version, except that myWxShare receives the Bitmap directly while
        // the QQ and Sina options work from a file path.
        BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_share_img);
        final MyQQShare myQQShare = new MyQQShare(activity);
        final MyWxShare myWxShare = new MyWxShare(activity);
        final MySinaShare mySinaShare = new MySinaShare(activity);
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wx_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myWxShare.isWXAppInstalled()) {
                    myWxShare.shareImage(bitmap, false);
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myWxShare.isWXAppInstalled()) {
                    myWxShare.shareImage(bitmap, true);
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                dialog.dismiss();
            }
        });
        // saveBitmap runs once, while the sheet is being built and before any option is tapped.
        // Its returned path is captured by the QQ and Sina listeners, so the file is written even
        // if the user picks another target or just closes the sheet.
        final String picturePath = BitmapUtil.saveBitmap(bitmap);
        dialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myQQShare.isQQAppInstalled()) {
                    myQQShare.shareImgToQQ("晨跑伙伴", "晨跑伙伴", picturePath, true, new MyIUiListener());
                } else {
                    ToastUtils.showToast("请先安装QQ");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myQQShare.isQQAppInstalled()) {
                    myQQShare.shareImgToQQ("晨跑伙伴", "晨跑伙伴", picturePath, false, new MyIUiListener());
                } else {
                    ToastUtils.showToast("请先安装QQ");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mySinaShare.shareImage("晨跑伙伴", picturePath);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SocialReportActivity.class);
                intent.putExtra("from", "image");
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        // As in the path overload, confirm() follows every dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBackInterface.confirm();
            }
        });
        dialog.show();
    }

    /** 显示分享对话框 */
    public static void showShareUrl(final Activity activity, final String title, final String description, final String url, String picturePath, final ShareBackInterface callback) {
        // Shares a link card built from title, description, url and picturePath. callback.share()
        // fires only after a share call has actually been made, so a missing app gives a toast but
        // no share event. There is no dismiss listener, so plain closing reports nothing.
        BottomDialog dialog = new BottomDialog(activity);
        dialog.setContentView(R.layout.dialog_share);
        final MyQQShare myQQShare = new MyQQShare(activity);
        final MyWxShare myWxShare = new MyWxShare(activity);
        final MySinaShare mySinaShare = new MySinaShare(activity);
        dialog.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wx_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myWxShare.isWXAppInstalled()) {
                    // The last argument tells the two rows apart: false for ll_wx_zone and true
                    // for ll_wx_timeline.
                    myWxShare.shareUrl(title, description, url, picturePath, false);
                    callback.share();
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_wx_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myWxShare.isWXAppInstalled()) {
                    myWxShare.shareUrl(title, description, url, picturePath, true);
                    callback.share();
                } else {
                    ToastUtils.showToast("请先安装微信");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myQQShare.isQQAppInstalled()) {
                    // ll_qq passes true and ll_qzone passes false, each with a fresh
                    // MyIUiListener, mirroring the image sheets.
                    myQQShare.shareUrlToQQ(title, description, url, picturePath, true, new MyIUiListener());
                    callback.share();
                } else {
                    ToastUtils.showToast("请先安装QQ");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myQQShare.isQQAppInstalled()) {
                    myQQShare.shareUrlToQQ(title, description, url, picturePath, false, new MyIUiListener());
                    callback.share();
                } else {
                    ToastUtils.showToast("请先安装QQ");
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_micro_blog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareText receives url first and then title, and callback.share() follows
                // without any installation check.
                mySinaShare.shareText(url, title);
                callback.share();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将链接复制到剪贴板
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip carries url as plain text under the label "Label", replacing whatever
                // was on the clipboard, and a toast confirms the copy.
                ClipData clip = ClipData.newPlainText("Label", url);
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast("链接已复制到粘贴板");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here ll_jubao reports through callback.confirm() instead of opening
                // SocialReportActivity as the image share sheets do, leaving the report flow to
                // the caller.
                callback.confirm();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /** 初始化滚轮选择控件 */
    private static void initWheelPicker(Context context, WheelPicker wheel_picker) {
        // The item text size is given in pixels, so 22 dp is converted first, which is 66 px at
        // density 3.0. Selected items use skinTextColorShallow and the wheel is drawn curved.
        int space = dip2px(context, 22);
        wheel_picker.setItemTextSize(space);
        wheel_picker.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.skinTextColorShallow));
        wheel_picker.setCurved(true);
    }

    /** 根据手机的分辨率从 dp 的单位 转成为 px */
    private static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel for positive inputs. For example, 22 dp at density 2.75 is 60.5 + 0.5 = 61
        // px, and at 3.0 it is 66.5 truncated to 66.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
