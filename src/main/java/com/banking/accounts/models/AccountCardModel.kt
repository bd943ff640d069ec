/*
 * Wraps an account feature card and its grouping and favorite flags as a value type that can
 * travel through a Parcel. equals, hashCode and toString use all three fields. writeToParcel and
 * AccountCardModelCreator write and read those fields in the same fixed order. CREATOR exposes the
 * creator as a static field, which Android looks up when unparcelling.
 */
package com.banking.accounts.models

import android.os.Parcel
import android.os.Parcelable
import com.banking.core.models.response.AccountsResponseModel

class AccountCardModel(
    val accountFeatureCardModel: AccountsResponseModel.AccountFeatureCardModel,
    val isGroupingEnabled: Boolean,
    val isFavoriteGroup: Boolean
) : Parcelable {
    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountCardModel) return false

        if (accountFeatureCardModel != other.accountFeatureCardModel) return false
        if (isGroupingEnabled != other.isGroupingEnabled) return false
        if (isFavoriteGroup != other.isFavoriteGroup) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accountFeatureCardModel.hashCode()
        // Example: with a feature card hash of h, grouping true and favorite false, the result is
        // (31h + 1) * 31 + 0 = 961h + 31.
        result = 31 * result + (if (isGroupingEnabled) 1 else 0)
        result = 31 * result + (if (isFavoriteGroup) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AccountCardModel(" +
            "accountFeatureCardModel=$accountFeatureCardModel, " +
            "isGroupingEnabled=$isGroupingEnabled, " +
            "isFavoriteGroup=$isFavoriteGroup)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order is the parcel format: card, then grouping, then favorite. createFromParcel
        // must read in exactly this order, or the values land in the wrong fields.
        out.writeParcelable(accountFeatureCardModel, flags)
        out.writeInt(if (isGroupingEnabled) 1 else 0)
        out.writeInt(if (isFavoriteGroup) 1 else 0)
    }

    class AccountCardModelCreator : Parcelable.Creator<AccountCardModel> {
        override fun createFromParcel(parcel: Parcel): AccountCardModel =
            with(parcel) {
                AccountCardModel(
                    accountFeatureCardModel = readParcelable(AccountCardModel::class.java.classLoader)!!,
                    isGroupingEnabled = readInt() != 0,
                    isFavoriteGroup = readInt() != 0
                )
            }

        override fun newArray(size: Int): Array<AccountCardModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountCardModel> = AccountCardModelCreator()
    }
}
