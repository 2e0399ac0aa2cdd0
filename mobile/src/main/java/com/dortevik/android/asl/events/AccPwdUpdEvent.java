/*
 * Carries a JobResult, a force flag and, when the three-argument constructor is used, an
 * AccountModel.
 */
package com.dortevik.android.asl.events;

import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.models.AccountModel;

public class AccPwdUpdEvent extends NetworkResultEvent {
	private final boolean mIsForce;
	/**
	 * Not final, because the three-argument constructor assigns it after delegating through
	 * this(...). A final field would also have to be set in the two-argument constructor. It stays
	 * null there.
	 */
	private AccountModel mAccountModel;
	
	public AccPwdUpdEvent(JobResult status, boolean isForce) {
		super(status);
		mIsForce = isForce;
	}

	public AccPwdUpdEvent(JobResult status, AccountModel accModel, boolean isForce) {
		this(status, isForce);
		mAccountModel = accModel;
	}
	
	public boolean getForceStatus() {
		return mIsForce;
	}

	public AccountModel getAccountModel() {
		return mAccountModel;
	}
}
