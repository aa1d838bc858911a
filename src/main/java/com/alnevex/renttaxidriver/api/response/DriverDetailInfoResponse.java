/*
 * Driver profile reply that also implements Android Parcelable, so it can be passed between
 * components. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order.
 */
package com.alnevex.renttaxidriver.api.response;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverDetailInfoResponse implements Parcelable {

    /**
     * Score : 0.0
     * BoundCreditCard : false
     */

    public String DriverName;
    public String DriverImg;
    public int Score;
    public String CompanyName;
    public String PlateNo;
    public String PhoneNumber;
    public String Sex;
    public String IDNo;
    public String CertNo;
    public boolean BoundCreditCard;

    public DriverDetailInfoResponse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * place but not the other misaligns every later read.
     */
    protected DriverDetailInfoResponse(Parcel in) {
        DriverName = in.readString();
        DriverImg = in.readString();
        Score = in.readInt();
        CompanyName = in.readString();
        PlateNo = in.readString();
        PhoneNumber = in.readString();
        Sex = in.readString();
        IDNo = in.readString();
        CertNo = in.readString();
        // Booleans travel as a byte, so any nonzero byte reads back as true.
        BoundCreditCard = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<DriverDetailInfoResponse> CREATOR = new Creator<DriverDetailInfoResponse>() {
        @Override
        public DriverDetailInfoResponse createFromParcel(Parcel in) {
            return new DriverDetailInfoResponse(in);
        }

        @Override
        public DriverDetailInfoResponse[] newArray(int size) {
            return new DriverDetailInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(DriverName);
        parcel.writeString(DriverImg);
        parcel.writeInt(Score);
        parcel.writeString(CompanyName);
        parcel.writeString(PlateNo);
        parcel.writeString(PhoneNumber);
        parcel.writeString(Sex);
        parcel.writeString(IDNo);
        parcel.writeString(CertNo);
        parcel.writeByte((byte) (BoundCreditCard ? 1 : 0));
    }
}
