/*
 * Carries one AccountModel fixed at construction. getAccount is final, so subclasses cannot
 * override it.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.models.AccountModel;

public class AccountFullCredentialsReadyEvent {
	private final AccountModel mAccount;
	
	public AccountFullCredentialsReadyEvent(AccountModel account) {
		mAccount = account;
	}
	
	public final AccountModel getAccount() {
		return mAccount;
	}
}
