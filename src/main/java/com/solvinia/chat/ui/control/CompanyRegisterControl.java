package com.solvinia.chat.ui.control;

import com.solvinia.chat.ui.fragment.CompanyRegisterFragment;

/** 企业注册页面：页面完成后用该账号登录。 */
public class CompanyRegisterControl extends AccountSignInControl<CompanyRegisterFragment> {
}
