/*
 * Payment title and amount strings that travel through a Parcel behind a leading int marker: 1
 * means the two strings follow, 0 means there is no value. writeNullable writes the bare 0 for
 * null, and readFromParcel leaves both fields null unless the marker is 1. The getters turn null
 * or empty into "".
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import android.text.TextUtils;

class PaymentDataImpl implements DataInterface.IPaymentData
{
	protected String paymentTitle;
	protected String paymentAmount;

	public static PaymentDataImpl readFromParcel(Parcel parcel)
	{
		PaymentDataImpl data = new PaymentDataImpl();
		// Only a marker of 1 is followed by strings. With 0 the result is an empty object, not
		// null.
		int type = parcel.readInt();
		if (type == 1)
		{
			data.paymentTitle = parcel.readString();
			data.paymentAmount = parcel.readString();
		}
		return data;
	}

	public static void writeNullable(PaymentDataImpl value, Parcel parcel, int flags)
	{
		if (value != null)
		{
			value.writeToParcel(parcel, flags);
		} else
		{
			parcel.writeInt(0);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(1);
		parcel.writeString(getPaymentUrl());
		parcel.writeString(getPaymentMessage());
	}

	@Override
	public String getPaymentUrl()
	{
		return nonEmptyOrBlank(paymentTitle);
	}

	@Override
	public String getPaymentMessage()
	{
		return nonEmptyOrBlank(paymentAmount);
	}

	private String nonEmptyOrBlank(String value)
	{
		if (TextUtils.isEmpty(value))
		{
			return "";
		} else
		{
			return "" + value;
		}
	}
}
