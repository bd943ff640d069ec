package com.banking.bankinglibrary.model.datacontainer.mobilecash

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/** An account the user takes mobile cash from, under the mobile cash service's user id. */
class MobileCashAccount(val accountNumber: String, val institutionUserId: String) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel: account number first, then
     * institution user id.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        parcel.writeString(institutionUserId)
    }

    override fun describeContents() = 0

    /**
     * Named CREATOR so that the class gets the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<MobileCashAccount> {
        /**
         * The !! holds because both values were non-null strings when they were written.
         */
        override fun createFromParcel(parcel: Parcel) = MobileCashAccount(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<MobileCashAccount>(size)
    }
}

/** One of the user's bank accounts that may be added to mobile cash. */
class MobileCashEligibleAccount(val accountNumber: String)

/** The card details sent with a new mobile cash account. */
class MobileCashVisaInfo(val cardType: String)

/** A mobile cash account to add for the customer. */
class NewMobileCashAccount(
    val customerId: String?,
    val profileId: String?,
    val accountNumber: String,
    val visaInfo: MobileCashVisaInfo)

enum class MobileCashOrderStatus { OPEN, USED, EXPIRED, CANCELLED }

/** A cash order: the access code the user types at the ATM, until it expires. */
class MobileCashOrder(
    val orderId: String,
    val accessCode: String,
    val accessCodeExpiresTimeUtc: Date,
    val orderStatus: MobileCashOrderStatus)

/** Asks for an access code on an account. */
class MobileCashOrderRequest(val institutionUserId: String, val accountNumber: String)
