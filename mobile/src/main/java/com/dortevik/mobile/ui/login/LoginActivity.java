/*
 * Login screen activity whose behavior comes entirely from BaseLoginActivity.
 */
package com.dortevik.mobile.ui.login;

public class LoginActivity extends BaseLoginActivity {}//LoginActivity
