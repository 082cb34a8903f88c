package com.solvinia.chat.ui.control;

import com.solvinia.chat.ui.fragment.PersonRegisterFragment;

/** 个人注册页面：页面完成后用该账号登录。 */
public class PersonRegisterControl extends AccountSignInControl<PersonRegisterFragment> {
}
