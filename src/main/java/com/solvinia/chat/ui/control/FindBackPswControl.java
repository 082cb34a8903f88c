package com.solvinia.chat.ui.control;

import com.solvinia.chat.ui.fragment.FindBackPswFragment;

/** 找回密码页面：页面完成后用该账号登录。 */
public class FindBackPswControl extends AccountSignInControl<FindBackPswFragment> {
}
