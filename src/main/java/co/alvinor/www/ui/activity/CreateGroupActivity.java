/*
 * Creates a chat group, or updates an existing one when the intent carries a group id, from a name
 * and an uploaded portrait. initView links the header's right button to createGroup, reads the
 * member and group-id extras, and then sets up the name field and the result observers. Picking a
 * portrait takes two steps: fetch an upload token, then upload the file. The returned key goes
 * into groupPortraitUri, which createGroup requires before it submits. Create and update results
 * arrive through view-model LiveData: a 200 code leaves the screen, and any non-empty server
 * message is shown as a toast.
 */
package co.alvinor.www.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import co.alvinor.www.R;
import co.alvinor.www.date.QiNiuTokenVO;
import co.alvinor.www.moudle.base.SkinBaseActivity;
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface;
import co.alvinor.www.moudle.user.UserViewModel;
import co.alvinor.www.moudle.user.UserViewModelFactory;
import co.alvinor.www.moudle.user.date.GroupVO;
import co.alvinor.www.ui.dialog.SelectPictureBottomDialog;
import co.alvinor.www.utils.ToastUtils;
import co.alvinor.www.utils.log.SLog;
import co.alvinor.www.widget.view.HeaderBar;

import com.bumptech.glide.Glide;
import com.syvara.core.app.net.base.BaseResponse;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CreateGroupActivity extends SkinBaseActivity implements View.OnClickListener {
    final private String TAG = "CreateGroupActivity";//TAG

    private EditText groupNameEt;
    private AsyncImageView groupPortraitIv;
    private UserViewModel userViewModel;
    /**
     * Key returned by a successful portrait upload; it stays null until then, and createGroup will
     * not submit while it is null.
     */
    private String groupPortraitUri;

    /**
     * Raw string from the "approval" extra, passed unchanged to createGroup; it is null when the
     * extra is absent.
     */
    private String members;

    /**
     * Last name that passed validation in createGroup; the upload-result observer and toGroupChat
     * reuse it.
     */
    private String createGroupName;

    /**
     * An empty value means create and a non-empty one means update; getStringExtra yields null
     * when the extra is missing, and TextUtils.isEmpty treats that as create too.
     */
    private String group_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_create_group;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //用户视图Model
        userViewModel = new ViewModelProvider(this, new UserViewModelFactory())
                .get(UserViewModel.class);

        HeaderBar headerBar = findViewById(R.id.main_hb_create_group_header);
        // Function0 must return Unit, so returning null just ends the callback after createGroup
        // runs.
        headerBar.setRightClick(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                createGroup();
                return null;
            }
        });
        Intent intent = getIntent();
        // Returning here skips initViews and initViewModel, so the portrait click listener is
        // never attached and createGroup stops at its missing-portrait check.
        if (intent == null) {
            SLog.e(TAG, "intent is null, finish CreateGroupActivity");
            return;
        }
        try {
            members = intent.getStringExtra("approval");
        } catch (Exception e) {
        }

        try{
            group_id = intent.getStringExtra("group_id");
        }catch (Exception e){
        }
        initViews();
        initViewModel();
    }

    private void initViews() {
        groupNameEt = findViewById(R.id.main_et_create_group_name);
        // The hint shows the same 2 to 10 limits that createGroup enforces after trimming.
        groupNameEt.setHint(getString(R.string.profile_group_name_word_limit_format, 2, 10));
        // The emoji filter runs before the length filter, and the length cap counts UTF-16 units,
        // so one surrogate-pair emoji uses 2 of the 10.
        InputFilter[] filters = new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(10)};
        groupNameEt.setFilters(filters);
        groupPortraitIv = findViewById(R.id.main_iv_create_group_portrait);
        groupPortraitIv.setOnClickListener(this);
    }

    private void initViewModel() {
        userViewModel.getGroupUpdateResult().observe(this,
                new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onChanged(BaseResponse<Object> response) {
                        CreateGroupActivity.this.dismissLoadingDialog();
                        if (response == null) {
                            return;
                        }
                        // A 200 code closes the screen, yet the message toast below still runs for
                        // both success and failure.
                        if(response.getCode() == 200){
                            CreateGroupActivity.this.finish();
                        }

                        if (response.getMessage() != null
                                && !TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        }
                    }
                });
        this.userViewModel.getCreateGroupResult().observe(this,
                new Observer<BaseResponse<GroupVO>>() {
                    @Override
                    public void onChanged(BaseResponse<GroupVO> response) {
                        CreateGroupActivity.this.dismissLoadingDialog();
                        if (response == null) {
                            return;
                        }
                        if(response.getCode() == 200){
                            // On a successful create, MainActivity opens with tab_index 2 before
                            // this screen finishes.
                            Intent intent = new Intent(CreateGroupActivity.this, MainActivity.class);
                            intent.putExtra("tab_index", 2);
                            startActivity(intent);
                            CreateGroupActivity.this.finish();
                        }

                        if (response.getMessage() != null
                                && !TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        }
                    }
                });
        // When the shared upload result reports 200, a group is created with the stored name and
        // members and the returned data as its portrait.
        commonViewModel.getUploadResult().observe(this,
                new Observer<BaseResponse<String>>() {
                    @Override
                    public void onChanged(BaseResponse<String> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            showLoadingDialog("请稍后...");
                            userViewModel.createGroup(createGroupName, members,
                                    response.getData());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_iv_create_group_portrait) {
            showSelectPortraitDialog();
        }
    }

    private void showSelectPortraitDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        // The chosen Uri's path is treated as a local file path for the upload.
        builder.setOnSelectPictureListener(uri -> upImage(uri.getPath()));
        builder.build().show(getSupportFragmentManager(), null);
    }

    private void upImage(String path) {
        // A fresh LiveData per pick means each upload gets its own token observer, bound to this
        // activity's lifecycle.
        final MutableLiveData<BaseResponse<QiNiuTokenVO>> data = new MutableLiveData<>();
        data.observe(this, new Observer<BaseResponse<QiNiuTokenVO>>() {
            @Override
            public void onChanged(BaseResponse<QiNiuTokenVO> response) {
                // Hides the loading indicator shown just before the token request.
                CreateGroupActivity.this.hideLoading();
                if (response == null || response.getData() == null) {
                    ToastUtils.showToast("服务器异常");
                    return;
                }
                showLoading("请稍等...");
                commonViewModel.quNiuFileUpLoad(path, response.getData().getToken(),
                        new UpFileCallBackInterface() {
                            @Override
                            public void success(String key) {
                                CreateGroupActivity.this.hideLoading();
                                groupPortraitUri = key;
                                // Clearing the current image first means the previous portrait is
                                // not left showing while Glide loads the new key.
                                groupPortraitIv.setImageURI(null);
                                Glide.with(CreateGroupActivity.this)
                                        .load(groupPortraitUri)
                                        .into(groupPortraitIv);
                            }

                            @Override
                            public void failure() {
                                CreateGroupActivity.this.hideLoading();
                                ToastUtils.showToast("图片上传失败");
                            }
                        });
            }
        });
        // The observer is registered before the token request, so the token result reaches the
        // callback above.
        showLoading("请稍等...");
        commonViewModel.qiNiuToken(data);
    }

    private void createGroup() {
        if (groupPortraitUri == null) {
            ToastUtils.showToast("请选择群头像");
            return;
        }

        String groupName = groupNameEt.getText().toString().trim();
        // The length is checked after trimming, so "  ab  " passes as "ab" (2) while "a" (1) or an
        // 11-character name is rejected.
        if (groupName.length() < 2 || groupName.length() > 10) {
            ToastUtils.showToast(
                    getString(R.string.profile_group_name_word_limit_format, 2, 10));
            return;
        }
        // A name that AndroidEmoji.isEmoji reports as emoji must have at least 4 UTF-16 units; two
        // surrogate-pair emoji (4 units) pass, one (2 units) does not.
        if (AndroidEmoji.isEmoji(groupName) && groupName.length() < 4) {
            ToastUtils.showToast(
                    getString(R.string.profile_group_name_emoji_too_short));
            return;
        }
        // Saved here so the result callbacks and toGroupChat see the validated name.
        createGroupName = groupName;
        showLoadingDialog("请稍后...");
        // No group id means create; otherwise the existing group gets the new name and portrait.
        if(TextUtils.isEmpty(group_id)){
            Log.e("ookhttp","createGroup");
            userViewModel.createGroup(createGroupName, members, groupPortraitUri);
        }else{
            Log.e("ookhttp","groupUpdate");
            // Passes an empty string and two nulls for the remaining update parameters.
            userViewModel.groupUpdate(group_id, createGroupName, groupPortraitUri,"",null,null);
        }
    }

    private void toGroupChat(String groupId) {
        // Opens a RongIM group conversation titled with the last validated name, then closes this
        // screen.
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP, groupId,
                createGroupName);
        finish();
    }

    /**
     * Returning "" drops the inserted text and returning null keeps it unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        // Matches code points U+1F000 to U+1F7FF, written as surrogate-pair ranges, and U+2600 to
        // U+27FF.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // The matcher scans the whole source rather than just start to end, so a paste
            // containing any matching character is discarded entirely.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };
}
