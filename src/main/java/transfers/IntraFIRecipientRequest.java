package transfers;

import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;

/**
 * Asks for the user's same-bank recipients after one was added; the id names the one just added.
 */
public class IntraFIRecipientRequest extends GlobalLogInfoObj {

	/**
	 * Passed to the base request as its type.
	 */
	public static final int REQUEST_TYPE = 1301;

	public final String recipientId;

	public IntraFIRecipientRequest(String recipientId) {
		super(REQUEST_TYPE);
		this.recipientId = recipientId;
	}

	@Override
	public String getServicePath() {
		// Relative to the service's base address.
		return "transfers/recipients";
	}

	@Override
	public Class<?> getResponseType() {
		// The class the answer is read into.
		return EpoxyIntraFIRecipientsResponse.class;
	}
}
