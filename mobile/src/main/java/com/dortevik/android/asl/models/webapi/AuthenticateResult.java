/*
 * Carries five identity strings as public final fields, set once in the constructor and returned
 * unchanged by the getters. It has no Gson annotations.
 */
package com.dortevik.android.asl.models.webapi;

public class AuthenticateResult {
    public final String userName;
    public final String customerPk;
    public final String tenant;
    public final String accountId;
    public final String ownerId;

    /**
     * All five parameters are Strings, so passing them out of order compiles without error. Keep
     * the order userName, customerPk, tenant, accountId, ownerId.
     */
    public AuthenticateResult(final String userName, final String customerPk, final String tenant, final String accountId, final String ownerId) {
        this.userName = userName;
        this.customerPk = customerPk;
        this.tenant = tenant;
        this.accountId = accountId;
        this.ownerId = ownerId;
    }

    public String getCustomerPk() {
        return customerPk;
    }

    public String getTenant() {
        return tenant;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
