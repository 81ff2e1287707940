/*
 * Carries one ranking row and makes it Parcelable: the NO value, a name, a company name, a
 * contribution and an int flag. The four strings are written and read first and the int flag last.
 * Both sequences must stay aligned because a Parcel has no field names.
 */
package com.yd.ydcheckinginsystem.ui.modular.recruit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContributionRanking implements Parcelable {
    /**
     * NO and Contribution are strings, not numbers, so sorting or arithmetic on them needs parsing
     * by the caller.
     */
    private String NO;
    private String TrueName;
    private String CompanyName;
    private String Contribution;
    /**
     * Stored as an int rather than a boolean; this class attaches no meaning to particular values
     * and only copies them.
     */
    private int IsOneself;

    public String getNO() {
        return NO;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getContribution() {
        return Contribution;
    }

    public void setContribution(String Contribution) {
        this.Contribution = Contribution;
    }

    public int getIsOneself() {
        return IsOneself;
    }

    public void setIsOneself(int IsOneself) {
        this.IsOneself = IsOneself;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.NO);
        dest.writeString(this.TrueName);
        dest.writeString(this.CompanyName);
        dest.writeString(this.Contribution);
        // The int goes last; moving it ahead of a string write without the same change in the
        // Parcel constructor would shift every value read after it.
        dest.writeInt(this.IsOneself);
    }

    public ContributionRanking() {
    }

    protected ContributionRanking(Parcel in) {
        // Reads the four strings and then the int, in the same order as writeToParcel.
        this.NO = in.readString();
        this.TrueName = in.readString();
        this.CompanyName = in.readString();
        this.Contribution = in.readString();
        this.IsOneself = in.readInt();
    }

    public static final Creator<ContributionRanking> CREATOR = new Creator<ContributionRanking>() {
        @Override
        public ContributionRanking createFromParcel(Parcel source) {
            return new ContributionRanking(source);
        }

        @Override
        public ContributionRanking[] newArray(int size) {
            return new ContributionRanking[size];
        }
    };
}
