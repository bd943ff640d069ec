package approvals;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the business payment approvals list: one payment waiting for approval as the bank
 * sends it, or that payment's Approve or Decline action (actionable rows), with the row's state.
 */
public class ApprovalRowData implements Parcelable {

	/** The payment as the bank sends it. */
	public String id;
	public String payee;
	public String amount;
	public String fromAccount;
	public String deliveryDate;
	public String status;
	/** 0 a payment, 1 a template, 2 a user. */
	public int type;

	/** Which row this is: the payment itself, or its Approve or Decline action. */
	public transient boolean isActionable;
	/**
	 * Transient, and not written to the parcel, so these flags come back false after a parcel
	 * round trip.
	 */
	public transient boolean isApprove;
	public transient boolean isDecline;

	/** The row's state: asked to confirm, sent to the bank, approved, its result shown. */
	public transient boolean isPending;
	public transient boolean isSubmitted;
	public transient boolean isApproved;
	public transient boolean isVisible;

	public ApprovalRowData() {
	}

	/** The Approve (or Decline) row of this payment. */
	public ApprovalRowData action(boolean approve) {
		// The new row copies only the payment fields; its state flags start false.
		ApprovalRowData row = new ApprovalRowData();
		row.id = id;
		row.payee = payee;
		row.amount = amount;
		row.fromAccount = fromAccount;
		row.deliveryDate = deliveryDate;
		row.status = status;
		row.type = type;
		// An action row has exactly one of isApprove and isDecline set.
		row.isActionable = true;
		row.isApprove = approve;
		row.isDecline = !approve;
		return row;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; the two must change together.
	 */
	protected ApprovalRowData(Parcel in) {
		id = in.readString();
		payee = in.readString();
		amount = in.readString();
		fromAccount = in.readString();
		deliveryDate = in.readString();
		status = in.readString();
		type = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the payment fields are written; the row's action and state flags are not.
		dest.writeString(id);
		dest.writeString(payee);
		dest.writeString(amount);
		dest.writeString(fromAccount);
		dest.writeString(deliveryDate);
		dest.writeString(status);
		dest.writeInt(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ApprovalRowData> CREATOR = new Creator<ApprovalRowData>() {
		@Override
		public ApprovalRowData createFromParcel(Parcel in) {
			return new ApprovalRowData(in);
		}

		@Override
		public ApprovalRowData[] newArray(int size) {
			return new ApprovalRowData[size];
		}
	};
}
