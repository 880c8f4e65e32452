/*
 * Real-name verification form. The submit button trims the name and ID fields, rejects the submit
 * with a toast if either is empty, and otherwise sends both through UserRequest.verify. On code 1
 * it sets IDCARD_VERIFY, toasts the server's msg and closes the screen. Any other outcome is
 * toasted by Answer and leaves the form open for another try.
 */
package obnerel.core.ui.usercenter.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Code;
import obnerel.core.http.request.UserRequest;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ToastUtils;
import obnerel.core.weight.TitleView;

public class KyzhVerifyActivity extends KyzhBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, KyzhVerifyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are found by name through CPResourceUtil, which
        // KyzhBaseActivity's onCreate has just set up.
        setContentView(CPResourceUtil.getLayoutId("htb_activity_verify"));
        TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
        titleView.setText("实名认证");
        final EditText etName = findViewById(CPResourceUtil.getId("etName"));
        final EditText etIdcard = findViewById(CPResourceUtil.getId("etIdcard"));
        findViewById(CPResourceUtil.getId("btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String idcard = etIdcard.getText().toString().trim();
                // Because of the trim above, input made only of spaces counts as empty.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
                    ToastUtils.showL(KyzhVerifyActivity.this, "请输入真实姓名和身份证号");
                    return;
                }
                UserRequest.verify(name, idcard, new UserRequest.Answer<String>(KyzhVerifyActivity.this) {
                    @Override
                    public void success(Code<String> code) {
                        // The flag lives only in memory in KyzhSpDatas and starts as false in a
                        // new process.
                        KyzhSpDatas.IDCARD_VERIFY = true;
                        ToastUtils.showL(KyzhVerifyActivity.this, code.msg);
                        // Calls this activity's finish from inside the anonymous Answer.
                        finish();
                    }
                });
            }
        });
    }
}
