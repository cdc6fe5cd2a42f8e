/*
 * Lets the group notice be edited and published. initView reads the group id, wires the header's
 * "发布" action to publish, registers observers for the detail and update results, then shows a
 * loading indicator and requests the group detail; each observer hides it again. The loaded
 * GroupDetailVO is kept so that publish can send the title and introduction back unchanged along
 * with the new notice.
 */
package co.alvinor.www.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import co.alvinor.www.R;
import co.alvinor.www.moudle.base.SkinBaseActivity;
import co.alvinor.www.moudle.user.UserViewModel;
import co.alvinor.www.moudle.user.UserViewModelFactory;
import co.alvinor.www.moudle.user.date.GroupDetailVO;
import co.alvinor.www.ui.dialog.GroupNoticeDialog;
import co.alvinor.www.widget.view.HeaderBar;

import kotlin.Unit;

/**
 * The group notice (群公告) as its owner or an admin edits it (extra "target_id" = group id):
 * the current notice is loaded from the group detail, "发布" saves the text through the group edit
 * call (keeping name and introduction) and closes the screen.
 */
public class GroupNoticeActivity extends SkinBaseActivity {

    private String groupId;
    /**
     * Null until a detail response with code 200 and data arrives; publish refuses to run while it
     * is null.
     */
    private GroupDetailVO groupDetail;
    private EditText noticeEt;
    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("target_id");
        userViewModel = new ViewModelProvider(this, new UserViewModelFactory()).get(UserViewModel.class);
        noticeEt = findViewById(R.id.et_group_notice);
        HeaderBar headerBar = findViewById(R.id.header);
        headerBar.setTitleText("群公告");
        headerBar.setRightText("发布");
        // The header takes a Kotlin function, so the lambda has to return Unit.INSTANCE.
        headerBar.setRightClick(() -> {
            publish();
            return Unit.INSTANCE;
        });

        commonViewModel.getGroupDetailResult().observe(this, response -> {
            hideLoading();
            if (response == null || response.getCode() != 200 || response.getData() == null) {
                return;
            }
            groupDetail = response.getData();
            if (groupDetail.getGroupNotice() != null) {
                noticeEt.setText(groupDetail.getGroupNotice());
                // Puts the cursor after the loaded text so typing continues at its end.
                noticeEt.setSelection(noticeEt.length());
            }
        });
        userViewModel.getGroupUpdateResult().observe(this, response -> {
            hideLoading();
            if (response == null) {
                return;
            }
            // Only code 200 closes the screen; any other code with an empty message leaves it open
            // without a toast.
            if (response.getCode() == 200) {
                GroupNoticeDialog.markRead(noticeEt.getText().toString().trim());
                showToast("群公告已发布");
                finish();
            } else if (!TextUtils.isEmpty(response.getMessage())) {
                showToast(response.getMessage());
            }
        });
        showLoading("请稍等...");
        commonViewModel.getGroupDetail(groupId);
    }

    private void publish() {
        if (groupDetail == null) {
            showToast("群信息获取失败");
            return;
        }
        String title = groupDetail.getGroupTitle();
        String introduce = groupDetail.getGroupIntroduce();
        showLoading("请稍等...");
        // A null title or introduction is sent as an empty string; the notice is sent trimmed, so
        // leading and trailing spaces and newlines are dropped.
        userViewModel.groupUpdate(groupId, title == null ? "" : title, null,
                introduce == null ? "" : introduce, noticeEt.getText().toString().trim(), null);
    }
}
